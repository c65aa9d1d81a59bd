/*
 * The result of one dial test of a host. The caller sets the request facts and the measured rtt.
 * The outcome is written only through Error.packError, which fills the code and message together.
 * HttpBean and TcpBean add their own fields, and TeldaVelEvent serialises the whole bean with
 * Gson.
 */
package com.jaldavel.zeussdk.teldavel.bean;

/**
 * Result of one dial test of a host: what was tried, the round trip time and the error.
 */
public class BaseResultBean {
    private String url;
    private String protocol;
    private int timeout;
    private String content;
    private long rtt;
    /**
     * Until packError runs, this holds the default 0, which is SUCCESS's code. So getError reports
     * success for a bean that was never packed.
     */
    private int error;
    private String message;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRtt(long rtt) {
        this.rtt = rtt;
    }

    public int getError() {
        return error;
    }

    /**
     * These are failures of the dial attempt itself, kept apart from BaseDto.Error, which covers
     * server replies.
     */
    public enum Error {
        SUCCESS(0, "success"),
        URL_MALFORMED_ERROR(1, "url malformed"),
        IO_ERROR(2, "io error"),
        UNKNOWN_ERROR(3, "unknown error");

        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        /** Writes this error into the result. */
        public void packError(BaseResultBean bean) {
            // As a nested type, the enum can write the private fields directly. This is the only
            // code that sets message.
            bean.error = code;
            bean.message = message;
        }
    }
}
