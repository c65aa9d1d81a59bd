// Stands in for the WeChat open SDK's IWXAPI: sends requests to WeChat and reads its answers.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * A request opens WeChat as an activity started for result by the activity the API was made with.
 * WeChat answers a sign-in with an intent holding "user" (the WeChat user who agreed) or
 * "err_code"; the host hands that answer to handleIntent.
 */
public class IWXAPI {
    private final Context context;
    private final String appId;
    private SendAuth.Req auth;

    IWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public boolean sendReq(BaseReq req) {
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        if (req instanceof SendAuth.Req) {
            auth = (SendAuth.Req) req;
        }
        ((Activity) context).startActivityForResult(new Intent("com.tencent.mm.opensdk.SEND").putExtra("appid", appId).putExtras(bundle), 0x5758);
        return true;
    }

    /** False when the intent is no answer to a sign-in this API sent. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || auth == null) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra("err_code", BaseResp.ErrCode.ERR_OK);
        resp.errStr = intent.getStringExtra("err_str");
        resp.state = auth.state;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // WeChat's open id is per app; the code is for this request
            String user = appId + ":" + intent.getStringExtra("user");
            resp.openId = UUID.nameUUIDFromBytes(user.getBytes()).toString();
            resp.code = UUID.nameUUIDFromBytes((user + ":" + auth.state).getBytes()).toString();
        }
        auth = null;
        handler.onResp(resp);
        return true;
    }
}
