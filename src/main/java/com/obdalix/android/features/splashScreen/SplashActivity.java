/*
 * Sends each launch on to the right first screen and then finishes, so the splash never stays in
 * the back stack. The static launched flag tells the first creation in a process apart from later
 * ones; only later ones rerun DNAServerManager.initialize, on a new background thread. Signed-out
 * users go to StartActivity. Signed-in users go to StartActivity6 while recommendations are still
 * required, and to HomeActivity otherwise.
 */
package com.obdalix.android.features.splashScreen;

import android.content.Intent;
import android.os.Bundle;

import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.home.HomeActivity;
import com.obdalix.android.features.login.StartActivity;
import com.obdalix.android.features.login.StartActivity6;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.DNAServerManager;

/** Launcher: restarts the server data download when opened again, then opens the start screen or, when signed in, the app. */
public class SplashActivity extends BaseActivity {

    private static boolean launched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (launched) {
            new Thread(() -> DNAServerManager.initialize(getApplicationContext())).start();
        }
        launched = true;

        PreferenceManager preferences = PreferenceManager.getInstance(this);
        Class<?> target = StartActivity.class;
        if (preferences.isLoggedIn()) {
            target = preferences.isRecommendationsReq() ? StartActivity6.class : HomeActivity.class;
        }
        Intent intent = new Intent(this, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
