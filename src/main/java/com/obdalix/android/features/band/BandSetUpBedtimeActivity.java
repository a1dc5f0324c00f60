/*
 * Lets the user pick a sleep time and a wake time on two pairs of hour and minute wheels, stores
 * both as minutes after midnight, then moves on to BandSetIngrdientsAvoidActivity. onCreate fixes
 * the hour and minute ranges and calls setupPickers, which finds the LoopView wheels, attaches
 * their listeners and fills them through populatePickers. It then wires taps on the sleep and wake
 * rows so that only one wheel panel shows at a time. Each wheel listener writes its position into
 * the matching hour or minute field and text view. The next button reads those fields, so the
 * stored values are whatever the wheels last reported, or the defaults 22:00 and 06:00.
 */
package com.obdalix.android.features.band;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.TimeWheel.LoopView;
import com.obdalix.android.shared.utils.TimeWheel.OnWheelChangeListener;

import java.util.ArrayList;

public class BandSetUpBedtimeActivity extends BaseActivity {

    private Button nextButton;
    private long lastClickTime = 0;
    private ImageView backArrow;
    /**
     * Defaults of 22:00 for sleep and 06:00 for wake; they double as the wheels' starting
     * positions and must match the texts set in onCreate.
     */
    private int sleepHour = 22;
    private int sleepMinute = 0;
    private int wakeHour = 6;
    private int wakeMinute = 0;
    public LoopView sleepHourPicker;
    public LoopView sleepMinutePicker;
    public LoopView wakeHourPicker;
    public LoopView wakeMinutePicker;
    /**
     * Which time row is expanded; the row click listeners keep at most one of these true.
     */
    private boolean sleepTimeSelected;
    private boolean wakeTimeSelected;


    TextView sleepHourText,sleepMinuteText;
    TextView wakeHourText, wakeMinuteText;
    TextView sleepDotText;
    TextView wakeDotText;
    /**
     * Range bounds set in onCreate; populatePickers reads only maxHour and maxMinute.
     */
    int minHour;
    int minMinute;
    int maxHour;
    int maxMinute;
    /**
     * Each list is shared by both hour wheels or both minute wheels; populatePickers appends to
     * them, so calling it a second time would duplicate every entry.
     */
    ArrayList hourItems = new ArrayList();
    ArrayList minuteItems = new ArrayList();

    /**
     * Minutes after midnight, computed only when the next button is tapped.
     */
    int sleepTimeMinutes = 0;
    int wakeTimeMinutes = 0;

    /**
     * Pads single digits with a leading zero, e.g. 7 gives "07" while 22 stays "22".
     */
    public static String formatTwoDigits(int number) {
        if (number < 10) {
            return "0" + number;
        } else {
            return String.valueOf(number);
        }
    }

    /**
     * Builds labels from 00 up to maxHour and up to maxMinute, so with the 23 and 59 set in
     * onCreate the hour list holds 24 items and the minute list 60. Because each list starts at 0,
     * an item's index equals its value, which is why the hour and minute fields can be passed
     * straight in as positions.
     */
    private void populatePickers(){

        int hourMax = maxHour;
        int minuteMax = maxMinute;

        for(int i = 0; i <= hourMax;i++){
            hourItems.add(formatTwoDigits(i));
        }

        for(int i = 0; i <= minuteMax;i++){
            minuteItems.add(formatTwoDigits(i));
        }

        sleepHourPicker.setArrayList(hourItems);
        sleepHourPicker.setInitPosition(sleepHour);

        wakeHourPicker.setArrayList(hourItems);
        wakeHourPicker.setInitPosition(wakeHour);

        sleepMinutePicker.setArrayList(minuteItems);
        sleepMinutePicker.setInitPosition(sleepMinute);

        wakeMinutePicker.setArrayList(minuteItems);
        wakeMinutePicker.setInitPosition(wakeMinute);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dnaband_setup_bedtime);

        LinearLayout wakeTimeLayout = findViewById(R.id.wakeTimeLayout);
        LinearLayout sleepTimeLayout = findViewById(R.id.sleepTimeLayout);

