package app.share;

public class ShareFactory {

    /**
     * Always throws, so callers never receive a WeChatShare.
     */
    public static WeChatShare createWeChatShare() {
        throw new IllegalArgumentException("unsupported sharing type: " + "WeChat");
    }

}
