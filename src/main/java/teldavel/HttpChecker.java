/*
 * Probes an HTTP endpoint once and reports the outcome as an HttpBean holding the URL, method,
 * timeout, round-trip time and a status set through BaseResultBean.Error.packError. The
 * constructor fixes the request parameters, and each call to check() that gets past URL parsing
 * opens its own connection, so the checker can be reused.
 */
package teldavel;

import com.jaldavel.zeussdk.teldavel.bean.BaseResultBean;
import com.jaldavel.zeussdk.teldavel.bean.HttpBean;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.StringUtil;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpChecker {
    private final String url;
    private final String method;
    private final int timeout;
    private final String content;

    public HttpChecker(String url, String method, int timeout, String content) {
        this.url = url;
        this.method = method;
        this.timeout = timeout;
        this.content = content;
    }

    public HttpBean check() {
        HttpBean result = new HttpBean();
        result.setUrl(url);
        result.setProtocol("HTTP");
        result.setTimeout(timeout);
        result.setMethod(method);
        HttpURLConnection conn = null;
        OutputStreamWriter writer = null;
        try {
            URL httpUrl = new URL(url);
            // The clock starts before openConnection, so the recorded round-trip time covers
            // connection setup, any request body and the wait for the status line.
            long start = System.currentTimeMillis();
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setRequestMethod(method);
            // The same timeout, in milliseconds, bounds both connecting and reading the response.
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            // A body is written only for a POST with non-empty content, and the content is
            // recorded only then; other methods, or a POST with empty content, just connect.
            if ("POST".equals(method) && !StringUtil.isEmptyOrNull(content)) {
                result.setContent(content);
                conn.setDoOutput(true);
                writer = new OutputStreamWriter(conn.getOutputStream());
                writer.write(content);
                writer.flush();
            } else {
                conn.connect();
            }
            // getResponseCode completes the exchange, and any returned status counts as SUCCESS,
            // because the code is only logged.
            int respCode = conn.getResponseCode();
            result.setRtt(System.currentTimeMillis() - start);
            BaseResultBean.Error.SUCCESS.packError(result);
            MCLogUtil.v("TeldaVel.HTTP", String.format("HttpCheck resp_code:%d", respCode));
        } catch (MalformedURLException e) {
            MCLogUtil.e("TeldaVel.HTTP", "MalformedURLException");
            BaseResultBean.Error.URL_MALFORMED_ERROR.packError(result);
            e.printStackTrace();
        } catch (IOException e) {
            MCLogUtil.e("TeldaVel.HTTP", "Http connect ioexception");
            BaseResultBean.Error.IO_ERROR.packError(result);
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
