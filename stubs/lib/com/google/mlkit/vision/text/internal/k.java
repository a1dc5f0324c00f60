// Stand-in for ML Kit v1's internal text recognizer factory (not served; only the v2 client, which needs Google Play
// services' on-device model, is). Its recognizer reads the image with Debian's tesseract-ocr (the `tesseract` command,
// English): the bitmap goes to a temporary PNG, tesseract's TSV words come back as blocks, lines and elements with
// their boxes. The task fails when tesseract finds no text in the image (or cannot be run).
package com.google.mlkit.vision.text.internal;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_text.zzlk;
import com.google.android.gms.internal.mlkit_vision_text.zzlm;
import com.google.android.gms.internal.mlkit_vision_text.zzlo;
import com.google.android.gms.internal.mlkit_vision_text.zzlq;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.text.recognition.TextRecognizer;
import app.text.recognition.TextResult;

/**
 * Recognizes text in this stub by running the tesseract command, and differs from ML Kit in three
 * ways. It accepts only bitmap-backed images and throws straight from process() for any other,
 * while ML Kit also reads images built from byte arrays, byte buffers, media images or file paths.
 * It fails the task when no word is found, where ML Kit completes with an empty result. Its
 * close() frees nothing, where ML Kit's recognizer releases its resources.
 */
public class k {
    private static final String LANGUAGE = "en";

    public TextRecognizer a() {
        return new TextRecognizer() {
            @Override
            public Task<TextResult> process(InputImage image) {
                TaskCompletionSource<TextResult> source = new TaskCompletionSource<>();
                Bitmap bitmap = upright(image);
                new Thread(() -> {
                    try {
                        source.setResult(new TextResult(recognize(bitmap)));
                    } catch (Exception e) {
                        source.setException(e);
                    }
                }, "text-recognition").start();
                return source.getTask();
            }

            @Override
            public void close() {
            }
        };
    }

    private static Bitmap upright(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap == null) {
            throw new IllegalArgumentException("Only bitmap images are read here");
        }
        if (image.getRotationDegrees() == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(image.getRotationDegrees());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static zzlq recognize(Bitmap bitmap) throws IOException, InterruptedException {
        File png = File.createTempFile("ocr", ".png");
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ProcessBuilder builder = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", "eng", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            builder.environment().put("OMP_THREAD_LIMIT", "1"); // on a busy machine, OpenMP threads slow it to minutes
            Process process = builder.start();
            String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new IOException("tesseract failed with exit code " + process.exitValue());
            }
            return parse(tsv);
        } finally {
            png.delete();
        }
    }

    /** Words (TSV level 5) grouped into lines by block, paragraph and line number, and lines into blocks. */
    private static zzlq parse(String tsv) throws IOException {
        Map<String, List<zzlm>> lines = new LinkedHashMap<>();
        Map<String, List<String>> blockLines = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] f = row.split("\t", -1);
            if (f.length < 12 || !f[0].equals("5") || f[11].trim().isEmpty()) {
                continue;
            }
            int left = Integer.parseInt(f[6]), top = Integer.parseInt(f[7]);
            Rect box = new Rect(left, top, left + Integer.parseInt(f[8]), top + Integer.parseInt(f[9]));
            String line = f[2] + "/" + f[3] + "/" + f[4];
            if (!lines.containsKey(line)) {
                lines.put(line, new ArrayList<>());
                blockLines.computeIfAbsent(f[2], b -> new ArrayList<>()).add(line);
            }
            lines.get(line).add(new zzlm(f[11].trim(), box, corners(box), LANGUAGE));
        }
        if (lines.isEmpty()) {
            throw new IOException("No text found in the image");
        }
        List<zzlk> blocks = new ArrayList<>();
        List<String> blockTexts = new ArrayList<>();
        for (List<String> keys : blockLines.values()) {
            List<zzlo> blockLineList = new ArrayList<>();
            List<String> lineTexts = new ArrayList<>();
            Rect blockBox = new Rect();
            for (String key : keys) {
                List<zzlm> words = lines.get(key);
                Rect lineBox = new Rect();
                List<String> wordTexts = new ArrayList<>();
                for (zzlm word : words) {
                    lineBox.union(word.g0());
                    wordTexts.add(word.V());
                }
                String text = String.join(" ", wordTexts);
                blockLineList.add(new zzlo(text, lineBox, corners(lineBox), LANGUAGE, words));
                lineTexts.add(text);
                blockBox.union(lineBox);
            }
            String text = String.join("\n", lineTexts);
            blocks.add(new zzlk(text, blockBox, corners(blockBox), LANGUAGE, blockLineList));
            blockTexts.add(text);
        }
        return new zzlq(String.join("\n", blockTexts), blocks);
    }

    private static List<Point> corners(Rect box) {
        return Arrays.asList(new Point(box.left, box.top), new Point(box.right, box.top),
                new Point(box.right, box.bottom), new Point(box.left, box.bottom));
    }
}
