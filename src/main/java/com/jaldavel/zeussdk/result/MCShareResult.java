package com.jaldavel.zeussdk.result;

/**
 * Result of a share: 1 success, -1 fail, 0 cancel, and the platform shared to.
 */
public class MCShareResult {
    public int mResultCode;
    public String mShareType;
}
