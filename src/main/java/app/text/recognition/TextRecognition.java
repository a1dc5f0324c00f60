/*
 * Hands out a TextRecognizer taken from the shared MlKitContext instance, looking it up through
 * that context on every call.
 */
package app.text.recognition;

import androidx.annotation.NonNull;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.text.internal.k;

/**
 * Entry point for invoking text recognition analyzer.
 */
public class TextRecognition {
    @NonNull
    public static TextRecognizer getClient() {
        return MlKitContext.getInstance()
                .get(k.class)
                .a();
    }
}
