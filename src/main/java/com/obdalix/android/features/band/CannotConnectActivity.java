/*
 * Explains why connecting to or updating the band failed and offers a way on. Boolean extras from
 * the launching intent choose which messages show: Bluetooth, location, band distance and update
 * failure, and the last also changes the title. Tapping the Bluetooth or location message opens
 * the matching system settings. Try again closes the screen, returns to BandSetUpActivity or goes
 * back, depending on the extras.
 */
package com.obdalix.android.features.band;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.shared.base.BaseActivity;

public class CannotConnectActivity extends BaseActivity {
    private long lastClickTime = 0;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the layout
        setContentView(R.layout.cannot_connect);

        Button tryAgainButton = (Button) findViewById(R.id.button_try_again);
        TextView tryTitle = (TextView) findViewById(R.id.title_text_view_connected);
        TextView text = (TextView) findViewById(R.id.text_view_bluetooth_check);
        TextView textView2 = (TextView) findViewById(R.id.text_view_band_close_check);
        TextView updateFailed = (TextView) findViewById(R.id.text_view_update_failed);
        TextView bluetooth_failed = (TextView) findViewById(R.id.bluetooth_failed);
        TextView location_failed = (TextView) findViewById(R.id.location_failed);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // getBoolean returns false for a missing key, so a message shows only when its extra is
        // sent as true.
        boolean bluetoothCheck = extras.getBoolean("bluetoothCheck");
        boolean dnaBandCloseCheck = extras.getBoolean("dnaBandCloseCheck");
        boolean updateFailedCheck = extras.getBoolean("updateFailed");
        boolean locationError = extras.getBoolean("locationError");

        boolean fromSetupPage = extras.getBoolean("fromSetupPage");

        if (bluetoothCheck) {
           bluetooth_failed.setVisibility(View.VISIBLE);
            // Rendered as HTML so markup in the string resource shows as formatting.
            bluetooth_failed.setText(Html.fromHtml(this.getString(R.string.bluetooth_failed)));
        }

        if (locationError) {
            location_failed.setText(Html.fromHtml(this.getString(R.string.location_failed)));
            location_failed.setVisibility(View.VISIBLE);
        }

        if (dnaBandCloseCheck) {
            textView2.setVisibility(View.VISIBLE);
        }

        if (updateFailedCheck) {
            tryTitle.setText(this.getString(R.string.updated_failed));
            updateFailed.setVisibility(View.VISIBLE);
        }

        tryAgainButton.setOnClickListener(view -> {

            if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // Update failure takes priority: it just closes this screen, even when fromSetupPage
            // is also set.
            if (updateFailedCheck) {
                finish();
            }
            else if (fromSetupPage) {
                Intent intent1 = new Intent(this, BandSetUpActivity.class);
                // CLEAR_TOP closes any activities above an existing BandSetUpActivity in its task,
                // so the user returns to that screen without the screens stacked on top of it.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);

            }
            else {

                // onBackPressed is overridden above to call finish, so this path also just closes
                // the screen.
                this.onBackPressed();
            }
        });

        location_failed.setOnClickListener(view -> {
            Intent intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // NEW_TASK lets the system settings screen open in its own task.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);

        });

        bluetooth_failed.setOnClickListener(view -> {
            Intent intent2 = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent2);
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
