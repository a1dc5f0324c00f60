/*
 * Lets the user pick food allergens and cosmetic ingredients to avoid, then stores the picks in
 * preferences, in the signed-in Cognito user's custom:ita attribute, and optionally runs an
 * allergy sync with the band through BandManager. onCreate wires the views and listeners and reads
 * earlier picks from PreferenceManager into selectedAllergens and selectedCosmetics. It then shows
 * one list, with tabs only when both or neither report type is enabled. The show methods rebuild
 * the expandable list and search adapters around those same list objects, so edits survive tab
 * switches. Saving flattens the lists into compact codes, rewrites the stored preference strings
 * and pushes the codes to Cognito.
 */
package com.obdalix.android.features.band;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.AllergenDTO;
import com.obdalix.android.dataTypes.model.Allergens;
import com.obdalix.android.dataTypes.model.CosmeticAllergens;
import com.obdalix.android.dataTypes.scanData.IngredientName;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.more.IngredientSearchAdapter;
import com.obdalix.android.features.more.AllergenExpandableAdapter;
import com.obdalix.android.shared.ui.LoadingDialog;
import com.obdalix.android.shared.ui.AlertDialogHelper;
import com.obdalix.android.shared.ui.SyncProgressDialog;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.BandCommand;
import com.obdalix.android.shared.utils.BandManager;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DnaBandCallback;
import com.obdalix.android.shared.utils.DnaBandError;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Holds both selection lists plus their snapshots; dataType records which list the shared views
 * currently show.
 */
public class BandSetIngrdientsAvoidActivity extends AppCompatActivity {
    private String logTag = BandSetIngrdientsAvoidActivity.class.getSimpleName();
    /**
     * Food selections in three forms: group codes like G0002, sub-codes like H0013, and the paired
     * entry G0012,G0013. The same list object is handed to the adapters.
     */
    private ArrayList<String> selectedAllergens;
    /**
     * Copy of selectedAllergens, taken when it is loaded and again after a band sync completes.
     */
    private ArrayList<String> savedAllergens;
    /**
     * Cosmetic selections, stored in preferences as one comma-separated string of these entries.
     */
    private ArrayList<String> selectedCosmetics;
    private ArrayList<String> savedCosmetics;
    private Allergens allergenData;
    /**
     * loadIngredientNames reads each entry of getAllergens() as a string array, with element 0 as
     * the code and element 1 as the name.
     */
    private CosmeticAllergens cosmeticAllergenData;
    /**
     * Flat name/code list for the search adapter, rebuilt by loadIngredientNames for the current
     * dataType.
     */
    private ArrayList<IngredientName> ingredientNames = new ArrayList<>();
    private IngredientSearchAdapter ingredientSearchAdapter;
    private AllergenExpandableAdapter allergenAdapter;
    private EditText searchEditText;
    private ExpandableListView allergenExpandableList;
    private ListView searchListView;
    private RelativeLayout backButton;
    private TabLayout tabLayout;
    private FancyButton syncButton;
    private TextView bottomText;
    private View syncBottomBar;
    private View syncWarningView;
    private SyncProgressDialog syncProgressDialog;
    /**
     * Set when the user starts a sync from onDidSync.
     */
    private boolean syncStarted = false;

    /**
     * Shared debounce timestamp for the back button and onDidSync1: a tap within 1000 ms of the
     * last accepted one is ignored.
     */
    private long lastClickTime = 0;

    private RelativeLayout contentView;
    private PreferenceManager preferences;
    /**
     * Set to 0 by showNutritionAllergens and to 1 by showCosmeticAllergens; loadIngredientNames
     * and the child-click listener compare it with the food data type value.
     */
    private int dataType = 0;

