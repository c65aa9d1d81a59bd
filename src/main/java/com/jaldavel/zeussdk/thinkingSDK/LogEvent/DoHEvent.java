package com.jaldavel.zeussdk.thinkingSDK.LogEvent;

import com.google.gson.Gson;

import java.util.List;

/**
 * Analytics event of a DNS-over-HTTPS lookup: host, error (0 found, 1 not), message and the IPs.
 */
public class DoHEvent {
    private String host;
    private int error;
    private String message;
    private List<String> ips;

    public void setHost(String host) {
        this.host = host;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
