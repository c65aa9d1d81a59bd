// Stands in for the WeChat open SDK's WXWebpageObject: a shared link.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("webpage_url", webpageUrl);
    }
}
