/*
 * Builds a vertical control from an inflated layout that holds a seek bar and a row of labels, and
 * keeps the two in step. setIntervals fills the row with one equal-width label per interval and
 * sets the bar's maximum so that each interval is one step. Every constructor runs init first,
 * because the setters and getters use the two views it looks up.
 */
package com.obdalix.android.shared.utils.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdalix.android.R;

import java.util.List;

/** A seek bar with one step per interval and the interval labels spread out underneath it. */
public class SeekbarWithIntervals extends LinearLayout {

    /**
     * Row that holds the label TextViews; each call to setIntervals empties it before refilling
     * it.
     */
    private LinearLayout intervalsLayout;
    private SeekBar seekBar;

    public SeekbarWithIntervals(Context context) {
        super(context);
        init(context);
    }

    public SeekbarWithIntervals(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeekbarWithIntervals(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Attaching the inflated children to this view is what lets the findViewById calls below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.seekbar_with_intervals, this, true);
        intervalsLayout = findViewById(R.id.intervals);
        seekBar = findViewById(R.id.seekbar);
    }

    public void setIntervals(List<String> intervals) {
        intervalsLayout.removeAllViews();
        for (int i = 0; i < intervals.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(intervals.get(i));
            // The first and last labels are pushed to the row's edges, under the bar's ends. A
            // list with a single item takes START, because the first test matches first.
            if (i == 0) {
                label.setGravity(Gravity.START);
            } else if (i == intervals.size() - 1) {
                label.setGravity(Gravity.END);
            } else {
                label.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            // Width 0 with weight 1 gives every label an equal share of the row, whatever the
            // length of its text.
            intervalsLayout.addView(label, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // n labels mean n - 1 steps: five intervals give max 4 and progress 0 to 4. An empty list
        // gives 0 rather than -1.
        seekBar.setMax(Math.max(0, intervals.size() - 1));
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }
}
