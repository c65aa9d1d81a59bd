package result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of an SDK call as the game sees it: a code and its default message. toJson,
 * withMessage, buildJson and buildResult all give the callback payload {"code", "message"}.
 */
public enum ResultCode {
    SUCCESS(0, "success"),
    CANCEL(1, "cancel"),
    PARAM_ERROR(2, "param error"),
    NETWORK_ERROR(3, "network error"),
    UNKNOW_HOST_ERROR(4, "unknown host"),
    DATA_PARSE_ERROR(5, "data parse error"),
    ZEUS_SDK_FAIL(6, "sdk fail"),
    ZEUS_SERVICE_FAIL(7, "service fail"),
    SDK_NOT_INIT(8, "please init ZeusSDK"),
    USER_NOT_LOGIN(9, "please login"),
    THIRD_SDK_RETURN_ERROR_CODE(10, "third sdk error"),
    QUICK_CLICK(11, "click too quickly");

    public final int code;
    public final String msg;
    public final String message;

    ResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
        this.message = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** A null message gives the default one. */
    public JSONObject toJson(String message) {
        return json(code, message == null ? this.message : message);
    }

    /** The callback payload {"code", "message"} that every code enum of the SDK gives. */
    public static JSONObject json(int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("message", message);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public JSONObject withMessage(String message) {
        return toJson(message);
    }

    public JSONObject buildJson(String message) {
        return toJson(message);
    }

    public JSONObject buildResult(String message) {
        return toJson(message);
    }
}
