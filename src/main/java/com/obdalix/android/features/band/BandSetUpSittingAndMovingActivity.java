/*
 * Sets two band goals during setup: how long sitting is allowed, picked on an interval slider
 * labelled 4hrs, 6hrs and 8hrs, and a daily step goal from 500 to 10000 in steps of 500. Both
 * values are saved to PreferenceManager, and each is shown in the text view beside its slider. The
 * step slider saves on every progress change, while the sitting slider saves its starting value
 * and then only when a drag ends. Both starting values are saved when the screen is created. Next
 * opens the bedtime step and the back arrow closes this screen.
 */
package com.obdalix.android.features.band;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.controls.SeekbarWithIntervals;

import java.util.ArrayList;
import java.util.List;

public class BandSetUpSittingAndMovingActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private Button nextButton;
    private SeekBar seekBar;
    private SeekbarWithIntervals intervalsSeekBar = null;
    /**
     * Time of the last accepted Next tap, taken from SystemClock.elapsedRealtime; a tap within
     * 1000 ms of it is ignored, so a double tap opens only one bedtime screen.
     */
    private long lastClickTime = 0;
    private ImageView backArrow;
    private TextView stepsTotalText;
    private TextView sittingTotalText;
    private SeekBar stepsSeekBar;
    /**
     * The step slider maps to goal = baseSteps + progress * stepIncrement, so progress 0 is 500
     * and progress 19 is 10000.
     */
    private int baseSteps = 500;
    private int maxSteps = 10000;
    private int stepIncrement = 500;
    private int stepsGoal = 500;
    /**
     * Sitting value computed as progress * 4 + 8, for the starting position on create and again
     * when a drag on the sitting slider ends.
     */
    private int maxPenalty = 0;


    /**
     * Labels for the three positions of the interval slider, in slider order.
     */
    private List<String> buildIntervalLabels() {
        return new ArrayList<String>() {{
            add("4hrs");
            add("6hrs");
            add("8hrs");
        }};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the layout
        setContentView(R.layout.dnaband_setup_sitting_moving);

        nextButton = (Button) findViewById(R.id.button_next);

        // Set up the sitting SeekBar and its interval labels
        seekBar = findViewById(R.id.seekbar);
        // The activity itself is the listener, but only onStopTrackingTouch acts, so the sitting
        // value is stored once per drag and not on every step.
        seekBar.setOnSeekBarChangeListener(this);
        List<String> labels = buildIntervalLabels();
        intervalsSeekBar = getIntervalsSeekBar();
        intervalsSeekBar.setIntervals(labels);
        // Starts on the middle label; the sitting total set below shows 6 to match it.
        intervalsSeekBar.setProgress(1);

        sittingTotalText = (TextView) findViewById(R.id.txtSittingTotal);
        sittingTotalText.setText(getString(R.string.nudgesit_setting_goal_total, 6));
        maxPenalty = 1 * 4 + 8;
        PreferenceManager.getInstance().setNudgeSitMaxPenalty(maxPenalty);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore a tap that comes less than one second after the last accepted one.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(BandSetUpSittingAndMovingActivity.this, BandSetUpBedtimeActivity.class);
                startActivity(intent);
            }
        });

        backArrow = findViewById(R.id.icon_arrow_back_white);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Bind widgets
        stepsTotalText = (TextView) findViewById(R.id.txtStepsTotal);
        stepsSeekBar = findViewById(R.id.seekBarSteps);

        // Set max value (number of increments between base and max steps)
        stepsSeekBar.setMax((maxSteps - baseSteps) / stepIncrement);
        stepsGoal = 1000;  // default value
        // Here progress is 1000 / 500 = 2, one more than the slider position for 1000, because the
        // listener adds baseSteps; the - 1 below therefore sets position 1, and 500 + 1 * 500 =
        // 1000.
        int progress = ((stepsGoal) / stepIncrement);
        String total = getString(R.string.nudgesit_steps_goal_total, 1000);

        // Initialize display
        stepsTotalText.setText(total);
        // The listener is attached only after this call, so the starting position does not rewrite
        // the text; the starting step goal is saved to preferences just below.
        stepsSeekBar.setProgress(progress - 1);
        PreferenceManager.getInstance().setEquivalentSteps(stepsGoal);

        // Listen for progress changes from user
        stepsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Example: progress 3 gives 500 + 3 * 500 = 2000.
                stepsGoal = baseSteps + progress * stepIncrement;
                String total = getString(R.string.nudgesit_steps_goal_total, stepsGoal);
                stepsTotalText.setText(total);



                // Stored on every change, including changes not made by the user.
                PreferenceManager.getInstance().setEquivalentSteps(stepsGoal);


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // no-op
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // no-op
            }
        });

    }

    /**
     * Finds the interval slider on the first call and returns the cached view after that.
     */
    private SeekbarWithIntervals getIntervalsSeekBar() {
        if (intervalsSeekBar == null) {
            intervalsSeekBar = findViewById(R.id.seekbarWithIntervals);
        }
        return intervalsSeekBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Example: progress 0, 1 and 2 give 8, 12 and 16, which the halving below shows as 4, 6
        // and 8.
        maxPenalty = seekBar.getProgress() * 4 + 8;
        PreferenceManager.getInstance().setNudgeSitMaxPenalty(maxPenalty);

        sittingTotalText.setText(getString(R.string.nudgesit_setting_goal_total, maxPenalty / 2));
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
