package social;

import android.app.Activity;

import org.json.JSONObject;

import app.init.LoginModel;
import result.ResultCode;

/**
 * WeChat (9) and QQ (8) sign-in. Neither platform's SDK is part of this build, so each request
 * ends at once with a failure on the login, bind or unbind callback (mode 0, 1, 2).
 */
public class SocialLoginFactory {
    private final int type;

    private SocialLoginFactory(int type) {
        this.type = type;
    }

    public static SocialLoginFactory create(Activity activity, int type) {
        return new SocialLoginFactory(type);
    }

    public void login(int mode) {
        JSONObject json = ResultCode.THIRD_SDK_RETURN_ERROR_CODE.toJson("login type " + type + " is not available");
        if (mode == 1) {
            LoginModel.getInstance().onBindFail(json);
        } else if (mode == 2) {
            LoginModel.getInstance().onUnbindFail(json);
        } else {
            LoginModel.getInstance().onLoginFail(json);
        }
    }
}
