/*
 * Shows a scanned product's nutrition panel: each nutrient's value, the ingredients, and one thumb
 * icon per profile in each nutrient row. The owner must set the product, users, message and
 * amber-flag switch through the setters before the view is created, because onCreateView binds the
 * views and reads those fields once. bindNutritionValues adds thumbs in user-list order, so the
 * child at index k of every nutrient row belongs to users.get(k). updateThumbs relies on that
 * order to redraw one profile's thumbs in place when that profile is switched on or off later.
 */
package com.obdalix.android.features.scan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.shared.base.BaseFragment;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.AppUtils;

import java.util.ArrayList;

public class NutritionInfoFragment extends BaseFragment {

    /**
     * Inflated layout; bindViews looks up every child view from it, so it must be assigned before
     * bindViews runs.
     */
    private View rootView;
    /**
     * Profiles whose thumbs are drawn, in display order: position k maps to child k of each thumb
     * row, and entry 0 supplies a score wherever another entry's score is null.
     * bindNutritionValues skips thumbs when this is null, but updateThumbs indexes it directly, so
     * it must be set before that is called.
     */
    ArrayList<User> users;

    private ProductProfile product;

    /**
     * Application context, used only for the dp-to-pixel margin in createThumb; it is assigned in
     * onCreateView before any thumb is built.
     */
    private Context context;

    /**
     * Each nutrient has a row that receives one thumb per user, a field holding the thumb most
     * recently built for it, and a text for its value.
     */
    private LinearLayout energyThumbLayout;
    private ImageView energyThumb;
    private TextView energyText;

    private LinearLayout fatThumbLayout;
    private ImageView fatThumb;
    private TextView fatText;


    private LinearLayout satFatThumbLayout;
    private ImageView satFatThumb;
    private TextView satFatText;


    private LinearLayout carbThumbLayout;
    private ImageView carbThumb;
    private TextView carbText;


    private LinearLayout proteinThumbLayout;
    private ImageView proteinThumb;
    private TextView proteinText;


    private LinearLayout sugarThumbLayout;
    private ImageView sugarThumb;
    private TextView sugarText;


    private LinearLayout saltThumbLayout;
    private ImageView saltThumb;
    private TextView saltText;


    private TextView fatTrait;
    private TextView satFatTrait;
    private TextView sugarTrait;

    private LinearLayout ingredientLayout;
    private TextView ingredientText;
    private View dividerLine;
    /**
     * messageText takes the place of nutritionView when a non-empty message was set before the
     * view was created.
     */
    private TextView messageText;
    private View nutritionView;
    private String message;
    /**
     * Honoured only for the owner profile; when true, set bits in the owner's amber-flag value
     * force dislike icons in the matching rows.
     */
    private boolean showAmberFlags;


    /**
     * Builds a new thumb with the given drawable, wrap-content size and a 10 dp right margin, so
     * several users' thumbs sit apart in one row. It reads context, so it only works after
     * onCreateView has assigned it.
     */
    private ImageView createThumb(int id) {
        ImageView thumb = new ImageView(getActivity());

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 0, AppUtils.dpToPx(10.0F, context), 0);

        thumb.setImageResource(id);
        thumb.setLayoutParams(params1);

        return thumb;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater
                .inflate(R.layout.nutrition_info_layout_01, container, false);
        context = getActivity().getApplicationContext();
        // bindViews must run first, since bindNutritionValues writes into the views it finds.
        bindViews();
        // Any exception from binding, such as a null product or null nutrition info, is swallowed
        // here. The screen still appears, with the rows filled before the failure and no thumbs
        // after it.
        try {
            bindNutritionValues();
        } catch (Exception e) {
        }

