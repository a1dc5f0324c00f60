package app.tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends com.google.common.util.concurrent.ListenableFuture<V> {
    /**
     * Registers a listener to be run on the given executor once this future is done.
     *
     * @param callback the listener to run
     * @param executor the executor to run the listener on
     */
    void addListener(Runnable callback, Executor executor);
}
