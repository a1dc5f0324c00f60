// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): a running subscription; each
// event the server streams reaches Callback.onResponse on the subscription's own thread.
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import javax.annotation.Nonnull;

public interface AppSyncSubscriptionCall<T> {

    void execute(@Nonnull Callback<T> callback);

    void cancel();

    interface Callback<T> {
        void onResponse(@Nonnull Response<T> response);

        void onFailure(@Nonnull ApolloException e);

        void onCompleted();
    }
}
