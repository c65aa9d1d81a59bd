package com.jaldavel.zeussdk.teldavel.bean;

/**
 * Result of an HTTP dial test, with the request method.
 */
public class HttpBean extends BaseResultBean {
    private String method;

    public void setMethod(String method) {
        this.method = method;
    }
}
