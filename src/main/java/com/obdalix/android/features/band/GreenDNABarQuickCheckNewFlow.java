/*
 * Introduces the Green DNA bar check in the new band flow. Continue opens the product scanning
 * screen, the back arrow opens the on/off walkthrough again, and Find out more plays the matching
 * tutorial video. All three taps share one lastClickTime, so any accepted tap blocks all three for
 * one second.
 */
package com.obdalix.android.features.band;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.shared.base.BaseActivity;

public class GreenDNABarQuickCheckNewFlow extends BaseActivity {

    private Button continueButton;
    private ImageView backArrow;
    private TextView findOutMoreText;
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the layout
        setContentView(R.layout.green_dnabar_check_new_flow);
        continueButton = (Button) findViewById(R.id.button_Continue);


        backArrow = (ImageView) findViewById(R.id.icon_arrow_back_white);
        findOutMoreText = (TextView) findViewById(R.id.find_out_more);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore a tap within one second of the last accepted one.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();


                Intent intent = new Intent(GreenDNABarQuickCheckNewFlow.this,ScanningProductNewFlow.class);
                startActivity(intent);
            }
        });
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // A new instance of the on/off screen is started instead of finishing this one, so
                // this screen stays on the back stack.
                Intent i = new Intent(GreenDNABarQuickCheckNewFlow.this, TurnOnOffDnaBandNewFlowActivity.class);
                startActivity(i);
            }
        });

        findOutMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();


                Intent intent = new Intent(GreenDNABarQuickCheckNewFlow.this,BandSetUpVideos.class);
                // BandSetUpVideos remaps position 1 through its positionOrder to 5, which is the
                // Green DNA Bar title and video.
                intent.putExtra("position", 1);
                // Drawable name used for the thumbnail before playback starts.
                intent.putExtra("imgName", "instruction_video_only03");
                startActivity(intent);
            }
        });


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
