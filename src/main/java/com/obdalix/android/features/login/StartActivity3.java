/*
 * Shows an intro page with a back button that closes it and a Next button that opens
 * StartActivity4. Next also finishes this page, so going back from the next screen skips it.
 */
package com.obdalix.android.features.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obdalix.android.R;
import com.obdalix.android.shared.base.BaseActivity;

/** Introduces the activation with a capsule access code and opens the access-code screen (StartActivity4). */
public class StartActivity3 extends BaseActivity {

    /**
     * Starts at 0, so the first tap passes the double-tap check.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity3);

        ImageView backButton = findViewById(R.id.back_button);
        Button nextButton = findViewById(R.id.button_next);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap within 1000 ms of the last accepted one is ignored, so the next screen is
                // not opened twice.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                startActivity(new Intent(StartActivity3.this, StartActivity4.class));
                finish();
            }
        });
    }
}
