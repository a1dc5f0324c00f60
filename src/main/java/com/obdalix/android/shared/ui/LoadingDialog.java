/*
 * Shows a modal loading spinner with a message and, optionally, a single button, created through
 * static factories. The factories store the message, button text and callback on the instance
 * before show(). The views are looked up only in onCreate, which runs on the first show, so the
 * static helpers that touch messageView or syncButton need a dialog that has already been shown.
 * No factory makes the dialog cancelable, so it closes only through its button or an explicit
 * dismiss.
 */
package com.obdalix.android.shared.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdalix.android.R;
import com.obdalix.android.features.social.customviews.DnaAnimationImageView;

import mehdi.sakout.fancybuttons.FancyButton;

public class LoadingDialog extends Dialog {
    private String message, buttonText;
    /**
     * Created lazily by getInstance and never cleared by this class.
     */
    private static LoadingDialog sharedInstance;
    private DialogTheme style = DialogTheme.BLACK;
    private LoadingDialogCallback cancelCallback;
    private Context hostContext;
    private TextView messageView;
    private FancyButton syncButton;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * No button text is set, so onCreate hides the button. Any exception from show() is swallowed,
     * and the dialog is still returned even if it was not shown.
     */
    public static LoadingDialog showBlocking(Context context, String message, DialogTheme style) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(false);
        dialog.message = message;
        dialog.style = style;

        try {
            dialog.show();
        } catch (Exception e){

        }
        return dialog;
    }

    /**
     * The button is labelled from the cancel_small string and has no callback, so tapping it only
     * dismisses the dialog.
     */
    public static LoadingDialog showWithCancel(Context context, String message) {
        return create(context, message, context.getString(R.string.cancel_small), null);
    }

    public static LoadingDialog showWithCallback(Context context, String message, @Nullable LoadingDialogCallback confirmCallback) {
        return create(context, message, context.getString(R.string.cancel_small), confirmCallback);
    }

    /**
     * Returns null only if the constructor itself throws. If show() throws, the stack trace is
     * printed and the unshown dialog is returned.
     */
    public static LoadingDialog create(Context context, String message, String buttonText, @Nullable LoadingDialogCallback confirmCallback) {
        LoadingDialog dialog = null;
        try {
            dialog = new LoadingDialog(context);
            dialog.setCancelable(false);
            dialog.buttonText = buttonText;
            dialog.message = message;
            dialog.cancelCallback = confirmCallback;
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * The message and style come from the first call for a given context; later arguments with the
     * same context are ignored, and this method never shows the dialog.
     */
    public static LoadingDialog getInstance(Context context, String message, DialogTheme style) {
        if (sharedInstance == null || sharedInstance.hostContext != context) {
            sharedInstance = new LoadingDialog(context);
            sharedInstance.hostContext = context;
            sharedInstance.setCancelable(false);
            sharedInstance.message = message;
            sharedInstance.style = style;
        }
        return sharedInstance;
    }

    /**
     * Both helpers assume onCreate has run; before the first show, the view fields are still null.
     */
    public static void hideSyncButton(LoadingDialog dialog) {
        dialog.syncButton.setVisibility(View.GONE);
    }

    public static void setMessage(LoadingDialog dialog, String message) {
        dialog.messageView.setText(message);
    }

    public static void showProgress(LoadingDialog dialog) {
        if (!dialog.isShowing()) dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.loading_view);
        DnaAnimationImageView spinner = (DnaAnimationImageView) findViewById(R.id.footerAnimationView);
        spinner.showSpinner();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        syncButton = (FancyButton) findViewById(R.id.sync_button);

        // A null or empty button text hides the button. Otherwise, a tap runs the callback, if
        // there is one, and then dismisses the dialog.
        if (buttonText != null && buttonText.length() != 0) {
            syncButton.setText(buttonText);

            syncButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelCallback != null) {
                        cancelCallback.onConfirm();
                    }
                    dismiss();
                }
            });
        } else {
            syncButton.setVisibility(View.GONE);
        }

        messageView = (TextView) findViewById(R.id.message);

        messageView.setText(message);
    }

    public enum DialogTheme {
        BLACK,
        WHITE
    }

    public interface LoadingDialogCallback {
        void onConfirm();
    }

}
