// Stands in for Aliyun SLS producer's LogProducerCallback: told the outcome of each sent packet.
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