    /**
     * Builds one code string from both lists and writes it to the custom:ita attribute. The call
     * is asynchronous, so the progress indicator stays up until the handler runs. When isfinish is
     * true the screen closes on both success and failure. The build helpers also rewrite the
     * stored preference strings and the owner user's lists as a side effect.
     */
    private void saveAllergens(boolean isfinish) {
        AppUtils.showProgress(this);
        StringBuilder itaSString = new StringBuilder();
        String nutritionAllergensString = buildAllergenCodes();
        String cosmeticAllergensString = buildCosmeticCodes();
        // Joins the two parts with a comma only when both are non-empty, e.g. G2H13 and a cosmetic
        // part X give G2H13,X. With one part empty the other is used alone; with both empty the
        // attribute gets an empty value.
        if(nutritionAllergensString.length() > 0 && cosmeticAllergensString.length() > 0)
        {
            itaSString.append(nutritionAllergensString);
            itaSString.append(",");
            itaSString.append(cosmeticAllergensString);
        }
        else if(nutritionAllergensString.length() > 0 && cosmeticAllergensString.length() == 0)
        {
            itaSString.append(nutritionAllergensString);
        }
        else if(nutritionAllergensString.length() == 0 && cosmeticAllergensString.length() > 0)
        {
            itaSString.append(cosmeticAllergensString);
        }
        else {
            itaSString.append("");
        }

        CognitoUserAttributes userAttributes = new CognitoUserAttributes();
        String stringToBeAdded = itaSString.toString();
        // Caps the value at 2048 characters by keeping the first 2048; anything past that point is
        // cut off, possibly in the middle of a code.
        if(itaSString.length() > 2048)
        {
            stringToBeAdded = itaSString.substring(0, 2048);
        }
        userAttributes.addAttribute("custom:ita", stringToBeAdded);
        CognitoAuthHelper.updateUserAttributes(userAttributes, new UpdateAttributesHandler() {
            @Override
            public void onSuccess(List<CognitoUserCodeDeliveryDetails> attributesVerificationList) {

                Log.i(logTag,"attributesVerificationList : " + attributesVerificationList);
                // On success the screen closes before hideProgress runs; on failure the indicator
                // is hidden and the toast shown first.
                if(isfinish) {
                    finish();
                }
                AppUtils.hideProgress();
            }
            @Override
            public void onFailure(Exception e) {
                Log.e(logTag, "updateUserAttributes failed", e);
                AppUtils.hideProgress();
                // The preference strings were already written by the build helpers, so after this
                // failure only the cloud copy is out of date.
                Toast.makeText(getApplicationContext(), "Could not save ingredients to cloud", Toast.LENGTH_LONG).show();
                if(isfinish) {
                    finish();
                }
            }
        });
    }

    /**
     * Turns each distinct selected entry into compact codes with leading zeros dropped and no
     * separator. G0002 gives G2 and G0012,G0013 gives G12G13, so selecting G0002 and H0013 returns
     * G2H13. Codes whose number is 0 are left out. Everything after the first character of each
     * code must parse as an integer, or Integer.valueOf throws NumberFormatException.
     */
    private String buildAllergenCodes() {
        List<String> testList = new ArrayList<>();
        StringBuilder buffer = new StringBuilder();
        StringBuilder storedbuffer = new StringBuilder();
        for (String string : selectedAllergens) {
            // Skips repeated entries so each appears once in both outputs.
            if (testList.contains(string))
                continue;
            // The stored form keeps the padded entries, each followed by a comma, e.g.
            // G0002,G0012,G0013, which is the format loadSavedAllergens parses.
            storedbuffer.append(string+",");
            testList.add(string);
            // A paired entry such as G0012,G0013 splits into its two codes here.
            String[] codes = string.split(",");

            for (String code : codes) {
                String prefix = code.substring(0, 1);
                int code_no = Integer.valueOf(code.substring(1, code.length()));
                if (code_no > 0) {
                    buffer.append(String.format("%s%s", prefix, String.format("%d", code_no)));
                }
            }
        }
        // The substring spans the whole buffer, so the trailing comma is stored too; the loaders
        // strip commas before parsing.
        preferences.setAllergensCode(storedbuffer.length() > 0 ? storedbuffer.substring(0, storedbuffer.length()) : storedbuffer.toString());
        // Also hands the live selection list to the owner user object.
        CognitoAuthHelper.getOwnerUser().setAllergens(selectedAllergens);
        return buffer.toString();
    }

