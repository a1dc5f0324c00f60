/*
 * Shows whether a product suits the household's users, either for a fresh barcode scan or for a
 * saved shopping-log entry passed in as JSON. onCreate reads the intent and builds the user list
 * with refreshUsers, then binds views and listeners. Once the product database is ready it calls
 * loadProductDetails, polling on a background thread if needed. loadProductDetails fetches the
 * ProductProfile, runs ingredient matching and checkPopups, whose flag fields then decide the
 * header colour, the add-to-log area, user selection and whether the first tab shows a message or
 * alternatives. The yes and no buttons store the choice through saveShoppingLog and start the
 * auto-upload timer.
 */
package com.obdalix.android.features.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.CategoryMapping;
import com.obdalix.android.dataTypes.dataBase.NudgeDbManager;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.dataTypes.model.ShoppingLogUser;
import com.obdalix.android.dataTypes.profile.NutritionalScore;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.dataTypes.scanData.ProductScanTemp;
import com.obdalix.android.dataTypes.scanData.ProductScore;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.ui.DNAProductDetailHeaderView;
import com.obdalix.android.shared.ui.LoadingDialog;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs in one of two modes, chosen once in onCreate. When shoppingLog is non-null it is in diary
 * mode; when shoppingLog is null it is in scan mode. Most methods branch on that same null test.
 */
public class ProductDetailActivity extends BaseActivity {

    /**
     * Only the ordinal is stored, in displayMode. A scan gets SCAN_RESULT and an opened log entry
     * gets DIARY_RESULT. bindViews hides the add-to-log area for DIARY_RESULT, and the value is
     * also handed to both UserSelectionAdapter constructors.
     */
    public enum ResultType {
        SCAN_RESULT, DIARY_RESULT
    }

    /**
     * In scan mode this comes from the intent's isAmber extra. In diary mode bindViews overwrites
     * it from the log's buy type. isAmberProduct reads it differently per mode, so header code
     * should call that method rather than read this field directly.
     */
    private boolean isAmber = false;
    private DNAProductDetailHeaderView productHeader;
    FrameLayout container;
    RecyclerView userList;
    private LinearLayout addToLogArea;
    /**
     * These four rows, the ingredients-to-avoid row, its companion row and the caffeine and
     * alcohol rows, are shown and hidden by loadProductDetails, checkPopups and the three click
     * listeners in setClickListeners.
     */
    RelativeLayout llIngredientsToAvoid;
    RelativeLayout llIngredientsToAvoid1;
    RelativeLayout llIngredientsToAvoidCaffeine;
    RelativeLayout llIngredientsToAvoidAlcohol;
    private RelativeLayout arrowUpLayout;
    private TextView ingredientsToAvoidText;
    private Button noButton;
    private Button yesButton;
    private LinearLayout backView;
    String productName;
    private RelativeLayout manufacturerWarning;
    private ShoppingLog shoppingLog;
    String barcode;
    String categoryId;
    private String logTag = ProductDetailActivity.class.getSimpleName();
    boolean recommended = false;
    /**
     * Holds 0 while the alternatives or message content is shown and 1 while the nutrition or skin
     * content is shown. updateNutritionSelection forwards thumb changes only when this is 1.
     */
    private int currentTab = 0;
    /**
     * Always replaced wholesale through setUsers, which fills a new list with clones. Adapters and
     * fragments are given this list, so replacing it leaves them holding the earlier list.
     */
    private ArrayList<User> users;
    /**
     * Defaults to diary mode. onCreate overwrites it whenever the intent is non-null.
     */
    int displayMode = ResultType.DIARY_RESULT.ordinal();
    private ProductProfile mProductProfile;
    private ProductScore mProductScore;
    private com.obdalix.android.features.scan.AlternativeInfoFragment al;
    private com.obdalix.android.features.scan.IngredientAvoidanceChecker ig_matcher;
    private UserSelectionAdapter userAdapter;
    private NutritionInfoFragment nf;
    private SkinFragment sf;
    private MessageFragment messageFrag;
    private PreferenceManager preferences;
    private boolean showBrandHeader;
    private boolean hasCosmeticCategory;
    private boolean hasSkinCategory;
    private boolean hasC0069Category;
    private String firstScanFormat = "FirstScan=%d,%s";
    private String firstScanTimeFormat = "FirstScanTime=%d,%s";
    private String lastScanTimeFormat = "LastScanTime=%d,%s";
    private String lastPopupTimeFormat = "LastPopupTime=%d,%s";
    private String scanCountFormat = "ScanCount=%d,%s";
    /**
     * From here down, the popup and visibility flags are written by checkPopups when its
     * enablePopups argument is true. They are then read by loadProductDetails,
     * openAlternativesOrMessage, refreshScores and the scan-mode selection listener.
     */
    private boolean hidePopup = false;
    private boolean showPopup = false;
    private boolean hasNegativeResult = false;
    private boolean hasChildUser;
    private boolean questionShown;
    private boolean hasG0035Contain;
    private boolean hasG0036Contain;
    private boolean hideSelection = false;
    private boolean hideSelectAll = false;
    private boolean hideIndicator = false;
    private boolean hasX0004Category;
    private boolean hasX0011Category;
    private boolean hasX0024Category;
    private boolean hasPopupMessage = false;
    private String popupMessage;
    private String lastPopupMessage;
    private boolean popupFlag = false;
    /**
     * Counts the users who are not both scoring 2 and selected, as counted inside checkPopups. The
     * header code compares it against a live count of users who are unselected and not scoring 2,
     * to decide the recommended state for cosmetic products with a negative result.
     */
    private int nonOwnerCount = 0;

    /**
     * Serialises the whole log to JSON under the LOG_JSON key. Because that key is present,
     * onCreate takes the diary path. The context must be an Activity, since it is cast in order to
     * start the screen for a result with request code 65261.
     */
    public static void launch(Context context, ShoppingLog shoppingLog) {
        if (context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(shoppingLog);
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("LOG_JSON", json);
            intent.putExtra("barcode", shoppingLog.getBarcode());
            intent.putExtra("category", CategoryMapping.CategoryMappingFromString(context, shoppingLog.getCategoryId()));
            intent.putExtra("isAmber", CognitoAuthHelper.isProductNudgeBarVisible(shoppingLog.getBarcode()));
            ((Activity)context).startActivityForResult(intent, 65261);
        }
    }

