package app.error;

import org.json.JSONObject;

import result.ResultCode;

/**
 * Failures of the ad SDK, as code and default message.
 */
public enum AdErrorCode {
    AD_SDK_NOT_INIT(60001, "ad sdk not init");

    public final int code;
    public final String message;

    AdErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** A null message gives the default one. */
    public JSONObject withMessage(String message) {
        return ResultCode.json(code, message == null ? this.message : message);
    }
}
