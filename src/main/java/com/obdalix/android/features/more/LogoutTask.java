/*
 * Runs the shopping-log upload as the first step of logout. It passes itself to a LogoutCallback
 * so that, once the server answers, the callback can reach both the fragment and the
 * PreferenceManager.
 */
package com.obdalix.android.features.more;

import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.shared.utils.DNAServerManager;

class LogoutTask implements Runnable {
    final LogoutClickListener clickListener;
    final PreferenceManager preferenceManager;

    LogoutTask(LogoutClickListener clickListener, PreferenceManager preferenceManager) {
        this.clickListener = clickListener;
        this.preferenceManager = preferenceManager;
    }

    @Override
    public void run() {

        DNAServerManager.uploadShoppingLog(clickListener.fragment.getContext(), new LogoutCallback(this));
    }
}
