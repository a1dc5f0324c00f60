/*
 * Shows a scanned product and records whether the user buys or rejects it. onCreate reads a JSON
 * user list and a barcode from the launching Intent, looks up the product profile and each user's
 * score, and derives `recommended` from those scores. It then binds views and fills either the
 * food section or the cosmetic section, chosen by the product's data type, before wiring the
 * buttons. Both fill paths add one thumb icon per user to each row and give the same users list to
 * a UserAvatarAdapter. The Yes and No handlers pass that list to ShoppingLogDbManager.addLog and
 * close the screen once the log write reports success.
 */
package com.obdalix.android.features.diary;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;
import com.obdalix.android.dataTypes.model.FunctionTagging;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.dataTypes.scanData.ProductScore;
import com.obdalix.android.features.scan.FunctionTaggingDetailActivity;
import com.obdalix.android.features.scan.ScanFragment;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.ui.DNAProductDetailHeaderView;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The order of steps in onCreate matters: scores are computed before bindViews, which shows
 * `recommended` in the header and sets `dataType`, and only then is a populate method chosen.
 */
public class AlternativeItemBuyingActivity extends BaseActivity {

    private String logTag = AlternativeItemBuyingActivity.class.getSimpleName();

    /**
     * These thumb fields hold the icon most recently created inside the per-user loops. Each is
     * reassigned there and then added to the matching row layout below.
     */
    private ImageView energyThumb;
    private ImageView fatThumb;
    private ImageView satFatThumb;
    private ImageView carbohydrateThumb;
    private ImageView sugarThumb;
    private ImageView saltThumb;
    private ImageView proteinThumb;

    private ImageView sunDefenseThumb;
    private ImageView soothingThumb;
    private ImageView antioxidantsThumb;
    private ImageView moisturisersThumb;
    private ImageView skinBrightenersThumb;
    private ImageView antiAgeingThumb;

    /**
     * Row containers that receive one thumb icon per user, in the order of the users list.
     */
    private LinearLayout energyThumbLayout;
    private LinearLayout fatThumbLayout;
    private LinearLayout satFatThumbLayout;
    private LinearLayout carbohydrateThumbLayout;
    private LinearLayout sugarThumbLayout;
    private LinearLayout saltThumbLayout;
    private LinearLayout proteinThumbLayout;

    private TextView energyValue;
    private TextView fatValue;
    private TextView satFatValue;
    private TextView carbohydrateValue;
    private TextView proteinValue;
    private TextView sugarValue;
    private TextView saltValue;

    /**
     * Whole cosmetic rows. The listeners set in populateCosmeticView make a tap on a row show or
     * hide the description text under it.
     */
    private LinearLayout sunDefenseLayout;
    private LinearLayout soothingLayout;
    private LinearLayout antioxidantsLayout;
    private LinearLayout moisturisersLayout;
    private LinearLayout skinBrightenersLayout;
    private LinearLayout antiAgeingLayout;

    private LinearLayout sunDefenseThumbLayout;
    private LinearLayout soothingThumbLayout;
    private LinearLayout antioxidantsThumbLayout;
    private LinearLayout moisturisersThumbLayout;
    private LinearLayout skinBrightenersThumbLayout;
    private LinearLayout antiAgeingThumbLayout;

    private ImageView sunDefenseAlert;
    private ImageView soothingAlert;
    private ImageView antioxidantsAlert;
    private ImageView moisturisersAlert;
    private ImageView skinBrightenersAlert;
    private ImageView antiAgeingAlert;

    private TextView sunDefenseDescription;
    private TextView soothingDescription;
    private TextView antioxidantsDescription;
    private TextView moisturisersDescription;
    private TextView skinBrightenersDescription;
    private TextView antiAgeingDescription;

    private TextView ingredientDetail;
    private LinearLayout ingredientDetailLayout;

