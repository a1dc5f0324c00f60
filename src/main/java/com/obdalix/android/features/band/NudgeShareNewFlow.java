/*
 * Shows one step of a band setup flow with three controls: continue returns to the home screen,
 * the find-out-more text opens an instruction video, and the back arrow closes this screen. All
 * three click handlers share one lastClickTime, so a tap on any control within a second of the
 * last accepted tap on any control is dropped.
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
import com.obdalix.android.features.home.HomeActivity;
import com.obdalix.android.shared.base.BaseActivity;

public class NudgeShareNewFlow extends BaseActivity {

    private ImageView backArrowIcon;
    private Button continueButton;
    private TextView findOutMoreText;

    /**
     * Time of the last accepted tap in SystemClock.elapsedRealtime milliseconds; it starts at 0,
     * so the first tap passes.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nudgeshare_new_flow);
        continueButton = (Button) findViewById(R.id.button_Continue);
        findOutMoreText = (TextView) findViewById(R.id.find_out_more);
        backArrowIcon = (ImageView) findViewById(R.id.icon_arrow_back_white);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a tap accepted at 5000 ms, then a tap at 5600 gives 600 < 1000 and
                // returns without updating the stamp, so a tap at 6100 is accepted.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(NudgeShareNewFlow.this, HomeActivity.class);
                // CLEAR_TOP removes activities above an existing HomeActivity in the task instead
                // of stacking another copy on top; the Recreate extra goes along with the intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Recreate", true);
                startActivity(intent);

                // Finishing after the start takes this screen off the back stack, so back from the
                // home screen does not land here again.
                NudgeShareNewFlow.this.finish();
            }
        });
        findOutMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(NudgeShareNewFlow.this, BandSetUpVideos.class);
                // The extras pass step 4 and its image name to BandSetUpVideos; this screen is not
                // finished and stays beneath the video screen.
                intent.putExtra("position", 4);
                intent.putExtra("imgName", "instruction_video_only04");
                startActivity(intent);
            }
        });
        backArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                finish();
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
}
