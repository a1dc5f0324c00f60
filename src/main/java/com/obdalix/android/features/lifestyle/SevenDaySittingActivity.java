/*
 * Shows a seven-day history of sitting time and steps, one progress bar and text label per day,
 * and stores the daily records behind it. saveSittingRecord writes a record into the list kept
 * under "sevenDaySittingData" in PreferencesListStore, and onCreate reads that same list back,
 * binding positions 0 to 6, with position 0 being today. bindDay asks buildDayInfo whether a
 * record really belongs to its expected day, and shows zeros when it does not. showEmptyDay covers
 * positions the list lacks. onResume closes the screen when the sitting nudge status is 0 and
 * shows the goal in hours.
 */
package com.obdalix.android.features.lifestyle;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.lifeStyle.SevenDaySittingModel;
import com.obdalix.android.bindings.SevenDaySittingBinding;
import com.obdalix.android.features.band.BandSettingActivity;
import com.obdalix.android.features.lifestyle.bandmatch.NudgeBarAdapter;
import com.obdalix.android.shared.utils.PreferencesListStore;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class SevenDaySittingActivity extends AppCompatActivity {

    /** Persists a sitting-day record at the given index of the stored seven-day list. */
    public static void saveSittingRecord(int index, long datetime, int penaltyPoint,
                                          int stepCount, int stepsPerBonusPoint, int personalGoal) {
        SevenDaySittingModel model = new SevenDaySittingModel();
        model.setIndex(index);
        model.setDatetime(datetime);
        model.setPenaltyPoint(penaltyPoint);
        model.setStepCount(stepCount);
        model.setStepsPerBonusPoint(stepsPerBonusPoint);
        model.setPersonalGoal(personalGoal);
        PreferencesListStore store = new PreferencesListStore(ObdaLixApp.getAppContext());
        ArrayList<Object> sitList = store.getObjectList("sevenDaySittingData", SevenDaySittingModel.class);
        // The old record at index is removed before the new one is inserted. For index > 0, the
        // stored goal and steps-per-point win over the passed values when both are nonzero.
        if (sitList.size() > 0) {
            if (sitList.size() > index) {
                SevenDaySittingModel todayModel = (SevenDaySittingModel) sitList.get(index);
                if (index > 0) {
                    // keep the goal settings already stored for past days
                    if (todayModel.getPersonalGoal() != 0 && todayModel.getStepsPerBonusPoint() != 0) {
                        model.setStepsPerBonusPoint(todayModel.getStepsPerBonusPoint());
                        model.setPersonalGoal(todayModel.getPersonalGoal());
                    }
                }
                sitList.remove(index);
            }
            // Insertion needs a positive datetime and a positive history count. Otherwise only
            // index 0 is re-added, so a record removed above at a later index is left out.
            if (datetime > 0 && PreferenceManager.getInstance().get7DaySittingHistoryCount() > 0) {
                padSittingList(sitList, index);
                sitList.add(index, model);
            } else {
                if (index == 0) {
                    sitList.add(index, model);
                }
            }
        } else {
            // For an empty list a blank model is placed first. With index 3 the list becomes
            // blank, filler 1, filler 2, model. With index 0 the model goes before the blank.
            sitList.add(0, new SevenDaySittingModel());
            if (datetime > 0 && PreferenceManager.getInstance().get7DaySittingHistoryCount() > 0) {
                padSittingList(sitList, index);
                sitList.add(index, model);
            }
        }
        store.putObjectList("sevenDaySittingData", sitList);
    }

    /**
     * Appends blank models until the list holds size entries, setting each filler's index to its
     * position so the later add(index, model) is in range. For example, size 1 and index 4 add
     * fillers 1, 2 and 3.
     */
    private static void padSittingList(ArrayList<Object> sitList, int size) {
        while (sitList.size() < size) {
            SevenDaySittingModel filler = new SevenDaySittingModel();
            filler.setIndex(sitList.size());
            sitList.add(filler);
        }
    }

    private SevenDaySittingBinding binding;
    private PreferenceManager preferenceManager;
    /**
     * Overwritten by each bindDay call; it only carries the day currently being bound.
     */
    private int pointBalance = 0;

    /** Day label and whether the day is shown as an empty placeholder. */
    static class DayInfo {
        String dayName = "";
        String placeholderDay = "";
        boolean isPlaceholder = false;
    }

    /**
     * The model's datetime is in seconds and becomes milliseconds less a ten-minute offset, since
     * UTC has no DST savings. The "Today" check compares day of year only, not year.
     */
    public static DayInfo buildDayInfo(SevenDaySittingModel model) {
        DayInfo info = new DayInfo();
        Calendar simDay = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ENGLISH);
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long timezoneOffset = TimeZone.getTimeZone("UTC").getDSTSavings() + (10 * 60 * 1000);
        simDay.setTimeInMillis(model.getDatetime() * 1000l - timezoneOffset);
        info.dayName = DateFormat.format("EEE", simDay).toString();
        if (today.get(Calendar.DAY_OF_YEAR) - simDay.get(Calendar.DAY_OF_YEAR) == 0) {
            info.dayName = "Today";
        }
        // Moves today back by the record's index to get the date that position should hold. A
        // mismatch, or zero steps together with zero points, marks a placeholder. For example,
        // index 2 holding a record from three days ago is labelled with the day two days back.
        today.add(Calendar.DAY_OF_YEAR, -model.getIndex());
        if (today.get(Calendar.YEAR) != simDay.get(Calendar.YEAR)
                || today.get(Calendar.DAY_OF_YEAR) != simDay.get(Calendar.DAY_OF_YEAR)
                || (model.getStepCount() == 0 && model.getPenaltyPoint() == 0)) {
            info.isPlaceholder = true;
            String day = DateFormat.format("EEE", today).toString();
            info.placeholderDay = model.getIndex() == 0 ? "Today" : day;
        }
        return info;
    }

    /**
     * Indexes 0 to 5 map to bars 1 to 6. Any other value, including negative ones, falls to bar 7.
     * getDayBar and getDayLabel use the same mapping.
     */
    private ProgressBar getAnimatedBar(int index) {
        switch (index + 1) {
            case 1: return binding.progress7daysitting1;
            case 2: return binding.progress7daysitting2;
            case 3: return binding.progress7daysitting3;
            case 4: return binding.progress7daysitting4;
            case 5: return binding.progress7daysitting5;
            case 6: return binding.progress7daysitting6;
            default: return binding.progress7daysitting7;
        }
    }

    private ProgressBar getDayBar(int index) {
        switch (index + 1) {
            case 1: return binding.progress7daysitting1Empty;
            case 2: return binding.progress7daysitting2Empty;
            case 3: return binding.progress7daysitting3Empty;
            case 4: return binding.progress7daysitting4Empty;
            case 5: return binding.progress7daysitting5Empty;
            case 6: return binding.progress7daysitting6Empty;
            default: return binding.progress7daysitting7Empty;
        }
    }

    private TextView getDayLabel(int index) {
        switch (index + 1) {
            case 1: return binding.txtDay1Details;
            case 2: return binding.txtDay2Details;
            case 3: return binding.txtDay3Details;
            case 4: return binding.txtDay4Details;
            case 5: return binding.txtDay5Details;
            case 6: return binding.txtDay6Details;
            default: return binding.txtDay7Details;
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void openBandSettings(View view) {
        Intent intent = new Intent(getApplicationContext(), BandSettingActivity.class);
        intent.putExtra("showSettingOnly", true);
        startActivity(intent);
    }

    /**
     * Uses the device's default time zone, unlike buildDayInfo's UTC. It shows the empty bar and a
     * zero label and leaves the animated bar untouched.
     */
    private void showEmptyDay(int index) {
        ProgressBar dayBar = getDayBar(index);
        TextView dayLabel = getDayLabel(index);
        Calendar sitTime = Calendar.getInstance();
        sitTime.add(Calendar.DAY_OF_YEAR, -index);
        dayBar.setVisibility(View.VISIBLE);
        String dayName = DateFormat.format("EEE", sitTime).toString();
        if (index == 0) {
            dayName = "Today";
        }
        Integer computedHrs = 0;
        Integer computedSteps = 0;
        dayLabel.setText(String.format("%s - Sitting: %shr / Steps: %s", dayName, computedHrs, computedSteps));
    }

    private void bindDay(SevenDaySittingModel model) {
        int stepPerSit = model.getStepsPerBonusPoint();
        int pointEarned = model.getPenaltyPoint();
        int personalGoal = model.getPersonalGoal();
        int stepCount = model.getStepCount();
        ProgressBar percentProgress = getAnimatedBar(model.getIndex());
        ProgressBar dayBar = getDayBar(model.getIndex());
        TextView dayLabel = getDayLabel(model.getIndex());

        DayInfo dayInfo = buildDayInfo(model);

        if (dayInfo.isPlaceholder) {
            dayBar.setVisibility(View.VISIBLE);
            dayLabel.setText(String.format("%s - Sitting: %shr / Steps: %s", dayInfo.placeholderDay, 0, 0));
            return;
        } else {
            NumberFormat formatter = new DecimalFormat("##.#");
            String steps = NumberFormat.getNumberInstance(Locale.getDefault())
                    .format(stepCount);
            // Sitting hours are penalty points halved, so 5 points show as "2.5".
            dayLabel.setText(String.format("%s - Sitting: %shr / Steps: %s", dayInfo.dayName, formatter.format(pointEarned / 2.0), steps));
        }

        // A zero steps-per-point makes the integer division throw ArithmeticException, so the
        // balance falls back to the raw points.
        try {
            pointBalance = pointEarned - (stepCount / stepPerSit);
        } catch (Exception e) {
            pointBalance = pointEarned;
        }
        // A balance at or above the goal gives 100. Otherwise, with goal 8 and balance 2, it is
        // 100 - round(100 - 12.5 * 2) = 25.
        int percent = 100 - ((pointBalance >= personalGoal) ? 0 : Math.round(100 - ((100f / personalGoal) * pointBalance)));
        // The secondary mark sits one step past the main progress for 1 to 99 (25 gives 26) and is
        // cleared otherwise.
        int secondaryPercent = (percent >= 1 && percent <= 99) ? (percent + 1) : 0;
        percentProgress.setSecondaryProgress(0);
        // Animates the bar from 0 to percent over one second.
        NudgeBarAdapter.ProgressAnimation anim = new NudgeBarAdapter.ProgressAnimation(percentProgress, 0.0f, percent, secondaryPercent);
        anim.setDuration(1000);
        percentProgress.startAnimation(anim);
    }

    private void setupListeners() {
        binding.sevenDaysSittingBack.setOnClickListener(view -> onBackClicked(view));
        binding.editSettings7day.setOnClickListener(view -> openBandSettings(view));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_seven_day_sitting);
        preferenceManager = PreferenceManager.getInstance();
        setupListeners();

        PreferencesListStore preferenceStore = new PreferencesListStore(ObdaLixApp.getAppContext());
        ArrayList<Object> seven_sit_list = preferenceStore.getObjectList("sevenDaySittingData", SevenDaySittingModel.class);

        // Any exception for a position, such as a list shorter than seven or a failure inside
        // bindDay, falls back to the empty-day display.
        for (int i = 0; i < 7; i++) {
            try {
                SevenDaySittingModel model = (SevenDaySittingModel) seven_sit_list.get(i);
                bindDay(model);
            } catch (Exception e) {
                showEmptyDay(i);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // finish() does not return from this method, so the goal label below is still set.
        if (PreferenceManager.getInstance().getNudgeSitStatus() == 0) {
            finish();
        }
        // The goal is halved into whole hours by integer division, so 7 shows "3 hrs".
        int ngp = preferenceManager.getNudgeNudgeBarPersonalGoal() / 2;
        binding.txtTimeSitting.setText(ngp + " hrs");
    }
}
