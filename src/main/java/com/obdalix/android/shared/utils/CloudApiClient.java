/*
 * Sends HTTP requests to API Gateway endpoints through a CloudLogicAPI client taken from the first
 * configuration that CloudLogicAPIFactory lists for the context. Each endpoint method formats a
 * path and calls requestAsync, directly or through request. requestAsync builds headers and body,
 * executes the call on a new thread and reports the outcome to a ResponseCallback on that thread.
 * fetchCombinedRecommendations instead uses requestSync, which blocks the calling thread and
 * returns the response. The access token stored by setAccessToken is read when each request is
 * built, so it must be set before requests that need a Bearer header.
 */
package com.obdalix.android.shared.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.http.HttpMethodName;
import com.amazonaws.mobile.api.CloudLogicAPI;
import com.amazonaws.mobile.api.CloudLogicAPIConfiguration;
import com.amazonaws.mobile.api.CloudLogicAPIFactory;
import com.amazonaws.mobileconnectors.apigateway.ApiRequest;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * This class wraps the generated CloudLogic API client used to send requests via Amazon API Gateway.
 */
public class CloudApiClient {

    /**
     * Created lazily by getInstance. Instances built with the public constructor are separate and
     * keep their own access token.
     */
    private static CloudApiClient instance;
    private final Context context;
    /**
     * Null until setAccessToken is called. A null or empty value means no Authorization header is
     * sent.
     */
    private String accessToken = null;

    /**
     * Both methods run on the worker thread started by requestAsync, not on the main thread.
     * Callers that touch UI can wrap their work in runOnMainThread.
     */
    public interface ResponseCallback {
        void onResponse(ApiResponse httpResponse);
        void onError(Exception exception);
    }

    public CloudApiClient(Context context) {
        this.context = context;
    }

