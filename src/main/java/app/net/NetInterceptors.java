/*
 * Provides two shared OkHttp interceptors that NetUtil installs on its client. One times each
 * request and sends a "net" tracking event with the request's trace id. The other passes HTTP log
 * lines to the debug logger. Both are static single instances, so every client that adds them
 * shares them, and NetUtil sets the logging level rather than this class.
 */
package app.net;

import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import app.thinkinganalytics.ThinkingTracker;
import request.ApiRequest;
import callback.CallbackResult;

public class NetInterceptors {


    public static Interceptor traceInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            String traceId = ApiRequest.extractTraceId(request.header("traceparent"));

            // The timing covers only chain.proceed, so it includes later interceptors and the
            // network exchange; if proceed throws, no event is tracked.
            long t1 = System.currentTimeMillis();
            Response response = chain.proceed(request);
            long t2 = System.currentTimeMillis();
            long t = t2 - t1;

            // 埋点
            ThinkingTracker.getInstance().track(new CallbackResult()
                    .setType("net")
                    .setName(NetUtil.lastPathSegment(request.url().toString()))
                    .setDuration(t + "")
                    .setTraceId(traceId)
            );
            return response;
        }
    };


    public static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            MCLogUtil.d("🥝-log", message);
        }
    });

}
