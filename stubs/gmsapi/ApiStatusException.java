// Stand-in for Google Play services' ApiException: a failed call's status code.
package gmsapi;

public class ApiStatusException extends Exception {
    private final int statusCode;

    public ApiStatusException(int statusCode) {
        super(statusCode + ": ");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
