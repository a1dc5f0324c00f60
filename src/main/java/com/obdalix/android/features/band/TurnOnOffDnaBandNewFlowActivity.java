/*
 * Shows the first screen of the band setup flow and clears the first-time connect flag as soon as
 * the screen is created. It offers continue to the quick-check step and a find-out-more link to
 * instruction video step 0. Both handlers share lastClickTime and drop a tap made within one
 * second of the last accepted one. The back key is overridden with an empty body.
 */
package com.obdalix.android.features.band;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.shared.base.BaseActivity;

public class TurnOnOffDnaBandNewFlowActivity extends BaseActivity {

    private Button continueButton;
    private TextView findOutMoreText;
    private long lastClickTime = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.turn_on_off_your_dnaband);
        continueButton = (Button) findViewById(R.id.button_Continue);
        findOutMoreText = (TextView) findViewById(R.id.find_out_more);
        // This runs on every onCreate, including recreation after a configuration change, and
        // before any button is pressed, so just opening this screen clears the flag.
        PreferenceManager.getInstance().setFirstTimeConnectABand(false);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // This screen stays on the stack beneath the quick-check screen.
                startActivity(new Intent(TurnOnOffDnaBandNewFlowActivity.this, GreenDNABarQuickCheckNewFlow.class));

            }
        });

        findOutMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(TurnOnOffDnaBandNewFlowActivity.this, BandSetUpVideos.class);
                // The extras give BandSetUpVideos step 0 and its image name.
                intent.putExtra("position", 0);
                intent.putExtra("imgName", "instruction_video_only01");
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The empty body has no super call, so the system back key leaves this screen open and only
     * the on-screen controls move on from it.
     */
    @Override
    public void onBackPressed() {

    }

}
