package gmsapi;

/**
 * A failed Google API call with its status code.
 */
public class ApiStatusException extends Exception {
    private final int statusCode;

    public ApiStatusException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
