package status;

import org.json.JSONObject;

import result.ResultCode;

/**
 * Failures of the real-name check, as code and default message.
 */
public enum ErrorCode2 {
    DATA_FORMAT_INCORRECT(50001, "data format incorrect"),
    USER_NOT_REAL_NAME(50002, "user not real name");

    public final int code;
    public final String message;

    ErrorCode2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** A null message gives the default one. */
    public JSONObject toJson(String message) {
        return ResultCode.json(code, message == null ? this.message : message);
    }
}
