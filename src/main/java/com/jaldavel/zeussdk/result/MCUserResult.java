package com.jaldavel.zeussdk.result;

/**
 * Result of a user request: error code and message.
 */
public class MCUserResult {
    private int mErrCode;
    private String msg;

    public void setmErrCode(int mErrCode) {
        this.mErrCode = mErrCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
