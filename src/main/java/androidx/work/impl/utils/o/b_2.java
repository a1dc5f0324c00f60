package androidx.work.impl.utils.o;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * An {@link a} that runs background work through a {@link SerialExecutor} wrapped around the given
 * executor and posts main-thread work to the main looper.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class b_2 implements a {

    private final Handler a = new Handler(Looper.getMainLooper());
    private final SerialExecutor a_6;
    private final Executor a_5 =
            new Executor() {
                @Override
                public void execute(@NonNull Runnable runnable) {
                    d(runnable);
                }
            };

    /**
     * @param executor The {@link Executor} that backs the background {@link SerialExecutor}.
     */
    public b_2(@NonNull Executor executor) {
        a_6 = new SerialExecutor(executor);
    }

    @Override
    public void a(Runnable runnable) {
        a_6.execute(runnable);
    }

    @NonNull
    @Override
    public SerialExecutor b() {
        return a_6;
    }

    @Override
    public Executor c() {
        return a_5;
    }

    /**
     * Post a runnable to the main thread.
     *
     * @param runnable The {@link Runnable} to run
     */
    public void d(Runnable runnable) {
        a.post(runnable);
    }
}
