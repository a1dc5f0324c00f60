/*
 * Lets the user turn the green DNA bar on or off during band setup, then branches the setup flow
 * on that choice. The switch starts from PreferenceManager's setup flag, and each toggle writes
 * both the setup flag and the general on/off preference. The next button reads the setup flag back
 * to choose the following screen. The next button and the back arrow share one lastClickTime, so a
 * tap on either blocks both for 1000 ms.
 */
package com.obdalix.android.features.band;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.shared.base.BaseActivity;

public class BandSetUpGreenDNABarActivityOnOff extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    private Switch dnaBarSwitch;
    private LinearLayout connectedView;
    private ImageView backArrow;
    private Button nextButton;
    private TextView titleText;
    private long lastClickTime = 0;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dnaband_setup_green_dnabar_on_off_new_flow);

        final PreferenceManager preferenceManager = PreferenceManager.getInstance();

        dnaBarSwitch = (Switch) findViewById(R.id.DNABarSwitchOnOFF);
        backArrow = (ImageView) findViewById(R.id.icon_arrow_back_white);
        connectedView = (LinearLayout)findViewById(R.id.back_connected_view);
        titleText = (TextView)findViewById(R.id.title_text_view_connected);
        nextButton = (Button)findViewById(R.id.button_next);


        // The checked state is set before the change listener is attached below, so restoring the
        // saved value does not write the preferences again.
        dnaBarSwitch.setChecked(preferenceManager.setupIsDNABarOnOff());

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();


                // Reads the stored flag rather than the switch; this gives the same answer because
                // every toggle writes it. On leads to BandSetUpSittingAndMovingActivity; off goes
                // straight to BandSetIngrdientsAvoidActivity.
                if(preferenceManager.setupIsDNABarOnOff()) {
                    Intent in = new Intent(BandSetUpGreenDNABarActivityOnOff.this, BandSetUpSittingAndMovingActivity.class);
                    startActivity(in);
                } else{
                    Intent in = new Intent(BandSetUpGreenDNABarActivityOnOff.this, BandSetIngrdientsAvoidActivity.class);
                    startActivity(in);
                }

            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Finishing returns to whichever screen started this one, with the choice already
                // saved by the switch listener.
                finish();
            }
        });

        dnaBarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both flags are written on every change, so the general DNA bar setting follows
                // the setup choice at once, before next is tapped.
                preferenceManager.setDNABarOnOff(b);
                preferenceManager.setSetupIsDNABarOnOff(b);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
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
