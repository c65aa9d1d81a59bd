// Stands in for Aliyun SLS producer's LogProducerConfig: where and how packets of records are sent.
package com.aliyun.sls.android.producer;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerConfig {
    final URL url;
    final String project;
    String topic = "";
    final Map<String, String> tags = new LinkedHashMap<>();
    int packetLogCount = 1024;
    int packetTimeout = 3000;
    int connectTimeoutSec = 10;
    int sendTimeoutSec = 15;
    boolean callbackFromSenderThread = true;

    /**
     * Context, accessKeyId, accessKeySecret and securityToken are taken without use here, while
     * the SLS producer uses the keys to sign its requests.
     */
    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret, String securityToken) throws LogProducerException {
        try {
            this.url = new URL(endpoint + "/logstores/" + logstore);
        } catch (MalformedURLException e) {
            throw new LogProducerException(e.getMessage());
        }
        this.project = project;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    public void setPacketLogCount(int count) {
        packetLogCount = count;
    }

    public void setPacketTimeout(int millis) {
        packetTimeout = millis;
    }

    public void setConnectTimeoutSec(int seconds) {
        connectTimeoutSec = seconds;
    }

    public void setSendTimeoutSec(int seconds) {
        sendTimeoutSec = seconds;
    }

    public void setCallbackFromSenderThread(boolean fromSenderThread) {
        callbackFromSenderThread = fromSenderThread;
    }

    // Tuning of the native sender (buffers, threads, compression, clock, disk cache); this one
    // sends each packet uncompressed as it fills or times out, so it takes them without use.
    public void setPacketLogBytes(int bytes) {
    }

    public void setMaxBufferLimit(int bytes) {
    }

    public void setSendThreadCount(int count) {
    }

    public void setDestroyFlusherWaitSec(int seconds) {
    }

    public void setDestroySenderWaitSec(int seconds) {
    }

    public void setCompressType(int type) {
    }

    public void setNtpTimeOffset(int seconds) {
    }

    public void setMaxLogDelayTime(int seconds) {
    }

    public void setDropDelayLog(int drop) {
    }

    public void setDropUnauthorizedLog(int drop) {
    }

    public void setPersistent(int persistent) {
    }

    public void setPersistentFilePath(String path) {
    }

    public void setPersistentForceFlush(int forceFlush) {
    }

    public void setPersistentMaxFileCount(int count) {
    }

    public void setPersistentMaxFileSize(int bytes) {
    }

    public void setPersistentMaxLogCount(int count) {
    }
}
