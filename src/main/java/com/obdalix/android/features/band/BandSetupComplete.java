/*
 * Final band setup screen. When created, it records that the first band connection is done. Its
 * Continue button turns on the nutrition and cosmetic features that preferences say should be
 * reported, then opens the DnaBand on/off walkthrough. Back is disabled here.
 */
package com.obdalix.android.features.band;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.shared.base.BaseActivity;

public class BandSetupComplete extends BaseActivity {

    private Button continueButton;
    private long lastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the layout
        setContentView(R.layout.band_setup_complete);
        continueButton = (Button) findViewById(R.id.button_Continue);

        // Runs every time this screen is created, not only on Continue, so just reaching the
        // screen clears the first-time flag.
        PreferenceManager.getInstance().setFirstTimeConnectABand(false);


        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap within one second of the last accepted tap is dropped, so the next screen
                // opens only once.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                PreferenceManager preferenceManager = PreferenceManager.getInstance();
                // Each feature is marked added (1) and existing only when its report is to be
                // shown; otherwise its stored values are left as they were.
                if (preferenceManager.showNutritionReport())
                {
                    preferenceManager.setNutritionFeatureAdded(1);
                    preferenceManager.setNutritionFeatureExist(true);
                }
                if (preferenceManager.showCosmeticReport())
                {
                    preferenceManager.setCosmeticFeatureAdded(1);
                    preferenceManager.setCosmeticFeatureExist(true);
                }


                Intent intent = new Intent(BandSetupComplete.this, TurnOnOffDnaBandNewFlowActivity.class );
                startActivity(intent);
            }
        });


    }

    /**
     * Overridden without calling super, so the system back key never leaves this screen and
     * Continue is the only way forward.
     */
    @Override
    public void onBackPressed() {

        // no-op
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }
}
