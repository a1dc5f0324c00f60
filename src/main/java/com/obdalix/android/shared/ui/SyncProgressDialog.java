/*
 * Shows a modal dialog that reports sync progress as a bar, a percentage and a count, with a
 * Cancel button. Callers get an instance from display(). Showing it runs onCreate, which binds the
 * views, and callers then push values through updateProgress(). The Cancel button calls the
 * supplied DialogCallback and then dismisses the dialog.
 */
package com.obdalix.android.shared.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdalix.android.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class SyncProgressDialog extends Dialog {
    private DialogCallback cancelCallback;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView       countText;
    private double         progress;

    public SyncProgressDialog(@NonNull Context context, DialogCallback cancelCallback) {
        super(context);
        this.cancelCallback = cancelCallback;
    }

    public static SyncProgressDialog display(@NonNull Context context, DialogCallback cancelCallback){
        SyncProgressDialog popup = new SyncProgressDialog(context, cancelCallback);
        // Back presses and outside touches cannot close it, so only the Cancel button or a
        // caller's dismiss() ends it.
        popup.setCancelable(false);
        popup.show();
        return popup;
    }

    /**
     * val is a fraction that is scaled by 100 and truncated, so 0.257 gives a bar of 25 and the
     * text "25%", and count 3 with total 12 gives "3/12". The null checks mean a call made before
     * onCreate only records progress.
     */
    public void updateProgress(int count, int total, double val) {
        progress = val;
        if (progressBar != null)
            progressBar.setProgress((int)(val * 100));
        if (countText != null)
            countText.setText(String.format("%d/%d", count, total));
        if (percentText != null)
            percentText.setText(String.format("%d%%", (int)(val * 100)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_progress_view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        percentText = findViewById(R.id.progressBarText);
        percentText.setText("0%");
        countText = findViewById(R.id.totolCount);
        FancyButton cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null, in which case Cancel only closes the dialog; otherwise
                // it runs before the dismissal.
                if (cancelCallback != null)
                    cancelCallback.onCancel();
                SyncProgressDialog.this.dismiss();
            }
        });
    }

    public interface DialogCallback {
        void onCancel();
    }
}
