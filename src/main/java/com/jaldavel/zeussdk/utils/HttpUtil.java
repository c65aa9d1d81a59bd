/*
 * Runs blocking HTTP GETs through one shared OkHttp client, configured once in the static block.
 * The client has 30-second connect, read and write timeouts, retries failed connections and logs
 * full bodies through MCLogUtil. get copies the optional header map onto the request and returns
 * the response body as text.
 */
package com.jaldavel.zeussdk.utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpUtil {
    private static OkHttpClient client;

    static {
        client = new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true) //设置出现错误进行重新连接。
                .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        MCLogUtil.v("MCHttpUtil", "MCHttpUtil,client:" +  message);
                    }
                }).setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();
    }

    public static String get(String url, HashMap<String, String> head)
    {
        Request.Builder builder = new Request.Builder().url(url);
        if (null != head)
        {
            Iterator<String> keys = head.keySet().iterator();
            while (keys.hasNext())
            {
                String key = keys.next();
                builder.addHeader(key, head.get(key));
            }
        }
        final Request req = builder.build();
        try {
            // execute blocks the calling thread, and the body is returned whatever the status
            // code, so an error page comes back as plain text.
            Response r = client.newCall(req).execute();
            return r.body().string();
        } catch (IOException e) {
            // On I/O failure the exception message is returned in place of a body. NetworkUtil's
            // DoH parser sees it as empty or non-JSON text.
            return e.getMessage();
        }
    }
}
