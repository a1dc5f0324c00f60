// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): sends an operation as JSON
// {query, variables, operationName} by HTTP POST to the AppSync ApiUrl and reads the JSON answer.
package com.amazonaws.mobileconnectors.appsync;

import com.amazonaws.mobileconnectors.appsync.sigv4.CognitoUserPoolsAuthProvider;
import com.apollographql.apollo.api.Error;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

final class GraphQLTransport {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String apiUrl;
    private final CognitoUserPoolsAuthProvider authProvider;

    GraphQLTransport(String apiUrl, CognitoUserPoolsAuthProvider authProvider) {
        this.apiUrl = apiUrl;
        this.authProvider = authProvider;
    }

    Request request(Operation<?, ?, ?> operation) throws ApolloException {
        JSONObject body = new JSONObject();
        try {
            body.put("query", operation.queryDocument());
            body.put("variables", JsonInputWriter.object(operation.variables().marshaller()));
            body.put("operationName", operation.name().name());
        } catch (IOException | JSONException e) {
            throw new ApolloException("Failed to write the variables of " + operation.name().name(), e);
        }
        Request.Builder request = new Request.Builder()
                .url(apiUrl)
                .post(RequestBody.create(JSON, body.toString()))
                .header("Accept", "application/json");
        String token = authProvider == null ? null : authProvider.getLatestAuthToken();
        if (token != null) {
            request.header("Authorization", token);
        }
        return request.build();
    }

    /** Sends the operation and waits for its answer. */
    <D extends Operation.Data, T, V extends Operation.Variables> Response<T> execute(OkHttpClient client, Operation<D, T, V> operation)
            throws ApolloException {
        try (okhttp3.Response answer = client.newCall(request(operation)).execute()) {
            String text = answer.body() == null ? "" : answer.body().string();
            if (!answer.isSuccessful()) {
                // A status outside 2xx throws a plain ApolloException with the code, message and
                // body text. Apollo's own network step throws its ApolloHttpException subclass in
                // this case.
                throw new ApolloException("HTTP " + answer.code() + " " + answer.message() + ": " + text);
            }
            return parse(operation, text);
        } catch (IOException e) {
            throw new ApolloException("Failed to execute http call for " + operation.name().name(), e);
        }
    }

    /** Turns one JSON answer ({"data": ..., "errors": [...]}) into the operation's Response. */
    <D extends Operation.Data, T, V extends Operation.Variables> Response<T> parse(Operation<D, T, V> operation, String text)
            throws ApolloException {
        try {
            JSONObject answer = new JSONObject(text);
            JSONObject data = answer.optJSONObject("data");
            D mapped = data == null ? null : operation.responseFieldMapper().map(new JsonResponseReader(data));
            return Response.<T>builder(operation)
                    .data(mapped == null ? null : operation.wrapData(mapped))
                    .errors(errors(answer.optJSONArray("errors")))
                    .build();
        } catch (JSONException | RuntimeException e) {
            // Malformed JSON or a mapper failure ends as a plain ApolloException here. Apollo's
            // parse step throws its ApolloParseException subclass instead.
            throw new ApolloException("Failed to parse the answer to " + operation.name().name(), e);
        }
    }

    private static List<Error> errors(JSONArray array) {
        if (array == null) {
            return Collections.emptyList();
        }
        List<Error> errors = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject error = array.optJSONObject(i);
            if (error == null) {
                errors.add(new Error(String.valueOf(array.opt(i)), Collections.<Error.Location>emptyList(),
                        Collections.<String, Object>emptyMap()));
                continue;
            }
            List<Error.Location> locations = new ArrayList<>();
            JSONArray at = error.optJSONArray("locations");
            for (int j = 0; at != null && j < at.length(); j++) {
                JSONObject location = at.optJSONObject(j);
                if (location != null) {
                    locations.add(new Error.Location(location.optLong("line"), location.optLong("column")));
                }
            }
            Map<String, Object> custom = new LinkedHashMap<>();
            for (Iterator<String> keys = error.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("message") && !key.equals("locations")) {
                    Object value = error.opt(key);
                    custom.put(key, value == JSONObject.NULL ? null : value);
                }
            }
            errors.add(new Error(error.isNull("message") ? null : error.optString("message"), locations, custom));
        }
        return errors;
    }
}
