/*
 * Sends JSON POST requests asynchronously through one shared OkHttp client, and retries a failed
 * or non-2xx call until three attempts have been made in all. post builds the request and hands
 * it, with the caller's callback, to enqueueWithRetry, which re-enqueues with a fresh traceparent
 * header until the attempt limit is reached. Before a successful JSON body reaches the caller, it
 * is rewritten to carry the request's trace id. On a final failure, reportError posts a result
 * Message through sendResult and notifies the request's listener, and then the caller's onFailure
 * runs.
 */
package app.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jaldavel.zeussdk.trace.MCCrashlyticsLogger;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.NetworkUtil;
import com.jaldavel.zeussdk.utils.RequestParamUtil;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import request.ApiRequest;
import result.ResultCode;
import zeus.account.AccountApi;
import zeus.api.control.MCApiFactoryControl;

public class NetUtil {


    /**
     * Built once in the static initializer and shared by every call, so connection pools and
     * threads are reused across requests.
     */
    private static OkHttpClient httpClient;


    private static String tag = NetUtil.class.getSimpleName();


    static {
        MCLogUtil.v(tag, "init");
        // This is set before the client is built. BODY logs the headers and full bodies of every
        // request and response.
        NetInterceptors.loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The trace interceptor is added first, so the duration it measures covers the logging
        // interceptor as well as the network exchange.
        httpClient = new OkHttpClient().newBuilder()
                .dns(new NetworkUtil.DnsResolver())
                .connectTimeout(NetConfig.connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(NetConfig.readTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(NetConfig.writeTimeoutSeconds, TimeUnit.SECONDS)
                .retryOnConnectionFailure(NetConfig.retryOnConnectionFailure)
                .addInterceptor(NetInterceptors.traceInterceptor)
                .addInterceptor(NetInterceptors.loggingInterceptor)
                .eventListenerFactory(NetEventListener.factory())
                .build();
    }


    /**
     * Mutable per-post state that is carried across retries: the request is replaced on each
     * retry, the callback stays the caller's, and attempts counts how many calls have been
     * enqueued.
     */
    static class RetryState {
        Request request;
        Callback callback;
        private int attempts = 0;

        public RetryState(Request newRequest, Callback newCallback) {
            request = newRequest;
            callback = newCallback;
        }

        private void incrementAttempts() {
            attempts++;
        }

        private boolean hasReachedLimit() {
            // This is checked only after a call ends. Because enqueueWithRetry increments before
            // it enqueues, the third call's outcome is the first to see 3, so at most three calls
            // are made.
            return attempts == 3;
        }
    }

    /**
     * Each invocation counts one attempt and enqueues asynchronously. Retries recurse from
     * OkHttp's callback thread, not from the caller's thread.
     */
    private static void enqueueWithRetry(ApiRequest apiRequest, RetryState state) {
        state.incrementAttempts();
        httpClient.newCall(state.request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (state.hasReachedLimit()) {
                    reportError(apiRequest.getEvent(), lastPathSegment(apiRequest.getUrl()), e, apiRequest.getHandler(), apiRequest.getListener());
                    state.callback.onFailure(call, e);
                } else {
                    // Each retry gets a new traceparent so that every attempt has its own trace
                    // id; removing the header first keeps only one such header.
                    state.request = state.request.newBuilder()
                            .removeHeader("traceparent")
                            .addHeader("traceparent", ApiRequest.newTraceparent())
                            .build();
                    enqueueWithRetry(apiRequest, state);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // peekBody copies the body without consuming it, so the untouched response can
                    // still be forwarded if parsing fails.
                    ResponseBody responseBody = response.peekBody(Long.MAX_VALUE);
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        try {
                            // 统一 traceId,优先使用自己生成的.
                            jsonObject.put("trace_id", ApiRequest.extractTraceId(call.request().headers().get("traceparent")));
                            if (jsonObject.has("result")) {
                                jsonObject.getJSONObject("result").put("trace_id", ApiRequest.extractTraceId(call.request().headers().get("traceparent")));
                            } else {
                                // When there is no result object, one is created so callers can
                                // always read result.trace_id; e.g. {"code":0} becomes
                                // {"code":0,"trace_id":T,"result":{"trace_id":T}}.
                                jsonObject.put("result", new JSONObject()
                                        .put("trace_id", jsonObject.optString("trace_id")));
                            }

                            // The rebuilt body keeps the original content type. The original
                            // response is closed, then replaced by a copy that carries the new
                            // body.
                            ResponseBody newResponseBody = ResponseBody.create(responseBody.contentType(), jsonObject.toString());
                            response.close();
                            response = response.newBuilder().body(newResponseBody).build();
                        } catch (JSONException e) {
                            // This is reached, for example, when result is present but is not a
                            // JSON object; the response is then forwarded unchanged.
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        // A body that is not a JSON object reaches the caller exactly as received,
                        // with no trace id added.
                        state.callback.onResponse(call, response);
                        return;
                    }

                    state.callback.onResponse(call, response);
                } else {
                    // The response is closed before the retry decision. Its code and message stay
                    // readable afterwards for the error text.
                    response.close();
                    // have retry
                    if (state.hasReachedLimit()) {
                        // E.g. a final 503 gives the message "NetUtil okHttp response
                        // error,code:503|message:" followed by the server's reason phrase.
                        IOException e = new IOException("NetUtil okHttp response error,code:" + response.code()
                                + "|message:" + response.message());
                        reportError(apiRequest.getEvent(), lastPathSegment(state.request.url().url().toString()), e, apiRequest.getHandler(), apiRequest.getListener());
                        state.callback.onFailure(call, e);
                    } else {
                        state.request = state.request.newBuilder()
                                .removeHeader("traceparent")
                                .addHeader("traceparent", ApiRequest.newTraceparent())
                                .build();
                        enqueueWithRetry(apiRequest, state);
                    }
                }
            }
        });
    }


