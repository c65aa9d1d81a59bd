package app.status;

import org.json.JSONObject;

import result.ResultCode;

/**
 * Events of a rewarded ad, as code and default message.
 */
public enum AdEvent {
    AD_CLICKED(70001, "ad clicked"),
    AD_DISPLAYED(70002, "ad displayed"),
    AD_DISPLAY_FALI(70003, "ad display failed"),
    AD_HIDDEN(70004, "ad hidden"),
    AD_LOAD_FAILED(70005, "ad load failed"),
    AD_REVENUE_PAID(70006, "ad revenue paid"),
    AD_REWARDED_VIDEO_COMPLETED(70007, "rewarded video completed"),
    AD_REWARDED_VIDEO_STARTED(70008, "rewarded video started");

    public final int code;
    public final String message;

    AdEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** A null message gives the default one. */
    public JSONObject buildJson(String message) {
        return ResultCode.json(code, message == null ? this.message : message);
    }
}
