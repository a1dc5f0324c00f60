// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): a query call; the fetcher
// is accepted for the caller's sake (no cache here: every query goes to the network).
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.fetcher.ResponseFetcher;

public interface AppSyncQueryCall<T> extends GraphQLCall<T> {
    AppSyncQueryCall<T> responseFetcher(ResponseFetcher fetcher);
}
