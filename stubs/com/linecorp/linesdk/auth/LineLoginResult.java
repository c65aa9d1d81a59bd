// Stands in for LINE SDK's LineLoginResult: code, credential, profile and error of a login.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

/**
 * Has no isSuccess or getLineIdToken, unlike LINE SDK's LineLoginResult, which offers both.
 */
public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineCredential lineCredential;
    private final LineProfile lineProfile;
    private final LineApiError errorData;

    LineLoginResult(LineApiResponseCode responseCode, LineCredential lineCredential, LineProfile lineProfile, String message) {
        this.responseCode = responseCode;
        this.lineCredential = lineCredential;
        this.lineProfile = lineProfile;
        this.errorData = new LineApiError(message);
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineCredential getLineCredential() {
        return lineCredential;
    }

    public LineProfile getLineProfile() {
        return lineProfile;
    }

    public LineApiError getErrorData() {
        return errorData;
    }
}
