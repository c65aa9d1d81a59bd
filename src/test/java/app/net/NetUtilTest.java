/*
 * Sends AccountApi requests to the fake server of SdkTestBase and to servers made up by the tests.
 * Each reply arrives on the main looper as a Message, which the handler copies into messages, and
 * next waits for the following one. The tests cover three cases: a signature the server accepts or
 * refuses, a non-JSON robust-info reply that reaches the listener as a parse error, and an
 * unreachable server that reaches the handler tagged with the request's name.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaldavel.zeussdk.net.service.dto.BaseDto;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.init.AccountModel;
import result.ResultCode;
import testsupport.Await;
import testsupport.SdkTestBase;
import zeus.account.AccountApi;
import zeus.api.control.MCApiFactoryControl;

public class NetUtilTest extends SdkTestBase {
    private final List<Message> messages = new ArrayList<>();
    /**
     * Each message is copied with Message.obtain because the looper recycles the original once
     * handleMessage returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    /**
     * Returns the first message after those already seen, so successive calls take replies in
     * arrival order.
     */
    private Message next() {
        int count = messages.size();
        Await.until(() -> messages.size() > count);
        return messages.get(count);
    }

    // The server reads the body only with the sign key; a null param goes out as the text it is signed with.
    @Test
    public void signedBodyIsReadOnlyWithTheSignKey() throws Exception {
        initSdk();
        AccountModel.getInstance().userInfo.setUserId(null);
        AccountApi.fetchAccountSupport(handler);
        // Reply code 83 shows that the server verified the body signed with the right key.
        assertEquals(83, next().what);

        // The client now signs with a key the server does not hold. The server refuses with
        // error_no 1003, delivered under what 6.
        MCApiFactoryControl.getInstance().setPaySdkConfig(APP_ID, SIGN_KEY + "x", server.url());
        AccountApi.fetchAnnouncement(handler);
        Message refused = next();
        assertEquals(6, refused.what);
        assertEquals(1003, ((JSONObject) refused.obj).getInt("error_no"));
    }

    // A robust-info reply that is not JSON reaches the listener as a parse error.
    @Test
    public void nonJsonRobustInfoReachesTheListener() throws Exception {
        initSdk();
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", exchange -> {
            // The body is HTML with status 200, so the failure can only come from parsing, not
            // from the HTTP status.
            byte[] page = "<html>busy</html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        plain.start();
        MCApiFactoryControl.getInstance().setPaySdkConfig(APP_ID, SIGN_KEY, "http://127.0.0.1:" + plain.getAddress().getPort() + "/");
        AtomicInteger code = new AtomicInteger();
        AccountApi.fetchRobustInfo(new AccountApi.TypedResultListener<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int failure, String msg) {
                code.set(failure);
            }
        });
        // The server is stopped even if the wait fails, so its port and thread do not outlive the
        // test.
        try {
            Await.until(() -> code.get() != 0);
        } finally {
            plain.stop(0);
        }
        assertEquals(BaseDto.Error.GSON_PARSE_ERROR.getCode(), code.get());
    }

    // A request that reaches no server ends on its handler under the request's code.
    @Test
    public void networkFailureReachesTheHandler() throws Exception {
        initSdk();
        int port;
        // Bound and closed at once, to get a port that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        MCApiFactoryControl.getInstance().setPaySdkConfig(APP_ID, SIGN_KEY, "http://127.0.0.1:" + port + "/");
        AccountApi.fetchAnnouncement(handler);
        Message failure = next();
        assertEquals(6, failure.what);
        assertEquals(ResultCode.NETWORK_ERROR.code, ((JSONObject) failure.obj).getInt("code"));
        // net_name tells which request failed, here the announcement fetch.
        assertEquals("announcement", ((JSONObject) failure.obj).getString("net_name"));
    }
}