    private RecyclerView userList;
    /**
     * Deserialized from the "userList" extra. The same list feeds both populate methods, the
     * avatar adapter and both addLog calls.
     */
    private ArrayList<User> users;

    private Button noButton;
    private Button yesButton;
    private LinearLayout nutritionInfoView;
    private LinearLayout cosmeticInfoView;
    /**
     * True when DNAServerManager.isMostlyGreen accepts the users' overall individual scores. It is
     * shown in the header and logged as 1 or 0.
     */
    private boolean recommended;
    private View lineDivider;
    private LinearLayout boldKeyIngredientsLayout;

    private ProductProfile productProfile;

    /**
     * Read from the "showScanPage" extra and false when it is absent. When true, a successful Yes
     * copies the product name and barcode into ScanFragment's static pending fields.
     */
    private boolean showScanPage = false;

    private ShoppingLogDbManager shoppingLogDbManager;

    private UserAvatarAdapter adapter;

    /**
     * One timestamp is shared by both buttons, so a tap on either button within 1000 ms of the
     * last accepted tap on either one is ignored.
     */
    private long lastClickTime = 0;
    private DNAProductDetailHeaderView headerView;
    /**
     * One entry per cosmetic row, indexed 0 to 5. Element 1 of each entry is the text shown in
     * that row's description view.
     */
    private ArrayList<ArrayList<String>> cosmeticDescriptions;

    /**
     * Builds a detached ImageView that wraps its content, with a 5 px right margin so icons placed
     * side by side in a row don't touch. The caller must add it to a parent.
     */
    private ImageView createThumbIcon (int thumbType) {
        ImageView thumbIcon = new ImageView(this);

        LinearLayout.LayoutParams thumbLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thumbLayout.setMargins(0, 0, 5, 0);

        thumbIcon.setImageResource(thumbType);
        thumbIcon.setLayoutParams(thumbLayout);
        return thumbIcon;
    }

