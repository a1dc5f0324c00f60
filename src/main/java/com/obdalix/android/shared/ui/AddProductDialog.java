/*
 * Subclass of MissingProductDialog that supplies the missing-product layout and turns its confirm
 * and dismiss events into the Callback's onAddProduct and onCancel.
 */
package com.obdalix.android.shared.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdalix.android.R;

/** The missing-product popup offering to add a scanned product that is not in the database. */
public class AddProductDialog extends MissingProductDialog {

    public AddProductDialog(@NonNull Context context, @Nullable final Callback callback) {
        // With a null callback no wrapper is built and null is passed up, so no Callback method
        // can be called.
        super(context, R.layout.layout_missing_product, callback == null ? null : new MissingProductListener() {
            @Override
            public void onConfirm() {
                callback.onAddProduct();
            }

            @Override
            public void onDismiss() {
                callback.onCancel();
            }
        });
    }

    public static AddProductDialog show(Context context, @Nullable Callback callback) {
        AddProductDialog dialog = new AddProductDialog(context, callback);
        // Cancelable, so the user can close it without choosing either action.
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    public interface Callback {
        void onAddProduct();

        void onCancel();
    }
}
