/*
 * Lets the user pick food and cosmetic ingredients to avoid, keeps the picks in local preferences,
 * and pushes them to the user's Cognito attributes and, over Bluetooth, to a band. onCreate reads
 * the saved codes into selected/original list pairs, and the food or cosmetic tab then builds an
 * expandable list and a search list that share the selected list of its data type. Leaving with
 * unsaved changes offers a sync, which slides up a warning panel whose buttons either start the
 * band sync or just save the attributes. Once the band reports its data, the attributes are saved
 * and the sync button turns into a finish button.
 */
package com.obdalix.android.features.more;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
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
import com.obdalix.android.features.lifestyle.SyncCallback;
import com.obdalix.android.features.social.SocialCallback;
import com.obdalix.android.shared.ui.AlertDialogHelper;
import com.obdalix.android.shared.ui.LoadingDialog;
import com.obdalix.android.shared.ui.SyncProgressDialog;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.BandCommand;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DnaBandCallback;
import com.obdalix.android.shared.utils.DnaBandError;
import com.obdalix.android.shared.utils.BandManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Implements SyncCallback. Only onDidSync does real work; the other callback methods are empty.
 */
public class IngredientsToAvoidActivity extends AppCompatActivity implements SyncCallback {

    private String logTag = IngredientsToAvoidActivity.class.getSimpleName();

    /**
     * Food allergen catalogue. It is reloaded whenever the food tab is set up, and it supplies the
     * group/child codes and the code-to-name mapping.
     */
    private Allergens allergens;
    /**
     * Codes checked by the user. One entry can hold two comma-joined codes ("G0012,G0013"); lone
     * codes look like "G0003" or "H0007".
     */
    private ArrayList<String> selectedAllergens;
    /**
     * Snapshot taken at load time (and refreshed after a band write), compared against
     * selectedAllergens to detect unsaved changes.
     */
    private ArrayList<String> originalAllergens;

    private CosmeticAllergens cosmeticAllergens;
    /**
     * Cosmetic codes checked by the user, parsed from the comma-separated preference string.
     */
    private ArrayList<String> selectedCosmeticAllergens;
    /**
     * Load-time snapshot of the cosmetic selection; hasAllergenChanges compares it with
     * selectedCosmeticAllergens.
     */
    private ArrayList<String> originalCosmeticAllergens;

    private EditText searchEditText;
    private ExpandableListView expandableListView;
    private ListView searchListView;
    /**
     * Rows for the search list, rebuilt by buildSearchIngredients for whichever tab is active.
     */
    private ArrayList<IngredientName> searchIngredients = new ArrayList<>();
    private LinearLayout backButton;
    private TextView bottomText;
    private View bottomView;
    private FancyButton syncButton;
    private RelativeLayout contentView;
    private AllergenExpandableAdapter expandableAdapter;
    private IngredientSearchAdapter searchAdapter;
    private TabLayout tabLayout;
    private View syncWarningView;
    private boolean syncing = false;
    /**
     * Set when the band reports that its allergy slots are full; from then on a ready-to-sync
     * error no longer opens the progress dialog.
     */
    private boolean allergySlotsMaxedOut = false;
    private PreferenceManager preferenceManager;
    /**
     * Set to 0 by setupFoodTab and 1 by setupCosmeticTab; buildSearchIngredients and the
     * child-click listener compare it with the food data type value to pick their branch.
     */
    private int productDataType = 0;
    private int syncTimeoutMs = 30000;
    /**
     * Progress dialog created only once the band reports it is ready to sync, so every use checks
     * it for null first.
     */
    private SyncProgressDialog syncProgressDialog;
    /**
     * Set when the band cancels a sync; onError2 then ignores every later error.
     */
    private boolean syncCancelled;