    /**
     * Returns the whole text coloured with life_Style_blue_text. It is made bold only when
     * boldItalic is exactly "1", and clickable only when key is non-null. For example, (null, ",
     * ", null, "0") yields a plain coloured separator that cannot be tapped.
     */
    private Spannable buildIngredientText(String key, final String text, String id, String boldItalic) {
        //create a general spannable with extended functionality
        Spannable spanText = Spannable.Factory.getInstance().newSpannable(text);

        // The clickable span covers the full text. Tapping it opens FunctionTaggingDetailActivity
        // with key as "ingredientKey" and id as "functionKey".
        if (key != null) {
            final String finalKey = key;

            final String finalText = text;
            final String finalId = id;

            spanText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    DebugLogger.info("", "Clicked : " + finalText);
                    Intent functionTaggingDetailIntent = new Intent(getApplicationContext(), FunctionTaggingDetailActivity.class);
                    functionTaggingDetailIntent.putExtra("ingredientKey", finalKey);
                    functionTaggingDetailIntent.putExtra("functionKey", finalId);
                    startActivity(functionTaggingDetailIntent);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    // Turns off the default link underline, so a clickable tag looks the same as
                    // plain coloured text.
                    textPaint.setUnderlineText(false);
                }
            }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The comparison is on the string value, so "1" bolds the text while "0", "true" or " 1"
        // leave it unstyled. No italic span is ever added.
        if (boldItalic.equals("1")) {
            spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        }

        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.life_Style_blue_text)), 0, text.length(), 0);

        return spanText;
    }

    private void populateCosmeticView() {

        //hide the nutrition view
        nutritionInfoView.setVisibility(View.GONE);
        //Display cosmetic result
        cosmeticDescriptions = DNAServerManager.loadFunctionDescription(this);

        // Assumes the loaded list has at least six entries, each with at least two strings, in row
        // order: sun defense, soothing, antioxidants, moisturisers, skin brighteners, anti-ageing.
        sunDefenseDescription.setText(cosmeticDescriptions.get(0).get(1));
        soothingDescription.setText(cosmeticDescriptions.get(1).get(1));
        antioxidantsDescription.setText(cosmeticDescriptions.get(2).get(1));
        moisturisersDescription.setText(cosmeticDescriptions.get(3).get(1));
        skinBrightenersDescription.setText(cosmeticDescriptions.get(4).get(1));
        antiAgeingDescription.setText(cosmeticDescriptions.get(5).get(1));

        String functions[];
        // Whether the ingredient section is shown depends on getIngredients(). The tags listed,
        // however, come from the cosmetic info's comma-separated functions string.
        if (productProfile.getIngredients() == null) {
            ingredientDetailLayout.setVisibility(View.GONE);
            lineDivider.setVisibility(View.GONE);
        } else {
            FunctionTagging functionTagging = DNAServerManager.loadFunctionTagging(getApplicationContext());
            // A string such as "a,b,c" splits into three lookups. The pieces are not trimmed, so
            // "a, b" looks up " b" with its leading space.
            functions = productProfile.getCosInfo().getFunctionsTagging().split(",");

            for (int i = 0; i < functions.length; i++) {
                // Elements 0 to 3 of the match supply the ingredient key, the display text, the
                // function id and the bold flag, in that order.
                ArrayList<String> matchFunction = functionTagging.findIngredient(functions[i]);

                // Any failure while building an entry skips that tag. Its separator is skipped
                // too, because the separator is appended only after the tag. With "a,b,c" and b
                // failing, the text reads "A, C".
                try {
                    ingredientDetail.append(buildIngredientText(matchFunction.get(0), matchFunction.get(1), matchFunction.get(2), matchFunction.get(3)));
                    if (i != functions.length - 1) {
                        ingredientDetail.append(buildIngredientText(null, ", ", null, "0"));
                    }
                } catch (Exception e) {

                }
            }

            // Without LinkMovementMethod the TextView does not send taps to its ClickableSpans, so
            // the tags could not be opened.
            ingredientDetail.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // A tap on the ingredient view also records an analytics event with the product barcode,
        // on top of any span that was tapped.
        ingredientDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.recordBarcodeEvent(AlternativeItemBuyingActivity.this, AnalyticsManager.AnalyticsGroup.Scan, "S0089", productProfile.getBarcode());
            }
        });

        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                sunDefenseThumb = soothingThumb = antioxidantsThumb = moisturisersThumb = antiAgeingThumb = skinBrightenersThumb = null;
                // A user whose individual score is exactly 2.00, or who is not the owner, gets the
                // small thumb on all six rows, passed through AppUtils.createSaturationFilter(0),
                // instead of an icon based on the score.
                if (users.get(i).getIndividualScore() == 2.00 || !users.get(i).isOwner()) {
                    sunDefenseThumb = createThumbIcon(R.drawable.icon_thumb_small);
                    sunDefenseThumb.setColorFilter(AppUtils.createSaturationFilter(0));
                    soothingThumb = createThumbIcon(R.drawable.icon_thumb_small);
                    soothingThumb.setColorFilter(AppUtils.createSaturationFilter(0));
                    antioxidantsThumb = createThumbIcon(R.drawable.icon_thumb_small);
                    antioxidantsThumb.setColorFilter(AppUtils.createSaturationFilter(0));
                    moisturisersThumb = createThumbIcon(R.drawable.icon_thumb_small);
                    moisturisersThumb.setColorFilter(AppUtils.createSaturationFilter(0));
                    antiAgeingThumb = createThumbIcon(R.drawable.icon_thumb_small);
                    antiAgeingThumb.setColorFilter(AppUtils.createSaturationFilter(0));
                    skinBrightenersThumb = createThumbIcon(R.drawable.icon_thumb_small);
                    skinBrightenersThumb.setColorFilter(AppUtils.createSaturationFilter(0));
                } else {
                    double sunDefense = 0;
                    double soothing = 0;
                    double antioxidants = 0;
                    double moisturisers = 0;
                    double skinBrighteners = 0;
                    double antiAgeing = 0;
                    // Each value is parsed from this user's nutritional score. A null value falls
                    // back to the first user's value. Any exception resets all six values to 0,
                    // which then selects the non-1 icon on every row. For example, "1" or "1.0"
                    // both parse to 1 and select the score-1 icon.
                    try {
                        sunDefense = Double.parseDouble(users.get(i).getNutritionalScore().getSunDefense() != null ? users.get(i).getNutritionalScore().getSunDefense() : users.get(0).getNutritionalScore().getSunDefense());
                        soothing = Double.parseDouble(users.get(i).getNutritionalScore().getSoothingAgents() != null ? users.get(i).getNutritionalScore().getSoothingAgents() : users.get(0).getNutritionalScore().getSoothingAgents());
                        antioxidants = Double.parseDouble(users.get(i).getNutritionalScore().getAntioxidants() != null ? users.get(i).getNutritionalScore().getAntioxidants() : users.get(0).getNutritionalScore().getAntioxidants());
                        moisturisers = Double.parseDouble(users.get(i).getNutritionalScore().getMoisturisers() != null ? users.get(i).getNutritionalScore().getMoisturisers() : users.get(0).getNutritionalScore().getMoisturisers());
                        skinBrighteners = Double.parseDouble(users.get(i).getNutritionalScore().getSkinBrighteners() != null ? users.get(i).getNutritionalScore().getSkinBrighteners() : users.get(0).getNutritionalScore().getSkinBrighteners());
                        antiAgeing = Double.parseDouble(users.get(i).getNutritionalScore().getAntiAgeingAgents() != null ? users.get(i).getNutritionalScore().getAntiAgeingAgents() : users.get(0).getNutritionalScore().getAntiAgeingAgents());
                    } catch (Exception e) {
                        sunDefense = 0;
                        soothing = 0;
                        antioxidants = 0;
                        moisturisers = 0;
                        skinBrighteners = 0;
                        antiAgeing = 0;
                    }

                    // a score of 1 gets the positive icon, 9999 hides the row
                    if (sunDefense == 1) {
                        sunDefenseThumb = createThumbIcon(2131231586);
                    } else if (sunDefense == 9999) {
                        sunDefenseLayout.setVisibility(View.GONE);
                    } else {
                        sunDefenseThumb = createThumbIcon(2131231582);
                    }
                    if (soothing == 1) {
                        soothingThumb = createThumbIcon(2131231586);
                    } else if (soothing == 9999) {
                        soothingLayout.setVisibility(View.GONE);
                    } else {
                        soothingThumb = createThumbIcon(2131231582);
                    }
                    if (antioxidants == 1) {
                        antioxidantsThumb = createThumbIcon(2131231586);
                    } else if (antioxidants == 9999) {
                        antioxidantsLayout.setVisibility(View.GONE);
                    } else {
                        antioxidantsThumb = createThumbIcon(2131231582);
                    }
                    if (moisturisers == 1) {
                        moisturisersThumb = createThumbIcon(2131231586);
                    } else if (moisturisers == 9999) {
                        moisturisersLayout.setVisibility(View.GONE);
                    } else {
                        moisturisersThumb = createThumbIcon(2131231582);
                    }
                    if (antiAgeing == 1) {
                        antiAgeingThumb = createThumbIcon(2131231586);
                    } else if (antiAgeing == 9999) {
                        antiAgeingLayout.setVisibility(View.GONE);
                    } else {
                        antiAgeingThumb = createThumbIcon(2131231582);
                    }
                    if (skinBrighteners == 1) {
                        skinBrightenersThumb = createThumbIcon(2131231586);
                    } else if (skinBrighteners == 9999) {
                        skinBrightenersLayout.setVisibility(View.GONE);
                    } else {
                        skinBrightenersThumb = createThumbIcon(2131231582);
                    }
                }
                // The fields are cleared for each user, so a row hidden for this user gets no
                // icon.
                if (sunDefenseThumb != null) {
                    sunDefenseThumbLayout.addView(sunDefenseThumb);
                }
                if (soothingThumb != null) {
                    soothingThumbLayout.addView(soothingThumb);
                }
                if (antioxidantsThumb != null) {
                    antioxidantsThumbLayout.addView(antioxidantsThumb);
                }
                if (moisturisersThumb != null) {
                    moisturisersThumbLayout.addView(moisturisersThumb);
                }
                if (antiAgeingThumb != null) {
                    antiAgeingThumbLayout.addView(antiAgeingThumb);
                }
                if (skinBrightenersThumb != null) {
                    skinBrightenersThumbLayout.addView(skinBrightenersThumb);
                }
            }
        }

        // A tap shows the description only when it is GONE. From VISIBLE, or any other state, the
        // tap hides it.
        sunDefenseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sunDefenseDescription.getVisibility() == View.GONE) {
                    sunDefenseDescription.setVisibility(View.VISIBLE);
                } else {
                    sunDefenseDescription.setVisibility(View.GONE);
                }
            }
        });

        soothingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soothingDescription.getVisibility() == View.GONE) {
                    soothingDescription.setVisibility(View.VISIBLE);
                } else {
                    soothingDescription.setVisibility(View.GONE);
                }
            }
        });

        antioxidantsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (antioxidantsDescription.getVisibility() == View.GONE) {
                    antioxidantsDescription.setVisibility(View.VISIBLE);
                } else {
                    antioxidantsDescription.setVisibility(View.GONE);
                }
            }
        });

        moisturisersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moisturisersDescription.getVisibility() == View.GONE) {
                    moisturisersDescription.setVisibility(View.VISIBLE);
                } else {
                    moisturisersDescription.setVisibility(View.GONE);
                }
            }
        });

        skinBrightenersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skinBrightenersDescription.getVisibility() == View.GONE) {
                    skinBrightenersDescription.setVisibility(View.VISIBLE);
                } else {
                    skinBrightenersDescription.setVisibility(View.GONE);
                }
            }
        });

        antiAgeingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (antiAgeingDescription.getVisibility() == View.GONE) {
                    antiAgeingDescription.setVisibility(View.VISIBLE);
                } else {
                    antiAgeingDescription.setVisibility(View.GONE);
                }
            }
        });

        // The adapter is built after the loop and shares the same users list that the thumbs were
        // drawn from.
        adapter = new UserAvatarAdapter(this);
        adapter.setUsers(users);
        userList.setAdapter(adapter);
    }

    /**
     * Hides the cosmetic section and shows per-100 values from the profile's nutrition info. Each
     * value is followed by a unit string from resources, for example an energy value of 250
     * followed by R.string.kj.
     */
    private void populateFoodView() {

        cosmeticInfoView.setVisibility(View.GONE);
        //Display food result:
        energyValue.setText(productProfile.getNutInfo().getEnergy() + getString(R.string.kj));
        fatValue.setText(productProfile.getNutInfo().getFat() + getString(R.string.g));
        satFatValue.setText(productProfile.getNutInfo().getSaturatedFat() + getString(R.string.g));
        carbohydrateValue.setText(productProfile.getNutInfo().getCarbohydrate() + getString(R.string.g));
        proteinValue.setText(productProfile.getNutInfo().getProtein() + getString(R.string.g));
        sugarValue.setText(productProfile.getNutInfo().getSugar() + getString(R.string.g));
        saltValue.setText(productProfile.getNutInfo().getSalt() + getString(R.string.g));

        // When the profile reports isZero(), the ingredient text and its divider are hidden
        // instead of filled.
        if (productProfile.isZero()) {
            ingredientDetailLayout.setVisibility(View.GONE);
            lineDivider.setVisibility(View.GONE);
        } else {
            ingredientDetail.setText(productProfile.getIngredients());
        }

        // This checks the static CognitoAuthHelper.users, not this screen's users. When it is
        // null, no thumbs are added and no adapter is attached to userList.
        if (CognitoAuthHelper.users == null) {
            return;
        }

        for (User user : users) {
            // Users without a checked score are skipped. They add no icons, so the rows then hold
            // fewer icons than there are avatars, and their suitable flag is left unchanged.
            ProductScore productScore = DNAServerManager.getProductScoreIfReady(productProfile.getBarcode(), user.getSampleId());
            if (productScore == null) {
                continue;
            }
            // mostlyGreen stays true only if all six scored nutrients equal 1. For example, a fat
            // score of 2 with every other score at 1 gives false. Protein always gets the score-1
            // icon and never affects the flag.
            boolean mostlyGreen = true;
            if (productScore.getEnergyScore() == 1) {
                energyThumb = createThumbIcon(2131231586);
            } else {
                energyThumb = createThumbIcon(2131231582);
                mostlyGreen = false;
            }
            if (productScore.getFatScore() == 1) {
                fatThumb = createThumbIcon(2131231586);
            } else {
                fatThumb = createThumbIcon(2131231582);
                mostlyGreen = false;
            }
            if (productScore.getSaturatedFatScore() == 1) {
                satFatThumb = createThumbIcon(2131231586);
            } else {
                satFatThumb = createThumbIcon(2131231582);
                mostlyGreen = false;
            }
            if (productScore.getCarbohydratesScore() == 1) {
                carbohydrateThumb = createThumbIcon(2131231586);
            } else {
                carbohydrateThumb = createThumbIcon(2131231582);
                mostlyGreen = false;
            }
            if (productScore.getSugarScore() == 1) {
                sugarThumb = createThumbIcon(2131231586);
            } else {
                sugarThumb = createThumbIcon(2131231582);
                mostlyGreen = false;
            }
            if (productScore.getSaltScore() == 1) {
                saltThumb = createThumbIcon(2131231586);
            } else {
                saltThumb = createThumbIcon(2131231582);
                mostlyGreen = false;
            }
            proteinThumb = createThumbIcon(2131231586);

            // The flag is stored on the user object before the adapter below receives the list.
            user.setSuitable(mostlyGreen);

            energyThumbLayout.addView(energyThumb);
            fatThumbLayout.addView(fatThumb);
            satFatThumbLayout.addView(satFatThumb);
            carbohydrateThumbLayout.addView(carbohydrateThumb);
            sugarThumbLayout.addView(sugarThumb);
            saltThumbLayout.addView(saltThumb);
            proteinThumbLayout.addView(proteinThumb);
        }

        adapter = new UserAvatarAdapter(this);
        adapter.setUsers(users);
        userList.setAdapter(adapter);
    }

    /**
     * Set in bindViews from the profile, so the food-or-cosmetic branch in onCreate is valid only
     * after bindViews has run.
     */
    private int dataType = 0;

    /**
     * Besides finding views, this fills the header from the profile and from `recommended`, so
     * productProfile and recommended must already be set when it is called.
     */
    private void bindViews() {

        dataType = productProfile.getDataType();
        //hidden unless the product is food
        nutritionInfoView = (LinearLayout) findViewById(R.id.nutrition_info_view);
        //hidden when the product is food

        cosmeticInfoView = (LinearLayout) findViewById(R.id.cosmetic_info_view);

        noButton = (Button) findViewById(R.id.btn_no_negative);
        yesButton = (Button) findViewById(R.id.btn_yes_negative);

        headerView = (DNAProductDetailHeaderView) findViewById(R.id.product_detail_header_id);

        headerView.setNutritionTitle(productProfile.getDataType());
        headerView.setProductName(productProfile.getProductName());
        headerView.setRecommended(recommended);
        headerView.setProductImage(productProfile.getBarcode());

        //Food view binding:
        energyThumbLayout = (LinearLayout) findViewById(R.id.thumb_energy_ll);
        fatThumbLayout = (LinearLayout) findViewById(R.id.thumb_fat_ll);
        satFatThumbLayout = (LinearLayout) findViewById(R.id.thumb_sat_fat_ll);
        carbohydrateThumbLayout = (LinearLayout) findViewById(R.id.thumb_carbohydrate_ll);
        proteinThumbLayout = (LinearLayout) findViewById(R.id.thumb_protein_ll);
        sugarThumbLayout = (LinearLayout) findViewById(R.id.thumb_sugar_ll);
        saltThumbLayout = (LinearLayout) findViewById(R.id.thumb_salt_ll);

        energyValue = (TextView) findViewById(R.id.energy_value);
        fatValue = (TextView) findViewById(R.id.fat_value);
        satFatValue = (TextView) findViewById(R.id.sat_fat_value);
        carbohydrateValue = (TextView) findViewById(R.id.carbohydrate_value);
        proteinValue = (TextView) findViewById(R.id.protein_value);
        sugarValue = (TextView) findViewById(R.id.sugar_value);
        saltValue = (TextView) findViewById(R.id.salt_value);

        //Cosmetic view binding:
        sunDefenseLayout = (LinearLayout) findViewById(R.id.sun_defense_ll);
        soothingLayout = (LinearLayout) findViewById(R.id.soothing_agents_ll);
        antioxidantsLayout = (LinearLayout) findViewById(R.id.antioxidants_ll);
        moisturisersLayout = (LinearLayout) findViewById(R.id.moisturisers_ll);
        skinBrightenersLayout = (LinearLayout) findViewById(R.id.skin_brighteners_ll);
        antiAgeingLayout = (LinearLayout) findViewById(R.id.anti_ageing_agents_ll);

        sunDefenseThumbLayout = (LinearLayout) findViewById(R.id.thumb_sun_defense_ll);
        soothingThumbLayout = (LinearLayout) findViewById(R.id.thumb_soothing_agents_ll);
        antioxidantsThumbLayout = (LinearLayout) findViewById(R.id.thumb_antioxidants_ll);
        moisturisersThumbLayout = (LinearLayout) findViewById(R.id.thumb_moisturisers_ll);
        skinBrightenersThumbLayout = (LinearLayout) findViewById(R.id.thumb_skin_brighteners_ll);
        antiAgeingThumbLayout = (LinearLayout) findViewById(R.id.thumb_anti_ageing_agents_ll);

        sunDefenseAlert = (ImageView) findViewById(R.id.alert_sun_defense_ll);
        soothingAlert = (ImageView) findViewById(R.id.alert_soothing_agents_ll);
        antioxidantsAlert = (ImageView) findViewById(R.id.alert_antioxidants_ll);
        moisturisersAlert = (ImageView) findViewById(R.id.alert_moisturisers_ll);
        skinBrightenersAlert = (ImageView) findViewById(R.id.alert_skin_brighteners_ll);
        antiAgeingAlert = (ImageView) findViewById(R.id.alert_anti_ageing_agents_ll);

        sunDefenseDescription = (TextView) findViewById(R.id.sun_defense_description);
        soothingDescription = (TextView) findViewById(R.id.soothing_agents_description);
        antioxidantsDescription = (TextView) findViewById(R.id.antioxidants_description);
        moisturisersDescription = (TextView) findViewById(R.id.moisturisers_description);
        skinBrightenersDescription = (TextView) findViewById(R.id.skin_brighteners_description);
        antiAgeingDescription = (TextView) findViewById(R.id.anti_ageing_agents_description);

        ingredientDetail = (TextView) findViewById(R.id.ingredient_detail);
        ingredientDetailLayout = (LinearLayout) findViewById(R.id.ingredient_detail_layout);
        lineDivider = findViewById(R.id.line_divider_id);
        userList = (RecyclerView) findViewById(R.id.userlist);
        // Lays the user avatars out in a single horizontal row.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        userList.setLayoutManager(horizontalLayoutManager);
        boldKeyIngredientsLayout = (LinearLayout) findViewById(R.id.llBoldKeyIngredients);
    }

    private void setClickListeners() {
        //Yes
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Debounce: a second tap within 1000 ms of the last accepted tap is ignored, which
                // stops a double tap from writing two log rows.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Logs a buy. The buy type is stored as the enum's ordinal, so reordering
                // ShoppingLog.DNABuyType would change the stored values. `recommended` is sent as
                // 1 or 0, together with the device type name and the product's data type.
                shoppingLogDbManager.addLog(users, productProfile, ShoppingLog.DNABuyType.DNABuyType_Buy.ordinal(), recommended ? 1 : 0, ShoppingLogDbManager.DEVICE_TYPE.Android.name(), productProfile.getDataType(), new ShoppingLogDbManager.OnDbFinishUpdateListener() {
                    @Override
                    public void onSuccess(String message) {
                        if (showScanPage) {
                            ScanFragment.pendingProductName = productProfile.getProductName();
                            ScanFragment.pendingProductImageUrl = productProfile.getBarcode();
                        }
                        // The screen closes and sets its result code only inside onSuccess. If the
                        // callback never fires, the screen stays open.
                        setResult(0xFEED);
                        finish();
                    }
                });

                // The upload timer starts right after addLog is called, without waiting for the
                // write to succeed.
                DNAServerManager.startAutoUploadTimer(AlternativeItemBuyingActivity.this);
            }
        });

        //No
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Logs a rejection with the same fields as a buy. On success it only closes the
                // screen, without setting a result or touching ScanFragment's pending fields.
                shoppingLogDbManager.addLog(users, productProfile, ShoppingLog.DNABuyType.DNABuyType_Reject.ordinal(), recommended ? 1 : 0, ShoppingLogDbManager.DEVICE_TYPE.Android.name(), productProfile.getDataType(), new ShoppingLogDbManager.OnDbFinishUpdateListener() {
                    @Override
                    public void onSuccess(String message) {
                        finish();
                    }
                });

                DNAServerManager.startAutoUploadTimer(AlternativeItemBuyingActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alternative_item_buying);

        Type userType = new TypeToken<ArrayList<User>>() {
        }.getType();
        // Gson needs the TypeToken to keep the generic element type, so that the list holds User
        // objects.
        users = new Gson().fromJson(getIntent().getStringExtra("userList"), userType);

        showScanPage = getIntent().getBooleanExtra("showScanPage", false);

        shoppingLogDbManager = ShoppingLogDbManager.getInstance();
        productProfile = DNAServerManager.scanBarcodeIfReady(getIntent().getStringExtra("barcode"));

        // One overall individual score per user, taken from getProductScore rather than the
        // checked variant used in the food view.
        ArrayList<Double> fitScores = new ArrayList<>();
        for (User user : users) {
            ProductScore tempScore = DNAServerManager.getProductScore(productProfile.getBarcode(), user.getSampleId());
            fitScores.add(tempScore.getOverallIndividualScore());
        }
        recommended = DNAServerManager.evaluateScores(fitScores);

        bindViews();

        // Every data type other than food, including unknown values, goes to the cosmetic view.
        // The bold key ingredients layout is hidden only for food.
        if (dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
            boldKeyIngredientsLayout.setVisibility(View.GONE);
            populateFoodView();
        } else {
            populateCosmeticView();
        }

        // Listeners are attached last, once users, productProfile and recommended are all set,
        // since both handlers read them when tapped.
        setClickListeners();
    }
}
