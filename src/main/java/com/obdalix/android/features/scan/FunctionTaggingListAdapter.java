/*
 * Feeds an expandable list in which each group is one inner string list from the constructor. The
 * group row shows the entry at index 1, and its single child shows the entry at index 2 rendered
 * as HTML. Both the group and child views reuse convertView when one is passed in and inflate a
 * layout only when it is absent.
 */
package com.obdalix.android.features.scan;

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

public class FunctionTaggingListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Each inner list needs entries at index 1 (heading) and index 2 (marked-up body).
     */
    private ArrayList<ArrayList<String>> faqItems = null;

    public FunctionTaggingListAdapter(Context context, ArrayList<ArrayList<String>> listData) {
        this.context = context;
        faqItems = listData;
    }

    @Override
    public ArrayList<String> getChild(int groupPosition, int childPosition) {
        return faqItems.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ArrayList<String> child = getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so layout params from the root of the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.layout_faq_ans, null);
        }

        TextView tv = (TextView)convertView.findViewById(R.id.txtFaqSubTitle);
        // The subtitle view in the shared answer layout is always hidden for these rows.
        tv.setVisibility(View.GONE);

        TextView txtListChild = (TextView) convertView.findViewById(R.id.txtFaqAns);
        // Index 2 first goes through AppUtils.convertMarkupToHtml, then Html.fromHtml turns it
        // into styled text.
        txtListChild.setText(Html.fromHtml(AppUtils.convertMarkupToHtml(child.get(2))));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public ArrayList<String> getGroup(int groupPosition) {
        return faqItems.get(groupPosition);
    }

    public String getQuestion(int position)
    {
        return faqItems.get(position).get(1);
    }

    @Override
    public int getGroupCount() {
        return faqItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_faq_questions, null);
        }
        String headerTitle = getQuestion(groupPosition);
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.txtFaqQuestions);
        lblListHeader.setText(headerTitle);
        ImageView iv = (ImageView)convertView.findViewById(R.id.faq_groupArrow);
        // This image is always replaced by the branch below: down arrow when expanded, right arrow
        // when collapsed.
        iv.setImageResource(R.drawable.icon_arrow_down);
        if (isExpanded)
            iv.setImageResource(R.drawable.icon_arrow_down);
        else iv.setImageResource(R.drawable.icon_arrow_right);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
