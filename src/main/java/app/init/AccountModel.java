/*
 * Holds the signed-in account as a lazily created singleton and resets the SDK's global login and
 * binding flags. The access token is read from the stored user id, so an empty user id counts as
 * not logged in, and both logout and the personal-info exit stop early in that case. Leaving
 * personal info finishes the personal info activity when it is the caller, then starts login again
 * and requests the third-party login types.
 */
package app.init;

import android.app.Activity;
import android.text.TextUtils;

import com.jaldavel.zeussdk.bean.AccountInfo;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCFlagControl;
import com.jaldavel.zeussdk.utils.JsonUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import login.LoginController;

public class AccountModel {

    private static AccountModel instance = null;
    private LoginController controller;
    public AccountInfo userInfo = new AccountInfo();

    public static AccountModel getInstance() {
        if (instance == null) {
            instance = new AccountModel();
        }
        return instance;
    }

    /**
     * Resets static flags shared with the rest of the SDK: `flag` becomes true, the login and jump
     * flags false, the bind count zero and each bind flag false. userInfo itself is left as it is.
     */
    public void clearLoginState() {
        MCFlagControl.flag = true;
        MCFlagControl.isLogin = false;
        MCConstant.isLogin = false;
        MCFlagControl.isStart = false;
        MCFlagControl.isJump = false;
        MCFlagControl.isJump2 = false;
        MCFlagControl.isJumpFromBaseToBase = false;
        MCConstant.BindCount = 0;
        MCConstant.isBindGoogle = false;
        MCConstant.isBindFacebook = false;
        MCConstant.isBindLine = false;
        MCConstant.isBindMobile = false;
        MCConstant.isBindTwitter = false;
        MCConstant.isBindEmail = false;
        MCConstant.isBindQQ = false;
        MCConstant.isBindWX = false;
    }

    /**
     * When no user id is stored, this returns without calling the callback, so the caller gets no
     * result. Otherwise it clears the shared state and reports code 1 with the string
     * JsonUtil.toSafeString(null) as data.
     */
    public void logout(Activity ctx, MCCommonCallback callback) {
        if (TextUtils.isEmpty(AccountModel.getInstance().getAccessToken())) {
            return;
        }

        clearLoginState();
        if (callback != null)
            callback.onResult(1, "Success", JsonUtil.toSafeString(null));
    }

    /**
     * Dismisses the login controller's dialogs only when a controller is set.
     */
    public void release() {
        if (controller != null) {
            controller.dismissDialogs();
        }
    }


    /**
     * Returns an empty string when userInfo is null; otherwise it returns whatever id the bean
     * holds.
     */
    public String getUserId() {
        return userInfo == null ? "" : userInfo.getUserId();
    }

    // The user id login stores is what the requests send as user_id.
    public String getAccessToken() {
        return userInfo == null ? "" : userInfo.getUserId();
    }

    /**
     * Handle back out of personal information
     */
    public void handlePersonalInfoExit(Activity context, MCCommonCallback callback) {
        if (TextUtils.isEmpty(getInstance().getAccessToken())) {
            MCLogUtil.e("sdk", "userId is null !");
            return;
        }
        MCLogUtil.i("sdk", "context的路径：" + context.getClass().toString());
        // Compares against the text Class.toString produces, which is "class " followed by the
        // fully qualified name; only that activity is finished before login restarts.
        if (context.getClass().toString().equals("class com.jaldavel.zeussdk.activity.MCPersonalInfoActivity")) {
            context.finish();
        }
        // startLogin(true) runs before fetchThirdLoginTypes, both on the LoginModel singleton.
        LoginModel.getInstance().startLogin(true);
        LoginModel.getInstance().fetchThirdLoginTypes();

    }
}
