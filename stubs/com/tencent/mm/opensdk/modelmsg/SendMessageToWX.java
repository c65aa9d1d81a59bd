// Stands in for the WeChat open SDK's SendMessageToWX: a message shared to a WeChat scene.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public WXMediaMessage message;
        public int scene;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("scene", scene);
            bundle.putString("title", message.title);
            bundle.putString("description", message.description);
            message.mediaObject.toBundle(bundle);
        }
    }
}
