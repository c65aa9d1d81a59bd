// Stands in for the WeChat open SDK's BaseReq: a request sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public void toBundle(Bundle bundle) {
        bundle.putString("transaction", transaction);
    }
}
