// Stands in for LINE SDK's LineApiError: the message of a failed (or empty for a good) login.
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
