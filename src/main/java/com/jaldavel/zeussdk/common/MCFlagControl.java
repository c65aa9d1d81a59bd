package com.jaldavel.zeussdk.common;

/**
 * Page and login flags of the SDK's own screens, reset together when a login ends.
 */
public class MCFlagControl {
    public static boolean flag;
    public static boolean isLogin;
    public static boolean isStart;
    public static boolean isJump;
    public static boolean isJump2;
    public static boolean isJumpFromBaseToBase;
}
