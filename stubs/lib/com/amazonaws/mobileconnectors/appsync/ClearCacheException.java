// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): declared by
// AWSAppSyncClient.clearCaches().
package com.amazonaws.mobileconnectors.appsync;

public class ClearCacheException extends Exception {
    public ClearCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
