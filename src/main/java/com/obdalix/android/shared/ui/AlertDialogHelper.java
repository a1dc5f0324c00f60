/*
 * Builds a custom alert dialog in one of two layouts and reports the user's choice through
 * AlertDialogCallback. create picks the layout from the button texts. With neither text, it uses a
 * cancelable message-only popup with a close button; otherwise, it uses a two-button layout that
 * closes only through its buttons. The texts are stored on the instance and bound to the views in
 * onCreate, which runs when show() is first called. Cancelling, the close button and the negative
 * button report onNegative, while the positive button reports onPositive.
 */
package com.obdalix.android.shared.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdalix.android.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class AlertDialogHelper extends Dialog {
    private int layoutId;
    private String title, messageText, negativeText, positiveText;
    private AlertDialogCallback listener;

    /**
     * The cancel listener turns a back press or outside tap, when the dialog is cancelable, into
     * onNegative. The buttons close the dialog with dismiss(), which does not fire this listener,
     * so no callback is reported twice.
     */
    public AlertDialogHelper(@NonNull Context context, int layoutId, boolean cancelable, final AlertDialogCallback listener) {
        super(context, cancelable, new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
        this.layoutId = layoutId;
        this.listener = listener;
    }

    public static AlertDialogHelper show(Context context, @Nullable String title, String messageText, @Nullable AlertDialogCallback listener) {
        return create(context, title, messageText, null, null, listener);
    }

    public static AlertDialogHelper showWithButtons(Context context, String message, String negativeText, String positiveText, @Nullable AlertDialogCallback listener) {
        return create(context, null, message, negativeText, positiveText, listener);
    }

    /**
     * For example, both texts null gives the message-only layout with cancelable true; if only one
     * text is null, the button layout is still used. The constructor receives false, and
     * setCancelable then applies the chosen value.
     */
    public static AlertDialogHelper create(Context context, @Nullable String title, String messageText, String negativeText, String positiveText, @Nullable AlertDialogCallback listener) {
        int layoutId;
        Boolean cancelable = false;
        if (negativeText == null && positiveText == null) {
            layoutId = R.layout.popup_message_only;
            cancelable = true;
        } else {
            layoutId = R.layout.layout_message_with_button;
        }
        AlertDialogHelper dialog = new AlertDialogHelper(context, layoutId, false, listener);
        dialog.setCancelable(cancelable);
        dialog.title = title;
        dialog.messageText = messageText;
        dialog.negativeText = negativeText;
        dialog.positiveText = positiveText;
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(layoutId);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The branch follows the layout chosen in create, because the two layouts contain
        // different views.
        if (layoutId == R.layout.popup_message_only) {
            ImageButton closeButtton = (ImageButton) findViewById(R.id.closeButton);
            closeButtton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onNegative();
                    }
                    dismiss();
                }
            });

            TextView titleLabel = (TextView) findViewById(R.id.title);
            // Here the title is set even when it is null, whereas the button layout shows only a
            // non-empty title.
            titleLabel.setText(title);
            TextView messageLabel = (TextView) findViewById(R.id.message);
            messageLabel.setText(messageText);
        } else {
            TextView titleLabel = (TextView) findViewById(R.id.title);
            // The title label is made visible only for a non-empty title; otherwise it keeps the
            // visibility from the layout.
            if (title != null && title.length() > 0) {
                titleLabel.setVisibility(View.VISIBLE);
                titleLabel.setText(title);
            }
            TextView messageLabel = (TextView) findViewById(R.id.message);
            messageLabel.setText(messageText);
            FancyButton negativeBtn = (FancyButton) findViewById(R.id.negativeButton);
            negativeBtn.setText(negativeText);

            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onNegative();
                    }
                    dismiss();
                }
            });

            FancyButton positiveBtn = (FancyButton) findViewById(R.id.positiveButton);
            positiveBtn.setText(positiveText);
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPositive();
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * onNegative covers cancelling, the close button and the negative button alike.
     */
    public interface AlertDialogCallback {
        void onPositive();

        void onNegative();
    }

}
