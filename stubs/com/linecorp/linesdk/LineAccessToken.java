// Stands in for LINE SDK's LineAccessToken: the token a login issues.
package com.linecorp.linesdk;

public class LineAccessToken {
    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
