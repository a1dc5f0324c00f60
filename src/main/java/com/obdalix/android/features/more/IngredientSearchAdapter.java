/*
 * Lists searchable ingredients, each with a check icon that adds or removes the ingredient's key
 * in a caller-supplied list of selected keys. The full list is copied once at construction so that
 * filter can rebuild the visible list from it. The visible list is the same object the caller
 * passed in, so filtering changes it in place. A tap on the icon or the name goes through
 * toggleAllergen, which for food data can check a whole allergen group at once, and then redraws.
 * getView also shows disclaimer texts for two specific keys, depending on a stored preference.
 */
package com.obdalix.android.features.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.Allergens;
import com.obdalix.android.dataTypes.model.CosmeticAllergens;
import com.obdalix.android.dataTypes.scanData.IngredientName;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.AnalyticsManager.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IngredientSearchAdapter extends BaseAdapter {
    Context context;
    /**
     * This is the list passed to the constructor. filter clears and refills it, so the caller's
     * list always holds the current matches.
     */
    private List<IngredientName> ingredients = null;
    LayoutInflater inflater;
    /**
     * A copy of the unfiltered list, made once in the constructor; filtering never changes it.
     */
    private ArrayList<IngredientName> allIngredients;
    /**
     * Shared with the caller: toggles add and remove keys directly on this list.
     */
    private List<String> checkedKeys;
    private Allergens allergens;
    private CosmeticAllergens cosmeticAllergens;
    private PreferenceManager preferences;
    /**
     * Compared with the value of ProductProfile.ProductDataType.DATATYPE_FOOD to decide whether a
     * toggle looks up allergen groups.
     */
    private int dataType = 0;

    /**
     * Food constructor: cosmeticAllergens stays null.
     */
    public IngredientSearchAdapter(Context context,
                                   List<IngredientName> ingredients, List<String> selectedkeys, Allergens allergenObj, int dataType) {
        this.context = context;
        this.ingredients = ingredients;
        this.inflater = LayoutInflater.from(context);
        this.allIngredients = new ArrayList<IngredientName>();
        this.allIngredients.addAll(ingredients);
        this.checkedKeys = selectedkeys;
        this.allergens = allergenObj;
        this.dataType = dataType;
        preferences = PreferenceManager.getInstance();
    }

    /**
     * Cosmetic constructor: allergens stays null.
     */
    public IngredientSearchAdapter(Context context,
                                   List<IngredientName> ingredients, List<String> selectedkeys, CosmeticAllergens allergenObj, int dataType) {
        this.context = context;
        this.ingredients = ingredients;
        this.inflater = LayoutInflater.from(context);
        this.allIngredients = new ArrayList<IngredientName>();
        this.allIngredients.addAll(ingredients);
        this.checkedKeys = selectedkeys;
        this.cosmeticAllergens = allergenObj;
        this.dataType = dataType;
        preferences = PreferenceManager.getInstance();
    }

    /**
     * Caches a row's child views on the row through setTag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        LinearLayout childLayout;
        TextView sourceText;
        TextView headerText;
        TextView detailText;
        ImageView checkIcon;
    }

    private void toggleAllergen(IngredientName kchild) {
        // Stays -1 unless a food allergen group contains the ingredient's key.
        int groupPosition = -1;
        if (dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
            // Searches groups in order, then keys within each group, and leaves both loops at the
            // first match. For example, a key found at index 0 of the third group gives
            // groupPosition 2.
            for (int i = 0; i < this.allergens.getAllergens().size(); i++) {
                for (int j = 0; j < this.allergens.getAllergens().get(i).getValue().size(); j++) {
                    if (this.allergens.getAllergens().get(i).getValue().get(j)
                            .equals(kchild.getKey())) {
                        groupPosition = i;
                        break;
                    }
                }
                if (groupPosition >= 0) {
                    break;
                }
            }
        }
        String key = kchild.getKey();
        String title = kchild.getIngredientName();
        // An unchecked "May Contain" entry checks every key of its group. One analytics event is
        // sent for each key newly added; keys already checked are skipped without an event.
        if (!checkedKeys.contains(key)
                && kchild.getIngredientName().contains("May Contain")) {
            for (String groupKey : this.allergens.getAllergens().get(groupPosition).getValue()) {
                if (!checkedKeys.contains(groupKey)) {
                    checkedKeys.add(groupKey);
                    AnalyticsManager.sendDetailEvent(context,
                            Group.More_Allergens_Checked, title);
                }
            }
        } else if (!checkedKeys.contains(key)) {
            // A plain unchecked entry adds only its own key and reports it as checked.
            checkedKeys.add(key);
            AnalyticsManager.sendDetailEvent(context,
                    Group.More_Allergens_Checked, title);
        } else {
            // An entry that is already checked removes only its own key, even for "May Contain"
            // entries, so unchecking never clears the rest of the group.
            checkedKeys.remove(key);
            AnalyticsManager.sendDetailEvent(context,
                    Group.More_Allergens_Unchecked, title);
        }
    }

    /**
     * Rows keyed "G0035" or "G0036" show the caffeine or alcohol disclaimer texts when
     * getChildCheck returns "0" or "1". Every other key hides both texts.
     */
    private void bindDisclaimer(IngredientName kchild, ViewHolder holder) {
        if (kchild.getKey().equals("G0035")) {
            if (preferences.getChildCheck().equals("0")
                    || preferences.getChildCheck().equals("1")) {
                holder.detailText.setVisibility(View.VISIBLE);
                holder.headerText.setVisibility(View.VISIBLE);
                holder.detailText.setText(R.string.caffeine_disclaimer_message);
                holder.headerText.setText(R.string.caffeine_disclaimer_title);
            }
        } else if (kchild.getKey().equals("G0036")) {
            if (preferences.getChildCheck().equals("0")
                    || preferences.getChildCheck().equals("1")) {
                holder.detailText.setVisibility(View.VISIBLE);
                holder.headerText.setVisibility(View.VISIBLE);
                holder.detailText.setText(R.string.alcohol_disclaimer_message);
                holder.headerText.setText(R.string.alcohol_disclaimer_title);
            }
        } else {
            // Hiding the texts here clears a disclaimer that a recycled row may still show from an
            // earlier binding.
            holder.detailText.setVisibility(View.GONE);
            holder.headerText.setVisibility(View.GONE);
        }
    }

    /**
     * Matches case-insensitive substrings in the default locale. For example, "egg" keeps "Egg
     * White" and "Scrambled eggs", and an empty string restores the whole list. The argument must
     * not be null, because toLowerCase is called on it.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing first means each search is rebuilt from allIngredients, not narrowed from the
        // previous result.
        this.ingredients.clear();
        if (charText.length() == 0) {
            ingredients.addAll(allIngredients);
        } else {
            for (IngredientName obj : allIngredients) {
                if (obj.getIngredientName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    ingredients.add(obj);
                }
            }
        }
        // Redraws the list with the new matches.
        notifyDataSetChanged();
    }

    public IngredientName getItem(int id) {
        return ingredients.get(id);
    }

    /**
     * Position-based id that follows the filtered list, so the same ingredient can get a different
     * id after filtering.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getCount() {
        return ingredients.size();
    }

    /**
     * Binds one ingredient: it reuses or creates the holder, applies the disclaimer and check
     * state, and installs the click handlers.
     */
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        final IngredientName ingredient = ingredients.get(position);
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.ingredient_search_list_item, null);
            holder.childLayout = (LinearLayout) view
                    .findViewById(R.id.ingred_child_layout);
            holder.sourceText = (TextView) view
                    .findViewById(R.id.txt_src_text);
            holder.checkIcon = (ImageView) view
                    .findViewById(R.id.src_groupCircle);
            holder.headerText = ((TextView) view
                    .findViewById(R.id.lblListitemHeader));
            holder.detailText = ((TextView) view
                    .findViewById(R.id.lblListitemDetail));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Runs on every bind, so a recycled row shows or drops the disclaimer for the ingredient
        // it now holds.
        bindDisclaimer(ingredient, holder);
        // drawables for the checked and unchecked states
        if (checkedKeys != null) {
            // The checked state is read from the shared key list on each bind. A null list leaves
            // every row showing the unchecked image.
            if (checkedKeys.contains(ingredient.getKey()))
                holder.checkIcon
                        .setImageResource(2131231570);
            else
                holder.checkIcon.setImageResource(2131231569);
        } else
            holder.checkIcon.setImageResource(2131231569);

        holder.sourceText.setText(ingredient.getIngredientName());
        // Listeners are replaced on every bind and capture this row's ingredient, so a recycled
        // row toggles the item it now shows. The icon and the name both toggle.
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAllergen(ingredient);
                // Redraws so this icon, and every other row of a group checked at once, reflect
                // the updated key list.
                notifyDataSetChanged();
            }
        });
        holder.sourceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAllergen(ingredient);
                notifyDataSetChanged();
            }
        });
        return view;
    }

}
