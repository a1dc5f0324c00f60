/*
 * Shows the popup from layout_missing_product and reports how the user closed it. The dialog is
 * always cancelable. Cancelling and the close button report onDismiss, the positive button reports
 * onConfirm, and each listener call is followed by dismiss().
 */
package com.obdalix.android.shared.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdalix.android.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class MissingProductDialog extends Dialog {

    private int layoutId;
    private MissingProductListener listener;

    /**
     * The cancel listener fires on a back press or outside tap. The buttons close the dialog with
     * dismiss(), which does not trigger it, so onDismiss is reported once per close.
     */
    public MissingProductDialog(@NonNull Context context, int layoutId, final MissingProductListener listener) {
        super(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        this.layoutId = layoutId;
        this.listener = listener;
    }

    /**
     * The layout is fixed here, and setCancelable(true) repeats the value already passed to the
     * super constructor.
     */
    public static MissingProductDialog show(Context context, @Nullable MissingProductListener listener) {
        MissingProductDialog dialog = new MissingProductDialog(context, R.layout.layout_missing_product, listener);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(layoutId);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageButton closeButton = (ImageButton) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDismiss();
                }
                dismiss();
            }
        });


        // The positiveButton view reports onConfirm; with a null listener, a tap only dismisses
        // the dialog.
        FancyButton fillButton = (FancyButton) findViewById(R.id.positiveButton);
        fillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    public interface MissingProductListener {
        void onConfirm();

        void onDismiss();
    }
}
