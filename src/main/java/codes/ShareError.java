package codes;

import org.json.JSONException;
import org.json.JSONObject;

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
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("message", message == null ? this.message : message);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
