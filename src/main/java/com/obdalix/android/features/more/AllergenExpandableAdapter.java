/*
 * Shows allergens to avoid as an expandable list in one of two modes, fixed by the constructor.
 * Food mode groups allergen keys under a name; cosmetic mode shows one group per String[] item,
 * each with a single child text. Selections live in the caller's checkedKeys list, which the group
 * row's check area and bindDisclaimer change directly. Each tap redraws the list and reports the
 * new state to the optional AllergenChangeListener. In food mode a group's check circle is derived
 * from how many of its keys are checked, and a stored preference can force the "Caffeine" and
 * "Alcohol" keys on while disabling their check area.
 */
package com.obdalix.android.features.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.Allergens;
import com.obdalix.android.dataTypes.model.CosmeticAllergens;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.AnalyticsManager.Group;

import java.util.List;

public class AllergenExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private Allergens allergens;
    private CosmeticAllergens cosmeticAllergens;
    /**
     * The caller's list, stored by reference, so every change made here is visible to the caller.
     */
    private List<String> checkedKeys = null;
    private PreferenceManager preferences;
    public boolean selectable = true;
    /**
     * Set to 0 by the food constructor and 1 by the cosmetic one. Methods branch on whether it
     * equals the value of DATATYPE_FOOD.
     */
    private int dataType = 0;
    private AllergenChangeListener listener;
    /**
     * Check area of the group row bound most recently. getGroupView sets it and gives it the
     * row's tap listener; bindDisclaimer enables or disables the check area of the row it is given.
     */
    private View checkView;

    /**
     * Receives true after a tap checks an item or group, and false after a tap unchecks it.
     */
    public interface AllergenChangeListener {
        void onCheckChanged(boolean isChecked);
    }

    public AllergenExpandableAdapter(Context context,
                                     Allergens allergenArray, List<String> selectedArray,
                                     AllergenChangeListener mListener) {
        this.context = context;
        this.allergens = allergenArray;
        this.checkedKeys = selectedArray;
        this.listener = mListener;
        preferences = PreferenceManager.getInstance();
        this.dataType = 0;
    }

    public AllergenExpandableAdapter(Context context,
                                     CosmeticAllergens allergenArray, List<String> selectedArray,
                                     AllergenChangeListener mListener) {
        this.context = context;
        this.cosmeticAllergens = allergenArray;
        this.checkedKeys = selectedArray;
        this.listener = mListener;
        preferences = PreferenceManager.getInstance();
        this.dataType = 1;
    }

    /**
     * Index 0 of a cosmetic item's array is its key. The key is toggled in checkedKeys, an
     * analytics event carrying the group position is sent, and the new checked state is returned.
     */
    private boolean toggleCosmeticItem(final int groupPosition) {
        String key = this.cosmeticAllergens.getAllergens().get(groupPosition)[0];

        if (!checkedKeys.contains(key)) {
            checkedKeys.add(key);
            AnalyticsManager.trackDiaryBalanceSelection(context,
                    Group.More_Allergens_CheckedAll, groupPosition);
            return true;
        } else {
            checkedKeys.remove(key);
            AnalyticsManager.trackDiaryBalanceSelection(context,
                    Group.More_Allergens_UncheckedAll, groupPosition);
            return false;
        }
    }

    /**
     * True when the item's key, at index 0, is in checkedKeys.
     */
    private boolean isCosmeticItemChecked(int groupPosition) {
        String key = this.cosmeticAllergens.getAllergens().get(groupPosition)[0];
        if (checkedKeys.contains(key)) {
            return true;
        }
        return false;
    }

    /**
     * Adds or removes every key of a food group. The contains checks keep the list free of
     * duplicates when checking and skip keys that are absent when unchecking.
     */
    private void setGroupChecked(int groupPosition, boolean checked) {
        for (String key : this.allergens.getAllergens().get(groupPosition).getValue()) {
            if (checked) {
                if (!checkedKeys.contains(key)) {
                    checkedKeys.add(key);
                }
            } else {
                if (checkedKeys.contains(key)) {
                    checkedKeys.remove(key);
                }
            }
        }
    }

    /**
     * A group is checked only when all of its keys are checked. For groups of two or more keys,
     * getChildrenCount returns the group size, so 3 of 3 checked gives true and 2 of 3 gives
     * false.
     */
    private boolean isGroupChecked(int groupPosition) {
        int count = this.getChildrenCount(groupPosition);
        // Single-key groups need their own branch because getChildrenCount reports 0 for them,
        // which could never equal a selectedCount of 1.
        if (this.allergens.getAllergens().get(groupPosition).getValue().size() == 1)
            return checkedKeys.contains(this.allergens.getAllergens().get(groupPosition).getValue().get(0));
        else {
            int selectedCount = 0;
            for (String key : this.allergens.getAllergens().get(groupPosition).getValue()) {
                if (checkedKeys.contains(key)) {
                    selectedCount++;
                }
            }
            if (selectedCount == count)
                return true;
            else
                return false;
        }
    }

    /**
     * Counts the checked keys in a food group. For keys A, B and C with A and C checked, the
     * result is 2, which getGroupView shows on partly checked groups.
     */
    private int countCheckedChildren(int groupPosition) {
        int selectedCount = 0;
        for (String key : this.allergens.getAllergens().get(groupPosition).getValue()) {
            if (checkedKeys.contains(key)) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Food children are the group's allergen keys. A cosmetic group's only child is the text
        // at index 2 of its array, whatever childPosition is.
        if (dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
            return this.allergens.getAllergens().get(groupPosition).getValue()
                    .get(childPosition);
        } else {
            return this.cosmeticAllergens.getAllergens().get(groupPosition)[2];
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // In food mode this is a key, which getMapping turns into display text below.
        final String childText = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_item_ingredient2avoid, null);
        }
        ImageView imgIndicator = ((ImageView) convertView.findViewById(R.id.imgItemSelect));
        TextView me_alertText = (TextView) convertView.findViewById(R.id.lblListitem);

        if (dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
            // The mapped name is both displayed and passed to bindDisclaimer, so disclaimers on
            // child rows depend on the mapped text.
            String allergenText = this.allergens.getMapping().get(childText);
            bindDisclaimer(allergenText, convertView);
            me_alertText.setText(allergenText);
            // drawables for the checked and unchecked states
            if (checkedKeys.contains(childText)) {
                imgIndicator.setImageResource(2131231570);
            } else
                imgIndicator.setImageResource(2131231569);
        } else {
            me_alertText.setText(childText);
            // Cosmetic child rows are text only, so the selection image is hidden.
            imgIndicator.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups of one key report no children, so they do not expand and their group row toggles
        // the single key. For example, a group with keys [A] shows no children, while [A, B] shows
        // two.
        if (dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
            int count = this.allergens.getAllergens().get(groupPosition).getValue().size();
            if (count <= 1)
                return 0;
            else
                return count;
        } else {
            // Every cosmetic item has exactly one child row.
            return 1;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A food group's title is its entry key; a cosmetic group's title is index 1 of its item
        // array.
        if (dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue())
            return this.allergens.getAllergens().get(groupPosition).getKey();
        else {
            return this.cosmeticAllergens.getAllergens().get(groupPosition)[1];
        }
    }

    @Override
    public int getGroupCount() {
        if (dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
            // A missing model or list gives zero groups instead of an exception.
            return allergens != null && allergens.getAllergens() != null ? allergens.getAllergens().size() : 0;
        } else {
            return cosmeticAllergens != null && cosmeticAllergens.getAllergens() != null ? cosmeticAllergens.getAllergens().size() : 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_ingredient_to_avoid,
                    null);
        }
        String headerTitle = (String) getGroup(groupPosition);
        TextView lblListHeader = ((TextView) convertView
                .findViewById(R.id.lblListHeader));
        lblListHeader.setText(headerTitle);
        checkView = convertView.findViewById(R.id.check_view);
        if (this.dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
            // The group key is passed as the text, so group rows get a disclaimer when the key is
            // "Caffeine" or "Alcohol".
            bindDisclaimer(headerTitle, convertView);
            checkView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Boolean isChecked = false;
                    // A tap on a fully checked group unchecks all of its keys. Any other state,
                    // including a partly checked group, checks all of them.
                    if (!isGroupChecked(groupPosition)) {
                        isChecked = true;
                        setGroupChecked(groupPosition, true);
                        AnalyticsManager.trackDiaryBalanceSelection(context, Group.More_Allergens_CheckedAll, groupPosition);
                    } else {
                        setGroupChecked(groupPosition, false);
                        AnalyticsManager.trackDiaryBalanceSelection(context, Group.More_Allergens_UncheckedAll, groupPosition);
                    }
                    // Redraws first, so the circle, the count and the child icons match the new
                    // list before the listener is told.
                    notifyDataSetChanged();
                    if (listener != null)
                        listener.onCheckChanged(isChecked);
                }
            });
            ImageView groupArrow = (ImageView) convertView
                    .findViewById(R.id.groupArrow);
            // The arrow is hidden exactly for the groups that getChildrenCount reports as having
            // no children.
            if (this.allergens.getAllergens().get(groupPosition).getValue().size() <= 1)
                groupArrow.setVisibility(View.GONE);
            else {
                groupArrow.setVisibility(View.VISIBLE);
                // arrow drawables for the collapsed and expanded states
                groupArrow.setImageResource(2131231539);
                if (isExpanded) {
                    groupArrow.setImageResource(2131231535);
                } else
                    groupArrow.setImageResource(2131231539);
            }
            TextView txtAllergyCount = (TextView) convertView.findViewById(R.id.txtChildCount);
            ImageView groupCircle = (ImageView) convertView.findViewById(R.id.groupCircle);
            // There are three circle states: a full check when all keys are checked, a green
            // circle with a number when only some are, and unchecked otherwise. For example, 2 of
            // 3 keys checked shows the green circle with "2".
            if (isGroupChecked(groupPosition)) {
                groupCircle.setImageResource(2131231570);
                txtAllergyCount.setVisibility(View.GONE);
            } else {
                int count = countCheckedChildren(groupPosition);
                if (count > 0) {
                    groupCircle.setImageResource(R.drawable.green_circle_view);
                    txtAllergyCount.setVisibility(View.VISIBLE);
                    txtAllergyCount.setText(count + "");
                } else {
                    groupCircle.setImageResource(2131231569);
                    txtAllergyCount.setVisibility(View.GONE);
                }
            }
        } else {
            checkView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A cosmetic row toggles a single key, and the returned state goes to the
                    // listener.
                    boolean isChecked = toggleCosmeticItem(groupPosition);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onCheckChanged(isChecked);
                    }
                }
            });
            ImageView groupArrow = (ImageView) convertView
                    .findViewById(R.id.groupArrow);
            groupArrow.setVisibility(View.VISIBLE);
            groupArrow.setImageResource(2131231539);
            if (isExpanded) {
                groupArrow.setImageResource(2131231535);
            } else
                groupArrow.setImageResource(2131231539);
            TextView txtAllergyCount = (TextView) convertView.findViewById(R.id.txtChildCount);
            ImageView groupCircle = (ImageView) convertView.findViewById(R.id.groupCircle);
            // Cosmetic rows never show a count, so it is hidden in both branches.
            if (isCosmeticItemChecked(groupPosition)) {
                groupCircle.setImageResource(2131231570);
                txtAllergyCount.setVisibility(View.GONE);
            } else {
                groupCircle.setImageResource(2131231569);
                txtAllergyCount.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Finds the disclaimer views inside the given row. For "Caffeine" or "Alcohol" it sets the
     * texts; when getChildCheck returns "0" or "1" it shows them, disables the row's check area
     * and adds "G0035" or "G0036" to checkedKeys. When getChildCheck returns "2" it hides the texts
     * and enables the check area again, and other values leave both unchanged. Any other text hides
     * the two views and enables the check area. Child rows have no check area.
     */
    private void bindDisclaimer(String gText, View cView) {
        TextView me_alertText = (TextView) cView.findViewById(R.id.lblListitemDetail);
        TextView me_groupTitle = (TextView) cView.findViewById(R.id.lblListitemHeader);
        View rowCheckView = cView.findViewById(R.id.check_view);
        if (gText.equals("Caffeine")) {
            me_alertText.setText(R.string.caffeine_disclaimer_message);
            me_groupTitle.setText(R.string.caffeine_disclaimer_title);
            if (preferences.getChildCheck().equals("0")
                    || preferences.getChildCheck().equals("1")) {
                me_groupTitle.setVisibility(View.VISIBLE);
                me_alertText.setVisibility(View.VISIBLE);
                if (rowCheckView != null) rowCheckView.setEnabled(false);
                // The contains check stops repeated binds from adding the key more than once.
                if(!checkedKeys.contains("G0035")) {
                    checkedKeys.add("G0035");
                    // Redraws so rows reflect the key just added.
                    this.notifyDataSetChanged();
                }
            } else {
                if (preferences.getChildCheck().equals("2")) {
                    if (rowCheckView != null) rowCheckView.setEnabled(true);
                    me_groupTitle.setVisibility(View.GONE);
                    me_alertText.setVisibility(View.GONE);
                }
            }
        } else if (gText.equals("Alcohol")) {
            me_alertText.setText(R.string.alcohol_disclaimer_message);
            me_groupTitle.setText(R.string.alcohol_disclaimer_title);
            if (preferences.getChildCheck().equals("0")
                    || preferences.getChildCheck().equals("1")) {
                me_groupTitle.setVisibility(View.VISIBLE);
                me_alertText.setVisibility(View.VISIBLE);
                if (rowCheckView != null) rowCheckView.setEnabled(false);
                if(!checkedKeys.contains("G0036")) {
                    checkedKeys.add("G0036");
                    this.notifyDataSetChanged();
                }
            } else {
                if (preferences.getChildCheck().equals("2")) {
                    me_groupTitle.setVisibility(View.GONE);
                    me_alertText.setVisibility(View.GONE);
                    if (rowCheckView != null) rowCheckView.setEnabled(true);
                }

            }
        } else {
            // Hidden for every other allergen, so recycled rows do not keep an earlier disclaimer.
            me_groupTitle.setVisibility(View.GONE);
            me_alertText.setVisibility(View.GONE);
            if (rowCheckView != null) rowCheckView.setEnabled(true);
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
