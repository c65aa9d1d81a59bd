/*
 * Turns a purchase verification outcome into Handler messages using its owner's fields: 135
 * carries the Purchase on success and 136 carries the failure JSON.
 */
package zeus.account;

import app.net.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseResultCallback implements AccountApi.ResultListener {

    final PurchaseCallback owner;

    PurchaseResultCallback(PurchaseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess2(JSONObject jsonObj) throws JSONException {
        // The Purchase itself is sent, not the server reply.
        NetUtil.sendResult(135, owner.purchase, owner.handler);
    }

    @Override
    public void onFailure2(int error_no, JSONObject jsonObj) {
        NetUtil.sendResult(136, owner.handler == null ? jsonObj : jsonObj, owner.handler);
    }
}
