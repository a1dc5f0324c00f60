/*
 * Declares a recognizer that turns an InputImage into a Task yielding a TextResult, and is closed
 * either directly as a Closeable or when an observed lifecycle reaches ON_DESTROY.
 */
package app.text.recognition;

import androidx.annotation.NonNull;
import androidx.annotation.RecentlyNonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

public interface TextRecognizer extends Closeable, LifecycleObserver {
    @NonNull
    com.google.android.gms.tasks.Task<TextResult> process(@RecentlyNonNull InputImage image);

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    void close();
}
