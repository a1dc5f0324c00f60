// Stand-in for ML Kit v1's internal text recognizer factory (not served; only the v2 client, which needs Google Play
// services' on-device model, is). There is no text recognition engine here: its recognizer fails every image.
package com.google.mlkit.vision.text.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import app.text.recognition.TextRecognizer;
import app.text.recognition.TextResult;

public class k {
    public TextRecognizer a() {
        return new TextRecognizer() {
            @Override
            public Task<TextResult> process(InputImage image) {
                return Tasks.forException(new IllegalStateException("No text recognition engine on this device"));
            }

            @Override
            public void close() {
            }
        };
    }
}
