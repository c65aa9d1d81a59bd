package app.error;

import org.json.JSONException;
import org.json.JSONObject;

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
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("message", message == null ? this.message : message);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
