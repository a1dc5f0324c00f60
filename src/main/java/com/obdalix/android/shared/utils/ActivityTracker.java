/*
 * Lifecycle and memory callbacks. On resume, an activity becomes ObdaLixApp's top activity; on
 * pause it is cleared only if it is still the one recorded. Memory events are only logged, and the
 * other callbacks do nothing. AppUtils.showErrorPopup reads this top activity to show its alert,
 * so the value is null while no activity is resumed.
 */
package com.obdalix.android.shared.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdalix.android.ObdaLixApp;

/** Keeps ObdaLixApp's top (resumed) activity up to date and logs low-memory events. */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private static final String TAG = ActivityTracker.class.getSimpleName();

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    /**
     * Assumes the application object is an ObdaLixApp; the cast fails otherwise.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        ((ObdaLixApp) activity.getApplication()).setTopActivity(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        ObdaLixApp app = (ObdaLixApp) activity.getApplication();
        // This check stops the pause of an older activity from wiping out a newer one already
        // recorded as top.
        if (activity.equals(app.getTopActivity())) {
            app.setTopActivity(null);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        DebugLogger.info(TAG, "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        DebugLogger.info(TAG, "onTrimMemory level " + level);
    }
}
