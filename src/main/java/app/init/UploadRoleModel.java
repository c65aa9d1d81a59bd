/*
 * Carries one role snapshot from the game, reports it to the server and relays the reply to the
 * upload-role callback. The constructor stores the values and registers the callback globally, so
 * a later instance replaces the callback for replies still pending. upload does nothing without a
 * logged-in user id. Otherwise it builds a RoleInfo and sends it with this instance's handler.
 */
package app.init;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.utils.JsonUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import org.json.JSONObject;

import login.LoginType;
import callback.CallbackResult;
import zeus.account.AccountApi;

public class UploadRoleModel {

    private String serverId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    /**
     * Holds the partyName argument, and upload sends it as the server name.
     */
    private String parthName;

    /**
     * Values are stored unchanged, including nulls, and nothing is checked until upload.
     */
    public UploadRoleModel(String server, String roleld, String rolename, String roleLv, String vipLV, String partyName, MCCommonCallback callback) {
        this.serverId = server;
        this.roleId = roleld;
        this.roleName = rolename;
        this.roleLevel = roleLv;
        this.vipLevel = vipLV;
        this.parthName = partyName;
        MCCallbackBean.getInstance().setUploadRoleCallback(callback);
    }

    /**
     * Built during construction, so replies are handled on the looper of the thread that created
     * this instance.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Success: the reply JSON goes through JsonUtil.toSafeString and is reported with
                // code 10017.
                case 102:
                    MCLogUtil.cbLog("uploadRole", 1, "Success", msg.obj.toString());
                    MCCallbackBean.success(MCCallbackBean.getInstance().getUploadRoleCallback(), 10017,
                            JsonUtil.toSafeString((JSONObject) msg.obj));
                    break;
                // Failure: code 10018, with the raw string plus a CallbackResult built from the
                // reply JSON.
                case 103:
                    MCLogUtil.cbLog("uploadRole", 0, "Fail", msg.obj.toString());
                    CallbackResult result = new CallbackResult(LoginType.UPLOAD_ROLE, (JSONObject) msg.obj);

                    MCCallbackBean.fail(MCCallbackBean.getInstance().getUploadRoleCallback(), 10018,
                            msg.obj.toString(), result);
                    break;
                // Message 7 is reported as success with code 10002 and no callback; any other
                // message code is ignored.
                case 7:
                    MCLogUtil.cbLog("uploadRole.logInfo", 1, "Success", msg.obj.toString());
                    MCCallbackBean.success(null, 10002,
                            msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    public void upload() {
        // Reads userInfo directly rather than through getAccessToken, with the same effect. A null
        // info or empty id stops here with only a warning, and the callback is never called.
        if (AccountModel.getInstance().userInfo == null
                || TextUtils.isEmpty(AccountModel.getInstance().userInfo.getUserId())) {
            MCLogUtil.w("MCUploadRoleModel", "please goto login");
            return;
        }

        com.jaldavel.zeussdk.bean.RoleInfo roleInfo = new com.jaldavel.zeussdk.bean.RoleInfo();
        roleInfo.setServerId(serverId);
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleName(roleName);
        roleInfo.setRoleLevel(roleLevel);
        roleInfo.setRoleVip(vipLevel);
        roleInfo.setServerName(parthName);

        AccountApi.reportRoleInfo(roleInfo, handler);
    }
}