    /**
     * Same encoding as buildAllergenCodes, applied to cosmetic entries: the first character is
     * kept as the prefix and the rest is parsed as the number.
     */
    private String buildCosmeticCodes() {
        List<String> testList = new ArrayList<>();
        StringBuilder buffer = new StringBuilder();
        StringBuilder storedbuffer = new StringBuilder();
        for (String string : selectedCosmetics) {
            if (testList.contains(string))
                continue;
            storedbuffer.append(string+",");
            testList.add(string);
            String[] codes = string.split(",");

            for (String code : codes) {
                String prefix = code.substring(0, 1);
                int code_no = Integer.valueOf(code.substring(1, code.length()));
                if (code_no > 0) {
                    buffer.append(String.format("%s%s", prefix, String.format("%d", code_no)));
                }
            }
        }
        // Stored comma-joined with a trailing comma; the loaders split it on commas, and
        // String.split drops the trailing empty piece.
        preferences.setCosmeticAllergensCode(storedbuffer.length() > 0 ? storedbuffer.substring(0, storedbuffer.length()) : storedbuffer.toString());
        CognitoAuthHelper.getOwnerUser().setCosmeticAllergens(selectedCosmetics);
        return buffer.toString();
    }

    /**
     * Builds the search source as IngredientName(name, code) pairs for the list the screen
     * currently shows.
     */
    private void loadIngredientNames() {

        ArrayList<IngredientName> namesArray = new ArrayList<>();

        // Food data: every code in every group, named through allergenData's mapping.
        if(dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
            for (AllergenDTO data : allergenData.getAllergens()) {
                // Loop through the items in array
                for (String item : data.getValue()) {
                    IngredientName ingredientItem = new IngredientName(allergenData.getMapping().get(item), item);
                    namesArray.add(ingredientItem);
                }
            }
        }
        else
        {
            for (int i = 0; i < cosmeticAllergenData.getAllergens().size(); i++) {

                    // Passes element 1 then element 0, the same name-then-code order the food
                    // branch uses.
                    IngredientName ingredientItem = new IngredientName(cosmeticAllergenData.getAllergens().get(i)[1], cosmeticAllergenData.getAllergens().get(i)[0]);
                    namesArray.add(ingredientItem);
                }
        }
        ingredientNames = namesArray;
    }

    /**
     * Restores both selection lists from preferences, takes snapshots and loads the allergen
     * catalogs. onCreate calls it before either show method, so those methods find the lists
     * already set and do not parse preferences again.
     */
    private void loadSavedAllergens() {
        preferences = PreferenceManager.getInstance();
        String savedAllergensCode = preferences.getAllergensCode();
        selectedAllergens = new ArrayList<>();
        if (savedAllergensCode != null && savedAllergensCode.length() > 0) {
            // sub-category codes are stored in preferences as well.
            // code for allergen : G0002H0013 or G0002,G0003
            String[] savedAllergensCodeArray = savedAllergensCode.split("G");
            for (String string : savedAllergensCodeArray) {
                if (string.length() > 0) {
                    // got code for this allergen --> for-ex : G0002H0013 or G0002,G0003
                    String firstCodeArray[] = string.split("H");
                    // first code in this split-string is always a high-level allergen code.
                    // remove leading zeroes
                    int allergenCode = Integer.valueOf(firstCodeArray[0].replace(",","").replaceFirst("^0+(?!$)", ""));
                    // Codes 12 and 13 share the single entry G0012,G0013. Removing before adding
                    // keeps only one copy when both codes are read, and moves that copy to the end
                    // of the list.
                    if ((allergenCode == 12) || (allergenCode == 13)) {
                        selectedAllergens.remove("G0012,G0013");
                        selectedAllergens.add("G0012,G0013");
                    }
                    else {
                        // first code in G0014 form we will pass it as it is
                        selectedAllergens.add(String.format("G%04d", allergenCode));
                    }
                    // other codes will be like this .. - H0013, H0014 .. etc
                    if (firstCodeArray.length > 1) {
                        // starts at 1 so the first code isn't checked again.
                        for (int count = 1; count < firstCodeArray.length; count++) {
                            // remove all leading 0 and store it in H0003 form
                            int code = Integer.valueOf(firstCodeArray[count].replace(",","").replaceFirst("^0+(?!$)", ""));
                            // Each H part becomes its own entry padded to four digits, e.g.
                            // "0013," gives H0013.
                            selectedAllergens.add(String.format("H%04d", code));
                        }
                    }
                }
            }
        }
        // Snapshot of the restored food selections, taken before any user edit.
        savedAllergens = new ArrayList<>(selectedAllergens);
        allergenData = DNAServerManager.loadAllergens(this);

        String savedCosmeticAllergensCode = preferences.getCosmeticAllergensCode();
        selectedCosmetics = new ArrayList<>();
        if (savedCosmeticAllergensCode != null && savedCosmeticAllergensCode.length() > 0) {
            // Cosmetic entries are kept exactly as stored, one per comma-separated piece.
            String[] savedAllergensCodeArray = savedCosmeticAllergensCode.split(",");
            for (String string : savedAllergensCodeArray) {
                selectedCosmetics.add(string);
            }
        }

        savedCosmetics = new ArrayList<>(selectedCosmetics);
        // The catalogs are loaded after the selections; loadIngredientNames and the adapters read
        // them.
        cosmeticAllergenData = DNAServerManager.loadCosmeticAllergens(this);
    }

