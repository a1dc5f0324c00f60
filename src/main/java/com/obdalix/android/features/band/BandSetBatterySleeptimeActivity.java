/*
 * Shows a list of the whole minutes 1 to 10, saves the chosen value straight to preferences and
 * shows it in the title, then moves to the settings transfer screen on Next. setSleepTimeMinutes
 * is public and saves each choice at once, so leaving with the back arrow still keeps the last
 * pick.
 */
package com.obdalix.android.features.band;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.shared.base.BaseActivity;

import java.util.ArrayList;

/** Set-up step that picks how many minutes the band's screen stays on, then opens the settings transfer. */
public class BandSetBatterySleeptimeActivity extends BaseActivity {

    /**
     * Used when no time has been saved yet.
     */
    private static final int DEFAULT_MINUTES = 5;

    private TextView sleepTimeTitle;
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dnaband_setup_battery_sleeptime);

        sleepTimeTitle = findViewById(R.id.sleep_time_title);
        ArrayList<Integer> minutes = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            minutes.add(i);
        }
        ListView listView = findViewById(R.id.sleep_time_list_view);
        listView.setAdapter(new SleepTimeAdapter(this, minutes));

        // A saved value of 0 or below counts as unset. For example, a stored 0 shows and saves 5
        // minutes.
        int saved = PreferenceManager.getInstance().getBatteryTime();
        setSleepTimeMinutes(saved > 0 ? saved : DEFAULT_MINUTES);

        ImageView backArrow = findViewById(R.id.icon_arrow_back_white);
        backArrow.setOnClickListener(view -> finish());

        Button nextButton = findViewById(R.id.button_next);
        nextButton.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            startActivity(new Intent(BandSetBatterySleeptimeActivity.this, BandSetUpTransferSettingsActivity.class));
        });
    }

    /**
     * Needs onCreate to have run first, since showMinutes writes to the title view found there.
     */
    public void setSleepTimeMinutes(int minutes) {
        PreferenceManager.getInstance().setBatteryTime(minutes);
        showMinutes(minutes);
    }

    private void showMinutes(int minutes) {
        // A value of 1 gives "1 minute"; any other value, such as 7, gives "7 minutes".
        sleepTimeTitle.setText(minutes + (minutes == 1 ? " minute" : " minutes"));
    }
}
