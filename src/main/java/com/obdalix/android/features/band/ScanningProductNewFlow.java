/*
 * Shows another setup step: continue opens the product-matching screen, the back arrow opens the
 * quick-check screen, and the find-out-more text opens instruction video step 2. Each control
 * starts a new activity without finishing this one, so these screens pile up on the back stack.
 * One lastClickTime, shared by all three handlers, drops any tap made within one second of the
 * last accepted one.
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

public class ScanningProductNewFlow extends BaseActivity {

    private ImageView backArrowIcon;
    private Button continueButton;
    /**
     * Shared by all three listeners and compared against SystemClock.elapsedRealtime, which keeps
     * counting during deep sleep and does not jump when the wall clock is changed.
     */
    private long lastClickTime = 0;
    private TextView findOutMoreText;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanning_products_new_flow);
        continueButton = (Button) findViewById(R.id.button_Continue);
        backArrowIcon = (ImageView) findViewById(R.id.icon_arrow_back_white);
        findOutMoreText = (TextView) findViewById(R.id.find_out_more);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // This screen is not finished, so pressing back on the next screen returns here.
                startActivity(new Intent(ScanningProductNewFlow.this, NudgeMatchNewFlow.class));

            }
        });

        backArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // The back arrow does not finish this screen; it pushes the quick-check screen as
                // a new activity and leaves this one on the back stack beneath it.
                startActivity(new Intent(ScanningProductNewFlow.this, GreenDNABarQuickCheckNewFlow.class));

            }
        });

        findOutMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(ScanningProductNewFlow.this, BandSetUpVideos.class);
                // The extras give BandSetUpVideos step 2 and its image name.
                intent.putExtra("position", 2);
                intent.putExtra("imgName", "instruction_video_only06");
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

}
