// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): supplies the Cognito User
// Pools token the client sends in the Authorization header of each request.
package com.amazonaws.mobileconnectors.appsync.sigv4;

public interface CognitoUserPoolsAuthProvider {
    String getLatestAuthToken();
}
