/*
 * Positive-button handler for the delete dialog: it asks the adapter's database manager to remove
 * the row's log with a RemoveLogCallback, then closes the dialog.
 */
package com.obdalix.android.features.diary;

import android.content.DialogInterface;

class ConfirmDeleteListener implements  DialogInterface.OnClickListener {
    final DeleteClickListener deleteClickListener;
    ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        deleteClickListener.adapter.dbManager.removeLog(deleteClickListener.log, new RemoveLogCallback(this));
        dialogInterface.dismiss();
    }
}
