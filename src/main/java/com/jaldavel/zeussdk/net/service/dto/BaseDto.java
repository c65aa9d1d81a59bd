package com.jaldavel.zeussdk.net.service.dto;

/**
 * Base of the server's JSON replies read with Gson: error_no (0 on success) and message.
 */
public class BaseDto {
    private int error_no;
    private String message;

    public int getError_no() {
        return error_no;
    }

    public String getMessage() {
        return message;
    }

    /** Failures found on the client before a reply can be read. */
    public enum Error {
        SUCCESS(0, "success"),
        NETWORK_ERROR(-1, "network error"),
        GSON_PARSE_ERROR(-2, "gson parse error");

        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
