// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): the named cache policies.
// The stand-in client keeps no cache, so each of them sends the query to the network.
package com.amazonaws.mobileconnectors.appsync.fetcher;

import com.apollographql.apollo.fetcher.ResponseFetcher;

public final class AppSyncResponseFetchers {
    public static final ResponseFetcher CACHE_ONLY = named("CACHE_ONLY");
    public static final ResponseFetcher NETWORK_ONLY = named("NETWORK_ONLY");
    public static final ResponseFetcher CACHE_FIRST = named("CACHE_FIRST");
    public static final ResponseFetcher NETWORK_FIRST = named("NETWORK_FIRST");

    private AppSyncResponseFetchers() {
    }

    private static ResponseFetcher named(final String name) {
        return new ResponseFetcher() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
