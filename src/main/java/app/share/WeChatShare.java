package app.share;

/**
 * Sharing to WeChat; ShareFactory gives the implementation.
 */
public interface WeChatShare {

    void share(WeChatShareInfo info);
}