    /**
     * Order matters: views must be bound before listeners are attached, and the saved selections
     * must be loaded before a tab builds adapters around those lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingredients_to_avoid);

        contentView = (RelativeLayout) findViewById(R.id.content_view);

        preferenceManager = PreferenceManager.getInstance();

        bindViews();
        setupListeners();

        loadSavedAllergens();

        // In a report-only mode the tab bar is hidden and only that one tab is built; otherwise
        // the tab listener is installed and the food tab is shown first.
        if (preferenceManager.isNutritionReportOnly() || preferenceManager.isSkincareReportOnly()) {
            this.tabLayout.setVisibility(View.GONE);

            if (preferenceManager.isNutritionReportOnly()) {
                setupFoodTab();
            } else {
                setupCosmeticTab();
            }
        } else {
            setupTabs();
            setupFoodTab();
        }
    }


    /**
     * Used by both the back button and the system back key. If the selection differs from the
     * load-time snapshot, a dialog offers to sync now or later; otherwise the activity just
     * closes.
     */
    private void confirmExit() {
        boolean hasChange = this.hasAllergenChanges();

        if (hasChange) {
            AlertDialogHelper.showWithButtons(this, getString(R.string.allergen_sync_bottom_title), getString(R.string.allergen_sync_later),
                    getString(R.string.sync_now), new AlertDialogHelper.AlertDialogCallback() {
                        @Override
                        public void onPositive() {
                            // Goes into the same flow as the sync button, which slides up the
                            // warning panel.
                            onDidSync(syncButton);
                        }

                        @Override
                        public void onNegative() {
                            // "Later" still writes the codes to Cognito and closes once that call
                            // returns, whether it succeeds or fails.
                            saveAttributes(true);
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * Builds the compact food and cosmetic codes, joins them with one comma only when both are
     * non-empty, and stores the result in a Cognito custom attribute. finishAfter closes the
     * activity when the update returns, on success or failure alike.
     */
    private void saveAttributes(final boolean finishAfter) {
        StringBuilder allergenCode = new StringBuilder();

        String food = buildAllergensCode();
        String cosmeticAllergensCode = buildCosmeticAllergensCode();

        // Example: food "G12H3" and cosmetic "C5" give "G12H3,C5"; when only one is non-empty it
        // is used alone, with no comma.
        if (food.length() > 0 && cosmeticAllergensCode.length() > 0) {
            allergenCode.append(food);
            allergenCode.append(",");
            allergenCode.append(cosmeticAllergensCode);
        } else if (food.length() > 0 && cosmeticAllergensCode.length() == 0) {
            allergenCode.append(food);
        } else if (food.length() == 0 && cosmeticAllergensCode.length() > 0) {
            allergenCode.append(cosmeticAllergensCode);
        } else {
            allergenCode.append("");
        }

        CognitoUserAttributes userAttributes = new CognitoUserAttributes();
        // The stored value is capped at 2048 characters; anything longer is cut off at the end.
        userAttributes.addAttribute("custom:ita", allergenCode.length() > 2048
                ? allergenCode.toString().substring(0, 2048) : allergenCode.toString());

        // Both handlers dismiss the shared loading indicator from AppUtils, so it is not left on
        // screen after a failure.
        CognitoAuthHelper.updateUserAttributes(userAttributes, new UpdateAttributesHandler() {
            @Override
            public void onSuccess(List<CognitoUserCodeDeliveryDetails> attributesVerificationList) {
                Log.i(logTag, "attributesVerificationList : " + attributesVerificationList);
                if (finishAfter) {
                    finish();
                }

                AppUtils.dismissLoading();
            }

            @Override
            public void onFailure(Exception exception) {
                if (finishAfter) {
                    finish();
                }

                AppUtils.dismissLoading();
            }
        });
    }


    /**
     * Returns the selection in compact form and, as side effects, writes the comma-terminated
     * selection string to preferences and the selected list to the owner user. Example:
     * ["G0012,G0013", "H0003"] returns "G12G13H3" and stores "G0012,G0013,H0003,".
     */
    private String buildAllergensCode() {
        List<String> g = new ArrayList<>();

        StringBuilder code = new StringBuilder();
        StringBuilder userSelectedAllergens = new StringBuilder();

        // The list g ensures each distinct entry is written and encoded once, even if the
        // selection holds duplicates.
        for (String item : selectedAllergens) {
            if (!g.contains(item)) {
                userSelectedAllergens.append(item + ",");
                g.add(item);
            } else {
                continue;
            }

            // A combined entry such as "G0012,G0013" is split so that each code is encoded on its
            // own.
            String[] userSubAllergens = item.split(",");

            for (String str : userSubAllergens) {
                String type = str.substring(0, 1);
                // Each code must be one letter followed by a decimal number. Integer.valueOf drops
                // the leading zeros, so "G0012" becomes type "G" and value 12.
                int value = Integer.valueOf(str.substring(1, str.length()));

                // Codes whose number is 0 are left out of the compact code, though they stay in
                // the stored preference string.
                if (value > 0) {
                    code.append(String.format("%s%s", type, String.format("%d", value)));
                }
            }
        }

        // The stored string keeps its trailing comma; loadSavedAllergens strips commas when
        // parsing it back.
        preferenceManager.setAllergensCode(userSelectedAllergens.length() > 0 ? userSelectedAllergens.substring(0, userSelectedAllergens.length()) : userSelectedAllergens.toString());
        // Keeps the in-memory owner user in step with the same list that was just written to
        // preferences.
        CognitoAuthHelper.getOwnerUser().setAllergens(selectedAllergens);

        return code.toString();
    }


    /**
     * Same encoding as buildAllergensCode, applied to the cosmetic selection. Its side effects
     * write the cosmetic preference string and the owner user's cosmetic list.
     */
    private String buildCosmeticAllergensCode() {
        List<String> g = new ArrayList<>();

        StringBuilder code = new StringBuilder();
        StringBuilder userSelectedAllergens = new StringBuilder();

        for (String item : selectedCosmeticAllergens) {
            if (!g.contains(item)) {
                userSelectedAllergens.append(item + ",");
                g.add(item);
            } else {
                continue;
            }

            String[] userSubAllergens = item.split(",");

            for (String str : userSubAllergens) {
                String type = str.substring(0, 1);
                int value = Integer.valueOf(str.substring(1, str.length()));

                if (value > 0) {
                    code.append(String.format("%s%s", type, String.format("%d", value)));
                }
            }
        }

        // The stored string ends with a comma. loadSavedAllergens splits on "," and String.split
        // drops the trailing empty piece, so the round trip gives back the same items.
        preferenceManager.setCosmeticAllergensCode(userSelectedAllergens.length() > 0 ? userSelectedAllergens.substring(0, userSelectedAllergens.length()) : userSelectedAllergens.toString());
        CognitoAuthHelper.getOwnerUser().setCosmeticAllergens(selectedCosmeticAllergens);

        return code.toString();
    }

    /**
     * Flattens the catalogue for the active tab into search rows. productDataType must already be
     * set, because it picks the branch.
     */
    private void buildSearchIngredients() {
        ArrayList<IngredientName> items = new ArrayList<>();

        // Food: one row per child code in every group, with the display name looked up in the
        // catalogue mapping.
        if (productDataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {

            //Food
            for (AllergenDTO dto : allergens.getAllergens()) {
                for (String val : dto.getValue()) {
                    items.add(new IngredientName(allergens.getMapping().get(val), val));
                }
            }
        } else {

            //Cosmetic
            for (int i = 0; i < cosmeticAllergens.getAllergens().size(); i++) {
                // Cosmetic entries are arrays. Element [1] goes where the food branch passes the
                // mapped name, and element [0] where it passes the code.
                items.add(new IngredientName(cosmeticAllergens.getAllergens().get(i)[1], cosmeticAllergens.getAllergens().get(i)[0]));
            }
        }

        // The field is replaced, not cleared in place, so a search adapter built earlier keeps the
        // old list.
        this.searchIngredients = items;
    }

    /**
     * Rebuilds both selections from preferences, snapshots them as the originals, and loads both
     * catalogues. A null or empty preference gives an empty selection.
     */
    private void loadSavedAllergens() {
        String allergens = preferenceManager.getAllergensCode();

        selectedAllergens = new ArrayList<>();
        if (allergens != null && allergens.length() > 0) {
            // The food string is split on "G", and each piece is split again on "H". Example:
            // "G0012,G0013,H0003," splits into "0012," and "0013,H0003,"; the first gives G 12,
            // the second gives G 13 followed by H 3.
            for (String item : allergens.split("G")) {
                if (item.length() > 0) {
                    String[] subItems = item.split("H");

                    // Commas are removed and leading zeros stripped, while the lookahead keeps a
                    // lone "0" (so "0000" becomes "0"). Integer.valueOf then parses the number.
                    int g = Integer.valueOf(subItems[0].replace(",", "").replaceFirst("^0+(?!$)", ""));

                    // Codes 12 and 13 collapse into the one combined entry; removing before adding
                    // keeps only one copy when both occur. The example above ends as
                    // ["G0012,G0013", "H0003"].
                    if (g == 12 || g == 13) {
                        selectedAllergens.remove("G0012,G0013");
                        selectedAllergens.add("G0012,G0013");
                    } else {
                        selectedAllergens.add(String.format("G%04d", g));
                    }

                    // Every H code after a G in the same piece becomes its own entry, padded back
                    // to four digits.
                    if (subItems.length > 1) {
                        for (int i = 1; i < subItems.length; i++) {
                            selectedAllergens.add(String.format("H%04d", Integer.valueOf(subItems[i].replace(",", "").replaceFirst("^0+(?!$)", ""))));
                        }
                    }
                }
            }
        }
        // A copy, not a shared reference, so later edits to the selection show up as changes.
        originalAllergens = new ArrayList<>(selectedAllergens);

        this.allergens = DNAServerManager.loadAllergens(this);

        String cosmeticAllergens = preferenceManager.getCosmeticAllergensCode();
        selectedCosmeticAllergens = new ArrayList<>();
        if (cosmeticAllergens != null && cosmeticAllergens.length() > 0) {
            // Cosmetic items are stored whole, with no reformatting, in the same form
            // buildCosmeticAllergensCode wrote them.
            for (String item : cosmeticAllergens.split(",")) {
                selectedCosmeticAllergens.add(item);
            }
        }
        originalCosmeticAllergens = new ArrayList<>(selectedCosmeticAllergens);
        this.cosmeticAllergens = DNAServerManager.loadCosmeticAllergens(this);
    }

    /**
     * Switches between the grouped list and the filtered search list as the query changes.
     */
    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit first falls back to the grouped list; afterTextChanged then shows the
            // search list again if text remains.
            expandableListView.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty query: the grouped list stays visible. Any other query shows the search list
            // and filters it with the full current text.
            if (s.length() == 0) {
                expandableListView.setVisibility(View.VISIBLE);
            } else {
                expandableListView.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);

                searchAdapter.filter(searchEditText.getText().toString());
            }
        }
    };

    /**
     * Reports a change when either list's size differs, or when an entry in either list is missing
     * from its snapshot. Example: swapping one food code for another keeps the size, but the loop
     * finds the new code missing from the originals.
     */
    private boolean hasAllergenChanges() {
        if (selectedAllergens.size() != originalAllergens.size() || selectedCosmeticAllergens.size() != originalCosmeticAllergens.size()
                || !originalCosmeticAllergens.containsAll(selectedCosmeticAllergens)) {
            return true;
        }

        // The food entries are compared one by one, which catches a swap that keeps the size the
        // same.
        for (String allergen : selectedAllergens) {
            if (!originalAllergens.contains(allergen)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds both lists for the cosmetic catalogue, bound to selectedCosmeticAllergens, and
     * keeps the current search text applied.
     */
    private void setupCosmeticTab() {
        // This must come before buildSearchIngredients, which reads it to choose the cosmetic
        // branch.
        productDataType = 1;

        this.cosmeticAllergens = DNAServerManager.loadCosmeticAllergens(this);

        //bottom
        if (!preferenceManager.isAllergenSynced()) {
            // The bottom prompt is visible only while the preferences say the allergens are not
            // yet synced. The same check runs again on every check change.
            this.bottomView.setVisibility(View.VISIBLE);
        } else {
            this.bottomView.setVisibility(View.GONE);
        }

        // The adapter receives the live selection list, not a copy.
        expandableAdapter = new AllergenExpandableAdapter(this, this.cosmeticAllergens, selectedCosmeticAllergens, new AllergenExpandableAdapter.AllergenChangeListener() {
            @Override
            public void onCheckChanged(boolean hasItemSelected) {
                if (!preferenceManager.isAllergenSynced()) {
                    bottomView.setVisibility(View.VISIBLE);
                } else {
                    bottomView.setVisibility(View.GONE);
                }
            }
        });

        this.expandableListView.setAdapter(expandableAdapter);

        //search
        buildSearchIngredients();

        // Looked up again, then given a new adapter. Switching tabs therefore replaces the search
        // results.
        searchListView = (ListView) findViewById(R.id.search_listView);

        // The search adapter shares the same selection list and catalogue, and is tagged with the
        // skin data type.
        searchAdapter = new IngredientSearchAdapter(this, this.searchIngredients,
                selectedCosmeticAllergens, cosmeticAllergens, ProductProfile.ProductDataType.DATATYPE_SKIN.getValue());
        searchListView.setAdapter(searchAdapter);

        String groupCount = this.expandableListView.getExpandableListAdapter().getGroupCount() + "";
        // The existing query is applied again, so a search typed on one tab still filters after
        // switching.
        searchAdapter.filter(searchEditText.getText().toString());
    }

    /**
     * Food counterpart of setupCosmeticTab. It reloads the food catalogue and binds both lists to
     * selectedAllergens.
     */
    private void setupFoodTab() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // This must be set before buildSearchIngredients so the food branch is taken. The
        // child-click listener also acts only while this is the food value.
        productDataType = 0;

        this.allergens = DNAServerManager.loadAllergens(this);

        //bottom
        if (!preferenceManager.isAllergenSynced()) {
            this.bottomView.setVisibility(View.VISIBLE);
        } else {
            this.bottomView.setVisibility(View.GONE);
        }

        // The adapter receives the live food selection list. The child-click listener below edits
        // that list and then tells this adapter to refresh.
        expandableAdapter = new AllergenExpandableAdapter(this, this.allergens, selectedAllergens, new AllergenExpandableAdapter.AllergenChangeListener() {
            @Override
            public void onCheckChanged(boolean hasItemSelected) {
                if (!preferenceManager.isAllergenSynced()) {
                    bottomView.setVisibility(View.VISIBLE);
                } else {
                    bottomView.setVisibility(View.GONE);
                }
            }
        });

        this.expandableListView.setAdapter(expandableAdapter);

        // Builds rows from the freshly loaded food catalogue, one per child code.
        buildSearchIngredients();

        searchListView = (ListView) findViewById(R.id.search_listView);

        // Tagged with the food data type. It shares the selection list and the catalogue used by
        // the grouped list.
        searchAdapter = new IngredientSearchAdapter(this, this.searchIngredients,
                selectedAllergens, allergens, ProductProfile.ProductDataType.DATATYPE_FOOD.getValue());

        searchListView.setAdapter(searchAdapter);

        String groupCount = this.expandableListView.getExpandableListAdapter().getGroupCount() + "";
        // The current search text is applied again, so a query typed on the cosmetic tab still
        // filters here.
        searchAdapter.filter(searchEditText.getText().toString());
    }

    /**
     * Installs handlers for the back button, the search field, and the grouped list. bindViews
     * must run first.
     */
    private void setupListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        this.searchEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 2 of getCompoundDrawables is the right-hand drawable (the order is left,
                // top, right, bottom).
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap released within the right drawable's width of the field's right edge
                    // counts as a tap on the clear icon.
                    if (event.getRawX() >= (searchEditText.getRight() - searchEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        expandableListView.setVisibility(View.VISIBLE);
                        searchListView.setVisibility(View.GONE);

                        // Clearing the text also fires the text watcher, which leaves the grouped
                        // list showing for an empty query. Returning true consumes the touch.
                        searchEditText.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is handled: it drops focus and hides the soft
                // keyboard. Other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEditText.clearFocus();
                    InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        this.expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false keeps the default expand/collapse behaviour.
                return false;
            }
        });

        this.expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Each expansion sends an analytics event with the group position.
                AnalyticsManager.trackDiaryBalanceSelection(IngredientsToAvoidActivity.this, AnalyticsManager.AnalyticsGroup.More_Allergens_Expand, groupPosition);
            }
        });

        this.expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // Toggles food selections on child taps. On the cosmetic tab it does nothing here and
        // returns false.
        this.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (productDataType != ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
                    return false;
                }
                // The tapped code comes from the catalogue by group and child position, and its
                // display name from the mapping.
                String item = allergens.getAllergens().get(groupPosition).getValue().get(childPosition);
                String allergenName = allergens.getMapping().get(item);

                //For may contain
                if (!selectedAllergens.contains(item) && allergenName.contains("May Contain")) {
                    // Checking an unselected "May Contain" item selects every code in its group
                    // that is not already selected, with one analytics event per added code.
                    for (String subItem : allergens.getAllergens().get(groupPosition).getValue()) {
                        if (!selectedAllergens.contains(subItem)) {
                            selectedAllergens.add(subItem);
                            AnalyticsManager.sendDetailEvent(IngredientsToAvoidActivity.this,
                                    AnalyticsManager.AnalyticsGroup.More_Allergens_Checked, allergenName);
                        }
                    }
                } else if (!selectedAllergens.contains(item)) {
                    // Any other unselected code is added on its own.
                    selectedAllergens.add(item);
                    AnalyticsManager.sendDetailEvent(IngredientsToAvoidActivity.this,
                            AnalyticsManager.AnalyticsGroup.More_Allergens_Checked, allergenName);
                } else {
                    // Tapping a code that is already selected removes it. Unchecking a "May
                    // Contain" item therefore removes only that one code, not its group.
                    selectedAllergens.remove(item);
                    AnalyticsManager.sendDetailEvent(IngredientsToAvoidActivity.this,
                            AnalyticsManager.AnalyticsGroup.More_Allergens_Unchecked, allergenName);
                }

                // Redraws the rows so the checkmarks reflect the edited list.
                expandableAdapter.notifyDataSetChanged();

                if (!preferenceManager.isAllergenSynced()) {
                    bottomView.setVisibility(View.VISIBLE);
                } else {
                    bottomView.setVisibility(View.GONE);
                }

                // Returning false leaves the tap unconsumed, so the list still handles it by
                // default.
                return false;
            }
        });
    }

    /**
     * Tab position 1 builds the cosmetic tab, and any other position builds the food tab. Both
     * adapters are rebuilt on each selection.
     */
    private void setupTabs() {
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() != 1) {
                    //food
                    setupFoodTab();
                } else {
                    //cosmetic
                    setupCosmeticTab();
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
     * Looks up every view reference used elsewhere and attaches the search watcher. It must run
     * before setupListeners and before any tab setup.
     */
    private void bindViews() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        this.bottomView = findViewById(R.id.bottom);
        this.bottomText = (TextView) findViewById(R.id.bottomTxt);
        this.syncButton = (FancyButton) findViewById(R.id.sync_button);

        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        this.backButton = (LinearLayout) findViewById(R.id.i2avoid_back);
        this.searchEditText = (EditText) findViewById(R.id.i2avoid_editTxt);

        // The watcher is attached once here, not in the tab setups, so switching tabs does not add
        // duplicate watchers.
        this.searchEditText.addTextChangedListener(this.searchTextWatcher);

        this.expandableListView = (ExpandableListView) findViewById(R.id.i2Avoid_expandable_list);
        this.searchListView = (ListView) findViewById(R.id.search_listView);

        this.syncWarningView = (View) findViewById(R.id.sync_warning);
    }

    /**
     * Grows v's height from 0 to the content view's current height over 300 ms and disables the
     * content view when the animation starts.
     */
    public void SlideToAbove(final View v) {

        // The target height is read when the call is made, so the content view must already be
        // laid out.
        ValueAnimator slideAnimator = ValueAnimator
                .ofInt(0, contentView.getHeight())
                .setDuration(300);

        /* We use an update listener which listens to each tick
         * and manually updates the height of the view  */

        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // On each tick the animated value becomes the layout height, and requestLayout
                // applies it.
                v.getLayoutParams().height = value;
                v.requestLayout();
            }
        });

        /*  We use an animationSet to play the animation  */

        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The content view stays disabled until SlideToDown finishes and enables it again.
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


        AnimatorSet animationSet = new AnimatorSet();
        animationSet.play(slideAnimator);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.start();

    }

    /**
     * Reverse of SlideToAbove: shrinks v from the content view's height to 0 over 300 ms, then
     * enables the controls again. A null view is ignored.
     */
    public void SlideToDown(final View v) {
        if (v == null) {
            return;
        }

        ValueAnimator slideAnimator = ValueAnimator
                .ofInt(contentView.getHeight(), 0)
                .setDuration(300);

        /* We use an update listener which listens to each tick
         * and manually updates the height of the view  */

        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                v.getLayoutParams().height = value;
                v.requestLayout();
            }
        });

        /*  We use an animationSet to play the animation  */

        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end, the sync button, the content view, and the warning panel's positive
                // button are all enabled again, undoing the disabling done in onDidSync and
                // SlideToAbove.
                syncButton.setEnabled(true);
                contentView.setEnabled(true);

                syncWarningView.findViewById(R.id.positiveButton).setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        AnimatorSet animationSet = new AnimatorSet();
        animationSet.play(slideAnimator);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.start();
    }

    /**
     * Goes through confirmExit so the system back key asks about unsaved changes too.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onSyncResult(SocialCallback callback) {
    }

    @Override
    public void onSyncFinished() {

    }

    /**
     * Shows the sync warning panel and wires its two buttons: one to sync to the band, one to save
     * to Cognito and close. Once a band write has succeeded, the same call simply closes the
     * activity.
     */
    @Override
    public void onDidSync(View v) {
        // The label is set to this exact text only in onDataReceived, so a later tap closes the
        // screen.
        if (syncButton.getText().equals("Sync completed")) {
            finish();
            return;
        }

        // The tapped view stays disabled until SlideToDown's end listener enables the sync button
        // again.
        if (v != null) {
            v.setEnabled(false);
        }

        syncing = true;

        // Writes both selection strings to preferences and to the owner user before any sync
        // starts. The compact codes returned here are ignored.
        this.buildAllergensCode();
        this.buildCosmeticAllergensCode();

        FancyButton positiveButton = (FancyButton) syncWarningView.findViewById(R.id.positiveButton);

        // The listener is replaced on every onDidSync call, so repeated syncs do not stack
        // handlers.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                v2.setEnabled(false);

                // The panel slides away at once. If Bluetooth is missing or off, nothing else
                // happens and the buttons are enabled again when the animation ends.
                SlideToDown(syncWarningView);

                final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    // If the band is not ready, a full connect-and-sync with callbacks follows;
                    // otherwise requestSync is asked for the allergy data only.
                    if (!BandManager.getInstance().isBandReady(bluetoothAdapter, IngredientsToAvoidActivity.this)) {
                        // The dialog's confirm action tears the session down: it enables the
                        // button again, detaches the callback, disconnects, and stops the sync.
                        final LoadingDialog loadingDialog = LoadingDialog.showWithCallback(IngredientsToAvoidActivity.this, "Connecting...", new LoadingDialog.LoadingDialogCallback() {
                            @Override
                            public void onConfirm() {
                                positiveButton.setEnabled(true);
                                BandManager.getInstance().setCallback(null);
                                BandManager.getInstance().disconnect();
                                BandManager.getInstance().stopSync();
                            }
                        });

                        // The activity and the callback must be registered before startSync, so
                        // the band's responses reach this handler.
                        BandManager.getInstance().registerActivity(IngredientsToAvoidActivity.this);
                        BandManager.getInstance().setCallback(new DnaBandCallback() {
                            @Override
                            public void onDataReceived(BandCommand data) {
                                // The band reports slots by zero-based index out of 8. Index 5
                                // leaves 2 slots (general message), index 6 leaves 1 (final-slot
                                // message), and index 7 leaves 0 (final-write message).
                                int remainingSlots = 8 - (preferenceManager.getAllergySlotIndex() + 1);

                                String msg = getString(R.string.allergen_sync_msg_total_remaining, remainingSlots);

                                if (remainingSlots == 1) {
                                    msg = getString(R.string.allergen_sync_msg_total_remaining_final, remainingSlots);
                                } else if (remainingSlots <= 0) {
                                    msg = getString(R.string.allergen_sync_msg_final_write);
                                }

                                AlertDialogHelper.show(IngredientsToAvoidActivity.this, msg, null, null);
                                if (syncProgressDialog != null) {
                                    syncProgressDialog.dismiss();
                                }

                                // Only the food snapshot is refreshed here. The cosmetic snapshot
                                // stays as it was loaded.
                                originalAllergens = new ArrayList<>(selectedAllergens);
                                bottomText.setText("");
                                bottomText.setVisibility(View.GONE);

                                // This label is what the check at the top of onDidSync matches to
                                // close the screen on the next tap.
                                syncButton.setText("Sync completed");
                                syncButton.setBackgroundColor(0xFFA8C647);
                                syncButton.setIconResource(R.drawable.teal_check);
                                syncButton.setIconPadding(0, 30, 0, 0);

                                // Pushes the codes to Cognito without closing, since the user
                                // still sees the completed state.
                                saveAttributes(false);

                                // Stops the band session once the data has been received.
                                BandManager.getInstance().stopSync();
                            }

                            @Override
                            public void onValueReceived(double newValue) {
                            }

                            @Override
                            public void onProgress(int newPercent) {
                                // Any progress tick switches the connecting dialog to the
                                // processing text and shows its progress bar.
                                LoadingDialog.setMessage(loadingDialog, "Processing...");
                                LoadingDialog.showProgress(loadingDialog);
                            }

                            @Override
                            public void onStepCountUpdated(int status) {
                            }

                            @Override
                            public void onSyncFinished() {
                            }

                            @Override
                            public void onSyncCancelled() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                if (syncProgressDialog != null) {
                                    syncProgressDialog.dismiss();
                                }
                                // Once set, onError2 returns at once for the rest of the
                                // activity's life.
                                syncCancelled = true;
                            }

                            @Override
                            public void onRecordAdded(BandCommand data, String value, int count, int max, double percent) {
                                // Forwards the band's record count, maximum and percentage to the
                                // progress dialog when it exists.
                                if (syncProgressDialog != null) {
                                    syncProgressDialog.updateProgress(count, max, percent);
                                }
                            }

                            @Override
                            public void onUserChanged(String userId) {
                            }

                            @Override
                            public void onPermissionResult(String permission, boolean agreed) {
                            }

                            @Override
                            public void onRangeUpdated(int start, int end) {
                            }

                            @Override
                            public void onSlotsUpdated(java.util.List<BandManager.BandDataItem> slots) {
                            }

                            @Override
                            public void onBandReady() {
                            }

                            @Override
                            public void onConnected() {
                            }

                            @Override
                            public void onDisconnected() {
                            }

                            @Override
                            public void onBatteryLevel(int percent) {
                            }

                            @Override
                            public void onHistoryReceived(java.util.List data, int maxRecords) {

                            }

                            @Override
                            public void onError2(DnaBandError error) {
                                // After a cancel, errors are ignored.
                                if (syncCancelled) {
                                    return;
                                }
                                // "Ready to sync" arrives through the error callback. It swaps the
                                // connecting dialog for the progress dialog, unless the slots were
                                // already reported full.
                                if (error == DnaBandError.DNABandErrorReadyToSync && !allergySlotsMaxedOut) {
                                    loadingDialog.dismiss();

                                    // Cancelling the progress dialog runs the same teardown as the
                                    // connecting dialog's confirm.
                                    syncProgressDialog = SyncProgressDialog.display(IngredientsToAvoidActivity.this, new SyncProgressDialog.DialogCallback() {
                                        @Override
                                        public void onCancel() {
                                            positiveButton.setEnabled(true);
                                            BandManager.getInstance().setCallback(null);
                                            BandManager.getInstance().disconnect();
                                            BandManager.getInstance().stopSync();
                                        }
                                    });
                                } else if (error == DnaBandError.DNABandErrorBluetoothPowerOff) {
                                    // Bluetooth turned off: warns the user and closes the
                                    // connecting dialog. Both dialog actions are empty.
                                    AlertDialogHelper.show(IngredientsToAvoidActivity.this, "Warning", "Please turn on your Bluetooth and try again.",
                                            new AlertDialogHelper.AlertDialogCallback() {
                                                @Override
                                                public void onPositive() {

                                                }

                                                @Override
                                                public void onNegative() {
                                                }
                                            });
                                    loadingDialog.dismiss();
                                } else if (error == DnaBandError.DNABandErrorBluetoothNotAvailable) {

                                    // No Bluetooth on the device: warns the user and closes the
                                    // connecting dialog.
                                    AlertDialogHelper.show(IngredientsToAvoidActivity.this, "Warning", "Your device don't support Bluetooth.", new AlertDialogHelper.AlertDialogCallback() {
                                        @Override
                                        public void onPositive() {

                                        }

                                        @Override
                                        public void onNegative() {

                                        }
                                    });
                                    loadingDialog.dismiss();
                                } else if (error == DnaBandError.DNABandErrorAllergySlotsMaxedOut) {
                                    // Full slots stop the sync, set the flag that blocks the
                                    // progress dialog, close both dialogs, and show the error
                                    // message. Any other error value is ignored.
                                    BandManager.getInstance().stopSync();

                                    // Once set, this flag stops a later ready-to-sync error from
                                    // opening the progress dialog.
                                    allergySlotsMaxedOut = true;

                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    if (syncProgressDialog != null) {
                                        syncProgressDialog.dismiss();
                                    }

                                    AlertDialogHelper.show(IngredientsToAvoidActivity.this, getString(R.string.allergen_sync_msg_error), null, null);
                                }
                            }
                        });

                        // The two sync-type flags are OR-ed together, so one session covers both
                        // the allergy data and the slot index.
                        BandManager.getInstance().startSync(BandManager.BandSyncType.BandSyncTypeAllergy.flag
                                | BandManager.BandSyncType.BandSyncTypeAllergySlotIndex.flag);
                    } else {
                        // The band is already ready, so only the allergy sync is requested and
                        // none of the callbacks above are installed.
                        BandManager.getInstance().requestSync(IngredientsToAvoidActivity.this,
                                BandManager.BandSyncType.BandSyncTypeAllergy.flag);
                    }
                }
            }
        });

        // "Sync later" saves to Cognito and closes once the update returns, the same as the
        // "later" choice in confirmExit.
        FancyButton syncLater = (FancyButton) syncWarningView.findViewById(R.id.sync_later);
        syncLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAttributes(true);
            }
        });

        // The panel slides up last, after both buttons are wired.
        this.SlideToAbove(this.syncWarningView);
    }

    @Override
    public void onSyncClickCancel(View v) {

    }

    @Override
    public void onSyncClick(View v) {

    }

    /**
     * Registers this activity as BandManager's current activity each time it comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        BandManager.getInstance().setCurrentActivity(this);
    }
}
