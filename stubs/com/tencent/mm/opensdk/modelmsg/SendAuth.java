// Stands in for the WeChat open SDK's SendAuth: the sign-in request and its answer.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("scope", scope);
            bundle.putString("state", state);
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
