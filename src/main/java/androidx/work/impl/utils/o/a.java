package androidx.work.impl.utils.o;

import androidx.annotation.RestrictTo;
import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * Abstraction over the executors used to run work: a background {@link SerialExecutor} and an
 * {@link Executor} for the main thread.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface a {

    /**
     * Runs the given runnable on the background executor.
     *
     * @param runnable The {@link Runnable} to execute.
     */
    void a(Runnable runnable);

    /**
     * @return The {@link SerialExecutor} that runs background tasks.
     */
    SerialExecutor b();

    /**
     * @return The {@link Executor} which executes on the main thread.
     */
    Executor c();
}
