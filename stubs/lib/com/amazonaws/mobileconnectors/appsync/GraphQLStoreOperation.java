// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): the result of a local-store
// operation, handed to a callback by enqueue().
package com.amazonaws.mobileconnectors.appsync;

public final class GraphQLStoreOperation<T> {
    private final T result;

    GraphQLStoreOperation(T result) {
        this.result = result;
    }

    /** callback may be null. */
    public void enqueue(Callback<T> callback) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(Throwable t);
    }
}
