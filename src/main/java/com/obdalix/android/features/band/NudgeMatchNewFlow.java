/*
 * Shows one step of a flow with three taps: continue opens NudgeShareNewFlow, the find-out-more
 * text opens BandSetUpVideos with a fixed position and image name, and the back icon closes the
 * screen. All three handlers share one lastClickTime, so any tap ignores another tap that comes
 * within 1000 ms of it.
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

public class NudgeMatchNewFlow extends BaseActivity{

    private Button continueButton;
    private ImageView backIcon;
    private TextView findOutMoreText;
    /**
     * Shared by all three click handlers, so a tap on one blocks taps on the others for a second.
     */
    private long lastClickTime=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nudgematch_new_flow);

        continueButton = (Button)findViewById(R.id.button_Continue);
        findOutMoreText = (TextView)findViewById(R.id.find_out_more);
        backIcon = (ImageView)findViewById(R.id.icon_arrow_back_white);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                startActivity(new Intent(NudgeMatchNewFlow.this, NudgeShareNewFlow.class));

            }
        });

        findOutMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                Intent i1 = new Intent(NudgeMatchNewFlow.this, BandSetUpVideos.class);
                // Position 3 and the imgName string are passed as extras for BandSetUpVideos.
                i1.putExtra("position", 3);
                i1.putExtra("imgName", "instruction_video_only07");
                startActivity(i1);

            }
        });


        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if( SystemClock.elapsedRealtime() - lastClickTime < 1000 )
               {
                   return;
               }
                    lastClickTime = SystemClock.elapsedRealtime();
                  finish();

            }
        });

    }

    /**
     * These lifecycle overrides only call through to BaseActivity.
     */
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
}