        ConstraintLayout sleepTimerLayout = findViewById(R.id.layout_wheel_timer_sleeptimer);
        ConstraintLayout wakeTimerLayout = findViewById(R.id.layout_wheel_timer_waketime);


        wakeHourText = findViewById(R.id.wakeTimeValue);
        wakeMinuteText = findViewById(R.id.wakeTimeValue1);
        sleepHourText = findViewById(R.id.sleepTimeValue);
        sleepMinuteText = findViewById(R.id.sleepTimeValue1);
        sleepDotText = findViewById(R.id.sleepTimeValueDOT);
        wakeDotText = findViewById(R.id.wakeTimeValueDOT);

        nextButton = (Button) findViewById(R.id.button_next);
        // These bounds must be set before setupPickers, since populatePickers reads them; with
        // maxHour still 0 the hour wheels would hold only "00".
        minHour = 0;
        maxHour = 23;
        minMinute = 0;
        maxMinute = 59;
        setupPickers();

        // These texts match the default field values rather than reading the wheels, so the row
        // texts and the fields agree until a wheel reports a selection.
        sleepHourText.setText("22");
        sleepMinuteText.setText("00");
        wakeHourText.setText("06");
        wakeMinuteText.setText("00");

        // The first tap shows the wake wheels, hides the sleep wheels, highlights the wake text
        // and grays the sleep text. A second tap collapses the wake wheels and grays their text.
        // The sleep row listener below mirrors this.
        wakeTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!wakeTimeSelected) {
                    wakeTimerLayout.setVisibility(View.VISIBLE);
                    sleepTimerLayout.setVisibility(View.GONE);
                    wakeHourText.setTextColor(getResources().getColor(R.color.redprofile));
                    wakeMinuteText.setTextColor(getResources().getColor(R.color.redprofile));
                    wakeDotText.setTextColor(getResources().getColor(R.color.redprofile));

                    sleepMinuteText.setTextColor(getResources().getColor(R.color.text_gray));
                    sleepHourText.setTextColor(getResources().getColor(R.color.text_gray));
                    sleepDotText.setTextColor(getResources().getColor(R.color.text_gray));

                    wakeTimeSelected = true;
                    sleepTimeSelected = false;
                }else{
                    wakeTimerLayout.setVisibility(View.GONE);
                    wakeHourText.setTextColor(getResources().getColor(R.color.text_gray));
                    wakeMinuteText.setTextColor(getResources().getColor(R.color.text_gray));
                    wakeDotText.setTextColor(getResources().getColor(R.color.text_gray));
                    wakeTimeSelected = false;
                }
            }
        });

        sleepTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the sleep panel also clears wakeTimeSelected, so the next tap on the
                // wake row opens its panel instead of collapsing an already hidden one.
                if(!sleepTimeSelected) {
                    sleepTimerLayout.setVisibility(View.VISIBLE);
                    wakeTimerLayout.setVisibility(View.GONE);
                    sleepHourText.setTextColor(getResources().getColor(R.color.redprofile));
                    sleepMinuteText.setTextColor(getResources().getColor(R.color.redprofile));
                    sleepDotText.setTextColor(getResources().getColor(R.color.redprofile));
                    wakeHourText.setTextColor(getResources().getColor(R.color.text_gray));
                    wakeMinuteText.setTextColor(getResources().getColor(R.color.text_gray));
                    wakeDotText.setTextColor(getResources().getColor(R.color.text_gray));
                    sleepTimeSelected = true;
                    wakeTimeSelected = false;
                }else{
                    sleepTimerLayout.setVisibility(View.GONE);
                    sleepTimeSelected = false;
                    sleepMinuteText.setTextColor(getResources().getColor(R.color.text_gray));
                    sleepHourText.setTextColor(getResources().getColor(R.color.text_gray));
                    sleepDotText.setTextColor(getResources().getColor(R.color.text_gray));

                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps within 1000 ms of elapsed realtime; the back arrow below finishes
                // without this check.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Example with the defaults: sleep 22:00 gives 22 * 60 + 0 = 1320, and wake 06:00
                // gives 6 * 60 + 0 = 360. A wake time earlier than the sleep time is stored as it
                // is.
                sleepTimeMinutes = sleepHour * 60 + sleepMinute;
                wakeTimeMinutes = wakeHour * 60 + wakeMinute;
                PreferenceManager.getInstance().setSleepTimeInMinutes(sleepTimeMinutes);
                PreferenceManager.getInstance().setWakeTimeInMinutes(wakeTimeMinutes);
                Intent in = new Intent(BandSetUpBedtimeActivity.this, BandSetIngrdientsAvoidActivity.class);
                startActivity(in);
            }
        });

        backArrow = (ImageView) findViewById(R.id.icon_arrow_back_white);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Each LoopView is looked up inside its own timer layout because the sleep and wake panels
     * reuse the picker_hour and picker_min ids. configure and the text size are applied first, and
     * populatePickers runs last, after every listener is attached.
     */
    public void setupPickers(){
        sleepHourPicker    = ((LoopView) findViewById(R.id.layout_wheel_timer_sleeptimer).findViewById(R.id.picker_hour));
        sleepMinutePicker = ((LoopView) findViewById(R.id.layout_wheel_timer_sleeptimer).findViewById(R.id.picker_min));
        wakeHourPicker   = ((LoopView) findViewById(R.id.layout_wheel_timer_waketime).findViewById(R.id.picker_hour));
        wakeMinutePicker = ((LoopView) findViewById(R.id.layout_wheel_timer_waketime).findViewById(R.id.picker_min));

        sleepHourPicker.configure();
        sleepMinutePicker.configure();
        wakeHourPicker.configure();
        wakeMinutePicker.configure();
        sleepHourPicker.setTextSize(16);
        sleepMinutePicker.setTextSize(16);
        wakeHourPicker.setTextSize(16);
        wakeMinutePicker.setTextSize(16);

        sleepHourPicker.setListener(new OnWheelChangeListener() {
            @Override
            public void onItemSelected(int position) {
                // The wheel position is used directly as the hour because the items start at 00.
                // The label is padded the same way as in formatTwoDigits, e.g. position 9 shows
                // "09".
                String item = "";
                if(position < 10){
                    item = "0"+position;
                }else{
                    item = position+"";
                }
                sleepHour = position;
                sleepHourText.setText(item);
                // The chosen position is passed back to the wheel as its init position, so the
                // wheel's start position and sleepHour stay the same value.
                sleepHourPicker.setInitPosition(sleepHour);
            }
        });

        sleepMinutePicker.setListener(new OnWheelChangeListener() {
            @Override
            public void onItemSelected(int position) {
                String item = "";
                if(position < 10){
                    item = "0"+position;
                }else{
                    item = position+"";
                }
                // Same mapping for minutes: position 30 sets sleepMinute to 30 and shows "30".
                sleepMinute = position;
                sleepMinuteText.setText(item);
                sleepMinutePicker.setInitPosition(sleepMinute);
            }
        });

        wakeHourPicker.setListener(new OnWheelChangeListener() {
            @Override
            public void onItemSelected(int position) {
                String item = "";
                if(position < 10){
                    item = "0"+position;
                }else{
                    item = position+"";
                }
                // The wake listeners update only the wake fields and texts, so changing one time
                // never alters the other.
                wakeHour = position;
                wakeHourText.setText(item);
                wakeHourPicker.setInitPosition(wakeHour);
            }
        });

        wakeMinutePicker.setListener(new OnWheelChangeListener() {
            @Override
            public void onItemSelected(int position) {
                String item = "";
                if(position < 10){
                    item = "0"+position;
                }else{
                    item = position+"";
                }
                wakeMinute = position;
                wakeMinuteText.setText(item);
                wakeMinutePicker.setInitPosition(wakeMinute);
            }
        });

        populatePickers();
    }

}
