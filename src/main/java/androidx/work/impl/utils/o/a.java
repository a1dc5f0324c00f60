package androidx.work.impl.utils.o;

import androidx.annotation.RestrictTo;
import androidx.work.impl.utils.g;

import java.util.concurrent.Executor;

/**
 * Abstraction over the executors used to run work: a background {@link g} and an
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
     * @return The {@link g} that runs background tasks.
     */
    g b();

    /**
     * @return The {@link Executor} which executes on the main thread.
     */
    Executor c();
}
