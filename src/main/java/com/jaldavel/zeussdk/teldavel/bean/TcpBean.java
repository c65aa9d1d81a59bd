package com.jaldavel.zeussdk.teldavel.bean;

/**
 * Result of a TCP dial test, with the time the connect took.
 */
public class TcpBean extends BaseResultBean {
    private long connectTime;

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }
}
