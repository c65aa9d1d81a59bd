package app.share;

import com.jaldavel.zeussdk.bean.MCShareInfoBean;

/**
 * What a game shares to WeChat (ZeusSDK.shareWithWeChat): the link (url) with its title and text.
 */
public class WeChatShareInfo extends MCShareInfoBean {
}
