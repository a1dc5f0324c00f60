/*
 * Lets the user choose food or cosmetic ingredients to avoid, saves the choice locally and as a
 * Cognito user attribute, then opens BandDataUpdateActivity. onCreate binds views, wires listeners
 * and parses both saved code strings from PreferenceManager into selection lists, then builds
 * either the cosmetic or the food list. Each setup method parses its own list again and hands that
 * one list instance to both the expandable adapter and the search adapter; the food child-click
 * handler edits it in place. On sync, the collect methods turn the lists back into preference
 * strings and into the compact code string that saveIngredientsToCloud sends.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class NewTestIngredientsAvoidActivity extends AppCompatActivity  {

    private FancyButton syncButton;
    private EditText searchEditText;
    private ExpandableListView expandableList;
    private ListView searchListView;
    private RelativeLayout backLayout;

    private IngredientSearchAdapter searchAdapter;
    private AllergenExpandableAdapter expandableAdapter;

    /**
     * The log tag is taken from BandSetIngrdientsAvoidActivity, so log lines from this screen
     * carry that class's name.
     */
    private String logTag = BandSetIngrdientsAvoidActivity.class.getSimpleName();

    private Allergens allergens;
    private CosmeticAllergens cosmeticAllergens;

    /**
     * Entries are "G%04d" or "H%04d" codes, except the two codes 12 and 13, which are kept
     * together as the single entry "G0012,G0013".
     */
    private ArrayList<String> selectedAllergens;
    private ArrayList<String> initialAllergens;
    /**
     * Entries are the raw comma-separated pieces of the stored cosmetic preference string.
     */
    private ArrayList<String> selectedCosmeticAllergens;
    private ArrayList<String> initialCosmeticAllergens;
    private TextView bottomText;
    private RelativeLayout contentView;

    private ArrayList<IngredientName> ingredientNames = new ArrayList<IngredientName>();

    private boolean pendingFlag = false;
    /**
     * Shared by the back button and onDidSync1, so a tap on either ignores a tap on the other
     * within 1000 ms.
     */
    private long lastClickTime = 0;
    /**
     * Set to 0 by setupFoodList and 1 by setupCosmeticList; buildIngredientNames and the
     * child-click handler compare it with the food type's value.
     */
    private int dataType = 0;

    /**
     * Read from the intent extras in onCreate, but onDidSync1 sends false for both to the next
     * screen whatever was read.
     */
    private boolean updateViaNudeShare = false;
    private boolean isFormatFlash = false;

    private PreferenceManager preferenceManager;
    private int lastActivity = -1; // Activity from which BandIngredientsToAvoid is called

    // get ingrediants from both cosmetic and food, then save it to aws
    private void saveIngredientsToCloud(final boolean hasFinish){
        // Both collect calls below also write the preference strings and the owner user's lists,
        // so the local copy is updated even when the cloud update fails.
        AppUtils.showLoading(this);
        StringBuilder ingredientsList = new StringBuilder();

        String allergenssequence = collectAllergenCodes();
        String EMsequence = collectCosmeticAllergenCodes();

        // The parts are joined with a comma only when both are non-empty, e.g. food "G12H5" and
        // cosmetic "X7" give "G12H5,X7", while an empty food part gives just "X7"; if both are
        // empty, an empty string is sent.
        if(allergenssequence.length()>0 && EMsequence.length()>0){
            ingredientsList.append(allergenssequence);
            ingredientsList.append(",");
            ingredientsList.append(EMsequence);
        }
        else if(allergenssequence.length()>0 && EMsequence.length()==0){
            ingredientsList.append(allergenssequence);
        }
        else if(allergenssequence.length()==0 && EMsequence.length()>0){
            ingredientsList.append(EMsequence);
        }
        else {
            ingredientsList.append("");
        }

        CognitoUserAttributes userAttributes = new CognitoUserAttributes();
        // The ingredients list attribute is capped at 2048 chars

        String truncatedString;
        // substring keeps indexes 0 to 2047, so a 2050-char list loses its last two chars, which
        // can cut a code in half.
        if (ingredientsList.length()>2048) {
            truncatedString = ingredientsList.substring(0,2048);
        }
        else  {
            truncatedString = ingredientsList.toString();
                        }

        // The whole selection travels in this one attribute.
        userAttributes.addAttribute("custom:ita", truncatedString);

        CognitoAuthHelper.updateUserAttributes(userAttributes, new UpdateAttributesHandler() {
            @Override
            public void onSuccess(List<CognitoUserCodeDeliveryDetails> cognitoUserCodeDeliveryDetailsList) {
                Log.i(logTag, "attributesVerificationList : " + cognitoUserCodeDeliveryDetailsList);
                // Both handlers finish the activity only when hasFinish is set, and both dismiss
                // the loader shown at the start, so the dialog closes on either outcome.
                if(hasFinish) {
                    finish();
                }
                AppUtils.dismissLoading();
            }

            @Override
            public void onFailure(Exception exception) {
                Log.e(logTag, "Failed to update ingredients attribute", exception);
                // A failure only shows a toast; the preferences already written by the collect
                // calls are kept.
                Toast.makeText(getApplicationContext(), "Could not save ingredients to cloud", Toast.LENGTH_LONG).show();
                if(hasFinish) {
                    finish();
                }
                AppUtils.dismissLoading();
            }
        });
    }

    // Format allergens data to save in our servers
    private String collectAllergenCodes() {
        List<String> prev = new ArrayList<>();
        StringBuilder buf = new StringBuilder();
        StringBuilder nbuf = new StringBuilder();
        Iterator<String> it = selectedAllergens.iterator();
        // Walks the selection in order and skips repeats through prev. It builds two strings: nbuf
        // holds each entry as stored plus a trailing comma, and buf packs every part as its letter
        // and its unpadded number, with no separator.
        while (it.hasNext()){
            String next = it.next();
            if (!prev.contains(next)){
                nbuf.append(next+",");
                prev.add(next);
                // Entries are split on commas because the pair "G0012,G0013" is one entry; it adds
                // "G12G13" to buf, and with a following "H0005" nbuf becomes "G0012,G0013,H0005,".
                String[] splits = next.split(",");
                for (String split:
                        splits) {
                    // Each part must be one letter followed by digits; an empty or non-numeric
                    // part makes substring or Integer.valueOf throw.
                    String prefix = split.substring(0,1);
                    int number = Integer.valueOf(split.substring(1,split.length()));
                    // A zero-valued part such as "G0000" stays in nbuf but is left out of buf.
                    if (number>0){
                        buf.append(String.format("%s%s",prefix,String.format("%d",number)));
                    }
                }
            }
        }
        // Both branches of the ternary yield the full nbuf, so the stored string keeps its
        // trailing comma; the parse in loadAllergenData removes commas from each group.
        preferenceManager.setAllergensCode(nbuf.length()>0?nbuf.substring(0,nbuf.length()):nbuf.toString());
        CognitoAuthHelper.getOwnerUser().setAllergens(selectedAllergens);
        return buf.toString();
    }

    // Format cosmetic allergens data to save in our servers
    private String collectCosmeticAllergenCodes() {
        List<String> prev = new ArrayList<>();
        StringBuilder buf = new StringBuilder();
        StringBuilder nbuf = new StringBuilder();
        // Packs the cosmetic entries the same way as collectAllergenCodes. The nbuf stored below
        // is what loadAllergenData and setupCosmeticList split on commas to rebuild the list.
        Iterator<String> it = selectedCosmeticAllergens.iterator();
        while (it.hasNext()){
            String next = it.next();
            if (!prev.contains(next)){
                nbuf.append(next+",");
                prev.add(next);
                String[] splits = next.split(",");
                for (String split:
                        splits) {
                    String prefix = split.substring(0,1);
                    int number = Integer.valueOf(split.substring(1,split.length()));
                    if (number>0){
                        buf.append(String.format("%s%s",prefix,String.format("%d",number)));
                    }
                }
            }
        }
        preferenceManager.setCosmeticAllergensCode(nbuf.length()>0?nbuf.substring(0,nbuf.length()):nbuf.toString());
        CognitoAuthHelper.getOwnerUser().setCosmeticAllergens(selectedCosmeticAllergens);
        return buf.toString();
    }

    // Build the searchable ingredient names for the current data type
    private void buildIngredientNames() {
        // The list is built locally and then swapped into the field, so the adapters must be
        // created after this call to receive the new list.
        ArrayList<IngredientName> ingredientNames = new ArrayList<>();
        // Food names come from every code of every allergen group, each paired with its mapping
        // text; any other dataType uses the cosmetic rows, passing row element 1 as the first
        // argument and element 0 as the second.
        if (dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
            for (AllergenDTO dto : allergens.getAllergens()) {
                for (String detail : dto.getValue()) {
                    ingredientNames.add(new IngredientName(
                            allergens.getMapping().get(detail),
                            detail));
                }
            }
        } else {
            for (int i = 0; i < cosmeticAllergens.getAllergens().size(); i++) {
                ingredientNames.add(new IngredientName(
                        cosmeticAllergens.getAllergens().get(i)[1],
                        cosmeticAllergens.getAllergens().get(i)[0]));
            }
        }
        this.ingredientNames = ingredientNames;
    }

    private void loadAllergenData(){
        preferenceManager = PreferenceManager.getInstance();
        // Parses the stored food string back into list entries. It splits on "G" so that each
        // group holds one G code followed by its H codes, strips the commas and leading zeros,
        // then reformats the numbers to four digits.
        String allergensCode = preferenceManager.getAllergensCode();
        selectedAllergens = new ArrayList<>();
        // For example, "G0012,G0013,H0005," splits into "", "0012," and "0013,H0005,". The empty
        // group is skipped, 12 adds the pair, 13 removes the pair and adds it again so it appears
        // once, and "0005," becomes "H0005".
        if (allergensCode!=null&&allergensCode.length()>0){
            for (String group:
                    allergensCode.split("G")) {
                if (group.length()>0){
                    String[] splits = group.split("H");
                    // An H code before any G code leaves splits[0] empty, and Integer.valueOf("")
                    // throws, so the stored string must start with a G code; the regex keeps a
                    // single 0 for an all-zero group.
                    int gCode = Integer.valueOf(splits[0].replace(",","").replaceFirst("^0+(?!$)", ""));
                    if (gCode == 12 || gCode == 13){
                        selectedAllergens.remove("G0012" + "," + "G0013");
                        selectedAllergens.add("G0012" + "," + "G0013");
                    }
                    else{
                        selectedAllergens.add(String.format("G%04d",gCode));
                    }
                    if (splits.length > 1){
                        for (int i = 1; i < splits.length; i++) {
                            selectedAllergens.add(String.format("H%04d",
                                    Integer.valueOf(splits[i].replace(",","").replaceFirst("^0+(?!$)", ""))));
                        }
                    }
                }
            }
        }
        // This is a separate copy, so later edits to selectedAllergens do not change it.
        initialAllergens = new ArrayList<>(selectedAllergens);

        allergens = DNAServerManager.loadAllergens(this);

        String cosmeticAllergensCode = preferenceManager.getCosmeticAllergensCode();
        selectedCosmeticAllergens = new ArrayList<>();
        // split drops the trailing empty piece left by the comma that collectCosmeticAllergenCodes
        // appends.
        if (cosmeticAllergensCode!=null&&cosmeticAllergensCode.length()>0){
            for (String group:
                    cosmeticAllergensCode.split(",")) {
                selectedCosmeticAllergens.add(group);
            }
        }
        initialCosmeticAllergens = new ArrayList<>(selectedCosmeticAllergens);
        cosmeticAllergens = DNAServerManager.loadCosmeticAllergens(this);
    }

    private void setupCosmeticList(){
        // dataType must be set before buildIngredientNames, which picks its branch from it; the
        // child-click handler also checks it to decide whether to act.
        dataType = 1;

        preferenceManager = PreferenceManager.getInstance();
        // Reading the preference again replaces the list that loadAllergenData built, so the
        // adapters below hold this new instance.
        String cosmeticAllergensCode = preferenceManager.getCosmeticAllergensCode();
        selectedCosmeticAllergens = new ArrayList<>();
        if (cosmeticAllergensCode!=null&&cosmeticAllergensCode.length()>0){
            for (String group:
                    cosmeticAllergensCode.split(",")) {
                selectedCosmeticAllergens.add(group);
            }
        }
        initialCosmeticAllergens = new ArrayList<>(selectedCosmeticAllergens);
        cosmeticAllergens = DNAServerManager.loadCosmeticAllergens(this);

        // The same selectedCosmeticAllergens instance goes to both adapters, so the category view
        // and the search view work on one selection.
        expandableAdapter = new AllergenExpandableAdapter(this,
                cosmeticAllergens, selectedCosmeticAllergens, new AllergenExpandableAdapter.AllergenChangeListener() {
            @Override
            public void onCheckChanged(boolean isAdded) {

            }
        });

        expandableList.setAdapter(expandableAdapter);

        buildIngredientNames();

        searchAdapter = new IngredientSearchAdapter(this, ingredientNames, selectedCosmeticAllergens,
                cosmeticAllergens, ProductProfile.ProductDataType.DATATYPE_SKIN.getValue());
        searchListView.setAdapter(searchAdapter);

        String extra = "" + expandableList.getExpandableListAdapter().getGroupCount();


        // Applies any text already in the search box to the new adapter.
        searchAdapter.filter(searchEditText.getText().toString());
    }
    //setting food list and its parametres
    private void setupFoodList(){

        dataType = 0;

        preferenceManager = PreferenceManager.getInstance();
        String allergensCode = preferenceManager.getAllergensCode();
        // Same parse as loadAllergenData; it gives a fresh list that both adapters below share.
        selectedAllergens = new ArrayList<>();
        if (allergensCode!=null&&allergensCode.length()>0){
            for (String group:
                    allergensCode.split("G")) {
                if (group.length()>0){
                    String[] splits = group.split("H");
                    int gCode = Integer.valueOf(splits[0].replace(",","").replaceFirst("^0+(?!$)", ""));
                    if (gCode == 12 || gCode == 13){
                        selectedAllergens.remove("G0012" + "," + "G0013");
                        selectedAllergens.add("G0012" + "," + "G0013");
                    }
                    else{
                        selectedAllergens.add(String.format("G%04d",gCode));
                    }
                    if (splits.length > 1){
                        for (int i = 1; i < splits.length; i++) {
                            selectedAllergens.add(String.format("H%04d",
                                    Integer.valueOf(splits[i].replace(",","").replaceFirst("^0+(?!$)", ""))));
                        }
                    }
                }
            }
        }
        initialAllergens = new ArrayList<>(selectedAllergens);
        allergens = DNAServerManager.loadAllergens(this);

        expandableAdapter = new AllergenExpandableAdapter(this,
                allergens, selectedAllergens, new AllergenExpandableAdapter.AllergenChangeListener() {
            @Override
            public void onCheckChanged(boolean isAdded) {

            }
        });
        expandableList.setAdapter(expandableAdapter);
        buildIngredientNames();

        searchListView = findViewById(R.id.search_listView);

        // The search adapter gets the same selectedAllergens instance that the child-click handler
        // edits.
        searchAdapter = new IngredientSearchAdapter(this, ingredientNames, selectedAllergens,
                allergens, ProductProfile.ProductDataType.DATATYPE_FOOD.getValue());
        searchListView.setAdapter(searchAdapter);
        String extra = "" + expandableList.getExpandableListAdapter().getGroupCount();
        searchAdapter.filter(searchEditText.getText().toString());

    }

    // setting up listeners for food and cosmetic type of lists
    private void setupListeners(){

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that come within 1000 ms of the last recorded tap.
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
                // Index 2 of getCompoundDrawables is the right-hand drawable. A release within its
                // width at the right edge counts as a tap on the clear icon, which empties the
                // text and shows the category list. The layout must set a right drawable, or this
                // entry is null and the call throws.
                int DRAWABLE_RIGHT = 2;
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getRawX() >= (searchEditText.getRight() - searchEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        expandableList.setVisibility(View.VISIBLE);
                        searchListView.setVisibility(View.GONE);
                        searchEditText.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list expand or collapse the group itself.
                return false;
            }
        });

        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                AnalyticsManager.trackDiaryBalanceSelection(NewTestIngredientsAvoidActivity.this, AnalyticsManager.AnalyticsGroup.More_Allergens_Expand, groupPosition);
            }
        });

        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Only the food list is handled here; cosmetic child taps return false without
                // changing anything.
                if (dataType != ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
                    return false;
                }
                // The mapping needs an entry for each code, because detail is dereferenced when
                // the code is not selected.
                String code = allergens.getAllergens().get(groupPosition).getValue().get(childPosition);
                String detail = allergens.getMapping().get(code);
                // Tapping an unselected "May Contain" item selects every code in its group: a
                // group [A, B, C] with B already selected gains A and C, and each added code logs
                // the tapped item's detail. Another unselected item is added alone. A selected
                // item is removed alone, even in a "May Contain" group.
                if (!selectedAllergens.contains(code) && detail.contains("May Contain")){
                    for (Iterator<String> it = allergens.getAllergens().get(groupPosition).getValue().iterator();
                         it.hasNext();){
                        String next = it.next();
                        if (!selectedAllergens.contains(next)){
                            selectedAllergens.add(next);
                            AnalyticsManager.sendDetailEvent(NewTestIngredientsAvoidActivity.this, AnalyticsManager.AnalyticsGroup.More_Allergens_Checked, detail);
                        }
                    }
                }
                else if (!selectedAllergens.contains(code)){
                    selectedAllergens.add(code);
                    AnalyticsManager.sendDetailEvent(NewTestIngredientsAvoidActivity.this, AnalyticsManager.AnalyticsGroup.More_Allergens_Checked, detail);
                }
                else {
                    selectedAllergens.remove(code);
                    AnalyticsManager.sendDetailEvent(NewTestIngredientsAvoidActivity.this, AnalyticsManager.AnalyticsGroup.More_Allergens_Unchecked, detail);
                }
                expandableAdapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    // Search text watcher for Search edit text changes
    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This runs before afterTextChanged on every edit; the final visibility is set there.
            expandableList.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text shows the categories, since the search list was already hidden above;
            // otherwise the search results replace them and are filtered again. This relies on
            // searchAdapter, which the setup methods create after bindViews attaches this watcher.
            if (s.length() == 0) {
                expandableList.setVisibility(View.VISIBLE);
            } else {
                expandableList.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
                searchAdapter.filter(searchEditText.getText().toString());
            }
        }
    };

    // Bind Views
    private void bindViews(){
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        bottomText = (TextView) findViewById(R.id.bottomTxt);
        syncButton = (FancyButton) findViewById(R.id.sync_button);
        backLayout = (RelativeLayout) findViewById(R.id.i2avoid_back);
        searchEditText = (EditText) findViewById(R.id.i2avoid_editTxt);
        // The watcher is attached here, before setupListeners and the list setup run in onCreate.
        searchEditText.addTextChangedListener(searchTextWatcher);
        expandableList = (ExpandableListView) findViewById(R.id.i2Avoid_expandable_list);
        searchListView = (ListView) findViewById(R.id.search_listView);
    }

    /*
    Slide animation
     */
    public void SlideToAbove(final View view) {
        // Grows the given view from height 0 to contentView's current height over 300 ms, setting
        // the layout height on every frame; contentView is disabled when the animation starts, and
        // SlideToDown enables it again.
        ValueAnimator slideAnimator = ValueAnimator
                .ofInt(0, contentView.getHeight())
                .setDuration(300);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                view.getLayoutParams().height = value.intValue();
                // requestLayout is needed for the changed height to be applied on screen.
                view.requestLayout();
            }
        });

        AnimatorSet set = new AnimatorSet();
        slideAnimator.addListener(new Animator.AnimatorListener() {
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
        set.play(slideAnimator);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    /*
    Slide animation
     */
    public void SlideToDown(final View view) {
        // Does nothing for a null view; otherwise shrinks its height from contentView's height to
        // 0 and, once finished, enables syncButton and contentView again.
        if (view == null) {
            return;
        }
        ValueAnimator slideAnimator = ValueAnimator
                .ofInt(contentView.getHeight(), 0)
                .setDuration(300);


        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                view.getLayoutParams().height = value.intValue();
                view.requestLayout();
            }
        });

        AnimatorSet set = new AnimatorSet();
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                syncButton.setEnabled(true);
                contentView.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.play(slideAnimator);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without saving to the cloud and clears the transfer flag that
        // onDidSync1 sets.
        finish();
        preferenceManager.setAllergenShouldTransfer(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dnaband_update_ingredients_to_avoid);

        contentView = (RelativeLayout) findViewById(R.id.content_view);

        // If the extras bundle exists but lacks a key, getBoolean and getInt return false and 0,
        // so lastActivity becomes 0; it stays -1 only when there are no extras.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            updateViaNudeShare = extras.getBoolean("updateViaNudeShare");
            isFormatFlash = extras.getBoolean("isFormatFlash");
            lastActivity = extras.getInt("lastActivity");
        }


        preferenceManager = PreferenceManager.getInstance();

        // Views must be bound before listeners attach to them; loadAllergenData then fills both
        // selections before one list is set up.
        bindViews();
        setupListeners();
        loadAllergenData();

        // The cosmetic list is shown only when the cosmetic feature flag is nonzero and the
        // skincare-report-only flag is true; every other case shows the food list.
        if((preferenceManager.isCosmeticFeatureAdded() != 0)&&(preferenceManager.isSkincareReportOnly()))
        {
            setupCosmeticList();
        }
        else
        {
            setupFoodList();
        }
    }


    //creating an intent to move to Next Activity on clicking sync button
    public void onDidSync1(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // Nutrition takes precedence, so only one list is collected here, and with neither feature
        // the transfer flag is left unchanged; saveIngredientsToCloud then collects both lists
        // again.
        if (preferenceManager.isNutritionFeatureExist()) {
            preferenceManager.setAllergenShouldTransfer(true);
            collectAllergenCodes();
        } else if (preferenceManager.isCosmeticFeatureExist()){
            preferenceManager.setAllergenShouldTransfer(true);
            collectCosmeticAllergenCodes();
        }
        // BandDataUpdateActivity starts whatever the save outcome, and both handler paths finish
        // this screen; lastActivity is passed on unchanged.
        saveIngredientsToCloud(true);
        Intent i = new Intent(this, BandDataUpdateActivity.class);
        i.putExtra("updateViaNudeShare", false);
        i.putExtra("updateFirmwareOnly", false);
        i.putExtra("isFormatFlash", false);
        i.putExtra("lastActivity", lastActivity);
        startActivity(i);
    }


}
