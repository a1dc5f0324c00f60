/*
 * Handles the button on the success alert: it closes the dialog, stores the new password through
 * the handler's preference manager, and finishes the change-password activity, so the stored
 * password changes only after the user taps it.
 */
package com.obdalix.android.features.more;

import android.content.DialogInterface;

class ChangePasswordSuccessListener implements DialogInterface.OnClickListener {
    final ChangePasswordHandler handler;

    ChangePasswordSuccessListener(ChangePasswordHandler h) {
        handler = h;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        handler.preferenceManager.setPassword(handler.newPassword);
        handler.activity.finish();
    }
}
