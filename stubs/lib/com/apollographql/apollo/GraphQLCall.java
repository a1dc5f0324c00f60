// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): a query or mutation ready to
// be sent; enqueue() sends it and answers the callback on a background thread.
package com.apollographql.apollo;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import javax.annotation.Nonnull;

public interface GraphQLCall<T> {

    /** Sends the operation; callback may be null (fire and forget). */
    void enqueue(Callback<T> callback);

    abstract class Callback<T> {
        public abstract void onResponse(@Nonnull Response<T> response);

        public abstract void onFailure(@Nonnull ApolloException e);
    }
}
