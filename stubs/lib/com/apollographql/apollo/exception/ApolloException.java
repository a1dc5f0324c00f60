// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): the failure handed to
// GraphQLCall.Callback.onFailure and AppSyncSubscriptionCall.Callback.onFailure.
package com.apollographql.apollo.exception;

public class ApolloException extends Exception {
    public ApolloException(String message) {
        super(message);
    }

    public ApolloException(String message, Throwable cause) {
        super(message, cause);
    }
}
