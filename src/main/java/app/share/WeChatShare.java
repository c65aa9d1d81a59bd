package app.share;

/**
 * Sharing to WeChat. This build has no WeChat SDK, so ShareFactory offers no implementation.
 */
public interface WeChatShare {

    void share(WeChatShareInfo info);
}
