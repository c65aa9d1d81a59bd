package com.jaldavel.zeussdk.callback;

/**
 * Result of uploading the role.
 */
public interface MCUploadRoleCallBack {
    void onUploadCompleteResult(int status, String msg, String content);
}
