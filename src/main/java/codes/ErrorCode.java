package codes;

import org.json.JSONObject;

import result.ResultCode;

/**
 * Failures of the Google Play billing flow, as code and default message.
 */
public enum ErrorCode {
    BILLING_CLIENT_NOT_READY(20001, "billing client not ready"),
    SYSTEM_NOT_SUPPORT(20002, "system not support"),
    NOT_QUERY_SKU_DETAIL(20003, "sku detail not queried"),
    PAY_SUCCESS_CONSUME_FAIL(20004, "paid but consume failed");

    public final int code;
    public final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** A null message gives the default one. */
    public JSONObject toJson(String message) {
        return ResultCode.json(code, message == null ? this.message : message);
    }
}