    /**
     * Retrieves the shared CloudApiClient instance
     *
     * @param context the Android context
     * @return a CloudApiClient object
     */
    public static CloudApiClient getInstance(Context context) {
        if (instance == null) {
            // Stores the application context rather than the caller's context, so the long-lived
            // instance does not hold on to a shorter-lived component such as an Activity.
            instance = new CloudApiClient(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Scans the configured APIs in order and returns the client of the first one whose client
     * class equals clientClass. It throws IllegalArgumentException when none matches.
     */
    private CloudLogicAPI findClient(Class<?> clientClass) {
        for (CloudLogicAPIConfiguration apiConfiguration : CloudLogicAPIFactory.getAPIs(context)) {
            if (apiConfiguration.getClientClass().equals(clientClass)) {
                return apiConfiguration.getClient();
            }
        }

        throw new IllegalArgumentException("Unable to find API client for class: " + clientClass.getName());
    }

    /**
     * Runs f at once when already on the main looper. Otherwise it posts f to a main-thread
     * handler, and f runs later without the caller waiting for it.
     */
    public static void runOnMainThread(Runnable f) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(f);
        } else {
            f.run();
        }
    }

    private void requestAsync(HttpMethodName method, boolean gzip, String path, String body, ResponseCallback callback, String tag, HashMap parameters) {
        // Create client
        CloudLogicAPIConfiguration configs[] = CloudLogicAPIFactory.getAPIs(context);
        // Always targets the first configured API. An empty configuration array throws
        // ArrayIndexOutOfBoundsException here.
        CloudLogicAPI api = findClient(configs[0].getClientClass());

        // Workout request headers
        Map<String, String> headers = new HashMap<>();

        if (accessToken != null && accessToken.length() != 0) {
            headers.put("Authorization", String.format("Bearer %s", this.accessToken));
        }

        // Gzip requests declare gzip for both the body and the accepted response. Otherwise only a
        // JSON Content-Type is set.
        if (gzip) {
            headers.put("Content-Type", "application/x-gzip");
            headers.put("Accept", "application/x-gzip");
        } else {
            headers.put("Content-Type", "application/json");
        }

        // The tag is sent as an HTTP entity tag, so the server can reply "not modified" when its
        // content is unchanged. Callers passing "" send no such header.
        if (tag != null && !tag.equals("")) {
            headers.put("If-None-Match", tag);
        }

        // Create request from operation using request and headers
        ApiRequest request = new ApiRequest(api.getClass().getSimpleName())
                .withPath(path)
                .withHttpMethod(method)
                .withHeaders(headers)
                .withParameters(parameters);

        // Set body
        if (body != null && body.length() > 0) {
            // Content-Length counts UTF-8 bytes, not characters. "é" adds 2 to the length but 1 to
            // body.length().
            byte[] data = body.getBytes(StringUtils.UTF8);
            request = request.addHeader("Content-Length", String.valueOf(data.length)).withBody(data);
        }

        final ApiRequest currRequest = request;
        // Each call starts its own thread, and nothing waits for or limits these threads.
        Thread t = new Thread(() -> {
            try {
                ApiResponse response = api.execute(currRequest);
                if (callback != null) {
                    callback.onResponse(response);
                }
            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

        t.start();
    }

    /**
     * Builds the same headers and body as requestAsync but executes on the caller's thread. On
     * Android, network access from the main thread throws NetworkOnMainThreadException, and
     * exceptions from execute propagate to the caller.
     */
    private ApiResponse requestSync(HttpMethodName method, boolean gzip, String path, String body, String tag, HashMap parameters) {
        // Create client
        CloudLogicAPIConfiguration configs[] = CloudLogicAPIFactory.getAPIs(context);
        CloudLogicAPI api = findClient(configs[0].getClientClass());

        // Workout request headers
        Map<String, String> headers = new HashMap<>();

        if (accessToken != null && accessToken.length() != 0) {
            headers.put("Authorization", String.format("Bearer %s", this.accessToken));
        }

        if (gzip) {
            headers.put("Content-Type", "application/x-gzip");
            headers.put("Accept", "application/x-gzip");
        } else {
            headers.put("Content-Type", "application/json");
        }

        if (tag != null && !tag.equals("")) {
            headers.put("If-None-Match", tag);
        }

        // Create request from operation using request and headers
        ApiRequest request = new ApiRequest(api.getClass().getSimpleName())
                .withPath(path)
                .withHttpMethod(method)
                .withHeaders(headers)
                .withParameters(parameters);

        // Set body
        if (body != null && body.length() > 0) {
            byte[] data = body.getBytes(StringUtils.UTF8);
            request = request.addHeader("Content-Length", String.valueOf(data.length)).withBody(data);
        }

        final ApiRequest currRequest = request;
        // synchronous
        return api.execute(currRequest);
    }

    private void request(HttpMethodName method, boolean gzip, String path, String body, ResponseCallback callback, String tag) {
        // Supplies an empty query-parameter map, so only getPublicUserInfo sends query parameters.
        requestAsync(method, gzip, path, body, callback, tag, new HashMap<>());
    }

    //
    // Friends
    //

    void deleteFriend(String user_id, String friend_id, ResponseCallback callback) {
        // For example, user "u1" and friend "f2" give "/users/u1/friends/f2".
        String path = "/users/%s/friends/%s";
        request(HttpMethodName.DELETE, false, String.format(path, user_id, friend_id), null, callback, "");
    }

    void getFriendRequests(String user_id, ResponseCallback callback) {
        String path = "/users/%s/friend-requests";
        request(HttpMethodName.GET, false, String.format(path, user_id), null, callback, "");
    }

    void getFriends(String user_id, ResponseCallback callback) {
        String path = "/users/%s/friends";
        request(HttpMethodName.GET, false, String.format(path, user_id), null, callback, "");
    }

    //
    // Combined Recommendations
    //

    public void getCombinedRecommendations(String user_id1, String user_id2, String tag, ResponseCallback callback) {
        String path = "/combined-recommendations/%s/%s";
        // The combined recommendations are requested with gzip headers, unlike the version lookup
        // below.
        request(HttpMethodName.GET, true, String.format(path, user_id1, user_id2), null, callback, tag);
    }

    public ApiResponse fetchCombinedRecommendations(String user_id1, String user_id2, String tag) {
        String path = "/combined-recommendations/%s/%s";
        return requestSync(HttpMethodName.GET, true, String.format(path, user_id1, user_id2), null, tag, new HashMap<String, String>());
    }

    public void getCombinedRecommendationsVersion(String user_id, String tag, ResponseCallback callback) {
        String path = "/combined-recommendations-version/%s";
        request(HttpMethodName.GET, false, String.format(path, user_id), null, callback, tag);
    }

    //
    // Reports
    //

    public void getReport(String user_id, String tag, ResponseCallback callback) {
        String path = "/reports/%s";
        request(HttpMethodName.GET, false, String.format(path, user_id), null, callback, tag);
    }

    public void getSkinNeedReport(String user_id, String tag, ResponseCallback callback) {
        String path = "/reports/%s/skin-need";
        request(HttpMethodName.GET, false, String.format(path, user_id), null, callback, tag);
    }

    //
    // User
    //

    public void getPublicUserInfo(String sample_id, ResponseCallback callback) {
        String path = "/public-userinfo";
        // sample_id goes as a query parameter rather than into the path, which is why this method
        // calls requestAsync directly instead of request.
        HashMap parameters = new HashMap();
        parameters.put("sample_id", sample_id);
        requestAsync(HttpMethodName.GET, false, path, null, callback, "", parameters);
    }

    //
    // Friend Requests
    //

    void patchFriendRequest(String user_id, String request_id, String body, ResponseCallback callback) {
        String path = "/users/%s/friend-requests/%s";
        request(HttpMethodName.PATCH, false, String.format(path, user_id, request_id), body, callback, "");
    }

    void postFriendRequest(String user_id, String body, ResponseCallback callback) {
        String path = "/users/%s/friend-requests";
        request(HttpMethodName.POST, false, String.format(path, user_id), body, callback, "");
    }

    //
    // access token
    //

    public void setAccessToken(String token) {
        // Affects only requests built after this call. Requests already started keep the headers
        // they were built with.
        accessToken = token;
    }

    public void putStepsAndSittingRecords(String userId, String body, ResponseCallback callback) {
        String path = "/v1/steps-and-sitting-records/%s";
        // The body is sent with a JSON Content-Type and a UTF-8 byte Content-Length.
        request(HttpMethodName.PUT, false, String.format(path, userId), body, callback, "");
    }
}
