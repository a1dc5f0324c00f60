/*
 * Starts logout from the logout button. It shows a loading indicator, hands the PreferenceManager
 * singleton to a LogoutTask that runs off the main thread, and records an analytics event. The
 * task, and then LogoutCallback, reach the fragment through the fragment field here.
 */
package com.obdalix.android.features.more;

import android.os.AsyncTask;
import android.view.View;

import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.AppUtils;

class LogoutClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    LogoutClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showLoading(fragment.getContext());
        final PreferenceManager preferencePackage = PreferenceManager.getInstance();
        // The static AsyncTask.execute queues the Runnable on AsyncTask's default executor, so
        // onClick returns without waiting for the upload.
        AsyncTask.execute(new LogoutTask(this, preferencePackage));
        AnalyticsManager.sendDetailEvent(fragment.getContext(), AnalyticsManager.AnalyticsGroup.More, "S0136");

    }
}
