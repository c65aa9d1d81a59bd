// Stands in for LINE SDK's LineCredential: holds the access token of a login.
package com.linecorp.linesdk;

public class LineCredential {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
