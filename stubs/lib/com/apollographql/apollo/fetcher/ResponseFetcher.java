// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): the cache policy a query is
// sent with. The stand-in client keeps no cache, so every policy answers from the network.
package com.apollographql.apollo.fetcher;

public interface ResponseFetcher {
}
