/*
 * On any broadcast, clears the four stored nudge-bar values from the app's private preferences.
 * commit writes synchronously, so the keys are gone before onReceive returns.
 */
package com.obdalix.android.shared.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class NudgeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences.Editor edit = context.getSharedPreferences("spAppSpecific", Context.MODE_PRIVATE).edit();
        edit.remove("nudgebarStepCount");
        edit.remove("nudgebarPersonalGoal");
        edit.remove("nudgebarPenaltyPoint");
        edit.remove("nudgeSitLastPenaltySync");
        edit.commit();
    }
}