    /**
     * Same as launch, except the caller supplies the isAmber extra instead of
     * CognitoAuthHelper.isProductNudgeBarVisible computing it from the barcode.
     */
    public static void launchWithAmber(Context context, ShoppingLog shoppingLog, boolean isAmber) {
        if (context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(shoppingLog);
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("LOG_JSON", json);
            intent.putExtra("barcode", shoppingLog.getBarcode());
            intent.putExtra("category", CategoryMapping.CategoryMappingFromString(context, shoppingLog.getCategoryId()));
            intent.putExtra("isAmber", isAmber);
            ((Activity)context).startActivityForResult(intent, 65261);
        }
    }

    /**
     * Returns the first user flagged as owner. When there is none it falls back to a fresh User,
     * so callers such as isAmberProduct never receive null.
     */
    private User findOwnerUser() {
        for (User user : users) {
            if (user.isOwner()) {
                return user;
            }
        }
        return new User();
    }

    private boolean computeRecommended() {
        ArrayList<Double> scores = new ArrayList<Double>();
        boolean food = mProductProfile.getDataType() == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue();
        for (User user : users) {
            ProductScore s = DNAServerManager.getProductScoreIfReady(mProductProfile.getBarcode(), user.getSampleId());
            if (s == null) continue;
            if (food ? user.isSelected() : user.isOwner()) {
                scores.add(s.getOverallIndividualScore());
            }
        }
        return DNAServerManager.evaluateScores(scores);
    }

    /**
     * Rebuilds the users list and, in scan mode, the recommended flag. In scan mode it works only
     * when mProductProfile is already loaded; otherwise users is left untouched and recommended is
     * computed from an empty score list. In diary mode it rebuilds users from the log's
     * ShoppingLogUser entries, without looking up any scores.
     */
    private void refreshUsers() {

        if (shoppingLog == null) {
            if (mProductProfile != null) {
                if (mProductProfile.getDataType() != ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
                    // Any non-food product lists the owner alone. If no owner exists, the loop
                    // finds nothing and users keeps its previous contents.
                    for (User user : CognitoAuthHelper.users) {
                        if (user.isOwner()) {
                            ArrayList<User> ownerList = new ArrayList<>();
                            ownerList.add(user);
                            setUsers(ownerList);
                            break;
                        }
                    }
                } else {
                    setUsers(CognitoAuthHelper.users);
                }
            }

            ArrayList<Double> scores = new ArrayList<Double>();

            if (mProductProfile != null) {
                // Each user with a stored score has their individual score and a NutritionalScore
                // refreshed. The food fields or the skin fields are filled depending on the
                // product's data type.
                for (User user : users) {
                    mProductScore = DNAServerManager.getProductScoreIfReady(mProductProfile.getBarcode(), user.getSampleId());
                    // A user with no score is skipped. That user keeps whatever score values they
                    // already had and adds nothing to the scores list.
                    if (mProductScore == null) continue;
                    user.setIndividualScore(mProductScore.getOverallIndividualScore());
                    NutritionalScore score = new NutritionalScore();
                    if (mProductProfile.getDataType() == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
                        score.setEnergy(mProductScore.getEnergyScore().toString());
                        score.setFat(mProductScore.getFatScore().toString());
                        score.setSaturates(mProductScore.getSaturatedFatScore().toString());
                        score.setCarbohydrates(mProductScore.getCarbohydratesScore().toString());
                        score.setSugars(mProductScore.getSugarScore().toString());
                        score.setSalt(mProductScore.getSaltScore().toString());

                        score.setAmberFlags(mProductScore.getAmberFlags().toString());
                        // Food products count the scores of selected users, while other products
                        // count only the owner's score. For example, a food product with three
                        // users where only two are selected passes two scores to isMostlyGreen.
                        if (user.isSelected()) {
                            scores.add(mProductScore.getOverallIndividualScore());
                        }
                    } else {
                        score.setSunDefense(mProductScore.getSunDefense().toString());
                        score.setSoothingAgents(mProductScore.getSoothingAgents().toString());
                        score.setAntioxidants(mProductScore.getAntioxidants().toString());
                        score.setMoisturisers(mProductScore.getMoisturisers().toString());
                        score.setSkinBrighteners(mProductScore.getSkinBrighteners().toString());
                        score.setAntiAgeingAgents(mProductScore.getAntiAgeingAgents().toString());

                        score.setAmberFlags(mProductScore.getAmberFlags().toString());
                        if (user.isOwner()) {
                            scores.add(mProductScore.getOverallIndividualScore());
                        }
                    }
                    user.setNutritionalScore(score);
                }
            }
            // This is recomputed on every call; the scan-mode selection listener recomputes it the
            // same way.
            recommended = DNAServerManager.evaluateScores(scores);
        } else {
            // The log stores users in its own format, so each one is copied field by field into a
            // new User. Allergens and cosmetic allergens are taken from the current owner rather
            // than from the log. A log with no user list produces an empty list.
            ArrayList<ShoppingLogUser> logUsers = shoppingLog.getUsers();
            if (logUsers != null) {
                ArrayList<User> lists = new ArrayList<>();
                for (int i = 0; i < logUsers.size(); i++) {
                    User u = new User();
                    u.setSub(logUsers.get(i).getUserId());
                    u.setPictureId(logUsers.get(i).getPictureId());
                    u.setSampleId(logUsers.get(i).getSampleId());
                    u.setSaltSensitivity(logUsers.get(i).getSaltSensitivity());
                    u.setFatSensitivity(logUsers.get(i).getFatSensitivity());
                    u.setCalorieSensitivity(logUsers.get(i).getCalorieSensitivity());
                    u.setCarbohydrateSensitivity(logUsers.get(i).getCarbohydrateSensitivity());
                    u.setSaturatedFatSensitivity(logUsers.get(i).getSaturatedFatSensitivity());
                    u.setObesity(logUsers.get(i).getObesity());
                    u.setSugarSensitivity(logUsers.get(i).getSugarSensitivity());
                    u.setCaffeineMetabolism(logUsers.get(i).getCaffeineMetabolism());
                    u.setSelected(logUsers.get(i).isSelected());
                    u.setOwner(logUsers.get(i).isOwner());
                    u.setInitials(logUsers.get(i).getInitials());
                    u.setIndividualScore(logUsers.get(i).getIndividualScore());
                    u.setNutritionalScore(logUsers.get(i).getNutritionalScore());
                    u.setAllergens(CognitoAuthHelper.getOwnerUser().getAllergens());
                    u.setCosmeticAllergens(CognitoAuthHelper.getOwnerUser().getCosmeticAllergens());
                    // Every rebuilt user gets the same suitable flag, taken from the log's
                    // recommend value. A value of 1 or more makes all of them suitable; 0 makes
                    // none suitable.
                    u.setSuitable(shoppingLog.getRecommend()>0);
                    lists.add(u);
                }
                setUsers(lists);
            } else {
                setUsers(new ArrayList<User>());
            }
        }
    }

