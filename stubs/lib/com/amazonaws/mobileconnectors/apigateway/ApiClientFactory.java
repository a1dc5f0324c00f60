// Stand-in for the unserved API Gateway client (aws-android-sdk-apigateway-core): build(Class) makes
// a client whose execute(ApiRequest) sends the request over HTTP to endpoint + path (OkHttp).
package com.amazonaws.mobileconnectors.apigateway;

import com.amazonaws.DefaultRequest;
import com.amazonaws.auth.AWS4Signer;
import com.amazonaws.auth.AWSCredentialsProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ApiClientFactory {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private String endpoint;
    private AWSCredentialsProvider credentialsProvider;

    public ApiClientFactory endpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    /** When set, requests that carry no Authorization header of their own are signed (SigV4, execute-api). */
    public ApiClientFactory credentialsProvider(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
        return this;
    }

    /** apiClass: an interface with methods ApiResponse execute(ApiRequest). */
    public <T> T build(Class<T> apiClass) {
        if (endpoint == null || endpoint.isEmpty()) {
            throw new IllegalArgumentException("No endpoint for " + apiClass.getName());
        }
        final String base = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
        final AWSCredentialsProvider credentials = credentialsProvider;
        Object client = Proxy.newProxyInstance(apiClass.getClassLoader(), new Class<?>[] {apiClass}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return apiClass.getName() + "@" + base;
                }
            }
            if (method.getName().equals("execute") && args != null && args.length == 1 && args[0] instanceof ApiRequest) {
                return execute(base, credentials, (ApiRequest) args[0]);
            }
            // Any other interface method throws here. The SDK's factory also serves methods
            // annotated with its Operation annotation, building each request from those
            // annotations and the method's arguments.
            throw new UnsupportedOperationException(method.toString());
        });
        return apiClass.cast(client);
    }

    private static ApiResponse execute(String base, AWSCredentialsProvider credentials, ApiRequest request) throws IOException {
        HttpUrl parsed = HttpUrl.parse(base + request.path());
        if (parsed == null) {
            throw new IOException("Bad URL: " + base + request.path());
        }
        HttpUrl.Builder url = parsed.newBuilder();
        for (Map.Entry<String, String> parameter : request.parameters().entrySet()) {
            url.addQueryParameter(parameter.getKey(), parameter.getValue());
        }
        String method = request.httpMethod().name();
        byte[] body = request.body();
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        headers.putAll(request.headers());
        if (credentials != null && !headers.containsKey("Authorization")) {
            headers = sign(base, request, credentials, headers);
        }

        RequestBody requestBody = null;
        boolean bodyAllowed = !method.equals("GET") && !method.equals("HEAD");
        if (bodyAllowed && (body != null || !method.equals("DELETE"))) {
            String type = headers.get("Content-Type");
            requestBody = RequestBody.create(type == null ? null : MediaType.parse(type), body == null ? new byte[0] : body);
        }
        Request.Builder http = new Request.Builder().url(url.build()).method(method, requestBody);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (!header.getKey().equalsIgnoreCase("Content-Length") && !header.getKey().equalsIgnoreCase("Host")) {
                http.header(header.getKey(), header.getValue());
            }
        }
        try (okhttp3.Response answer = HTTP.newCall(http.build()).execute()) {
            Map<String, String> answerHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String name : answer.headers().names()) {
                answerHeaders.put(name, answer.header(name));
            }
            byte[] content = answer.body() == null ? new byte[0] : answer.body().bytes();
            return new ApiResponse(answer.code(), answer.message(), answerHeaders, content);
        }
    }

    private static Map<String, String> sign(String base, ApiRequest request, AWSCredentialsProvider credentials,
                                            Map<String, String> headers) {
        URI uri = URI.create(base);
        DefaultRequest<Void> signed = new DefaultRequest<>("execute-api");
        signed.setEndpoint(URI.create(uri.getScheme() + "://" + uri.getRawAuthority()));
        signed.setResourcePath((uri.getRawPath() == null ? "" : uri.getRawPath()) + request.path());
        signed.setHttpMethod(request.httpMethod());
        signed.setHeaders(new TreeMap<>(headers));
        signed.setParameters(new TreeMap<>(request.parameters()));
        signed.setContent(new ByteArrayInputStream(request.body() == null ? new byte[0] : request.body()));
        AWS4Signer signer = new AWS4Signer();
        signer.setServiceName("execute-api");
        signer.sign(signed, credentials.getCredentials());
        Map<String, String> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        result.putAll(signed.getHeaders());
        return result;
    }
}
