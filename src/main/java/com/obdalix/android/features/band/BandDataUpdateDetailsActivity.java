/*
 * Reads two extras, builds a list of pending update lines from preference flags, and hands the
 * user to the next screen when the start button is pressed. firmwareOnly decides both which lines
 * are listed and which screen follows. lastActivity is passed on unchanged.
 */
package com.obdalix.android.features.band;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

import java.util.ArrayList;

/** Lists the DnaBand updates waiting to be sent and starts them: firmware only, or the ingredients check before a data update. */
public class BandDataUpdateDetailsActivity extends BaseActivity {

    /**
     * Both default to false and 0 when the activity is started without extras.
     */
    private boolean firmwareOnly;
    private int lastActivity;
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dnaband_data_update_details);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            firmwareOnly = extras.getBoolean("updateFirmwareOnly");
            lastActivity = extras.getInt("lastActivity");
        }

        TextView detailsText = findViewById(R.id.update_details_text);
        detailsText.setText(describeUpdates());

        ImageView backArrow = findViewById(R.id.icon_arrow_back_white);
        backArrow.setOnClickListener(view -> finish());

        Button startButton = findViewById(R.id.button_start_update);
        startButton.setOnClickListener(view -> {
            // Taps less than 1000 ms after the last accepted one are ignored, so a double tap does
            // not start the next screen twice.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            startUpdate();
        });
    }

    private String describeUpdates() {
        PreferenceManager preferences = PreferenceManager.getInstance();
        StringBuilder details = new StringBuilder();
        if (preferences.getUpdateFirmwareRequired()) {
            details.append("New DnaBand software\n");
        }
        // In firmware-only mode the database and recommendation flags are not read at all.
        if (!firmwareOnly) {
            if (preferences.getIsDbUpdateRequired()) {
                details.append("New product information\n");
            }
            // Iterates over a copy of the shared users list. One user needing new recommendations
            // is enough, and the break keeps the line from being added once per user.
            for (User user : new ArrayList<>(CognitoAuthHelper.users)) {
                if (preferences.getIsRecommendUpdateRequired(user.sampleId)) {
                    details.append("New recommendations\n");
                    break;
                }
            }
        }
        // With no flag set the text falls back to a general line, so the view is never left empty.
        if (details.length() == 0) {
            details.append("Your DnaBand will be brought up to date");
        }
        // trim drops the trailing newline. For example, with the firmware and database flags set
        // the text is two lines with no blank line at the end.
        return details.toString().trim();
    }

    private void startUpdate() {
        Intent intent;
        if (firmwareOnly) {
            intent = new Intent(this, BandDataUpdateActivity.class);
            intent.putExtra("updateViaNudeShare", false);
            intent.putExtra("updateFirmwareOnly", true);
            intent.putExtra("isFormatFlash", false);
        } else {
            intent = new Intent(this, NewTestIngredientsAvoidActivity.class);
            intent.putExtra("updateViaNudeShare", false);
            intent.putExtra("isFormatFlash", false);
        }
        intent.putExtra("lastActivity", lastActivity);
        startActivity(intent);
    }
}
