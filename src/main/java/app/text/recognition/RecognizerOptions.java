package app.text.recognition;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNullable;

import java.util.concurrent.Executor;

/**
 * Options for specifying behavior of TextRecognizer.
 */
public class RecognizerOptions {

    /**
     * The executor to run recognition tasks on, or null if none was set.
     */
    @Nullable private final Executor executor;

    @RecentlyNullable
    public final Executor getExecutor() {
        return executor;
    }

    RecognizerOptions(Executor executor, ConstructorMarker marker) {
        this.executor = executor;
    }

    /**
     * Builder of {@link RecognizerOptions}.
     */
    public static class Builder {
        @Nullable private Executor executor;

        @NonNull
        public RecognizerOptions build() {
            return new RecognizerOptions(executor, null);
        }
    }
}
