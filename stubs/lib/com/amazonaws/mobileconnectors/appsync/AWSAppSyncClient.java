// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): GraphQL queries, mutations and
// subscriptions over plain HTTP to the "AppSync" ApiUrl of awsconfiguration.json; no local cache.
package com.amazonaws.mobileconnectors.appsync;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.appsync.sigv4.CognitoUserPoolsAuthProvider;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Subscription;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import okhttp3.OkHttpClient;

public class AWSAppSyncClient {
    private final GraphQLTransport transport;
    private final OkHttpClient queryHttp;
    private final OkHttpClient mutationHttp;
    private final OkHttpClient subscriptionHttp;
    private final boolean subscriptionsAutoReconnect;
    /** Queries run side by side; mutations run one at a time, in the order they were enqueued. */
    private final ExecutorService queryExecutor = Executors.newCachedThreadPool(daemon("AppSyncQuery"));
    private final ExecutorService mutationExecutor = Executors.newSingleThreadExecutor(daemon("AppSyncMutation"));
    private final AppSyncStore store = new AppSyncStore();

    private AWSAppSyncClient(Builder builder) {
        if (builder.awsConfiguration == null) {
            throw new IllegalArgumentException("awsConfiguration is required");
        }
        JSONObject section = builder.awsConfiguration.optJsonObject("AppSync");
        if (section != null && !section.has("ApiUrl") && section.optJSONObject("Default") != null) {
            section = section.optJSONObject("Default");
        }
        String apiUrl = section == null ? null : section.optString("ApiUrl", null);
        if (apiUrl == null || apiUrl.isEmpty()) {
            throw new IllegalStateException("awsconfiguration.json has no AppSync ApiUrl");
        }
        // Only a Cognito user-pools token is ever attached, and the AuthMode and ApiKey settings
        // of the AppSync section are never read. The SDK's client picks API-key, IAM, OIDC or
        // user-pools authorization from that AuthMode.
        transport = new GraphQLTransport(apiUrl, builder.authProvider);
        queryHttp = new OkHttpClient();
        mutationHttp = queryHttp.newBuilder()
                .callTimeout(builder.mutationQueueExecutionTimeout, TimeUnit.MILLISECONDS)
                .build();
        subscriptionHttp = queryHttp.newBuilder().readTimeout(0, TimeUnit.MILLISECONDS).build();
        subscriptionsAutoReconnect = builder.subscriptionsAutoReconnect;
    }

    public static Builder builder() {
        return new Builder();
    }

    public <D extends Operation.Data, T, V extends Operation.Variables> AppSyncQueryCall<T> query(@Nonnull Query<D, T, V> query) {
        return new OperationCall<>(query, transport, queryHttp, queryExecutor);
    }

    public <D extends Operation.Data, T, V extends Operation.Variables> AppSyncMutationCall<T> mutate(@Nonnull Mutation<D, T, V> mutation) {
        return new OperationCall<>(mutation, transport, mutationHttp, mutationExecutor);
    }

    public <D extends Operation.Data, T, V extends Operation.Variables> AppSyncSubscriptionCall<T> subscribe(@Nonnull Subscription<D, T, V> subscription) {
        return new SubscriptionCall<>(subscription, transport, subscriptionHttp, subscriptionsAutoReconnect);
    }

    /** This client keeps no query cache, mutation queue on disk or delta-sync store: nothing to clear. */
    public void clearCaches() throws ClearCacheException {
    }

    public AppSyncStore getStore() {
        return store;
    }

    private static java.util.concurrent.ThreadFactory daemon(final String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    public static class Builder {
        private Context context;
        private AWSConfiguration awsConfiguration;
        private CognitoUserPoolsAuthProvider authProvider;
        private long mutationQueueExecutionTimeout = TimeUnit.MINUTES.toMillis(5);
        private boolean subscriptionsAutoReconnect = true;

        Builder() {
        }

        /**
         * The context is stored but never read, and build() accepts a null one. The SDK's builder
         * refuses to build without a valid Android Context.
         */
        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration awsConfiguration) {
            this.awsConfiguration = awsConfiguration;
            return this;
        }

        public Builder cognitoUserPoolsAuthProvider(CognitoUserPoolsAuthProvider authProvider) {
            this.authProvider = authProvider;
            return this;
        }

        /** Milliseconds a mutation may take, from sending to the whole answer. */
        public Builder mutationQueueExecutionTimeout(long milliseconds) {
            this.mutationQueueExecutionTimeout = milliseconds;
            return this;
        }

        public Builder subscriptionsAutoReconnect(boolean autoReconnect) {
            this.subscriptionsAutoReconnect = autoReconnect;
            return this;
        }

        public AWSAppSyncClient build() {
            return new AWSAppSyncClient(this);
        }
    }
}