    /**
     * Must run after refreshUsers, because it reads recommended and, in diary mode, the users
     * list. The scan-mode adapter is not created here: it is built in loadProductDetails, which
     * needs the product's data type.
     */
    private void bindViews() {

        backView = (LinearLayout) findViewById(R.id.back_view);
        container = (FrameLayout) findViewById(R.id.container);
        addToLogArea = (LinearLayout) findViewById(R.id.shopping_log_add_area_ll);
        llIngredientsToAvoid = (RelativeLayout) findViewById(R.id.llIng2Avoid);
        llIngredientsToAvoid1 = (RelativeLayout) findViewById(R.id.llIng2Avoid1);
        ingredientsToAvoidText = (TextView) findViewById(R.id.txtIng2Avoid);
        llIngredientsToAvoidCaffeine = (RelativeLayout) findViewById(R.id.llIng2AvoidCaffeine);
        llIngredientsToAvoidAlcohol = (RelativeLayout) findViewById(R.id.llIng2AvoidAlcohol);
        arrowUpLayout = (RelativeLayout) findViewById(R.id.arrow_up_image_view_layout);
        productHeader = (DNAProductDetailHeaderView) findViewById(R.id.product_detail_header_id);

        // The Alternative tab sets tab 0 and reuses openAlternativesOrMessage. The Nutrition tab
        // sets tab 1 and shows either the nutrition fragment or the skin fragment, chosen by data
        // type. A data type that is neither food nor skin leaves the container as it is.
        productHeader.setOnClickListener(new DNAProductDetailHeaderView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(DNAProductDetailHeaderView.HeaderTab headerTab) {
                if (headerTab == DNAProductDetailHeaderView.HeaderTab.Alternative) {
                    currentTab = 0;
                    openAlternativesOrMessage();
                }
                else if (headerTab == DNAProductDetailHeaderView.HeaderTab.Nutrition) {
                    currentTab = 1;
                    if (mProductProfile.getDataType() == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {

                        // The fragment is created once and reused. Its users, product, amber state
                        // and message are pushed again on every tab switch, so it always reflects
                        // the current selection.
                        if (nf == null) {
                            nf = new com.obdalix.android.features.scan.NutritionInfoFragment();
                        }
                        nf.setUsers(users);
                        nf.setProduct(mProductProfile);
                        nf.setShowAmberFlags(isAmberProduct());
                        nf.setMessage(lastPopupMessage);

                        // Replays each user's selection state into the fragment's thumbs, so the
                        // fragment matches the adapter even for changes made while another tab was
                        // shown.
                        for (int i = 0; i < users.size(); i++) {
                            nf.updateThumbs(i, users.get(i).isSelected());
                        }

                        FragmentManager manager = getSupportFragmentManager();
                        manager.beginTransaction().replace(R.id.container, nf, "Nutrition").commit();
                        AnalyticsManager.recordBarcodeEvent(getApplicationContext(), AnalyticsManager.AnalyticsGroup.Scan, "S0088", mProductProfile.getBarcode());
                    } else if (mProductProfile.getDataType() == ProductProfile.ProductDataType.DATATYPE_SKIN.getValue()) {
                        if (sf == null) {
                            sf = new com.obdalix.android.features.scan.SkinFragment();
                        }
                        sf.setUsers(users);
                        sf.setProductProfile(mProductProfile);
                        sf.setShowAmberFlags(isAmberProduct());
                        sf.setMessage(lastPopupMessage);

                        FragmentManager manager = getSupportFragmentManager();
                        manager.beginTransaction().replace(R.id.container, sf, "Nutrition").commit();
                        AnalyticsManager.recordBarcodeEvent(getApplicationContext(), AnalyticsManager.AnalyticsGroup.Scan, "S0088", mProductProfile.getBarcode());
                    }
                }
            }
        });

        // First header values come from the intent data. recommended already holds either the
        // value from the log or the value refreshUsers computed.
        productHeader.setProductName(productName);
        productHeader.setProductImage(barcode);
        productHeader.setRecommended(recommended);

        // take isAmber from the shopping log's buy type (bit 0x40)
        if (shoppingLog != null) {
            isAmber = (shoppingLog.getBuyType() & 0x40) == 64;
        }

        // The buttons and the warning are bound here, but setClickListeners wires them, so that
        // method must run after this one.
        noButton = (Button) findViewById(R.id.btn_no_negative);
        yesButton = (Button) findViewById(R.id.btn_yes_negative);
        manufacturerWarning = (RelativeLayout) findViewById(R.id.manufacturer_warning);

        // Header precedence is: amber first, then the brand header, then the plain recommended or
        // not-recommended status. The selection listener and refreshScores repeat the same order.
        if (isAmberProduct()) {
            productHeader.setBackgroundColor(getResources().getColor(R.color.amber));
            productHeader.setRecommended(false);
            productHeader.setAmber(true);
        } else if (showBrandHeader) {
            productHeader.setBackgroundColor(getResources().getColor(R.color.brand_medium_blue));
            productHeader.setStatusVisible(false);
        } else {
            productHeader.setStatusVisible(true);
            productHeader.setRecommended(recommended);
        }

        userList = (RecyclerView) findViewById(R.id.userlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        // Only diary mode gets an adapter here. Its listener copies the adapter's users, keeping
        // the new selection, and then reapplies the header precedence.
        if (shoppingLog != null) {
            refreshUsers();
            userAdapter = new UserSelectionAdapter(getApplicationContext(), displayMode, users, isAmber, new UserSelectionAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged(int position, boolean isSelected) {
                    updateNutritionSelection(position, isSelected);
                    // al is created lazily in openAlternativesOrMessage, so it is null until the
                    // alternatives content has been shown once.
                    if (al != null) {
                        al.refreshMatches();
                    }
                    setUsers(userAdapter.getUsers());

                    if (isAmberProduct()) {
                        productHeader.setAmber(true);
                        productHeader.setStatusVisible(true);
                        productHeader.setRecommended(false);
                        productHeader.setBackgroundColor(getResources().getColor(R.color.amber));
                    } else if (showBrandHeader) {
                        productHeader.setBackgroundColor(getResources().getColor(R.color.brand_medium_blue));
                        productHeader.setStatusVisible(false);
                    } else {
                        productHeader.setStatusVisible(true);
                        productHeader.setRecommended(recommended);
                    }

                }
            });
            userList.setLayoutManager(layoutManager);
            userList.setAdapter(userAdapter);
        }
        // loadProductDetails later decides this area's visibility from hidePopup. onCreate sets
        // hidePopup to true in diary mode, and only checkPopups can clear it.
        if (displayMode == ResultType.DIARY_RESULT.ordinal()) {
            addToLogArea.setVisibility(View.GONE);
        }
    }

