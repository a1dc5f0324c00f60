/*
 * Shows a modal dialog with a progress bar and a percentage. Its title reads either as downloading
 * an update or as setup, depending on the flag given at construction. display() builds and shows
 * the dialog, which binds the views in onCreate. updateProgress() then sets both widgets from a
 * single fraction.
 */
package com.obdalix.android.shared.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdalix.android.R;

public class ProgressDialog2 extends Dialog {
    private ProgressBar progressBar;
    private TextView percentText;
    private boolean downloading;
    private Context context;
    private TextView titleView;
    private double progress;

    public ProgressDialog2(@NonNull Context context, boolean downloding) {
        super(context);
        this.downloading = downloding;
        this.context = context;
    }

    public static ProgressDialog2 display(@NonNull Context context, boolean downloding){
        ProgressDialog2 popup = new ProgressDialog2(context, downloding);
        popup.setCancelable(false);
        popup.show();
        return popup;
    }

    public void updateProgress(double val) {
        progress = val;
        // The percent is computed once so the bar and the text always agree; 0.999 truncates to
        // 99. Values passed before onCreate are only stored, since the views are still null.
        int percent = (int)(progress * 100);
        if (progressBar != null)
            progressBar.setProgress(percent);
        if (percentText != null)
            percentText.setText(String.format("%d%%", percent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_progress_view_basic);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        titleView = findViewById(R.id.title);
        // The flag is fixed at construction, so the title is chosen once for each dialog.
        if (downloading) {
            titleView.setText(context.getString(R.string.downloading_update_title));
        }
        else titleView.setText(context.getString(R.string.setup_dnabnad_title));
        progressBar = findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        percentText = findViewById(R.id.progressBarText);
        percentText.setText("0%");
    }
}
