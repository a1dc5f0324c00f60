/*
 * Negative-button handler for the delete-confirmation dialog that DeleteClickListener opens; it
 * only closes the dialog, so the log and list stay untouched.
 */
package com.obdalix.android.features.diary;

import android.content.DialogInterface;

class CancelDeleteListener implements  DialogInterface.OnClickListener {
    final DeleteClickListener deleteClickListener;
    CancelDeleteListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