    private void setClickListeners() {

        // Hands the back button's visibility and click handling to this screen; tapping it simply
        // finishes the activity.
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The log entry is saved before checkPopups runs. checkPopups receives a freshly scanned
        // profile and popups disabled, so it either shows a dialog for certain categories or calls
        // onNegative at once.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                saveShoppingLog("y");

                checkPopups(users, DNAServerManager.scanBarcodeIfReady(mProductProfile.getBarcode()), false, new com.obdalix.android.shared.ui.AlertDialogHelper.AlertDialogCallback() {
                    @Override
                    public void onNegative() {
                        // These statics pass the product's name and barcode back to ScanFragment
                        // before this screen closes. The barcode is stored as the image URL value.
                        ScanFragment.pendingProductName = mProductProfile.getProductName();
                        ScanFragment.pendingProductImageUrl = mProductProfile.getBarcode();
                        finish();
                    }

                    @Override
                    public void onPositive() {

                    }
                });

                // Runs straight after checkPopups returns, whether or not a dialog is still open.
                DNAServerManager.startAutoUploadTimer(getApplicationContext());

                AnalyticsManager.sendDetailEvent(getApplicationContext(), AnalyticsManager.AnalyticsGroup.Scan, "S0091");

            }
        });


        // The finish call only requests closing the screen. The analytics event and the upload
        // timer below it still run within the same click.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                saveShoppingLog("n");

                finish();

                AnalyticsManager.sendDetailEvent(getApplicationContext(), AnalyticsManager.AnalyticsGroup.Scan, "S0090");

                DNAServerManager.startAutoUploadTimer(getApplicationContext());

            }
        });

        llIngredientsToAvoid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the matcher's summary in a dialog and hides the arrow. The rows themselves
                // stay visible.
                ig_matcher.showDialog(ig_matcher.getMatchSummary());
                arrowUpLayout.setVisibility(View.GONE);

            }
        });

        // Collapses all four ingredient rows and shows the arrow, which is then the only control
        // that can expand them again.
        llIngredientsToAvoid1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                llIngredientsToAvoid.setVisibility(View.GONE);
                llIngredientsToAvoid1.setVisibility(View.GONE);
                llIngredientsToAvoidCaffeine.setVisibility(View.GONE);
                llIngredientsToAvoidAlcohol.setVisibility(View.GONE);
                arrowUpLayout.setVisibility(View.VISIBLE);
            }
        });

        // Expanding does not restore the earlier state. It re-runs the matcher and the code
        // checks, so the rows reflect the current ingredient data and the current hasChildUser
        // value.
        arrowUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llIngredientsToAvoid.setVisibility(View.VISIBLE);
                llIngredientsToAvoid1.setVisibility(View.VISIBLE);

                arrowUpLayout.setVisibility(View.GONE);

                if (ig_matcher.matchIngredients()) {
                    llIngredientsToAvoid.setVisibility(View.VISIBLE);
                    llIngredientsToAvoid1.setVisibility(View.VISIBLE);
                } else {
                    llIngredientsToAvoid.setVisibility(View.GONE);
                    llIngredientsToAvoid1.setVisibility(View.GONE);
                }

                // Caffeine takes precedence and needs a child user. The alcohol row appears
                // whenever G0036 is flagged, with or without a child user, because the last two
                // branches do the same thing.
                if (ig_matcher.getHasCode0035() && hasChildUser) {
                    llIngredientsToAvoidCaffeine.setVisibility(View.VISIBLE);
                    questionShown = true;
                } else if (ig_matcher.getHasCode0036() && hasChildUser) {
                    llIngredientsToAvoidAlcohol.setVisibility(View.VISIBLE);
                } else if (ig_matcher.getHasCode0036()) {
                    llIngredientsToAvoidAlcohol.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * If any user has no stored score, it switches the header to nutrition and returns without
     * touching the container. Otherwise it shows the message fragment when checkPopups set
     * hasPopupMessage, and the alternatives fragment when it did not.
     */
    private void openAlternativesOrMessage() {


        for (User user : users) {
            ProductScore score = DNAServerManager.getProductScoreIfReady(mProductProfile.getBarcode(), user.getSampleId());

            if (score == null) {
                productHeader.showNutrition(true);
                return;
            }
        }

        if (hasPopupMessage) {
            // Created once with the popupMessage current at that time. Later calls reuse the
            // instance and do not pass it a new message.
            if (messageFrag == null)
                messageFrag = MessageFragment.newInstance(popupMessage);

            // The non-short-circuit | evaluates every flag; any one being true turns on the match
            // layout.
            if (hasCosmeticCategory | hasSkinCategory | hasG0035Contain | hasG0036Contain | hasX0004Category | hasX0011Category | hasX0024Category) {
                messageFrag.setShowMatchLayout(true);
            }
            // For the X-coded categories the message is aligned to the start, and the product's
            // category list is given to the fragment as its search term. This is skipped when the
            // profile has no categories.
            if (hasX0004Category | hasX0011Category | hasX0024Category) {
                if (mProductProfile.getCategories() != null) {
                    messageFrag.setGravity(Gravity.START);
                    messageFrag.setSearchTerm(mProductProfile.getCategories());
                }
            }

            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.container, messageFrag, "Message").commit();
        } else {
            if (al == null)
                al = new com.obdalix.android.features.scan.AlternativeInfoFragment();


            // The alternatives are shown for the scanned barcode and data type. The see-more
            // option is turned off whenever checkPopups set showPopup.
            al.setHideDetails(true);
            al.setProductKey(mProductProfile.getBarcode());
            al.setUsers(users);
            al.setSeeMoreEnabled(!showPopup);
            al.setDataType(mProductProfile.getDataType());

            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.container, al, "Alernative").commit();
            AnalyticsManager.recordBarcodeEvent(ProductDetailActivity.this, AnalyticsManager.AnalyticsGroup.Scan, "S0085", mProductProfile.getBarcode());
        }

    }

    /**
     * Always returns false. With enablePopups true it only sets flags, shows no dialog, and
     * iterates this.users rather than usersFiltered. With enablePopups false it may hand the
     * callback to a dialog and return early. In every other case it calls onNegative on a non-null
     * callback before returning.
     */
    private boolean checkPopups(ArrayList<User> usersFiltered, ProductProfile p, boolean enablePopups, com.obdalix.android.shared.ui.AlertDialogHelper.AlertDialogCallback callback) {
        boolean flag = false;

        if (enablePopups) {
            boolean hasSuitableUser = false;
            boolean hasSelectedOwner = false;
            flag = false;
            // A user counts as suitable only when scoring 2 and selected. Every other user
            // increments nonOwnerCount and sets flag, and hasSelectedOwner is set when the owner
            // is among them. Example: owner scores 2 and is selected, child scores 1 and is
            // selected, partner scores 2 but is unselected. Then hasSuitableUser is true,
            // nonOwnerCount rises by 2, flag is true and hasSelectedOwner stays false.
            for (User user : users) {
                if (user.getIndividualScore() == 2 && user.isSelected()) {
                    hasSuitableUser = true;
                } else {
                    nonOwnerCount++;
                    flag = true;
                    if (user.isOwner()) {
                        hasSelectedOwner = true;
                    }
                }
            }

            hasCosmeticCategory = p.getCategories().contains("C0058") || p.getCategories().contains("C0059") || p.getCategories().contains("C0060") || p.getCategories().contains("C0061");
            // userAdapter must already exist here. That holds because bindViews creates it in
            // diary mode and loadProductDetails creates it in scan mode before calling this.
            userAdapter.compact = hasCosmeticCategory;

            hasSkinCategory = p.getCategories().contains("C0077") || p.getCategories().contains("C0082") || p.getCategories().contains("C0086") || p.getCategories().contains("C0091");

            hasC0069Category = p.getCategories().contains("C0069");
            // The G0035 and G0036 flags are set only when at least one selected user scores 2.
            hasG0035Contain = hasSuitableUser && (p.getContain().contains("G0035") || p.getMayContain().contains("G0035"));
            hasG0036Contain = hasSuitableUser && (p.getContain().contains("G0036") || p.getMayContain().contains("G0036"));
            hasX0004Category = p.getCategories().contains("X0004") || p.getCategories().contains("X0023");
            hasX0011Category = p.getCategories().contains("X0011");
            hasX0024Category = p.getCategories().contains("X0024");

            // Only the first matching category in this else-if chain applies. For example, a
            // product listing both C0069 and X0011 gets popup_message_05 and never
            // popup_message_09.
            if (hasCosmeticCategory) {
                // With a suitable user, the message starts out shown and user selection hidden.
                // The nested branches below then depend on whether some users fall outside the
                // suitable group and whether the owner is one of them.
                if (hasSuitableUser) {
                    showPopup = true;
                    hideSelection = true;
                    hidePopup = true;
                    hasPopupMessage = true;
                    popupFlag = false;
                    if (flag) {
                        // The owner is outside the suitable group. A product where isZero is true
                        // gets message 01 and a negative result. Any other product clears the
                        // message, so the alternatives tab appears instead.
                        if (hasSelectedOwner) {
                            if (p.isZero() == true) {
                                showPopup = true;
                                hidePopup = false;
                                hasNegativeResult = true;
                                popupMessage = getString(R.string.popup_message_01);
                                lastPopupMessage = popupMessage;
                            } else {
                                hidePopup = false;
                                hasNegativeResult = false;
                                hasPopupMessage = false;
                                showPopup = false;
                            }
                        } else {
                            // Only non-owners fall outside the suitable group, so the adapter's
                            // selection indicator is turned off. Message 02 is used either way,
                            // but lastPopupMessage, which the nutrition and skin tabs show, is
                            // updated only when isZero is true.
                            hideIndicator = true;
                            if (p.isZero()) {
                                hasNegativeResult = true;
                                popupMessage = getString(R.string.popup_message_02);
                                lastPopupMessage = popupMessage;
                            } else {
                                hasNegativeResult = false;
                                popupMessage = getString(R.string.popup_message_02);
                            }
                        }
                    } else {
                        if (p.isZero()) {
                            popupMessage = getString(R.string.popup_message_02);
                            lastPopupMessage = popupMessage;
                        } else {
                            popupMessage = getString(R.string.popup_message_02);
                        }
                    }
                } else {
                    // No selected user scores 2. Only a product where isZero is true produces a
                    // message and flags. Any other cosmetic product leaves every flag unchanged.
                    if (p.isZero()) {
                        showPopup = true;
                        hasNegativeResult = true;
                        hideSelection = true;
                        hasPopupMessage = true;
                        popupFlag = true;
                        popupMessage = getString(R.string.popup_message_01);
                        lastPopupMessage = popupMessage;
                    }
                }
            } else if (hasSkinCategory) {
                showPopup = true;
                hasPopupMessage = true;
                popupMessage = getString(R.string.popup_message_03);
            } else if (hasC0069Category) {
                showPopup = true;
                hasPopupMessage = true;
                hidePopup = true;
                popupMessage = getString(R.string.popup_message_05);
            } else if (hasG0035Contain) {
                llIngredientsToAvoidCaffeine.setVisibility(View.VISIBLE);
                llIngredientsToAvoid1.setVisibility(View.VISIBLE);
                showPopup = true;
                hasPopupMessage = true;
                popupMessage = getString(R.string.popup_message_07);
            } else if (hasG0036Contain) {
                // G0036 only reveals the alcohol row and its companion row. No popup message is
                // set, so the first tab shows alternatives.
                llIngredientsToAvoidAlcohol.setVisibility(View.VISIBLE);
                llIngredientsToAvoid1.setVisibility(View.VISIBLE);
            } else if (hasX0004Category) {
                showPopup = true;
                hasPopupMessage = true;
                popupMessage = getString(R.string.popup_message_08);

            } else if (hasX0011Category) {
                showPopup = true;
                hasPopupMessage = true;
                popupMessage = getString(R.string.popup_message_09);
            } else if (hasX0024Category) {
                showPopup = true;
                hasPopupMessage = true;
                popupMessage = getString(R.string.popup_message_10);
            }
        } else {
            flag = false;
            if (p.getCategories().contains("C0077")) {
                com.obdalix.android.shared.ui.AlertDialogHelper.show(this, null, getString(R.string.popup_message_03), callback);
                return false;
            } else if (p.getCategories().contains("C0070") || p.getCategories().contains("C0071") || p.getCategories().contains("C0072") || p.getCategories().contains("C0073") || p.getCategories().contains("C0074")) {
                // The dialog appears only when some user in usersFiltered scores 2. Otherwise the
                // method falls through to the direct onNegative call.
                for (User user : usersFiltered) {
                    if (user.getIndividualScore() == 2) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    com.obdalix.android.shared.ui.AlertDialogHelper.show(this, getString(R.string.popup_message_title), getString(R.string.popup_message_04), callback);
                    return false;
                }
            } else {
                if (p.getCategories().contains("C0069")) {
                    flag = false;
                    for (User user : usersFiltered) {
                        if (user.getIndividualScore() == 2) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        com.obdalix.android.shared.ui.AlertDialogHelper.show(this, getString(R.string.popup_message_title), getString(R.string.popup_message_05), callback);
                        return false;
                    }
                }
            }
        }

        // Reached when no dialog was shown. The callback therefore runs synchronously, before the
        // caller's next statement.
        if (callback != null) {
            callback.onNegative();
        }
        return false;
    }


    /**
     * In diary mode the stored flag is returned as it is. In scan mode an amber product counts as
     * amber only while the owner is selected, so deselecting the owner removes the amber header at
     * the next refresh.
     */
    public boolean isAmberProduct() {
        if (shoppingLog != null) {
            return isAmber;
        } else {
            if (!isAmber) return false;
            return findOwnerUser().isSelected();
        }
    }

    /**
     * Needs the product database to be ready, which onCreate guarantees before calling it. The
     * order of steps matters: profile, adapter, child check, ingredient rows, checkPopups flags,
     * and finally the header, the adapter flags and the first tab, which all read those flags.
     */
    public void loadProductDetails() {

        if (shoppingLog == null) {
            // Fetched again, replacing any profile loaded in onCreate, because the adapter below
            // needs its data type.
            mProductProfile = com.obdalix.android.shared.utils.DNAServerManager.scanWithResult(barcode);
            refreshUsers();
            userAdapter = new UserSelectionAdapter(this, displayMode, users, isAmberProduct(), mProductProfile.getDataType(), new UserSelectionAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged(int position, boolean isSelected) {
                    updateNutritionSelection(position, isSelected);
                    if (al != null) {
                        // The alternatives fragment is given the adapter's own list, then
                        // recomputes its matches for the new selection.
                        al.setUsers(userAdapter.getUsers());
                        al.refreshMatches();
                    }

                    if (isAmberProduct()) {
                        productHeader.setAmber(true);
                        productHeader.setStatusVisible(true);
                        productHeader.setRecommended(false);
                        productHeader.setBackgroundColor(getResources().getColor(R.color.amber));
                    } else if (showBrandHeader) {
                        productHeader.setBackgroundColor(getResources().getColor(R.color.brand_medium_blue));
                        productHeader.setStatusVisible(false);
                    } else if (hasNegativeResult) {

                        productHeader.setStatusVisible(false);

                        if (hasCosmeticCategory) {
                            int count = 0;
                            for (User u : users) {
                                if (!u.isSelected() && u.getIndividualScore() != 2) {
                                    count++;
                                }
                            }

                            if (nonOwnerCount == count) {
                                productHeader.setRecommended(false);
                            } else {
                                productHeader.setRecommended(true);
                            }
                        }
                    } else {
                        recommended = computeRecommended();
                        productHeader.setStatusVisible(true);
                        productHeader.setRecommended(recommended);
                    }
                }
            });


            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            userList.setLayoutManager(layoutManager);

            // These three values are read before checkPopups runs further down, so they still
            // reflect the default false flags. Only selectable and selectionEnabled are applied
            // again after checkPopups.
            userAdapter.selectable = !hideSelection;
            userAdapter.selectionEnabled = !hideIndicator;
            userAdapter.enabled = !hideSelectAll;
            userList.setAdapter(userAdapter);
        } else {
            mProductProfile = com.obdalix.android.shared.utils.DNAServerManager.scanWithResult(shoppingLog.getBarcode());
        }

        // hasChildUser becomes true when the child-check preference is "0" or "1" and at least one
        // user is selected. It is never reset to false here.
        for (User user : users) {
            if (((preferences.getChildCheck().equals("0")) || (preferences.getChildCheck().equals("1"))) && (user.isSelected() == true)) {
                hasChildUser = true;
                break;
            }
        }

        ig_matcher = new IngredientAvoidanceChecker(this, mProductProfile.getContain(), mProductProfile.getMayContain(), mProductProfile.getIngredients(), mProductProfile.getDataType());

        // Rows shown earlier in this method
        // stay visible.
        if (ig_matcher.matchIngredients()) {
            llIngredientsToAvoid.setVisibility(View.VISIBLE);
            llIngredientsToAvoid1.setVisibility(View.VISIBLE);
            ingredientsToAvoidText.setText(ig_matcher.getMatchedKeys());
        } else {
            llIngredientsToAvoid.setVisibility(View.GONE);
            llIngredientsToAvoid1.setVisibility(View.GONE);
        }
        // When markCodeFlags returns false, the caffeine and alcohol rows keep their current
        // visibility. Only the final else branch hides them.
        if (ig_matcher.markCodeFlags()) {
            if (ig_matcher.getHasCode0035() && hasChildUser) {
                llIngredientsToAvoidCaffeine.setVisibility(View.VISIBLE);
                questionShown = true;
            } else if (ig_matcher.getHasCode0036() && hasChildUser) {
                llIngredientsToAvoidAlcohol.setVisibility(View.VISIBLE);
                llIngredientsToAvoid1.setVisibility(View.VISIBLE);
            } else if (ig_matcher.getHasCode0036()) {
                llIngredientsToAvoidAlcohol.setVisibility(View.VISIBLE);
                llIngredientsToAvoid1.setVisibility(View.VISIBLE);
            } else {
                llIngredientsToAvoidCaffeine.setVisibility(View.GONE);
                llIngredientsToAvoidAlcohol.setVisibility(View.GONE);
            }
        }

        // Runs with popups enabled and no callback, so it only sets the flag fields, and possibly
        // the caffeine and alcohol rows, before they are read below.
        checkPopups(users, mProductProfile, true, null);

        // The A0002 category shows the manufacturer warning. Nothing here hides it again.
        if (mProductProfile.getCategories().contains("A0002")) {
            manufacturerWarning.setVisibility(View.VISIBLE);
        }

        // hidePopup was set by onCreate in diary mode or by checkPopups just above.
        if (hidePopup == false) {
            addToLogArea.setVisibility(View.VISIBLE);
        } else {
            addToLogArea.setVisibility(View.GONE);
        }

        productHeader.setNutritionTitle(mProductProfile.getDataType());
        productHeader.setProductImage(mProductProfile.getBarcode());
        // A negative result from checkPopups hides the status indicator. questionShown is true
        // only when the caffeine row was shown for a child user.
        productHeader.setStatusVisible(!hasNegativeResult);
        productHeader.setAmber(isAmberProduct());
        productHeader.setQuestion(questionShown);

        userAdapter.selectable = !hideSelection;
        userAdapter.selectionEnabled = !hideIndicator;
        userAdapter.notifyDataSetChanged();

        // Always opens on the first tab, showing either the popup message or the alternatives
        // according to the new flags.
        currentTab = 0;
        openAlternativesOrMessage();
    }

    /**
     * Recomputes recommended from the selected users' overall scores only, then applies the same
     * header precedence as the scan-mode selection listener.
     */
    public void refreshScores() {
        ArrayList<Double> scores = new ArrayList<Double>();
        for (User user : users) {
            if (!user.isSelected()) continue;
            mProductScore = DNAServerManager.getProductScoreIfReady(mProductProfile.getBarcode(), user.getSampleId());
            scores.add(mProductScore.getOverallIndividualScore());
        }

        recommended = DNAServerManager.evaluateScores(scores);

        if (isAmberProduct()) {
            productHeader.setAmber(true);
            productHeader.setStatusVisible(true);
            productHeader.setRecommended(false);
            productHeader.setBackgroundColor(getResources().getColor(R.color.amber));
        } else if (showBrandHeader) {
            productHeader.setBackgroundColor(getResources().getColor(R.color.brand_medium_blue));
            productHeader.setStatusVisible(false);
        } else if (hasNegativeResult) {

            productHeader.setStatusVisible(false);

            if (hasCosmeticCategory) {
                int count = 0;
                for (User u : users) {
                    if (!u.isSelected() && u.getIndividualScore() != 2) {
                        count++;
                    }
                }

                if (nonOwnerCount == count) {
                    productHeader.setRecommended(false);
                } else {
                    productHeader.setRecommended(true);
                }
            }
        } else {
            productHeader.setStatusVisible(true);
            productHeader.setRecommended(recommended);
        }
    }

    /**
     * Stores one log entry through ShoppingLogDbManager. Food products save every selected user
     * that has a stored score. All other products save only the owner. Each saved User object in
     * users is updated with the score fields before it is added.
     */
    public void saveShoppingLog(String type) {
        ShoppingLogDbManager sldbmgr = ShoppingLogDbManager.getInstance();
        if (mProductProfile.getDataType() == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
            ArrayList<User> list = new ArrayList<User>();
            for (User user : users) {
                if (!user.isSelected()) continue;
                mProductScore = DNAServerManager.getProductScoreIfReady(mProductProfile.getBarcode(), user.getSampleId());

                if (mProductScore == null) continue;

                NutritionalScore score = new NutritionalScore();

                // A score without an energy value is stored with the skin fields instead, even
                // though the product is food.
                if (mProductScore.getEnergyScore() != null) {
                    score.setEnergy(mProductScore.getEnergyScore().toString());
                    score.setFat(mProductScore.getFatScore().toString());
                    score.setSaturates(mProductScore.getSaturatedFatScore().toString());
                    score.setCarbohydrates(mProductScore.getCarbohydratesScore().toString());
                    score.setSugars(mProductScore.getSugarScore().toString());
                    score.setSalt(mProductScore.getSaltScore().toString());
                } else {
                    score.setSunDefense(mProductScore.getSunDefense().toString());
                    score.setSoothingAgents(mProductScore.getSoothingAgents().toString());
                    score.setAntioxidants(mProductScore.getAntioxidants().toString());
                    score.setMoisturisers(mProductScore.getMoisturisers().toString());
                    score.setSkinBrighteners(mProductScore.getSkinBrighteners().toString());
                    score.setAntiAgeingAgents(mProductScore.getAntiAgeingAgents().toString());
                }

                score.setAmberFlags(mProductScore.getAmberFlags().toString());
                user.setNutritionalScore(score);

                user.setIndividualScore(mProductScore.getOverallIndividualScore());
                list.add(user);
            }
            int buyType;
            // Only "y", in any letter case, means buy. Any other string is stored as reject. For
            // example, "Y" becomes "y" and takes the buy ordinal, while "n" or "" takes the reject
            // ordinal. In both cases the amber value is OR-ed in when isAmber is set.
            if (type.toLowerCase().equals("y")) {
                buyType = ShoppingLog.DNABuyType.DNABuyType_Buy.ordinal();
                if (isAmber) {
                    buyType |= ShoppingLog.DNABuyType.DNABuyType_Amber.getValue();
                }
            } else {
                buyType = ShoppingLog.DNABuyType.DNABuyType_Reject.ordinal();
                if (isAmber) {
                    buyType |= ShoppingLog.DNABuyType.DNABuyType_Amber.getValue();
                }
            }
            final int buyTypeV = buyType;
            // addLog takes a listener whose onSuccess only logs the source id and buy type, so
            // this method returns before the outcome is known. recommended is stored as 1 or 0.
            sldbmgr.addLog(list, mProductProfile, buyTypeV, recommended ? 1 : 0, ShoppingLogDbManager.DEVICE_TYPE.Android.name(), ProductProfile.ProductDataType.DATATYPE_FOOD.getValue(), new ShoppingLogDbManager.OnDbFinishUpdateListener() {
                @Override
                public void onSuccess(String message) {
                    Log.i(logTag, "shoppingLogDbManager add log sourceid " + mProductProfile.getNudgeID() + " success buytype : " + buyTypeV);
                    Log.i(logTag, "shoppingLogDbManager test log");
                }
            });
        } else {
            ArrayList<User> list = new ArrayList<User>();
            for (User user : users) {
                // For non-food products only the owner is saved, always with the skin fields.
                if (!user.isOwner()) continue;
                mProductScore = DNAServerManager.getProductScoreIfReady(mProductProfile.getBarcode(), user.getSampleId());

                if (mProductScore == null) continue;

                NutritionalScore score = new NutritionalScore();

                score.setSunDefense(mProductScore.getSunDefense().toString());
                score.setSoothingAgents(mProductScore.getSoothingAgents().toString());
                score.setAntioxidants(mProductScore.getAntioxidants().toString());
                score.setMoisturisers(mProductScore.getMoisturisers().toString());
                score.setSkinBrighteners(mProductScore.getSkinBrighteners().toString());
                score.setAntiAgeingAgents(mProductScore.getAntiAgeingAgents().toString());

                score.setAmberFlags(mProductScore.getAmberFlags().toString());
                user.setNutritionalScore(score);

                user.setIndividualScore(mProductScore.getOverallIndividualScore());

                list.add(user);
            }
            int buyType;
            if (type.toLowerCase().equals("y")) {
                buyType = ShoppingLog.DNABuyType.DNABuyType_Buy.ordinal();
                if (isAmber) {
                    buyType |= ShoppingLog.DNABuyType.DNABuyType_Amber.getValue();
                }
            } else {
                buyType = ShoppingLog.DNABuyType.DNABuyType_Reject.ordinal();
                if (isAmber) {
                    buyType |= ShoppingLog.DNABuyType.DNABuyType_Amber.getValue();
                }
            }
            final int buyTypeV = buyType;
            sldbmgr.addLog(list, mProductProfile, buyTypeV, recommended ? 1 : 0, ShoppingLogDbManager.DEVICE_TYPE.Android.name(), ProductProfile.ProductDataType.DATATYPE_SKIN.getValue(), new ShoppingLogDbManager.OnDbFinishUpdateListener() {
                @Override
                public void onSuccess(String message) {
                    Log.i(logTag, "shoppingLogDbManager add log sourceid " + mProductProfile.getNudgeID() + " success buytype : " + buyTypeV);
                    Log.i(logTag, "shoppingLogDbManager test log");
                }
            });
        }
    }


    /**
     * Builds a new list of each user's clone() result, so this screen's list is separate from the
     * caller's list. If a clone fails, the exception is printed and the list keeps only the users
     * cloned before the failure.
     */
    public void setUsers(List<User> users) {
        try {
            this.users = new ArrayList<User>();
            for (User user : users) {
                this.users.add((User) user.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Thumb updates matter only while the nutrition content is on screen. On the other tab the
     * change is picked up when that tab is next opened, because it replays every user's selection.
     */
    public void updateNutritionSelection(int position, boolean selected) {
        if (currentTab == 1 && nf != null) {
            nf.updateThumbs(position, selected);
        }
    }

    /**
     * A LOG_JSON extra selects diary mode. Without it, scan mode reads the barcode and isAmber
     * extras and loads the profile at once. The category extra is not read on either path.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_scan_not_suitable);
        preferences = PreferenceManager.getInstance();

        // Clears ScanFragment's static reset flag as soon as this screen opens.
        ScanFragment.shouldResetSearch = false;
        Gson gson = new Gson();

        final Intent intent = getIntent();
        if (intent != null) {
            String json = intent.getStringExtra("LOG_JSON");
            if (json != null) {
                shoppingLog = gson.fromJson(json, ShoppingLog.class);
                productName = shoppingLog.getProductName();
                barcode = shoppingLog.getBarcode();
                categoryId = shoppingLog.getCategoryId();

                NudgeDbManager nm = NudgeDbManager.getInstance();
                if (shoppingLog == null) {
                    shoppingLog = nm.getShoppingLog();
                    ProductScanTemp scanTmp = nm.getProductScanTemp();
                    productName = scanTmp.getProductName();
                    barcode = scanTmp.getBarcode();
                    categoryId = scanTmp.getCaloriesId();
                }


                // Only a stored value of exactly 1 marks the product recommended here.
                // refreshUsers, by contrast, marks users suitable for any value above 0.
                if (shoppingLog.getRecommend() == 1) {
                    recommended = true;
                } else {
                    recommended = false;
                }

                displayMode = ResultType.DIARY_RESULT.ordinal();
                // Diary entries start with the add-to-log area hidden.
                hidePopup = true;
            } else {
                Bundle data = getIntent().getExtras();
                barcode = data.getString("barcode");
                mProductProfile = DNAServerManager.scanWithResult(barcode);
                productName = "";
                categoryId = "";
                if (mProductProfile != null) {
                    productName = mProductProfile.getProductName();

                    // Data type 0 is the only case that reads a category id from the nutrition
                    // info. Every other type keeps the empty string.
                    if (mProductProfile.getDataType() == 0) {
                        categoryId = mProductProfile.getNutInfo().getCategoryid();
                    }
                }

                isAmber = data.getBoolean("isAmber");

                displayMode = ResultType.SCAN_RESULT.ordinal();
            }
        }

        // The order matters. refreshUsers supplies users and recommended to bindViews, and
        // setClickListeners needs the views that bindViews finds.
        refreshUsers();
        bindViews();
        setClickListeners();

        if (DNAServerManager.isDatabaseReady()) {
            loadProductDetails();
        } else {
            // Confirming the loading dialog finishes the screen. The background loop still runs
            // until the database is ready, but the UI step then skips loading because isFinishing
            // is true.
            final LoadingDialog loadingDialog = LoadingDialog.showWithCallback(this, "Loading...", new LoadingDialog.LoadingDialogCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            // Polls every 500 ms on a background thread. An interrupted sleep is only printed and
            // the loop continues, so it ends solely when the database becomes ready.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // wait until the product database is ready
                    while (!DNAServerManager.isDatabaseReady()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Loading touches views, so it is posted back to the UI thread. Any exception
                    // there is caught and printed instead of crashing the screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                loadingDialog.dismiss();
                                if (!isFinishing()) {
                                    loadProductDetails();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Switches on the result code, not the request code. A returned result equal to 65261, the
        // number launch uses as its request code, finishes this screen as well.
        switch (resultCode) {
            case 65261:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
