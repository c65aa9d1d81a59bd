/*
 * Runs SDK start-up work from a content provider's onCreate and serves no data itself. It records
 * a start time and works out the launch activity's name. It then sets the Crashlytics SDK version,
 * queues an event with that name, and starts the Facebook SDK from stored credentials when both
 * are present. Last, it registers activity lifecycle callbacks that queue and log one event per
 * lifecycle step.
 */
package com.jaldavel.zeussdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.jaldavel.zeussdk.trace.MCCrashlyticsLogger;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.PrefsStore;
import com.jaldavel.zeussdk.utils.StringUtil;

import event.EventData;
import event.EventQueueInfo;
import m8.StartupTimeHolder;

public class MCZeusSDKInitProvider extends ContentProvider {
    private final String tag = MCZeusSDKInitProvider.class.getSimpleName();

    /**
     * Set once in onCreate; it is empty when no launch intent or component is found.
     */
    private String launchActivityName;

    @Override
    public boolean onCreate() {
        // getContext() is null when the provider is not attached. Returning early then skips all
        // start-up work, including the start time and the lifecycle callbacks.
        Context context = this.getContext();
        if (context == null) {
            return false;
        }
        // 记录启动开始时间
        StartupTimeHolder.startTime = System.currentTimeMillis();

        MCLogUtil.i(tag, "onCreate");
        // The Application object is needed both for the package manager lookup and for registering
        // lifecycle callbacks below.
        Application application = (Application) context.getApplicationContext();
        // A package that declares no launcher activity has no launch intent; its name is empty.
        Intent launchIntent =
                application.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launchComponentName = launchIntent == null ? null : launchIntent.getComponent();
        String shortClassName = launchComponentName == null ? "" : launchComponentName.getShortClassName();
        // The short class name begins with "." when the activity is in the app package. For
        // example, ".MainActivity" becomes "MainActivity"; a class outside it keeps its full name.
        launchActivityName = shortClassName.startsWith(".") ? shortClassName.substring(1) : shortClassName;
        MCLogUtil.i(tag, "launchComponentName:" + launchActivityName);
        MCCrashlyticsLogger.setSDKVersion();
        // Queued before the Facebook event and before the callbacks are registered, so in the
        // queue it comes ahead of any lifecycle event.
        EventQueueInfo.enqueue(new EventData("mainActivityName", launchActivityName));
        initFacebookSdk();

        // Each callback takes the activity's simple class name, which is empty for an anonymous
        // class. It queues an event pairing that name with the lifecycle step, then logs the same
        // pair.
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        String className = activity.getClass().getSimpleName();
                        EventQueueInfo.enqueue(new EventData(className, "onCreate"));
                        MCLogUtil.i(tag, className + ":onCreate");
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        String className = activity.getClass().getSimpleName();
                        EventQueueInfo.enqueue(new EventData(className, "onStart"));
                        MCLogUtil.i(tag, className + ":onStart");
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        String className = activity.getClass().getSimpleName();
                        EventQueueInfo.enqueue(new EventData(className, "onResume"));
                        MCLogUtil.i(tag, className + ":onResume");
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        String className = activity.getClass().getSimpleName();
                        EventQueueInfo.enqueue(new EventData(className, "onPause"));
                        MCLogUtil.i(tag, className + ":onPause");
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        String className = activity.getClass().getSimpleName();
                        EventQueueInfo.enqueue(new EventData(className, "onStop"));
                        MCLogUtil.i(tag, className + ":onStop");
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        String className = activity.getClass().getSimpleName();
                        EventQueueInfo.enqueue(
                                new EventData(className, "onSaveInstanceState"));
                        MCLogUtil.i(tag, className + ":onSaveInstanceState");
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        String className = activity.getClass().getSimpleName();
                        EventQueueInfo.enqueue(new EventData(className, "onDestroy"));
                        MCLogUtil.i(tag, className + ":onDestroy");
                    }
                });
        // Returns false here as on the null-context path, so the return value does not show
        // whether start-up work ran.
        return false;
    }

    /**
     * No data is served: query, getType and insert return null, and delete and update report 0
     * rows.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

    // 用已保存的appId和clientToken初始化fb的sdk
    private void initFacebookSdk() {
        // PrefsStore is initialised with this context before getString reads the two stored
        // values.
        PrefsStore.init(getContext());

        String fb_appId = PrefsStore.getString(MCConstant.FB_APPID_KEY);
        String fb_clientToken = PrefsStore.getString(MCConstant.FB_CLIENT_TOKEN_KEY);
        // Both the app ID and the client token must be non-empty. If either is missing, the
        // Facebook SDK is not touched here and no event is queued.
        if (!StringUtil.isEmptyOrNull(fb_appId) && !StringUtil.isEmptyOrNull(fb_clientToken)) {
            // The ID and token are set before the two initialize calls, so those calls use the
            // stored credentials.
            FacebookSdk.setApplicationId(fb_appId);
            FacebookSdk.setClientToken(fb_clientToken);
            FacebookSdk.fullyInitialize();
            // The event is queued before sdkInitialize runs, so it is recorded even if that call
            // throws.
            EventQueueInfo.enqueue(new EventData(tag, "do meta init"));
            FacebookSdk.sdkInitialize(getContext().getApplicationContext());
        }
    }
}
