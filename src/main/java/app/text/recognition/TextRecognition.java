package app.text.recognition;

import androidx.annotation.NonNull;

import com.google.mlkit.common.b.i;
import com.google.mlkit.vision.text.internal.k;

/**
 * Entry point for invoking text recognition analyzer.
 */
public class TextRecognition {
    @NonNull
    public static TextRecognizer getClient() {
        return i.c()
                .a(k.class)
                .a();
    }
}
