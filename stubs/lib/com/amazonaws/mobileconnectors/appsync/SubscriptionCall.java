// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): a subscription held open as a
// streaming HTTP POST to the ApiUrl; each streamed line {"data":...} is one event.
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.exception.ApolloException;

import java.io.IOException;

import javax.annotation.Nonnull;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okio.BufferedSource;

/**
 * Each connection here is one streamed HTTP request, while the AppSync SDK subscribes over a
 * WebSocket.
 */
final class SubscriptionCall<D extends Operation.Data, T, V extends Operation.Variables> implements AppSyncSubscriptionCall<T> {
    private static final long FIRST_RETRY_MS = 1000L;
    private static final long LAST_RETRY_MS = 30000L;

    private final Operation<D, T, V> operation;
    private final GraphQLTransport transport;
    private final OkHttpClient http;
    private final boolean autoReconnect;

    private volatile boolean cancelled;
    private volatile Call current;
    private Thread thread;

    SubscriptionCall(Operation<D, T, V> operation, GraphQLTransport transport, OkHttpClient http, boolean autoReconnect) {
        this.operation = operation;
        this.transport = transport;
        this.http = http;
        this.autoReconnect = autoReconnect;
    }

    @Override
    public synchronized void execute(@Nonnull final Callback<T> callback) {
        if (thread != null) {
            throw new IllegalStateException("Subscription already executed");
        }
        thread = new Thread(() -> run(callback), "AppSyncSubscription-" + operation.name().name());
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public synchronized void cancel() {
        cancelled = true;
        Call call = current;
        if (call != null) {
            call.cancel();
        }
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Streams events until the answer ends. Without auto-reconnect the end of the stream is
     * onCompleted and a failure is onFailure; with it, both lead to a new connection after a
     * growing delay, until cancel().
     */
    private void run(Callback<T> callback) {
        long retry = FIRST_RETRY_MS;
        while (!cancelled) {
            try {
                Call call = http.newCall(transport.request(operation));
                current = call;
                if (cancelled) {
                    call.cancel();
                }
                try (okhttp3.Response answer = call.execute()) {
                    if (!answer.isSuccessful() || answer.body() == null) {
                        throw new ApolloException("HTTP " + answer.code() + " " + answer.message());
                    }
                    retry = FIRST_RETRY_MS;
                    BufferedSource stream = answer.body().source();
                    String line;
                    while (!cancelled && (line = stream.readUtf8Line()) != null) {
                        line = line.trim();
                        if (line.startsWith("{") && (line.contains("\"data\"") || line.contains("\"errors\""))) {
                            callback.onResponse(transport.parse(operation, line));
                        }
                    }
                }
                if (cancelled) {
                    return;
                }
                if (!autoReconnect) {
                    callback.onCompleted();
                    return;
                }
            } catch (IOException | ApolloException e) {
                if (cancelled) {
                    return;
                }
                if (!autoReconnect) {
                    callback.onFailure(e instanceof ApolloException ? (ApolloException) e
                            : new ApolloException("Subscription connection failed", e));
                    return;
                }
            }
            try {
                Thread.sleep(retry);
            } catch (InterruptedException e) {
                return;
            }
            retry = Math.min(retry * 2, LAST_RETRY_MS);
        }
    }
}
