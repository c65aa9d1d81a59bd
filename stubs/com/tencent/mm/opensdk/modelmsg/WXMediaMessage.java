// Stands in for the WeChat open SDK's WXMediaMessage: title, description and the shared object.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
        void toBundle(Bundle bundle);
    }
}
