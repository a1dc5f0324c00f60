// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): one query or mutation;
// enqueue() sends it on the client's executor and answers the callback on that background thread.
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.fetcher.ResponseFetcher;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

final class OperationCall<D extends Operation.Data, T, V extends Operation.Variables>
        implements AppSyncQueryCall<T>, AppSyncMutationCall<T> {
    private final Operation<D, T, V> operation;
    private final GraphQLTransport transport;
    private final OkHttpClient http;
    private final Executor executor;

    OperationCall(Operation<D, T, V> operation, GraphQLTransport transport, OkHttpClient http, Executor executor) {
        this.operation = operation;
        this.transport = transport;
        this.http = http;
        this.executor = executor;
    }

    /** No cache is kept here, so whichever fetcher is chosen the query is answered by the network. */
    @Override
    public AppSyncQueryCall<T> responseFetcher(ResponseFetcher fetcher) {
        return this;
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        executor.execute(() -> {
            Response<T> response;
            try {
                response = transport.execute(http, operation);
            } catch (ApolloException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
                return;
            }
            if (callback != null) {
                callback.onResponse(response);
            }
        });
    }
}
