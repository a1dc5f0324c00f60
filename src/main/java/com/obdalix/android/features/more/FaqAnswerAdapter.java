/*
 * Feeds an expandable FAQ list in which each group is a question and its children are answers.
 * Every element of the groups list is a map whose first key, in the map's iteration order, is the
 * question text and whose value holds that question's answer rows. getGroupKey is the lookup that
 * getChild, getChildrenCount and getGroupView all go through. Each child row shows only the first
 * string of its answer array, converted from markup to HTML, and hides the layout's subtitle view.
 */
package com.obdalix.android.features.more;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.shared.utils.AppUtils;

import java.util.ArrayList;
import java.util.Map;

public class FaqAnswerAdapter extends BaseExpandableListAdapter {
    /**
     * Holds one map per group; only the first entry of each map is ever read, so any further
     * entries are ignored.
     */
    private ArrayList<Map<String, ArrayList<String[]>>> groups = null;
    private Context context;

    public FaqAnswerAdapter(Context context,
                            ArrayList<Map<String, ArrayList<String[]>>> groups) {
        this.context = context;
        this.groups = groups;

    }

    /**
     * The loop returns on its first pass, so the result is the first key the map yields. An empty
     * map returns null.
     */
    public String getGroupKey(int groupPosition) {
        for (Map.Entry<String, ArrayList<String[]>> entry : this.groups.get(groupPosition).entrySet()) {
            return entry.getKey();
        }
        return null;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Goes from the group's key to its answer list and then to the row, so the object returned
        // is a String[] that getChildView casts back.
        return this.groups.get(groupPosition).get(getGroupKey(groupPosition)).get(
                childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        String[] ans = null;
        ans = (String[]) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A row is inflated only when no recycled view is passed in; recycled rows are rebound
            // by the same code below.
            convertView = inflater.inflate(R.layout.layout_faq_ans, null);
        }
        TextView subTitleFaq = (TextView) convertView
                .findViewById(R.id.txtFaqSubTitle);
        TextView txtAns = (TextView) convertView.findViewById(R.id.txtFaqAns);
        View divider = convertView.findViewById(R.id.child_divider);
        // The shared answer layout also carries a subtitle view, which this adapter hides on every
        // bind.
        subTitleFaq.setVisibility(View.GONE);
        // Only ans[0] is shown. AppUtils.convertMarkupToHtml runs first, then Html.fromHtml turns
        // the result into styled text.
        txtAns.setText(Html.fromHtml(AppUtils.convertMarkupToHtml(ans[0])));
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // Equals the length of the answer list stored under the group's first key.
        return this.groups.get(groupPosition).get(getGroupKey(groupPosition))
                .size();
    }

    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_faq_questions, null);
        }
        String headerTitle = getGroupKey(groupPosition);
        TextView me_groupTitle = ((TextView) convertView
                .findViewById(R.id.txtFaqQuestions));
        me_groupTitle.setText(headerTitle);
        ImageView groupArrow = (ImageView) convertView
                .findViewById(R.id.faq_groupArrow);
        // arrow drawables for the expanded and collapsed states
        groupArrow.setImageResource(2131231540);
        // The expanded flag picks the arrow image. Rows are recycled, so the image is set again on
        // every bind.
        if (isExpanded) {
            groupArrow.setImageResource(2131231540);
        } else
            groupArrow.setImageResource(2131231535);

        return convertView;
    }

    public boolean hasStableIds() {
        // Ids are plain positions, so they move when the data changes.
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows are display-only.
        return false;
    }
}