        return rootView;
    }


    /**
     * Like setMessage and setProduct, this only takes effect if called before onCreateView,
     * because the value is read once while binding.
     */
    public void setShowAmberFlags(boolean showAmberFlags) {
        this.showAmberFlags = showAmberFlags;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProduct(ProductProfile product) {
        this.product = product;
    }

    /**
     * Fills the value texts and the ingredients, then appends one thumb per user to every nutrient
     * row. Only the energy row has its own guard; a null nutrition info further down throws out to
     * onCreateView.
     */
    private void bindNutritionValues() {

        try {
            // Energy arrives as a string: "1050" parses to 1050.0, and 1050 / 4.2 rounds to 250,
            // giving 1050, the kJ text, "/", 250 and the kcal text. The int casts drop any
            // fraction.
            double energy = Double.parseDouble(this.product.getNutInfo().getEnergy());
            double energyKcal = Math.round(energy / 4.2);

            energyText.setText((int) energy + getString(R.string.kj) + "/" + (int) energyKcal + getString(R.string.kcal));
        } catch (NumberFormatException | NullPointerException e) {
            // a missing or unreadable energy value leaves only its own row empty
        }

        // The other values are shown as given, followed by the gram suffix; a null value is
        // concatenated as the text "null".
        fatText.setText(this.product.getNutInfo().getFat() + getString(R.string.g));
        satFatText.setText(this.product.getNutInfo().getSaturatedFat() + getString(R.string.g));

        carbText.setText(this.product.getNutInfo().getCarbohydrate() + getString(R.string.g));
        proteinText.setText(this.product.getNutInfo().getProtein() + getString(R.string.g));

        sugarText.setText(this.product.getNutInfo().getSugar() + getString(R.string.g));
        saltText.setText(this.product.getNutInfo().getSalt() + getString(R.string.g));

        // With no ingredients, both the ingredient section and the divider are hidden.
        if (this.product.getIngredients() == null) {
            ingredientLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        } else {
            ingredientText.setText(this.product.getIngredients());
        }

        // Tapping the ingredient text logs an analytics event tagged with the product barcode; the
        // listener is attached even when the section is hidden.
        ingredientText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.logEvent(getActivity(), AnalyticsManager.AnalyticsGroup.Scan, "S0089", product.getBarcode());
            }
        });
        // With no users, no thumbs are added and the rows keep only their texts.
        if (users != null) {
            for (int k = 0; k < users.size(); k++) {
                // The scored path runs only for selected users whose individual score is not 2.
                // Every other user gets a neutral small thumb in each row, so the per-user indices
                // stay aligned.
                if (users.get(k).getIndividualScore() != 2 && users.get(k).isSelected()) {
                    // Scores default to 1, which draws the default thumb, so a score that cannot
                    // be read is treated as the default.
                    double energyScore = 1;
                    double fatScore = 1;
                    double saturatesScore = 1;
                    double carbScore = 1;
                    double sugarScore = 1;
                    double saltScore = 1;
                    boolean energyFlag = false;
                    boolean fatFlag = false;
                    boolean satFat = false;
                    boolean carb = false;
                    boolean sugar = false;
                    boolean protein = false;
                    boolean salt = false;
                    try {
                        // Each score falls back to user 0's value when this user's is null.
                        // Parsing runs in order and stops at the first failure, so the scores
                        // after it stay at 1 and the amber flags are not read.
                        energyScore = Double.parseDouble(users.get(k).getNutritionalScore().getEnergy() != null ? users.get(k).getNutritionalScore().getEnergy() : users.get(0).getNutritionalScore().getEnergy());
                        fatScore = Double.parseDouble(users.get(k).getNutritionalScore().getFat() != null ? users.get(k).getNutritionalScore().getFat() : users.get(0).getNutritionalScore().getFat());
                        saturatesScore = Double.parseDouble(users.get(k).getNutritionalScore().getSaturates() != null ? users.get(k).getNutritionalScore().getSaturates() : users.get(0).getNutritionalScore().getSaturates());
                        carbScore = Double.parseDouble(users.get(k).getNutritionalScore().getCarbohydrates() != null ? users.get(k).getNutritionalScore().getCarbohydrates() : users.get(0).getNutritionalScore().getCarbohydrates());
                        sugarScore = Double.parseDouble(users.get(k).getNutritionalScore().getSugars() != null ? users.get(k).getNutritionalScore().getSugars() : users.get(0).getNutritionalScore().getSugars());
                        saltScore = Double.parseDouble(users.get(k).getNutritionalScore().getSalt() != null ? users.get(k).getNutritionalScore().getSalt() : users.get(0).getNutritionalScore().getSalt());
                        if (users.get(k).isOwner() && showAmberFlags && users.get(k).getNutritionalScore().getAmberFlags() != null) {
                            // The flag value may be a decimal string; it is truncated to an int
                            // and read as a bit mask: 64 energy, 32 fat, 16 saturates, 8
                            // carbohydrate, 4 sugar, 2 protein, 1 salt. For example, "40.0" gives
                            // 40 = 32 + 8, so the fat and carbohydrate rows get the dislike icon.
                            int flag = Double.valueOf(users.get(k).getNutritionalScore().getAmberFlags()).intValue();
                            energyFlag = (flag & 64) > 0;
                            fatFlag = (flag & 32) > 0;
                            satFat = (flag & 16) > 0;
                            carb = (flag & 8) >0;
                            sugar = (flag & 4) > 0;
                            protein = (flag & 2) > 0;
                            salt = (flag & 1) > 0;

                        }
                    } catch (Exception e) {
                        // unreadable scores fall back to the default thumbs
                    }
                    // In each row a set amber flag takes priority and draws the dislike icon.
                    // Otherwise a score of exactly 1 draws the default thumb, and any other value,
                    // such as 0 or 2, draws the low thumb.
                    if (energyFlag) {
                        energyThumb = createThumb(R.drawable.dislike_icon);
                    } else {
                        if (energyScore == 1) {
                            energyThumb = createThumb(R.drawable.thumb_icon_default);
                        } else {
                            energyThumb = createThumb(R.drawable.low_thumb);
                        }
                    }

                    if (fatFlag) {
                        fatThumb = createThumb(R.drawable.dislike_icon);
                    } else {
                        if (fatScore == 1) {
                            fatThumb = createThumb(R.drawable.thumb_icon_default);
                        } else {
                            fatThumb = createThumb(R.drawable.low_thumb);
                        }
                    }
                    if (satFat) {
                        satFatThumb = createThumb(R.drawable.dislike_icon);
                    } else {
                        if (saturatesScore == 1) {
                            satFatThumb = createThumb(R.drawable.thumb_icon_default);
                        } else {
                            satFatThumb = createThumb(R.drawable.low_thumb);
                        }
                    }
                    if (carb) {
                        carbThumb = createThumb(R.drawable.dislike_icon);
                    } else {
                        if (carbScore == 1) {
                            carbThumb = createThumb(R.drawable.thumb_icon_default);
                        } else {
                            carbThumb = createThumb(R.drawable.low_thumb);
                        }
                    }
                    if (sugar) {
                        sugarThumb = createThumb(R.drawable.dislike_icon);
                    } else {
                        if (sugarScore == 1) {
                            sugarThumb = createThumb(R.drawable.thumb_icon_default);
                        } else {
                            sugarThumb = createThumb(R.drawable.low_thumb);
                        }
                    }
                    if (salt) {
                        saltThumb = createThumb(R.drawable.dislike_icon);
                    } else {
                        if (saltScore == 1) {
                            saltThumb = createThumb(R.drawable.thumb_icon_default);
                        } else {
                            saltThumb = createThumb(R.drawable.low_thumb);
                        }
                    }
                    // Protein has no score, so without its flag it gets the default thumb.
                    if (protein) {
                        proteinThumb = createThumb(R.drawable.dislike_icon);
                    } else {
                        proteinThumb = createThumb(R.drawable.thumb_icon_default);
                    }
                } else {
                    // The small thumb gets the filter from AppUtils.getColorFilter(0);
                    // updateThumbs applies the same drawable and filter when a profile is switched
                    // off.
                    energyThumb = createThumb(R.drawable.icon_thumb_small);
                    energyThumb.setColorFilter(AppUtils.getColorFilter(0));

                    fatThumb = createThumb(R.drawable.icon_thumb_small);
                    fatThumb.setColorFilter(AppUtils.getColorFilter(0));

                    satFatThumb = createThumb(R.drawable.icon_thumb_small);
                    satFatThumb.setColorFilter(AppUtils.getColorFilter(0));

                    carbThumb = createThumb(R.drawable.icon_thumb_small);
                    carbThumb.setColorFilter(AppUtils.getColorFilter(0));

                    sugarThumb = createThumb(R.drawable.icon_thumb_small);
                    sugarThumb.setColorFilter(AppUtils.getColorFilter(0));

                    saltThumb = createThumb(R.drawable.icon_thumb_small);
                    saltThumb.setColorFilter(AppUtils.getColorFilter(0));

                    proteinThumb = createThumb(R.drawable.icon_thumb_small);
                    proteinThumb.setColorFilter(AppUtils.getColorFilter(0));

                }


                // Each user's thumbs are appended to every row in list order, which keeps child k
                // of each row tied to users.get(k).
                energyThumbLayout.addView(energyThumb);
                fatThumbLayout.addView(fatThumb);
                satFatThumbLayout.addView(satFatThumb);
                carbThumbLayout.addView(carbThumb);
                sugarThumbLayout.addView(sugarThumb);
                saltThumbLayout.addView(saltThumb);
                proteinThumbLayout.addView(proteinThumb);
            }
        }
    }

    /**
     * Looks up all views from rootView, then applies the message. A non-empty message shows
     * messageText and hides the whole nutrition view, though values are still bound into the
     * hidden views afterwards.
     */
    private void bindViews() {
        energyThumbLayout = rootView.findViewById(R.id.thumb_energy_ll);
        fatThumbLayout = rootView.findViewById(R.id.thumb_fat_ll);
        satFatThumbLayout = rootView.findViewById(R.id.thumb_sat_fat_ll);
        carbThumbLayout = rootView.findViewById(R.id.thumb_carbohydrate_ll);
        proteinThumbLayout = rootView.findViewById(R.id.thumb_protein_ll);
        sugarThumbLayout = rootView.findViewById(R.id.thumb_sugar_ll);
        saltThumbLayout = rootView.findViewById(R.id.thumb_salt_ll);

        energyText = rootView.findViewById(R.id.energy_value);
        fatText = rootView.findViewById(R.id.fat_value);
        satFatText = rootView.findViewById(R.id.sat_fat_value);
        carbText = rootView.findViewById(R.id.carbohydrate_value);
        proteinText = rootView.findViewById(R.id.protein_value);
        sugarText = rootView.findViewById(R.id.sugar_value);
        saltText = rootView.findViewById(R.id.salt_value);

        fatTrait = rootView.findViewById(R.id.fat_trait);
        satFatTrait = rootView.findViewById(R.id.sat_fat_trait);
        sugarTrait = rootView.findViewById(R.id.sugar_trait);

        dividerLine = rootView.findViewById(R.id.line_divider_id);
        ingredientText = rootView.findViewById(R.id.ingredient_detail);
        ingredientLayout = rootView.findViewById(R.id.ingredient_detail_layout);
        messageText = rootView.findViewById(R.id.message);
        nutritionView = rootView.findViewById(R.id.nutrition);
        if (message != null && message.length() > 0) {
            messageText.setText(message);
            messageText.setVisibility(View.VISIBLE);
            nutritionView.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws one user's thumbs in place after that user is switched on or off. toggle true
     * recomputes the score thumbs; false reverts to the small filtered thumb, the same one binding
     * draws for unselected users. Users whose individual score is 2 are left as they are. A row is
     * skipped if it is null or has no child at userIndex, for example before the view is created.
     */
    public void updateThumbs(int userIndex, boolean toggle) {
        if (users.get(userIndex).getIndividualScore() != 2) {
            if (energyThumbLayout != null && userIndex < energyThumbLayout.getChildCount()) {
                ImageView energyThumb = (ImageView) energyThumbLayout.getChildAt(userIndex);

                if (toggle) {
                    // Unlike the first binding, a failed parse here leaves the score at 0, which
                    // draws the low thumb. Amber flags are not read here, so a dislike icon from
                    // the first binding is replaced by a score thumb.
                    double energyScore = 0;
                    try {
                        energyScore = Double.parseDouble(users.get(userIndex).getNutritionalScore().getEnergy() != null ? users.get(userIndex).getNutritionalScore().getEnergy() : users.get(0).getNutritionalScore().getEnergy());
                    } catch (Exception e) {
                    }
                    if (energyScore == 1) {
                        energyThumb.setImageResource(R.drawable.thumb_icon_default);
                    } else {
                        energyThumb.setImageResource(R.drawable.low_thumb);
                    }
                    // Colour 0 replaces the filter that the off state applied.
                    energyThumb.setColorFilter(0);
                } else {
                    energyThumb.setImageResource(R.drawable.icon_thumb_small);
                    energyThumb.setColorFilter(AppUtils.getColorFilter(0));
                }
            }

            if (fatThumbLayout != null && userIndex < fatThumbLayout.getChildCount()) {
                ImageView fatThumb = (ImageView) fatThumbLayout.getChildAt(userIndex);

                if (toggle) {
                    double fatScore = 0;
                    try {
                        fatScore = Double.parseDouble(users.get(userIndex).getNutritionalScore().getFat() != null ? users.get(userIndex).getNutritionalScore().getFat() : users.get(0).getNutritionalScore().getFat());
                    } catch (Exception e) {
                    }
                    if (fatScore == 1) {
                        fatThumb.setImageResource(R.drawable.thumb_icon_default);
                    } else {
                        fatThumb.setImageResource(R.drawable.low_thumb);
                    }
                    fatThumb.setColorFilter(0);
                } else {
                    fatThumb.setImageResource(R.drawable.icon_thumb_small);
                    fatThumb.setColorFilter(AppUtils.getColorFilter(0));
                }
            }

            if (satFatThumbLayout != null && userIndex < satFatThumbLayout.getChildCount()) {
                ImageView satFatThumb = (ImageView) satFatThumbLayout.getChildAt(userIndex);

                if (toggle) {
                    double satFatScore = 0;
                    try {
                        satFatScore = Double.parseDouble(users.get(userIndex).getNutritionalScore().getSaturates() != null ? users.get(userIndex).getNutritionalScore().getSaturates() : users.get(0).getNutritionalScore().getSaturates());
                    } catch (Exception e) {
                    }
                    if (satFatScore == 1) {
                        satFatThumb.setImageResource(R.drawable.thumb_icon_default);
                    } else {
                        satFatThumb.setImageResource(R.drawable.low_thumb);
                    }
                    satFatThumb.setColorFilter(0);
                } else {
                    satFatThumb.setColorFilter(AppUtils.getColorFilter(0));
                    satFatThumb.setImageResource(R.drawable.icon_thumb_small);
                }
            }
            if (carbThumbLayout != null && userIndex < carbThumbLayout.getChildCount()) {
                ImageView carbThumb = (ImageView) carbThumbLayout.getChildAt(userIndex);
                if (toggle) {
                    double carbScore = 0;
                    try {
                        carbScore = Double.parseDouble(users.get(userIndex).getNutritionalScore().getCarbohydrates() != null ? users.get(userIndex).getNutritionalScore().getCarbohydrates() : users.get(0).getNutritionalScore().getCarbohydrates());
                    } catch (Exception e) {
                    }
                    if (carbScore == 1) {
                        carbThumb.setImageResource(R.drawable.thumb_icon_default);
                    } else {
                        carbThumb.setImageResource(R.drawable.low_thumb);
                    }
                    carbThumb.setColorFilter(0);
                } else {
                    carbThumb.setColorFilter(AppUtils.getColorFilter(0));
                    carbThumb.setImageResource(R.drawable.icon_thumb_small);
                }
            }


            // Protein has no score, so switching it on always restores the default thumb.
            if (proteinThumbLayout != null && userIndex < proteinThumbLayout.getChildCount()) {
                ImageView proteinThumb = (ImageView) proteinThumbLayout.getChildAt(userIndex);
                if (toggle) {
                    proteinThumb.setImageResource(R.drawable.thumb_icon_default);
                    proteinThumb.setColorFilter(0);
                } else {
                    proteinThumb.setColorFilter(AppUtils.getColorFilter(0));
                    proteinThumb.setImageResource(R.drawable.icon_thumb_small);
                }
            }

            if (sugarThumbLayout != null && userIndex < sugarThumbLayout.getChildCount()) {
                ImageView sugarThumb = (ImageView) sugarThumbLayout.getChildAt(userIndex);
                if (toggle) {
                    double sugarScore = 0;
                    try {
                        sugarScore = Double.parseDouble(users.get(userIndex).getNutritionalScore().getSugars() != null ? users.get(userIndex).getNutritionalScore().getSugars() : users.get(0).getNutritionalScore().getSugars());
                    } catch (Exception e) {
                    }
                    if (sugarScore == 1) {
                        sugarThumb.setImageResource(R.drawable.thumb_icon_default);
                    } else {
                        sugarThumb.setImageResource(R.drawable.low_thumb);
                    }
                    sugarThumb.setColorFilter(0);
                } else {
                    sugarThumb.setColorFilter(AppUtils.getColorFilter(0));
                    sugarThumb.setImageResource(R.drawable.icon_thumb_small);
                }
            }
            if (saltThumbLayout != null && userIndex < saltThumbLayout.getChildCount()) {
                ImageView saltThumb = (ImageView) saltThumbLayout.getChildAt(userIndex);
                if (toggle) {
                    double saltScore = 0;
                    try {
                        saltScore = Double.parseDouble(users.get(userIndex).getNutritionalScore().getSalt() != null ? users.get(userIndex).getNutritionalScore().getSalt() : users.get(0).getNutritionalScore().getSalt());
                    } catch (Exception e) {
                    }
                    if (saltScore == 1) {
                        saltThumb.setImageResource(R.drawable.thumb_icon_default);
                    } else {
                        saltThumb.setImageResource(R.drawable.low_thumb);
                    }
                    saltThumb.setColorFilter(0);
                } else {
                    saltThumb.setColorFilter(AppUtils.getColorFilter(0));
                    saltThumb.setImageResource(R.drawable.icon_thumb_small);
                }
            }
        }

    }

    /**
     * Must be called before onCreateView for thumbs to be drawn, and before updateThumbs, which
     * reads the list directly.
     */
    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }
}
