/*
 * Click handler for an item row's trash area: after a one-second debounce it opens a two-button
 * confirmation dialog, passing itself to ConfirmDeleteListener and CancelDeleteListener so they
 * can reach the log and the adapter.
 */
package com.obdalix.android.features.diary;

import android.os.SystemClock;
import android.view.View;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.shared.utils.AppUtils;

class DeleteClickListener implements View.OnClickListener {

    final ShoppingLog log;
    final ShoppingLogAdapter adapter;

    DeleteClickListener(ShoppingLogAdapter adapter, ShoppingLog log) {
        this.adapter = adapter;
        this.log = log;
    }

    @Override
    public void onClick(View view) {
        // Uses the adapter's shared lastClickTime, so a tap within one second of any other
        // debounced click in that adapter is ignored.
        if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000){
            return;
        }

        adapter.lastClickTime = SystemClock.elapsedRealtime();
        AppUtils.showTwoButtonDialog(adapter.context, "", "Are you sure you want to delete this shopping log?",
                adapter.context.getString(R.string.delete),
                "Cancel",
                new ConfirmDeleteListener(this),
                new CancelDeleteListener(this));
    }
}
