/*
 * Collects everything one backend call needs. Each instance starts with a fresh traceparent
 * header, params are created on first use, and getEvent and getEventCode expose the same request
 * code.
 */
package request;

import android.os.Handler;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import zeus.account.AccountApi;

/**
 * One backend request as AccountApi builds it and NetUtil.post sends it: url, signed params or a
 * raw JSON body, headers, and where the result goes (handler with the request code, or listener).
 */
public class ApiRequest {

    /**
     * One generator is shared by every request for all trace ids.
     */
    private static final SecureRandom random = new SecureRandom();

    private String url;
    private Map<String, String> params;
    private Map<String, String> headers = new HashMap<>();
    private String bodyJson;
    private Handler handler;
    private AccountApi.ResultListener listener;
    private int requestCode;

    public ApiRequest() {
        // Every request gets its own id at construction; addHeader("traceparent", ...) would
        // replace it.
        headers.put("traceparent", newTraceparent());
    }

    // W3C trace context: version-traceId-parentId-flags.
    public static String newTraceparent() {
        // 16 random bytes give a 32-hex-digit trace id and 8 bytes give a 16-digit parent id, so
        // the result is always 55 characters, with flags 01.
        return "00-" + randomHex(16) + "-" + randomHex(8) + "-01";
    }

    public static String extractTraceId(String traceparent) {
        // This returns the second dash-separated field, the 32-digit trace id; a string without a
        // dash throws ArrayIndexOutOfBoundsException.
        return traceparent.split("-")[1];
    }

    private static String randomHex(int size) {
        byte[] bytes = new byte[size];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x formats a byte as unsigned, so -1 gives "ff" and each byte yields exactly two
            // digits.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public ApiRequest addParam(String key, String value) {
        // params stays null until the first addParam, so a body-only request returns null from
        // getParams.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBody(String bodyJson) {
        this.bodyJson = bodyJson;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setListener(AccountApi.ResultListener listener) {
        this.listener = listener;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBodyJson() {
        return bodyJson;
    }

    public Handler getHandler() {
        return handler;
    }

    public AccountApi.ResultListener getListener() {
        return listener;
    }

    // The request code is the message a network failure is sent under.
    public int getEvent() {
        return requestCode;
    }

    public int getEventCode() {
        // Both getters return requestCode, which is 0 when it is never set.
        return requestCode;
    }
}
