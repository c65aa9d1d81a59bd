package app.share;

/**
 * What a game shares to WeChat (ZeusSDK.shareWithWeChat).
 */
public class WeChatShareInfo {
}
