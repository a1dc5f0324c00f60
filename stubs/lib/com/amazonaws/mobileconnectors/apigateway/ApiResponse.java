// Stand-in for the unserved API Gateway client (aws-android-sdk-apigateway-core): the answer to an
// ApiRequest: status, headers (names matched case-insensitively) and the whole body.
package com.amazonaws.mobileconnectors.apigateway;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

public class ApiResponse {
    private final int statusCode;
    private final String statusText;
    private final Map<String, String> headers;
    private final byte[] content;

    ApiResponse(int statusCode, String statusText, Map<String, String> headers, byte[] content) {
        this.statusCode = statusCode;
        this.statusText = statusText;
        this.headers = headers;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The body, read in full when the answer arrived; each call gives a stream from its start. */
    public InputStream getRawContent() {
        return new ByteArrayInputStream(content);
    }

    @Override
    public String toString() {
        return "ApiResponse{" + statusCode + " " + statusText + ", headers=" + headers + ", " + content.length + " bytes}";
    }
}
