/*
 * Shows the band setup step reached from BandSetUpActivity3_1 when updates are pending, and on
 * creation may start a download of a product database file. fetchBarcodeDatabase reads per-user
 * flags from PreferenceManager into needsRecommendationUpdate, then decides whether to download.
 * The next button moves on to BandSetUpGreenDNABarActivity, and both back paths open
 * BandSetUpActivity3_1. All three navigation actions share one one-second click debounce through
 * lastClickTime.
 */
package com.obdalix.android.features.band;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.shared.utils.BandManager;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

public class BandSetUpActivity3_2 extends Activity {

    private ImageView backArrow;
    private Button nextButton;
    private long lastClickTime = 0;
    /**
     * Only ever set to true, by fetchBarcodeDatabase, when some user has a recommendation update
     * flagged with a version other than "0".
     */
    private boolean needsRecommendationUpdate = false;

    private boolean fetchBarcodeDatabase() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();

        for (User user : CognitoAuthHelper.users) {
            if (preferenceManager.getIsRecommendUpdateRequired(user.sampleId)) {
                if (!preferenceManager.getRecommendationDBVersion(user.sampleId).equals("0")) {
                    this.needsRecommendationUpdate = true;
                }
            }
        }

        // && binds tighter than ||, so the download starts when neither a database update nor a
        // recommendation update is pending, or whenever a firmware update is required regardless
        // of the other two. Example: DB update flagged and firmware required evaluates as false ||
        // true, so it downloads.
        if (!preferenceManager.getIsDbUpdateRequired() && !this.needsRecommendationUpdate || preferenceManager.getUpdateFirmwareRequired()) {
            // The object key fills productDbFileKey's format placeholder with the expected DB
            // version number. The callbacks only log the outcome, so the true returned below
            // reports that the download branch was taken, not that the download succeeded.
            DNAServerManager.downloadS3Object(this,
                    "BARCODE",
                    String.format(DNAServerManager.productDbFileKey, preferenceManager.getExpectedDbVersionNo()),
                    0,
                    new DNAServerManager.ResultCallback() {
                        @Override
                        public void onSuccess(String string) {
                            DebugLogger.verbose("BARCODES", "success");
                        }

                        @Override
                        public void onFailure(Exception ex) {
                            DebugLogger.verbose("BARCODES", "failure - " + ex);
                        }
                    });

            return true;
        }

        return false;
    }

    /**
     * Debounced like the listeners in onCreate because all three share lastClickTime; it opens
     * BandSetUpActivity3_1 the same way the back arrow listener does.
     */
    public void goBack(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        Intent in = new Intent(BandSetUpActivity3_2.this, BandSetUpActivity3_1.class);
        startActivity(in);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dnaband_setup_page3_2);
        nextButton = (Button) findViewById(R.id.button_next);
        backArrow = (ImageView) findViewById(R.id.icon_arrow_back_white);

        // Runs before the listeners are attached, so the download decision is made once each time
        // this activity is created.
        fetchBarcodeDatabase();

        BandManager.getInstance().setActive(false);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                Intent in = new Intent(BandSetUpActivity3_2.this, BandSetUpGreenDNABarActivityOnOff.class);
                startActivity(in);
            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                Intent in = new Intent(BandSetUpActivity3_2.this, BandSetUpActivity3_1.class);
                startActivity(in);
            }
        });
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
}
