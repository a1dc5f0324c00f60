// Stand-in for the unserved API Gateway client (aws-android-sdk-apigateway-core): one REST call
// (path, method, headers, query parameters, body) for a client built by ApiClientFactory.
package com.amazonaws.mobileconnectors.apigateway;

import com.amazonaws.http.HttpMethodName;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiRequest {
    private final String clientName;
    private String path = "/";
    private HttpMethodName httpMethod = HttpMethodName.GET;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private byte[] body;

    public ApiRequest(String clientName) {
        this.clientName = clientName;
    }

    public ApiRequest withPath(String path) {
        this.path = path;
        return this;
    }

    public ApiRequest withHttpMethod(HttpMethodName httpMethod) {
        this.httpMethod = httpMethod;
        return this;
    }

    public ApiRequest withHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public ApiRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public ApiRequest withParameters(Map<String, String> parameters) {
        if (parameters != null) {
            for (Map.Entry<?, ?> entry : parameters.entrySet()) {
                this.parameters.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return this;
    }

    public ApiRequest withBody(byte[] body) {
        this.body = body;
        return this;
    }

    public ApiRequest withBody(String body) {
        return withBody(body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    String clientName() { return clientName; }
    String path() { return path; }
    HttpMethodName httpMethod() { return httpMethod; }
    Map<String, String> headers() { return headers; }
    Map<String, String> parameters() { return parameters; }
    byte[] body() { return body; }
}
