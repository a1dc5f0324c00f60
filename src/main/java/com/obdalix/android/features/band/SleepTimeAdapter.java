/*
 * Lists sleep-time choices in minutes, and a tap on a row hands that value to the hosting
 * activity. Rows are reused through a holder in the view tag. Each bind sets the number, a
 * singular or plural unit and a fresh click listener tied to that row's value. The host is found
 * by checking the context type, so taps take effect only when the adapter was built with a
 * BandSettingActivity or a BandSetBatterySleeptimeActivity.
 */
package com.obdalix.android.features.band;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.shared.utils.DebugLogger;

import java.util.List;

public class SleepTimeAdapter extends BaseAdapter {

    private List<Integer> sleepTimes;
    LayoutInflater inflater;
    Context context;

    public SleepTimeAdapter(Context context, List<Integer> sleepTimes) {
        this.context = context;
        this.sleepTimes = sleepTimes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Integer getItem(int position) {
        return sleepTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes if the list is reordered.
        return position;
    }

    @Override
    public int getCount() {
        return sleepTimes.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final int minutes = sleepTimes.get(position);
        View tempView = convertView;
        SleepTimeViewHolder tempViewHolder = null;
        if (convertView == null) {
            final SleepTimeViewHolder holder = new SleepTimeViewHolder();
            tempView = inflater.inflate(R.layout.layout_sleep_time_popup_cell, null);
            holder.cellLayout = (LinearLayout) tempView.findViewById(R.id.sleep_time_cell);
            holder.valueText = (TextView) tempView.findViewById(R.id.sleep_time_text_view);
            holder.unitText = (TextView) tempView.findViewById(R.id.sleep_time_unit_text_view);
            holder.selectedIcon = (ImageView) tempView.findViewById(R.id.sleep_time_image_view);
            // This is hidden once per inflated row, and getView never changes it afterwards.
            holder.selectedIcon.setVisibility(View.INVISIBLE);


            tempView.setTag(holder);

        }

        tempViewHolder = (SleepTimeViewHolder) tempView.getTag();
        tempViewHolder.valueText.setText(String.valueOf(minutes));
        // Exactly 1 reads as "1 minute"; any other value, including 0 or 15, gets "minutes".
        if (minutes == 1)
            tempViewHolder.unitText.setText("minute");
        else
            tempViewHolder.unitText.setText("minutes");


        // The listener is replaced on each bind, so a recycled cell reports the minutes of its
        // current row, not those of the row it was first made for.
        tempViewHolder.cellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLogger.debug("", "position clicked : " + position);
                // With any other context the tap is only logged and no value is set.
                if (context instanceof BandSettingActivity) {
                    ((BandSettingActivity) context).setSleepTimeMinutes(minutes);

                } else if (context instanceof BandSetBatterySleeptimeActivity) {
                    ((BandSetBatterySleeptimeActivity) context).setSleepTimeMinutes(minutes);
                }
            }
        });

        return tempView;
    }

    public class SleepTimeViewHolder {
        LinearLayout cellLayout;
        TextView valueText;
        TextView unitText;

        ImageView selectedIcon;

    }
}
