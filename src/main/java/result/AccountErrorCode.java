package result;

import org.json.JSONObject;

/**
 * Failures of an account binding, as code and default message.
 */
public enum AccountErrorCode {
    ACCOUNTS_REACHED_LIMIT(10003, "The number of bindings has reached the upper limit.");

    public final int code;
    public final String message;

    AccountErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** A null message gives the default one. */
    public JSONObject toJson(String message) {
        return ResultCode.json(code, message == null ? this.message : message);
    }
}
