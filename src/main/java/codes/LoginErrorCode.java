package codes;

import org.json.JSONObject;

import result.ResultCode;

/**
 * Failures of an account login, as code and default message.
 */
public enum LoginErrorCode {
    PASSWORD_UNQUALIFY(30001, "password unqualified"),
    PASS_UNQUALIFY(30002, "account type unqualified"),
    LOGIN_FAIL_BY_SERVICE(1006, "login failed by service");

    public final int code;
    public final String message;

    LoginErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** A null message gives the default one. */
    public JSONObject toJson(String message) {
        return ResultCode.json(code, message == null ? this.message : message);
    }

    public JSONObject buildResult(String message) {
        return toJson(message);
    }
}