    /**
     * Switches the shared views to the cosmetic list. Preferences are read only when
     * selectedCosmetics is still null, so picks made before a tab switch are kept. savedCosmetics
     * is reset to the current picks and the catalog is reloaded on every call.
     */
    private void showCosmeticAllergens()
    {

        this.dataType = 1;

        preferences = PreferenceManager.getInstance();
        // Reading preferences only for a null list avoids appending the stored entries a second
        // time to a list that already holds them.
        String savedAllergensCode = selectedCosmetics == null ? preferences.getCosmeticAllergensCode() : null;
        if (selectedCosmetics == null) {
            selectedCosmetics = new ArrayList<>();
        }
        if (savedAllergensCode != null && savedAllergensCode.length() > 0) {
            String[] savedAllergensCodeArray = savedAllergensCode.split(",");
            for (String string : savedAllergensCodeArray) {
                selectedCosmetics.add(string);
            }
        }

        savedCosmetics = new ArrayList<>(selectedCosmetics);
        cosmeticAllergenData = DNAServerManager.loadCosmeticAllergens(this);


        // The bottom bar stays visible while preferences report the allergens as unsynced.
        if(!preferences.isAllergenSynced()) {
            syncBottomBar.setVisibility(View.VISIBLE);
        }
        else {
            syncBottomBar.setVisibility(View.GONE);
        }

        // The adapter gets the live selectedCosmetics list; its change callback only refreshes the
        // sync bar.
        allergenAdapter = new AllergenExpandableAdapter(this,cosmeticAllergenData, selectedCosmetics, new AllergenExpandableAdapter.AllergenChangeListener() {

            @Override
            public void onCheckChanged(boolean hasAllergen) {
                if(!preferences.isAllergenSynced()) {
                    syncBottomBar.setVisibility(View.VISIBLE);
                }
                else {
                    syncBottomBar.setVisibility(View.GONE);
                }
            }
        });
        allergenExpandableList.setAdapter(allergenAdapter);
        // Must follow the dataType assignment above, since loadIngredientNames chooses its branch
        // from it.
        loadIngredientNames();


        // The skin data type value tells the search adapter it is working with cosmetic entries.
        ingredientSearchAdapter = new IngredientSearchAdapter(this, ingredientNames, selectedCosmetics, cosmeticAllergenData, ProductProfile.ProductDataType.DATATYPE_SKIN.getValue());

        searchListView.setAdapter(ingredientSearchAdapter);
        String summary = "" +allergenExpandableList.getExpandableListAdapter().getGroupCount();
        // Reapplies any text already in the search field to the new adapter.
        ingredientSearchAdapter.filter(searchEditText.getText().toString());
    }

