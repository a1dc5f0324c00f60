// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): a mutation call
// (mutations are sent one after another, in the order they were enqueued).
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.GraphQLCall;

public interface AppSyncMutationCall<T> extends GraphQLCall<T> {
}
