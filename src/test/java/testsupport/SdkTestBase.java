package testsupport;

import android.app.Activity;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.example.ExampleGameActivity;
import com.jaldavel.zeussdk.view.MCLoginView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.init.AccountModel;
import app.init.InitModel;
import app.init.LoginModel;
import ui.LoadingOverlay;
import zeus.api.control.MCApiFactoryControl;
import zeus.server.StandInServer;

/**
 * Base of the SDK's Robolectric tests: a fresh stand-in server and a game activity per test (the
 * example game's launcher activity, without its own init and login), SDK singletons and flags reset.
 */
@RunWith(ProviderTestRunner.class)
public abstract class SdkTestBase {
    protected static final String APP_ID = ExampleGameActivity.APP_ID;
    protected static final String SIGN_KEY = ExampleGameActivity.SIGN_KEY;

    protected StandInServer server;
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        // the SDK keeps its state in statics, which outlive one test in this JVM
        for (Class<?> type : new Class<?>[]{MCApiFactoryControl.class, MCCallbackBean.class, AccountModel.class,
                LoginModel.class, LoadingOverlay.class, MCLoginView.class}) {
            reset(type, "instance");
        }
        reset(InitModel.class, "model");
        MCConstant.isInit = false;
        MCConstant.isLogin = false;
        for (java.lang.reflect.Field bound : MCConstant.class.getFields()) {
            if (bound.getName().startsWith("isBind")) bound.setBoolean(null, false);
        }
        server = new StandInServer(APP_ID, SIGN_KEY).start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        // requests still in flight answer this test, not the next one
        java.lang.reflect.Field client = app.net.NetUtil.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
        Await.until(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        server.stop();
    }

    private static void reset(Class<?> type, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** ZeusSDK.init against the stand-in server, answered. */
    protected Result initSdk() {
        Result result = new Result();
        ZeusSDK.getInstance().init(activity, APP_ID, SIGN_KEY, server.url(), true, result::onResult);
        return result.await();
    }

    /** Guest login (ZeusSDK.login) after initSdk, answered. */
    protected Result loginGuest() {
        Result result = new Result();
        ZeusSDK.getInstance().login(result);
        return result.await();
    }

    /** Records a callback's answer. */
    public static class Result implements MCCommonCallback {
        public volatile Integer status;
        public volatile String msg;
        public volatile String content;

        @Override
        public void onResult(int status, String msg, String content) {
            this.msg = msg;
            this.content = content;
            this.status = status;
        }

        public Result await() {
            Await.until(() -> status != null);
            return this;
        }
    }
}
