// Stands in for Aliyun SLS producer's LogProducerClient: sends records in packets over HTTP as JSON.
package com.aliyun.sls.android.producer;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A packet goes out when it holds packetLogCount records or packetTimeout ms after its first one.
 */
public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "log-producer-sender");
        thread.setDaemon(true);
        return thread;
    });
    private List<Log> pending = new ArrayList<>();

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        this.config = config;
        this.callback = callback;
    }

    public synchronized boolean addLog(Log log) {
        pending.add(log);
        if (pending.size() >= config.packetLogCount) {
            sender.execute(this::send);
        } else if (pending.size() == 1) {
            sender.schedule(this::send, config.packetTimeout, TimeUnit.MILLISECONDS);
        }
        return true;
    }

    private void send() {
        List<Log> packet;
        synchronized (this) {
            if (pending.isEmpty()) {
                return;
            }
            packet = pending;
            pending = new ArrayList<>();
        }
        int resultCode;
        String reqId = null;
        String errorMessage = "";
        byte[] body = null;
        try {
            JSONArray logs = new JSONArray();
            for (Log log : packet) {
                logs.put(new JSONObject(log.contents).put("__time__", log.time));
            }
            // Records go out as a plain JSON body, not the compressed protobuf packet that the SLS
            // producer sends.
            body = new JSONObject().put("__topic__", config.topic).put("__tags__", new JSONObject(config.tags))
                    .put("__logs__", logs).toString().getBytes(StandardCharsets.UTF_8);
            HttpURLConnection connection = (HttpURLConnection) config.url.openConnection();
            connection.setConnectTimeout(config.connectTimeoutSec * 1000);
            connection.setReadTimeout(config.sendTimeoutSec * 1000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("x-log-project", config.project);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            reqId = connection.getHeaderField("x-log-requestid");
            resultCode = status / 100 == 2 ? 0 : status;
            if (resultCode != 0) {
                errorMessage = connection.getResponseMessage();
            }
            connection.disconnect();
        } catch (IOException | JSONException e) {
            resultCode = -1;
            errorMessage = e.toString();
        }
        int bytes = body == null ? 0 : body.length;
        int code = resultCode;
        String id = reqId;
        String message = errorMessage;
        // Both byte counts get the uncompressed JSON length, because nothing is compressed here;
        // the SLS producer reports the compressed size as the second count.
        Runnable report = () -> callback.onCall(code, id, message, bytes, bytes);
        if (config.callbackFromSenderThread) {
            report.run();
        } else {
            new Handler(Looper.getMainLooper()).post(report);
        }
    }
}
