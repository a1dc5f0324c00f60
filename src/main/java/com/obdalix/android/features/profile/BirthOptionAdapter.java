/*
 * Supplies the rows of the birth month and year popups from a list of strings, reusing row views
 * through a tag-held holder. A tap on a row passes that row's string to the hosting
 * ProfileActivity's applyPickedValue.
 */
package com.obdalix.android.features.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.shared.utils.DebugLogger;

import java.util.List;

public class BirthOptionAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    private List<String> items;
    private String selectedValue;

    /**
     * The context must be a ProfileActivity, because row clicks cast it to that type to deliver
     * the picked value.
     */
    public BirthOptionAdapter(Context context, List<String> items, String selectedValue) {
        this.context = context;
        this.items = items;
        this.selectedValue = selectedValue;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, since the items are plain strings with no ids of their
        // own.
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Caches the row's views so that recycled rows skip the findViewById lookups.
     */
    public class OptionViewHolder {
        RelativeLayout rowLayout;
        TextView  monthText;
        ImageView checkIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        OptionViewHolder holder;
        final String value = items.get(position);

        // A row is inflated only when there is no recycled view to reuse; the check icon is set
        // again on every bind below.
        if (convertView == null) {
            holder = new OptionViewHolder();
            convertView = inflater.inflate(R.layout.layout_birth_popup_cell, null);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.birth_month_rl);
            holder.monthText = (TextView) convertView.findViewById(R.id.birth_month_textview);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.img_birth_month);
            holder.checkIcon.setVisibility(View.INVISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }

        holder.monthText.setText(value);
        holder.checkIcon.setVisibility(value.equals(selectedValue) ? View.VISIBLE : View.INVISIBLE);

        // The listener is attached again on every bind because a recycled row can now show a
        // different value; it captures this position's value.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLogger.debug("", "position clicked : " + position);
                ((ProfileActivity)context).applyPickedValue(value);
            }
        });

        return convertView;
    }

}
