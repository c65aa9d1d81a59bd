// Stands in for Aliyun SLS producer's Log: one record of key/value contents.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    final long time = System.currentTimeMillis() / 1000;
    final Map<String, String> contents = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        contents.put(key, value);
    }
}
