/*
 * Mutable record of one tracked outcome, filled by a constructor or by chained setters. toJson
 * turns it into the property object that ThinkingTracker sends, which reads event_type from it as
 * the event name. The shorter constructors delegate to the seven-argument one and leave the later
 * fields null.
 */
package callback;

import org.json.JSONException;
import org.json.JSONObject;

import login.LoginType;

/**
 * One tracked result: the API it belongs to (type and id), the result code, the message and
 * the extra data, duration and trace id of a request. Setters return this so they chain.
 */
public class CallbackResult {
    private String eventType;
    private String eventId;
    private String resultCode;
    private String message;
    private String data;
    private String duration;
    private String traceId;

    public CallbackResult() {
    }

    /**
     * Takes the event type and id from the LoginType's name and code, so loginType must be
     * non-null; the result code and message stay null.
     */
    public CallbackResult(LoginType loginType) {
        this(loginType.name, String.valueOf(loginType.code), null, null);
    }

    /** The result code is the "code" of the payload, the message is the payload itself. */
    public CallbackResult(LoginType loginType, JSONObject json) {
        // For json {"code":1006,...} the result code is "1006", because optString converts
        // numbers. If the payload has no code, the null fallback keeps the result code null. A
        // null json leaves both the result code and the message null.
        this(loginType.name, String.valueOf(loginType.code),
                json == null ? null : json.optString("code", null), json == null ? null : json.toString());
    }

    public CallbackResult(String eventType, String eventId, String resultCode, String message) {
        this(eventType, eventId, resultCode, message, null, null, null);
    }

    public CallbackResult(String eventType, String eventId, String resultCode, String message,
                          String data, String duration, String traceId) {
        this.eventType = eventType;
        this.eventId = eventId;
        this.resultCode = resultCode;
        this.message = message;
        this.data = data;
        this.duration = duration;
        this.traceId = traceId;
    }

    public CallbackResult setEventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    /**
     * setType, setName, setCode, withCode and withData are aliases that forward to the main
     * setters and write the same fields. For example, setName sets the event id, not a separate
     * name.
     */
    public CallbackResult setType(String type) {
        return setEventType(type);
    }

    public CallbackResult setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public CallbackResult setName(String name) {
        return setEventId(name);
    }

    public CallbackResult setResultCode(String resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public CallbackResult setCode(String code) {
        return setResultCode(code);
    }

    public CallbackResult withCode(String code) {
        return setResultCode(code);
    }

    public CallbackResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public CallbackResult setData(String data) {
        this.data = data;
        return this;
    }

    public CallbackResult withData(String data) {
        return setData(data);
    }

    public CallbackResult setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public CallbackResult setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    /**
     * org.json's put removes a key when its value is null, so unset fields are left out of the
     * output rather than written as JSON null. put declares JSONException, and toJson passes it
     * on.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("event_type", eventType)
                .put("event_id", eventId)
                .put("result_code", resultCode)
                .put("message", message)
                .put("data", data)
                .put("duration", duration)
                .put("trace_id", traceId);
    }
}
