// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): the client's local store.
// This client keeps no cache (every fetcher reads the network), so a write has nothing to update.
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.api.Operation;

public final class AppSyncStore {
    AppSyncStore() {
    }

    /** Nothing is stored: the operation reports false ("not written") to its callback. */
    public <D extends Operation.Data, T, V extends Operation.Variables> GraphQLStoreOperation<Boolean> write(
            Operation<D, T, V> operation, D operationData) {
        return new GraphQLStoreOperation<>(Boolean.FALSE);
    }
}