    /**
     * Food counterpart of showCosmeticAllergens. It sets dataType to 0 and restores
     * selectedAllergens from preferences only when the list is null, using the same G/H parsing as
     * loadSavedAllergens. It then resets the snapshot, reloads the catalog and rebuilds both
     * adapters.
     */
    private void showNutritionAllergens()
    {

        this.dataType = 0;
        preferences = PreferenceManager.getInstance();
        String savedAllergensCode = selectedAllergens == null ? preferences.getAllergensCode() : null;
        if (selectedAllergens == null) {
            selectedAllergens = new ArrayList<>();
        }
        if (savedAllergensCode != null && savedAllergensCode.length() > 0) {
            // sub-category codes are stored in preferences as well.
            // code for allergen : G0002H0013 or G0002,G0003
            String[] savedAllergensCodeArray = savedAllergensCode.split("G");
            for (String string : savedAllergensCodeArray) {
                if (string.length() > 0) {
                    // got code for this allergen --> for-ex : G0002H0013 or G0002,G0003
                    String firstCodeArray[] = string.split("H");
                    // first code in this split-string is always a high-level allergen code.
                    // remove leading zeroes
                    int allergenCode = Integer.valueOf(firstCodeArray[0].replace(",","").replaceFirst("^0+(?!$)", ""));
                    if ((allergenCode == 12) || (allergenCode == 13)) {
                        selectedAllergens.remove("G0012,G0013");
                        selectedAllergens.add("G0012,G0013");
                    }
                    else {
                        // first code in G0014 form we will pass it as it is
                        selectedAllergens.add(String.format("G%04d", allergenCode));
                    }
                    // other codes will be like this .. - H0013, H0014 .. etc
                    if (firstCodeArray.length > 1) {
                        // starts at 1 so the first code isn't checked again.
                        for (int count = 1; count < firstCodeArray.length; count++) {
                            // remove all leading 0 and store it in H0003 form
                            int code = Integer.valueOf(firstCodeArray[count].replace(",","").replaceFirst("^0+(?!$)", ""));
                            selectedAllergens.add(String.format("H%04d", code));
                        }
                    }
                }
            }
        }
        savedAllergens = new ArrayList<>(selectedAllergens);
        allergenData = DNAServerManager.loadAllergens(this);

        if(!preferences.isAllergenSynced()) {
            syncBottomBar.setVisibility(View.VISIBLE);
        }
        else {
            syncBottomBar.setVisibility(View.GONE);
        }

        allergenAdapter = new AllergenExpandableAdapter(this,allergenData, selectedAllergens, new AllergenExpandableAdapter.AllergenChangeListener() {

            @Override
            public void onCheckChanged(boolean hasAllergen) {
                if(!preferences.isAllergenSynced()) {
                    syncBottomBar.setVisibility(View.VISIBLE);
                }
                else {
                    syncBottomBar.setVisibility(View.GONE);
                }
            }
        });
        allergenExpandableList.setAdapter(allergenAdapter);
        loadIngredientNames();
        // Looks the search list up again before attaching the new adapter.
        searchListView = (ListView)findViewById(R.id.search_listView);

        ingredientSearchAdapter = new IngredientSearchAdapter(this, ingredientNames, selectedAllergens, allergenData, ProductProfile.ProductDataType.DATATYPE_FOOD.getValue());
        searchListView.setAdapter(ingredientSearchAdapter);
        String summary = "" +allergenExpandableList.getExpandableListAdapter().getGroupCount();
        ingredientSearchAdapter.filter(searchEditText.getText().toString());
    }

    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap within 1000 ms of the last accepted one; elapsedRealtime counts
                // from boot and does not move with wall-clock changes.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                finish();
            }
        });
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on finger-up only when the raw touch x falls within the width of the right
                // compound drawable (index 2) from the field's right edge. The field needs a
                // drawable in that slot, since getCompoundDrawables returns null for an empty one.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // tap on the clear icon at the right end of the field
                    if (event.getRawX() >= searchEditText.getRight() - searchEditText.getCompoundDrawables()[2].getBounds().width()) {
                        allergenExpandableList.setVisibility(View.VISIBLE);
                        searchListView.setVisibility(View.GONE);
                        searchEditText.setText("");
                        // Returning true consumes the tap, so the field does not also handle it as
                        // a normal touch.
                        return true;
                    }
                }
                return false;
            }
        });
        allergenExpandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning false keeps the default expand and collapse behavior.
                return false;
            }
        });
        allergenExpandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // Logs the index of the expanded group.
                AnalyticsManager.logIndexEvent(BandSetIngrdientsAvoidActivity.this, AnalyticsManager.Event.More_Allergens_Expand, i);
            }
        });
        allergenExpandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {

            }
        });
        allergenExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Only the food list is toggled here; for cosmetics the click returns false and
                // leaves the selections unchanged.
                if (dataType != ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
                    return false;
                }
                String item = allergenData.getAllergens().get(i).getValue().get(i1);
                String allName = allergenData.getMapping().get(item);
                // Tapping an unselected item whose name contains May Contain selects every item in
                // its group. One event is logged per newly added item, all under the tapped item's
                // name; e.g. a group of three with one already picked adds two. Tapping any
                // selected item, a May Contain one included, removes only that item.
                if (!selectedAllergens.contains(item) && allName.contains("May Contain")) {
                    for (String allergenItem : allergenData.getAllergens().get(i).getValue()) {
                        if (!selectedAllergens.contains(allergenItem)) {
                            selectedAllergens.add(allergenItem);
                            AnalyticsManager.logEvent(BandSetIngrdientsAvoidActivity.this, AnalyticsManager.Event.More_Allergens_Checked, allName);
                        }
                    }
                } else if (!selectedAllergens.contains(item)) {
                    selectedAllergens.add(item);
                    AnalyticsManager.logEvent(BandSetIngrdientsAvoidActivity.this, AnalyticsManager.Event.More_Allergens_Checked, allName);
                } else {
                    selectedAllergens.remove(item);
                    AnalyticsManager.logEvent(BandSetIngrdientsAvoidActivity.this, AnalyticsManager.Event.More_Allergens_Unchecked, allName);
                }
                // Redraws the checkboxes from the changed list.
                allergenAdapter.notifyDataSetChanged();
                if(!preferences.isAllergenSynced()) {
                    syncBottomBar.setVisibility(View.VISIBLE);
                }
                else {
                    syncBottomBar.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

        /**
         * Registered only when both or neither report is enabled. Position 1 shows cosmetics and
         * any other position shows food; reselecting a tab does nothing.
         */
        private void setupTabs () {
        ((TabLayout) findViewById(R.id.tab_layout)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 1) {
                    showCosmeticAllergens();
                } else {
                    showNutritionAllergens();
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Created with the activity but attached in initViews. Non-empty text swaps the category list
     * for the filtered search list, and empty text brings the category list back.
     */
    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit first resets to the category list; afterTextChanged then decides which
            // list stays.
            allergenExpandableList.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
        }
        @Override
        public void afterTextChanged(Editable s) {
            // The search list was already hidden in onTextChanged, so an empty field only needs
            // the category list shown.
            if (s.length() == 0) {
                allergenExpandableList.setVisibility(View.VISIBLE);
                return;
            }
            allergenExpandableList.setVisibility(View.GONE);
            searchListView.setVisibility(View.VISIBLE);
            // Filters on the field's current text, which is the same text as s.
            ingredientSearchAdapter.filter(searchEditText.getText().toString());
        }
    };

    /**
     * Grows the view's layout height from 0 to the content view's height over 300 ms on an
     * accelerate-decelerate curve, writing the height and requesting layout on every frame. The
     * view must already have layout params, since each frame writes into them. The content view is
     * disabled when the animation starts and re-enabled only by SlideToDown.
     */
    public void SlideToAbove(View view) {
        ValueAnimator anim = ValueAnimator.ofInt(0,contentView.getHeight());
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                view.getLayoutParams().height = value.intValue();
                view.requestLayout();
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                contentView.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet set = new AnimatorSet();
        set.play(anim);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    /**
     * Reverse of SlideToAbove: shrinks the view from the content view's height to 0. When it ends
     * it re-enables the sync button, the content view and the warning panel's positive button,
     * which onDidSync and the positive button's own click disable. A null view returns before
     * anything is animated.
     */
    public void SlideToDown(View view) {
        if(view==null)return;
        ValueAnimator anim = ValueAnimator.ofInt(contentView.getHeight(),0);
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                view.getLayoutParams().height = value.intValue();
                view.requestLayout();
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                syncButton.setEnabled(true);
                contentView.setEnabled(true);
                syncWarningView.findViewById(R.id.positiveButton).setEnabled(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet set = new AnimatorSet();
        set.play(anim);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    /**
     * Looks up the views and attaches the search watcher. preferences must already be set, as
     * onCreate does, because the sync bar visibility is read from it here.
     */
    private void initViews() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        syncBottomBar = findViewById(R.id.bottom);
        bottomText = (TextView) findViewById(R.id.bottomTxt);
        syncButton = (FancyButton) findViewById(R.id.sync_button);
        backButton = (RelativeLayout) findViewById(R.id.i2avoid_back);
        this.searchEditText = ((EditText) findViewById(R.id.i2avoid_editTxt));
        this.searchEditText.addTextChangedListener(this.searchTextWatcher);
        this.allergenExpandableList = ((ExpandableListView) findViewById(R.id.i2Avoid_expandable_list));
        this.tabLayout = ((TabLayout) findViewById(R.id.tab_layout));
        this.searchListView = ((ListView) findViewById(R.id.search_listView));

        syncWarningView = findViewById(R.id.sync_warning);

        if(!preferences.isAllergenSynced()) {
            syncBottomBar.setVisibility(View.VISIBLE);
        }
        else {
            syncBottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Closes at once without calling saveAllergens, so edits that were not saved or synced are not
     * written.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Order matters: preferences before initViews, views before listeners, and loadSavedAllergens
     * before either show method so the selection lists and catalogs exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dnaband_setup_ingredients_to_avoid);
        contentView = (RelativeLayout) findViewById(R.id.content_view);
        preferences = PreferenceManager.getInstance();
        initViews();
        setupListeners();
        loadSavedAllergens();
        // With exactly one report enabled the tabs are hidden and that list is shown; e.g.
        // nutrition only gives the food list with no tabs. With both or neither enabled the tabs
        // stay and food is shown first.
        if ((preferences.showNutritionReport() && !preferences.showCosmeticReport()) || (!preferences.showNutritionReport() && preferences.showCosmeticReport())) {
            tabLayout.setVisibility(View.GONE);
            if (preferences.showNutritionReport()) {
                showNutritionAllergens();
            } else {
                showCosmeticAllergens();
            }
        } else {
            setupTabs();
            showNutritionAllergens();
        }
    }

    /**
     * Starts the sync flow: disables the tapped view, slides up the warning panel and wires its
     * two buttons. The positive button connects to the band and runs an allergy sync; the
     * sync-later button saves to the cloud and closes.
     */
    public void onDidSync(View v) {
        // Matches the text set in onDataReceived, so a finished sync cannot be started again.
        if(syncButton.getText().equals("Sync completed")) {
            return;
        }

        if(v != null) {
            // Re-enabled by SlideToDown when the panel closes.
            v.setEnabled(false);
        }

        syncStarted = true;

        syncWarningView = findViewById(R.id.sync_warning);

        final FancyButton positiveButton = syncWarningView.findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    v.setEnabled(false);
                    // Disables itself and slides the panel away; SlideToDown re-enables the button
                    // when its animation ends.
                    SlideToDown(syncWarningView);
                // Confirming the connecting dialog clears the callback, cancels the sync,
                // disconnects and re-enables the positive button.
                final LoadingDialog loadingDialog =  LoadingDialog.showWithCallback(BandSetIngrdientsAvoidActivity.this, "Connecting...", new LoadingDialog.LoadingDialogCallback() {
                    @Override
                    public void onConfirm() {
                        positiveButton.setEnabled(true);
                        BandManager.getInstance().setCallback(null);
                        BandManager.getInstance().cancelSync();
                        BandManager.getInstance().disconnect();
                    }
                });
                // The activity and callback are registered before startSync is called.
                BandManager.getInstance().setActivity(BandSetIngrdientsAvoidActivity.this);
                BandManager.getInstance().setCallback(new DnaBandCallback() {
                    @Override
                    public void onRangeUpdated(int current, int total) {
                    }

                    @Override
                    public void onUserChanged(String string) {
                    }

                    @Override
                    public void onSyncFinished() {
                    }

                    @Override
                    public void onPermissionResult(String synctype, boolean successful) {
                    }

                    @Override
                    public void onSlotsUpdated(List<BandManager.BandDataItem> records) {

                    }

                    @Override
                    public void onConnected() {

                    }

                    @Override
                    public void onHistoryReceived(List list, int totalRecords) {

                    }

                    @Override
                    public void onBandReady() {
                    }

                    @Override
                    public void onValueReceived(double progress) {
                    }

                    @Override
                    public void onProgress(int percentage) {
                    }

                    @Override
                    public void onError2(DnaBandError error) {
                        // When the band is ready, the connecting dialog gives way to the progress
                        // dialog, whose cancel tears the connection down the same way. Bluetooth
                        // being off or unavailable shows a warning and dismisses the connecting
                        // dialog. Any other error changes nothing here.
                        if(error == DnaBandError.DNABandErrorReadyToSync) {
                            loadingDialog.dismiss();
                            syncProgressDialog = SyncProgressDialog.display(BandSetIngrdientsAvoidActivity.this, new SyncProgressDialog.DialogCallback() {
                                @Override
                                public void onCancel() {
                                    positiveButton.setEnabled(true);
                                    BandManager.getInstance().setCallback(null);
                                    BandManager.getInstance().cancelSync();
                                    BandManager.getInstance().disconnect();
                                }
                            });
                        }
                        else if(error == DnaBandError.DNABandErrorBluetoothPowerOff) {
                            AlertDialogHelper.show(BandSetIngrdientsAvoidActivity.this, "Warning", "Please turn on your Bluetooth and try again.", new AlertDialogHelper.AlertDialogCallback() {
                                @Override
                                public void onPositive() {
                                }

                                @Override
                                public void onNegative() {

                                }
                            });
                            loadingDialog.dismiss();
                        }
                        else if(error == DnaBandError.DNABandErrorBluetoothNotAvailable) {
                            AlertDialogHelper.show(BandSetIngrdientsAvoidActivity.this, "Warning", "Your device don't support Bluetooth.", new AlertDialogHelper.AlertDialogCallback() {
                                @Override
                                public void onPositive() {
                                }

                                @Override
                                public void onNegative() {

                                }
                            });
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void onDataReceived(BandCommand command) {
                        // Expects the progress dialog created in the ready-to-sync branch.
                        syncProgressDialog.dismiss();
                        //hide loading dialog and update UI
                        preferences.setAllergensSynced();
                        savedAllergens = new ArrayList<>(selectedAllergens);
                        bottomText.setText("");
                        bottomText.setVisibility(View.GONE);
                        // This text also makes later onDidSync calls return at once.
                        syncButton.setText("Sync completed");
                        syncButton.setBackgroundColor(0xFFA8C647);
                        syncButton.setIconResource(R.drawable.ic_tick_white);
                        syncButton.setIconPadding(0,30,0,0);
                        // Saves to the cloud without closing, then drops the band connection.
                        saveAllergens(false);
                        BandManager.getInstance().disconnect();
                    }

                    @Override
                    public void onRecordAdded(BandCommand command, String msg, int packetCount, int packetId, double progress) {
                        // Progress is forwarded only once the progress dialog exists.
                        if(syncProgressDialog!=null) {
                            syncProgressDialog.updateProgress(packetCount, packetId, progress);
                        }
                    }

                    @Override
                    public void onDisconnected() {

                    }

                    @Override
                    public void onBatteryLevel(int index) {

                    }

                    @Override
                    public void onSyncCancelled() {

                    }

                    @Override
                    public void onStepCountUpdated(int status) {

                    }
                });
                BandManager.getInstance().startSync(BandManager.BandSyncType.BandSyncTypeAllergy.flag);
            }
        });

        FancyButton syncLaterButton = syncWarningView.findViewById(R.id.sync_later);
        syncLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the selections and closes the screen without syncing the band.
                saveAllergens(true);
            }
        });
        // Reveals the panel only after both buttons have listeners.
        SlideToAbove(syncWarningView);
    }

    /**
     * Debounced continue action: saves both lists to preferences and the cloud, then opens
     * BandSetBatterySleeptimeActivity. saveAllergens(true) closes this screen once the cloud call
     * returns, while the next activity is started right away.
     */
    public void onDidSync1(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // These build calls rewrite the preference strings and the owner user's lists;
        // saveAllergens builds them again.
        String allergensString = buildAllergenCodes();
        String cosmeticAllergensString = buildCosmeticCodes();
        saveAllergens(true);

        startActivity(new Intent(this, BandSetBatterySleeptimeActivity.class));
    }
}