    /**
     * UnknownHostException maps to UNKNOW_HOST_ERROR and any other exception to NETWORK_ERROR. The
     * JSON adds net_name and uses "net error" when the message is empty. It goes to the Handler
     * and, if a listener is set, to its onFailure2.
     */
    private static void reportError(int event, String netName, IOException e, Handler handler, AccountApi.ResultListener listener) {
        try {
            String errMsg = TextUtils.isEmpty(e.getMessage()) ? "net error" : e.getMessage();
            if (e instanceof UnknownHostException) {
                ResultCode resultCode = ResultCode.UNKNOW_HOST_ERROR;
                JSONObject jsonObject = resultCode.toJson(errMsg).put("net_name", netName);
                sendResult(event, jsonObject, handler);
                if (listener != null) {
                    listener.onFailure2(resultCode.code, jsonObject);
                }
            } else {
                ResultCode resultCode = ResultCode.NETWORK_ERROR;
                JSONObject jsonObject = resultCode.toJson(errMsg).put("net_name", netName);
                sendResult(event, jsonObject, handler);
                if (listener != null) {
                    listener.onFailure2(resultCode.code, jsonObject);
                }
            }
        } catch (JSONException e2) {
            // If building the payload fails, neither the Handler nor the listener is notified, but
            // the caller's onFailure still runs afterwards in enqueueWithRetry.
            e2.printStackTrace();
        }
    }


    /**
     * Delivers obj as a Message whose what field is the event code. With a null handler, nothing
     * is sent.
     */
    public static void sendResult(final int event, Object obj, final Handler handler) {
        if (handler == null) {
            return;
        }
        final Message message = new Message();
        message.what = event;
        message.obj = obj;
        // With a current Activity, the send is posted to its UI thread. Otherwise it is logged and
        // sent from the calling thread, which for network results is OkHttp's callback thread.
        Activity activity = MCApiFactoryControl.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    handler.sendMessage(message);
                }
            });
            return;
        }
        MCCrashlyticsLogger.Log(tag + ":noticeResult context nil");
        handler.sendMessage(message);
    }


    /**
     * An empty URL fails at once through the callback with a null Call and never reaches the
     * network. Signed params take precedence over raw body JSON; with neither, the body is an
     * empty string.
     */
    public static void post(ApiRequest apiRequest, Callback callback) {
        MCLogUtil.v(tag, "post" + apiRequest.getUrl());
        if (TextUtils.isEmpty(apiRequest.getUrl())) {
            callback.onFailure(null, new IOException("url is empty"));
            return;
        }

        String paramJson = apiRequest.getParams() != null
                ? RequestParamUtil.buildSignedParams(apiRequest.getParams())
                : (apiRequest.getBodyJson() == null || apiRequest.getBodyJson().isEmpty()) ? "" : apiRequest.getBodyJson();

        RequestBody requestBody = RequestBody.create(paramJson, MediaType.parse("application/json; charset=utf-8"));

        Request.Builder requestBuilder = new Request.Builder()
                .addHeader("EventCode", apiRequest.getEventCode() + "")
                .url(apiRequest.getUrl())
                .post(requestBody);

        // Caller headers are added, not set, so a name already present, such as EventCode, is sent
        // twice.
        if (apiRequest.getHeaders() != null) {
            Map<String, String> headerMap = apiRequest.getHeaders();
            for (String key : apiRequest.getHeaders().keySet()) {
                requestBuilder.addHeader(key, headerMap.get(key));
            }
        }

        Request request = requestBuilder.build();
        enqueueWithRetry(apiRequest, new RetryState(request, callback));
    }


    // Returns substring after last '/'.
    // Example: "https://a/b/c" -> "c"
    public static String lastPathSegment(String url) {
        String pieces[] = url.split("/");
        if (pieces.length > 0) {
            return pieces[pieces.length - 1];
        }
        return null;
    }

}
