/*
 * Runs the SDK against the fake server of SdkTestBase to cover the features switched on by the
 * robust reply. Dial-test targets are probed after a guest login, and each outcome is recorded as
 * a ThinkingData event. A TCP probe ends at its own timeout, remote log lines reach the log
 * endpoint, and requests reach a host known only through DNS over HTTPS.
 */
package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.teldavel.bean.BaseResultBean;
import com.jaldavel.zeussdk.teldavel.bean.TcpBean;
import com.jaldavel.zeussdk.utils.NetworkUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;

import app.logging.AliyunLogReporter;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;
import teldavel.TcpChecker;
import testsupport.Await;
import testsupport.SdkTestBase;

public class RobustModelTest extends SdkTestBase {

    @Test
    public void dialTestReachesLiveTargetsAndFailsOnClosedPort() throws Exception {
        // Port 0 lets the system pick a free port. The thread answers a single connection with
        // "pong " plus the line it read.
        ServerSocket echo = new ServerSocket(0);
        new Thread(() -> {
            try (Socket socket = echo.accept()) {
                String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                new PrintWriter(socket.getOutputStream(), true).println("pong " + line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        // Bound and then closed, to get a port with nothing listening on it.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Turns on the fake server's dial test with three targets: the fake server over HTTP, the
        // echo socket over TCP and the closed port over TCP.
        server.dialWhiteList = true;
        server.dialTargets.addAll(JsonParser.parseString("[{\"path\":\"" + server.url() + "\",\"protocol\":\"HTTP\",\"method\":\"GET\",\"timeout\":3000},"
                + "{\"path\":\"127.0.0.1:" + echo.getLocalPort() + "\",\"protocol\":\"TCP\",\"timeout\":3000,\"content\":\"hello\"},"
                + "{\"path\":\"127.0.0.1:" + closed.getLocalPort() + "\",\"protocol\":\"TCP\",\"timeout\":3000,\"content\":\"hello\"}]").getAsJsonArray());
        initSdk();
        // the SDK's own ThinkingData instance, set up by init from the game's config
        ThinkingAnalyticsSDK td = ThinkingAnalyticsSDK.sharedInstance(activity, "shushu_appid-" + APP_ID, server.url());
        loginGuest();
        // Waits for one network_test_ event per target, locking td as properties does while
        // reading the event list.
        Await.until(() -> {
            synchronized (td) {
                return td.events.stream().filter(e -> e.optString("#event_name").startsWith("network_test_")).count() == 3;
            }
        });
        // Closed only after the three events exist, so the echo thread has already answered.
        echo.close();
        JSONObject http = properties(td, "network_test_success", "HTTP");
        assertEquals(server.url(), http.getString("url"));
        JSONObject tcp = properties(td, "network_test_success", "TCP");
        // The recorded content is the payload that was sent, including the line break that let the
        // echo's readLine return.
        assertEquals("hello\n", tcp.getString("content"));
        JSONObject refused = properties(td, "network_test_failed", "TCP");
        assertEquals("127.0.0.1:" + closed.getLocalPort(), refused.getString("url"));
        // A refused connection is reported as IO_ERROR, with the bare host:port as its url.
        assertEquals(BaseResultBean.Error.IO_ERROR.getCode(), refused.getInt("error"));
    }

    @Test
    public void tcpProbeEndsAtItsTimeoutWhenThePeerNeverAnswers() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            // The server socket listens but never accepts or replies, so only the 300 ms timeout
            // can end the check, well inside the 5 s wait.
            FutureTask<TcpBean> probe = new FutureTask<>(new TcpChecker("127.0.0.1:" + silent.getLocalPort(), 300, "hello")::check);
            new Thread(probe).start();
            assertEquals(BaseResultBean.Error.IO_ERROR.getCode(), probe.get(5, TimeUnit.SECONDS).getError());
        }
    }

    @Test
    public void remoteLogRecordIsDelivered() {
        AliyunLogReporter.endpoint = server.url().substring(0, server.url().length() - 1);
        server.logWhiteList = true;
        initSdk();
        loginGuest();
        // each isLogin call writes an SDK log line; the lines go out once the robust reply enables the remote log
        Await.until(() -> ZeusSDK.getInstance().isLogin() && server.logs().stream().anyMatch(log -> log.contains("isLogin")));
    }

    @Test
    public void sdkRequestsReachAHostOnlyDnsOverHttpsKnows() {
        NetworkUtil.dohUrl = server.url() + "dns-query";
        server.hosts.put("zeus-standin.invalid", "127.0.0.1");
        Result result = new Result();
        ZeusSDK.getInstance().init(activity, APP_ID, SIGN_KEY, server.url().replace("127.0.0.1", "zeus-standin.invalid"), true, result::onResult);
        // An init callback status of 1 is what this test takes as the request having got through
        // by the DoH answer.
        assertEquals(1, (int) result.await().status);
    }

    /**
     * Returns the first event with this name whose properties carry this protocol, holding the
     * same lock as the wait. If there is none, the test fails with the name and protocol.
     */
    private static JSONObject properties(ThinkingAnalyticsSDK td, String name, String protocol) throws Exception {
        synchronized (td) {
            for (JSONObject event : td.events) {
                JSONObject properties = event.getJSONObject("properties");
                if (name.equals(event.getString("#event_name")) && protocol.equals(properties.optString("protocol"))) {
                    return properties;
                }
            }
        }
        throw new AssertionError(name + " " + protocol);
    }
}
