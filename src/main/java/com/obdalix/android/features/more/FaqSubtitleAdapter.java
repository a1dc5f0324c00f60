/*
 * Drives an expandable FAQ list in which each group is a question and each child shows a subtitle
 * above an answer. Groups are maps keyed by question text. getGroupKey takes the first key each
 * map yields, and the other methods use it to reach that group's list of String[] rows. Each row's
 * first string becomes the subtitle and its second the answer, both converted from markup to HTML
 * before display.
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

public class FaqSubtitleAdapter extends BaseExpandableListAdapter {
    /**
     * Only the first entry of each group map is read. Its value holds the child rows, and each row
     * must contain at least two strings.
     */
    private ArrayList<Map<String, ArrayList<String[]>>> groups = null;
    private Context context;

    public FaqSubtitleAdapter(Context context,
                              ArrayList<Map<String, ArrayList<String[]>>> groups) {
        this.context = context;
        this.groups = groups;

    }

    /**
     * Exits on the first entry, giving the first key in the map's iteration order, or null for an
     * empty map.
     */
    public String getGroupKey(int groupPosition) {
        for (Map.Entry<String, ArrayList<String[]>> entry : this.groups.get(groupPosition).entrySet()) {
            return entry.getKey();
        }
        return null;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Goes from group to key to row list to row; the String[] cast in getChildView relies on
        // this shape.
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
            // Inflated only when nothing is recycled. Both text views are rewritten below either
            // way, so no stale text survives reuse.
            convertView = inflater.inflate(R.layout.layout_faq_ans, null);
        }
        TextView subTitleFaq = (TextView) convertView
                .findViewById(R.id.txtFaqSubTitle);
        TextView txtAns = (TextView) convertView.findViewById(R.id.txtFaqAns);
        View divider = convertView.findViewById(R.id.child_divider);
        // ans[0] fills the subtitle and ans[1] the answer, which is why every row needs at least
        // two strings.
        subTitleFaq.setText(Html.fromHtml(AppUtils.convertMarkupToHtml(ans[0])));
        txtAns.setText(Html.fromHtml(AppUtils.convertMarkupToHtml(ans[1])));
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // Number of rows stored under the group's first key.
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
        // The header shows the question text returned by getGroupKey.
        me_groupTitle.setText(headerTitle);
        ImageView groupArrow = (ImageView) convertView
                .findViewById(R.id.faq_groupArrow);
        // arrow drawables for the expanded and collapsed states
        groupArrow.setImageResource(2131231540);
        // The arrow image follows isExpanded and is reset on every bind because rows are recycled.
        if (isExpanded) {
            groupArrow.setImageResource(2131231540);
        } else
            groupArrow.setImageResource(2131231535);

        return convertView;
    }

    public boolean hasStableIds() {
        // Ids are positions and shift whenever groups are added or removed.
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Subtitle and answer rows are display-only.
        return false;
    }
}
