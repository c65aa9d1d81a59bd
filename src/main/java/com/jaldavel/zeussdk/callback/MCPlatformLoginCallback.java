package com.jaldavel.zeussdk.callback;

/**
 * Result of the platform login page.
 */
public interface MCPlatformLoginCallback {
    void onPlatformLoginResult(String result);
}
