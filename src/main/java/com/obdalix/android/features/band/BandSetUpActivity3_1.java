/*
 * Runs a band setup step whose action button decides where setup goes next, and whose back actions
 * return to BandSetUpActivity3. sendTestLed combines two checks over PreferenceManager and the
 * DnaUserManager.users list. If an update is pending or an owner's recommendation version is "0",
 * it moves to BandSetUpActivity3_2 and sends the test LED command. Otherwise it ends band setup
 * and opens either the firmware-only update screen or the completion screen. The preference
 * singleton is fetched in onCreate, so every other method relies on onCreate having run first.
 */
package com.obdalix.android.features.band;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.shared.utils.BandManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

public class BandSetUpActivity3_1 extends Activity {

    private PreferenceManager preferenceManager;
    /**
     * Shared by goBack and sendTestLed, so a tap on either one blocks both for 1000 ms of elapsed
     * realtime.
     */
    private long lastClickTime = 0;

    /**
     * True when the band is new, when a database update is flagged, or when any user has a
     * recommendation update flagged with a stored version other than "0". A flagged user whose
     * version is "0" does not count here and is left to isOwnerRecommendationMissing.
     */
    private boolean isUpdateRequired() {
        if (preferenceManager.isNewBand() || preferenceManager.getIsDbUpdateRequired()) {
            return true;
        }

        for (User user : CognitoAuthHelper.users) {
            if (preferenceManager.getIsRecommendUpdateRequired(user.sampleId)) {
                if (!preferenceManager.getRecommendationDBVersion(user.sampleId).equals("0")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True as soon as one owner user has recommendation version "0"; non-owners with "0" are
     * ignored, and an empty user list gives false.
     */
    private boolean isOwnerRecommendationMissing() {
        for (User user : CognitoAuthHelper.users) {
            if (preferenceManager.getRecommendationDBVersion(user.sampleId).equals("0") && user.isOwner()) {
                return true;
            }
        }

        return false;
    }

    public void goBack(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // Clears the stored device name and address before returning; onBackPressed navigates the
        // same way but keeps them and has no click debounce.
        preferenceManager.setDeviceName("");
        preferenceManager.setDeviceAddress("");
        Intent in = new Intent(BandSetUpActivity3_1.this, BandSetUpActivity3.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }

    @Override
    public void onBackPressed() {
        Intent in = new Intent(BandSetUpActivity3_1.this, BandSetUpActivity3.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }

    /**
	 * Called when the activity is first created.
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dnaband_setup_page3_1);
        BandManager.getInstance().setActive(false);
        preferenceManager = PreferenceManager.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void sendTestLed(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        try {
            // Example: an owner with version "0" and the update flag set fails the loop in
            // isUpdateRequired but still reaches this branch through isOwnerRecommendationMissing.
            // The firmware and completion branches are taken only when both checks are false.
            if (isUpdateRequired() || isOwnerRecommendationMissing()) {
                Intent intent = new Intent(this, BandSetUpActivity3_2.class);
                this.startActivity(intent);
                BandManager.getInstance().sendCommand(BandManager.testLedCommand);
            } else if (preferenceManager.getUpdateFirmwareRequired()) {
                BandManager.getInstance().endSetup();
                Intent intent = new Intent(this, BandDataUpdateDetailsActivity.class);
                intent.putExtra("updateFirmwareOnly", true);
                this.startActivity(intent);
                preferenceManager.setIsBandCalledNudge(false);
            } else {
                BandManager.getInstance().endSetup();
                Intent intent = new Intent(this, BandSetupComplete.class);
                this.startActivity(intent);
                preferenceManager.setIsBandCalledNudge(false);
                // Only the completion branch marks the band as paired, both in preferences and
                // through DnaUserManager.
                preferenceManager.setIsBandPaired(true);
                CognitoAuthHelper.updateBandPaired("1");
            }

        } catch (Exception e) {
            Log.e("BandSetUpActivity3_1", "Band setup step failed", e);
            Toast.makeText(this, "Band setup could not continue. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }
}
