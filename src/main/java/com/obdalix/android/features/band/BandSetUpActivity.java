/*
 * Shows the first set-up page. The back arrow closes it, and Next opens the band search screen
 * (BandSetUpActivity3) while leaving this page on the back stack.
 */
package com.obdalix.android.features.band;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.ImageView;

import com.obdalix.android.R;
import com.obdalix.android.shared.base.BaseActivity;

/** First DnaBand set-up screen: asks the user to get the band ready, then moves on to the search for it. */
public class BandSetUpActivity extends BaseActivity {

    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dnaband_setup);

        ImageView backArrow = findViewById(R.id.icon_arrow_back_white);
        backArrow.setOnClickListener(view -> finish());

        Button nextButton = findViewById(R.id.button_next);
        nextButton.setOnClickListener(view -> {
            // A second tap within 1000 ms of the last accepted one is dropped, so the search
            // screen is not opened twice.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            startActivity(new Intent(BandSetUpActivity.this, BandSetUpActivity3.class));
        });
    }
}
