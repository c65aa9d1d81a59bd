/*
 * Shares a web link to a WeChat chat through the WeChat open SDK. The returned WeChatShare copies
 * the URL, title and text from the WeChatShareInfo into a webpage message, then sends the request
 * through an API handle built on each call from the game's current activity and app id.
 */
package app.share;

import com.jaldavel.zeussdk.common.MCConstant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import zeus.api.control.MCApiFactoryControl;

public class ShareFactory {

    /**
     * Shares a link to a WeChat chat from the game's activity, with the game's WeChat app id.
     */
    public static WeChatShare createWeChatShare() {
        return new WeChatShare() {
            @Override
            public void share(WeChatShareInfo info) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = info.getUrl();
                WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = info.getTitle();
                message.description = info.getText();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Appending the current time in milliseconds gives each request its own
                // transaction tag, such as "webpage" followed by the millisecond count.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = message;
                // WXSceneSession targets a chat conversation rather than Moments or favorites.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                WXAPIFactory.createWXAPI(MCApiFactoryControl.getInstance().getActivity(), MCConstant.WXAPPID, true).sendReq(req);
            }
        };
    }

}
