package codes;

import org.json.JSONObject;

import result.ResultCode;

/**
 * Failures of a share request, as code and default message.
 */
public enum ShareError {
    SHARE_NOT_OPEN(40001, "share not open"),
    SHARE_TYPE_UNAVAILABLE(40002, "share type unavailable");

    public final int code;
    public final String message;

    ShareError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** A null message gives the default one. */
    public JSONObject toJson(String message) {
        return ResultCode.json(code, message == null ? this.message : message);
    }
}
