/*
 * Shows how a scanned cosmetic product rates against each of six skin-care functions, listing the
 * product's tagged ingredient functions as tappable text. The host must call the setters before
 * the view is created, because onCreateView runs findViews and then bindData in a single pass that
 * reads the message, product profile, user list and amber-flag switch. findViews looks up every
 * row and shows the message in place of the nutrition block. bindData fills titles and
 * descriptions, builds the ingredient text with createFunctionSpannable, adds a thumb or warning
 * icon to each row per user, and wires row taps that expand or collapse the description.
 */
package com.obdalix.android.features.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.model.FunctionTagging;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.shared.base.BaseFragment;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;

import java.util.ArrayList;

public class SkinFragment extends BaseFragment{

    /**
     * Application context from onCreateView, used to load the function tagging data in bindData.
     */
    private Context appContext;

    private View view;

    /**
     * Icons built in bindData for the current user; one is null when its row is hidden, and the
     * add step skips nulls.
     */
    private ImageView sunDefenseIcon, soothingAgentsIcon, antioxidantsIcon, moisturisersIcon, skinBrightenersIcon, antiAgeingIcon;
    private LinearLayout sunDefenseLayout, soothingAgentsLayout, antioxidantsLayout, moisturisersLayout, skinBrightenersLayout, antiAgeingLayout, ingredientDetailLayout;
    private LinearLayout sunDefenseThumbLayout, soothingAgentsThumbLayout, antioxidantsThumbLayout, moisturisersThumbLayout, skinBrightenersThumbLayout, antiAgeingThumbLayout;
    private TextView sunDefenseDescription, soothingAgentsDescription, antioxidantsDescription, moisturisersDescription, skinBrightenersDescription, antiAgeingDescription;
    private TextView sunDefenseTitle, soothingAgentsTitle, antioxidantsTitle, moisturisersTitle, skinBrightenersTitle, antiAgeingTitle;
    private TextView ingredientDetail;
    private View sunDefenseLine, soothingAgentsLine, antioxidantsLine, moisturisersLine, skinBrightenersLine, antiAgeingLine, nutritionView, dividerLine;
    private TextView messageView;

    private String message;
    private boolean showAmberFlags;

    /**
     * Title and description pairs for the six rows, indexed 0 to 5 in the order sun defense,
     * soothing agents, antioxidants, moisturisers, skin brighteners, anti-ageing.
     */
    private ArrayList<ArrayList<String>> infoList;
    private ProductProfile productProfile;
    ArrayList<User> users;
    /**
     * Requires view to be inflated already. A non-empty message replaces the nutrition block; a
     * null or empty message leaves the layout's default visibility.
     */
    private void findViews() {
        sunDefenseLine = view.findViewById(R.id.sun_defense_line);
        soothingAgentsLine = view.findViewById(R.id.soothing_agents_line);
        antioxidantsLine = view.findViewById(R.id.antioxidants_line);
        moisturisersLine = view.findViewById(R.id.moisturisers_line);
        skinBrightenersLine = view.findViewById(R.id.skin_brighteners_line);
        antiAgeingLine = view.findViewById(R.id.anti_ageing_agents_line);

        sunDefenseLayout =  view.findViewById(R.id.sun_defense_ll);
        soothingAgentsLayout = view.findViewById(R.id.soothing_agents_ll);
        antioxidantsLayout = view.findViewById(R.id.antioxidants_ll);
        moisturisersLayout = view.findViewById(R.id.moisturisers_ll);
        skinBrightenersLayout =  view.findViewById(R.id.skin_brighteners_ll);
        antiAgeingLayout =  view.findViewById(R.id.anti_ageing_agents_ll);

        sunDefenseThumbLayout = view.findViewById(R.id.thumb_sun_defense_ll);
        soothingAgentsThumbLayout = view.findViewById(R.id.thumb_soothing_agents_ll);
        antioxidantsThumbLayout = view.findViewById(R.id.thumb_antioxidants_ll);
        moisturisersThumbLayout = view.findViewById(R.id.thumb_moisturisers_ll);
        skinBrightenersThumbLayout = view.findViewById(R.id.thumb_skin_brighteners_ll);
        antiAgeingThumbLayout = view.findViewById(R.id.thumb_anti_ageing_agents_ll);

        sunDefenseDescription = view.findViewById(R.id.sun_defense_description);
        soothingAgentsDescription = view.findViewById(R.id.soothing_agents_description);
        antioxidantsDescription = view.findViewById(R.id.antioxidants_description);
        moisturisersDescription = view.findViewById(R.id.moisturisers_description);
        skinBrightenersDescription = view.findViewById(R.id.skin_brighteners_description);
        antiAgeingDescription = view.findViewById(R.id.anti_ageing_agents_description);

        sunDefenseTitle = view.findViewById(R.id.title_sun_defense);
        soothingAgentsTitle = view.findViewById(R.id.title_soothing_agents);
        antioxidantsTitle = view.findViewById(R.id.title_antioxidants);
        moisturisersTitle = view.findViewById(R.id.title_moisturisers);
        skinBrightenersTitle = view.findViewById(R.id.title_skin_brighteners);
        antiAgeingTitle = view.findViewById(R.id.title_anti_ageing_agents);

        dividerLine = view.findViewById(R.id.line_divider_id);
        ingredientDetail = view.findViewById(R.id.ingredient_detail);
        ingredientDetailLayout = view.findViewById(R.id.ingredient_detail_layout);
        messageView = view.findViewById(R.id.message);
        nutritionView = view.findViewById(R.id.nutrition);

        if(message!= null && message.length() > 0) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
            nutritionView.setVisibility(View.GONE);
        }

    }


    /**
     * Icons sit side by side in a thumb row, so the 5 pixel right margin spaces neighbours; the
     * size follows the drawable.
     */
    /**
     * Reads one score value; a value that cannot be read counts as 0 without touching the others.
     */
    private double parseScore(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException ex) {
            return 0;
        }
    }

    private ImageView createIconView(int resourceID)
    {
        ImageView iconImageView  = new ImageView(getActivity());
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(0,0,5,0);
        iconImageView.setImageResource(resourceID);
        iconImageView.setLayoutParams(lparams);
        return iconImageView;
    }

    /**
     * Runs only after findViews, since every field it writes to comes from there. productProfile
     * must be set, because its ingredients are read without a null check.
     */
    private void bindData()
    {
        // Each inner list needs at least two entries, title at index 0 and description at index 1,
        // and the outer list needs six, or the get calls throw.
        infoList = DNAServerManager.loadFunctionDescription(getActivity());
        sunDefenseTitle.setText(infoList.get(0).get(0));
        soothingAgentsTitle.setText(infoList.get(1).get(0));
        antioxidantsTitle.setText(infoList.get(2).get(0));
        moisturisersTitle.setText(infoList.get(3).get(0));
        skinBrightenersTitle.setText(infoList.get(4).get(0));
        antiAgeingTitle.setText(infoList.get(5).get(0));

        sunDefenseDescription.setText(infoList.get(0).get(1));
        soothingAgentsDescription.setText(infoList.get(1).get(1));
        antioxidantsDescription.setText(infoList.get(2).get(1));
        moisturisersDescription.setText(infoList.get(3).get(1));
        skinBrightenersDescription.setText(infoList.get(4).get(1));
        antiAgeingDescription.setText(infoList.get(5).get(1));

        // Ingredients only gate this block; the names written below come from the cosmetic info's
        // function tagging string.
        if(productProfile.getIngredients() == null)
        {
            ingredientDetailLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);

        }
        else {
            FunctionTagging ft = DNAServerManager.loadFunctionTagging(appContext);

            // For a tagging string "A,B", the loop appends the span for A, then a ", " separator,
            // then the span for B, with no separator after the last one.
            String [] functionsArray = productProfile.getCosInfo().getFunctionsTagging().split(",");
            for(int j = 0; j < functionsArray.length; j++)
            {
                // The lookup result is read as ingredient key, title, function key and bold code,
                // at indexes 0 to 3.
                ArrayList<String> functionalWord = ft.findIngredient(functionsArray[j]);
                try {
                    // If the lookup gives null or fewer than four entries, the exception skips
                    // both this name and its separator.
                    ingredientDetail.append(createFunctionSpannable(functionalWord.get(0), functionalWord.get(1), functionalWord.get(2), functionalWord.get(3)));
                    if(j != functionsArray.length - 1) {
                        // The separator has a null key, so it gets no click span, and code "0", so
                        // it stays regular weight; it still takes the blue text colour.
                        ingredientDetail.append(createFunctionSpannable(null, ", ", null, "0"));
                    }
                } catch(Exception ex)
                {
                    // entries without tagging details are skipped
                }
            }

            // Without a link movement method the TextView never passes taps to the ClickableSpans.
            ingredientDetail.setMovementMethod(LinkMovementMethod.getInstance());
        }


        // Records an analytics event tagged with the product barcode when the ingredient text
        // itself is tapped.
        ingredientDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.recordBarcodeEvent(getActivity(), AnalyticsManager.AnalyticsGroup.Scan, "S0089", productProfile.getBarcode());
            }
        });


        if(users!=null) {
            for (int j = 0; j < users.size(); j++) {
                sunDefenseIcon = soothingAgentsIcon = antioxidantsIcon = moisturisersIcon = skinBrightenersIcon = antiAgeingIcon = null;
                // Only owners whose individual score is not 2 get scored icons; everyone else gets
                // the grey thumbs below.
                if (users.get(j).getIndividualScore() != 2 && users.get(j).isOwner()) {
                    double sunDefense = 0, soothingAgents = 0, antioxidants = 0, moisturisers = 0, skinBrightener = 0, antiAging = 0;
                    boolean sunDefenseWarning = false, soothingAgentsWarning = false, antioxidantsWarning = false, moisturisersWarning = false, skinBrightenersWarning = false, antiAgingWarning = false;
                    try {
                        // A null score on this user falls back to the score of the first user in
                        // the list. Example: "1" parses to 1.0 and gives a red thumb.
                        sunDefense = parseScore(users.get(j).getNutritionalScore().getSunDefense() != null ? users.get(j).getNutritionalScore().getSunDefense() : users.get(0).getNutritionalScore().getSunDefense());
                        soothingAgents = parseScore(users.get(j).getNutritionalScore().getSoothingAgents() != null ? users.get(j).getNutritionalScore().getSoothingAgents() : users.get(0).getNutritionalScore().getSoothingAgents());
                        antioxidants = parseScore(users.get(j).getNutritionalScore().getAntioxidants() != null ? users.get(j).getNutritionalScore().getAntioxidants() : users.get(0).getNutritionalScore().getAntioxidants());
                        moisturisers = parseScore(users.get(j).getNutritionalScore().getMoisturisers() != null ? users.get(j).getNutritionalScore().getMoisturisers() : users.get(0).getNutritionalScore().getMoisturisers());
                        skinBrightener = parseScore(users.get(j).getNutritionalScore().getSkinBrighteners() != null ? users.get(j).getNutritionalScore().getSkinBrighteners() : users.get(0).getNutritionalScore().getSkinBrighteners());
                        antiAging = parseScore(users.get(j).getNutritionalScore().getAntiAgeingAgents() != null ? users.get(j).getNutritionalScore().getAntiAgeingAgents() : users.get(0).getNutritionalScore().getAntiAgeingAgents());

                        // Amber flags are read only when the host turned them on; the value is
                        // parsed as a double and cut to an int so it can be masked.
                        if (users.get(j).isOwner() && this.showAmberFlags && users.get(j).getNutritionalScore().getAmberFlags() != null) {
                            int amberflags =  (int) parseScore(users.get(j).getNutritionalScore().getAmberFlags());
                            // Each row has its own bit: 0x40 sun defense, 0x20 soothing agents,
                            // 0x10 antioxidants, 0x08 moisturisers, 0x04 skin brighteners, 0x02
                            // anti-ageing. Example: 72 is 0x48, which sets the sun defense and
                            // moisturisers warnings only.
                            sunDefenseWarning = (amberflags & 0x40) > 0;
                            soothingAgentsWarning = (amberflags & 0x20) > 0;
                            antioxidantsWarning = (amberflags & 0x10) > 0;
                            moisturisersWarning = (amberflags & 0x08) > 0;
                            skinBrightenersWarning = (amberflags & 0x04) > 0;
                            antiAgingWarning = (amberflags & 0x02) > 0;
                        }
                    } catch (Exception ex) {
                        // a missing score set resets all scores
                        sunDefense = 0;
                        // Warnings are assigned only after all scores parse, so they stay false
                        // here, and with all scores at 0 every row falls through to a green thumb.
                        soothingAgents = 0;
                        antioxidants = 0;
                        moisturisers = 0;
                        skinBrightener = 0;
                        antiAging = 0;
                    }


                    // The order of checks sets priority: an amber warning beats a score of 1
                    // (red), then 9999 hides the whole row, and any other value shows green. The
                    // same order repeats for the five rows below.
                    if (sunDefenseWarning) {
                        sunDefenseIcon = createIconView(R.drawable.icon_cosmetic_warning);
                    } else if (sunDefense == 1) {
                        sunDefenseIcon = createIconView(R.drawable.icon_thumb_red);
                    } else if (sunDefense == 9999) {
                        sunDefenseLayout.setVisibility(View.GONE);
                    } else {
                        sunDefenseIcon = createIconView(R.drawable.icon_thumb_green);
                    }

                    if (soothingAgentsWarning) {
                        soothingAgentsIcon = createIconView(R.drawable.icon_cosmetic_warning);
                    } else if (soothingAgents == 1) {
                        soothingAgentsIcon = createIconView(R.drawable.icon_thumb_red);
                    } else if (soothingAgents == 9999) {
                        soothingAgentsLayout.setVisibility(View.GONE);
                    } else {
                        soothingAgentsIcon = createIconView(R.drawable.icon_thumb_green);
                    }

                    if (antioxidantsWarning) {
                        antioxidantsIcon = createIconView(R.drawable.icon_cosmetic_warning);
                    } else if (antioxidants == 1) {
                        antioxidantsIcon = createIconView(R.drawable.icon_thumb_red);
                    } else if (antioxidants == 9999) {
                        antioxidantsLayout.setVisibility(View.GONE);
                    } else {
                        antioxidantsIcon = createIconView(R.drawable.icon_thumb_green);
                    }

                    if (moisturisersWarning) {
                        moisturisersIcon = createIconView(R.drawable.icon_cosmetic_warning);
                    } else if (moisturisers == 1) {
                        moisturisersIcon = createIconView(R.drawable.icon_thumb_red);
                    } else if (moisturisers == 9999) {
                        moisturisersLayout.setVisibility(View.GONE);
                    } else {
                        moisturisersIcon = createIconView(R.drawable.icon_thumb_green);
                    }

                    if (antiAgingWarning) {
                        antiAgeingIcon = createIconView(R.drawable.icon_cosmetic_warning);
                    } else if (antiAging == 1) {
                        antiAgeingIcon = createIconView(R.drawable.icon_thumb_red);
                    } else if (antiAging == 9999) {
                        antiAgeingLayout.setVisibility(View.GONE);
                    } else {
                        antiAgeingIcon = createIconView(R.drawable.icon_thumb_green);
                    }

                    if (skinBrightenersWarning) {
                        skinBrightenersIcon = createIconView(R.drawable.icon_cosmetic_warning);
                    } else if (skinBrightener == 1) {
                        skinBrightenersIcon = createIconView(R.drawable.icon_thumb_red);
                    } else if (skinBrightener == 9999) {
                        skinBrightenersLayout.setVisibility(View.GONE);
                    } else {
                        skinBrightenersIcon = createIconView(R.drawable.icon_thumb_green);
                    }
                }
                else{
                        // A saturation of 0 turns the small thumb grey, so these rows show no
                        // rating.
                        sunDefenseIcon = createIconView(R.drawable.icon_thumb_small);
                        sunDefenseIcon.setColorFilter(AppUtils.createSaturationFilter(0));
                        soothingAgentsIcon = createIconView(R.drawable.icon_thumb_small);
                        soothingAgentsIcon.setColorFilter(AppUtils.createSaturationFilter(0));
                        antioxidantsIcon = createIconView(R.drawable.icon_thumb_small);
                        antioxidantsIcon.setColorFilter(AppUtils.createSaturationFilter(0));
                        moisturisersIcon = createIconView(R.drawable.icon_thumb_small);
                        moisturisersIcon.setColorFilter(AppUtils.createSaturationFilter(0));
                        antiAgeingIcon = createIconView(R.drawable.icon_thumb_small);
                        antiAgeingIcon.setColorFilter(AppUtils.createSaturationFilter(0));
                        skinBrightenersIcon = createIconView(R.drawable.icon_thumb_small);
                        skinBrightenersIcon.setColorFilter(AppUtils.createSaturationFilter(0));
                    }
                // A row hidden for 9999 has no icon made for it on that pass, so this null check
                // keeps the add step from adding a missing view.
                if (sunDefenseIcon != null)
                    sunDefenseThumbLayout.addView(sunDefenseIcon);
                if (soothingAgentsIcon != null)
                    soothingAgentsThumbLayout.addView(soothingAgentsIcon);
                if (antioxidantsIcon != null)
                    antioxidantsThumbLayout.addView(antioxidantsIcon);
                if (moisturisersIcon != null)
                    moisturisersThumbLayout.addView(moisturisersIcon);
                if (antiAgeingIcon != null)
                    antiAgeingThumbLayout.addView(antiAgeingIcon);
                if (skinBrightenersIcon != null)
                    skinBrightenersThumbLayout.addView(skinBrightenersIcon);
                }
        }

        // Each row tap flips its description between GONE and VISIBLE; if the description is in
        // any other state, the tap sets it to GONE.
        sunDefenseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(sunDefenseDescription.getVisibility() == View.GONE)
                   sunDefenseDescription.setVisibility(View.VISIBLE);
                else
                   sunDefenseDescription.setVisibility(View.GONE);


            }
        });
        soothingAgentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(soothingAgentsDescription.getVisibility() == View.GONE)
                    soothingAgentsDescription.setVisibility(View.VISIBLE);
                else
                    soothingAgentsDescription.setVisibility(View.GONE);
            }
        });

        antioxidantsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(antioxidantsDescription.getVisibility() == View.GONE)
                    antioxidantsDescription.setVisibility(View.VISIBLE);
                else
                    antioxidantsDescription.setVisibility(View.GONE);
            }
        });

        moisturisersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(moisturisersDescription.getVisibility() == View.GONE)
                    moisturisersDescription.setVisibility(View.VISIBLE);
                else
                    moisturisersDescription.setVisibility(View.GONE);
            }
        });

        skinBrightenersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(skinBrightenersDescription.getVisibility() == View.GONE)
                    skinBrightenersDescription.setVisibility(View.VISIBLE);
                else
                    skinBrightenersDescription.setVisibility(View.GONE);
            }
        });

        antiAgeingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(antiAgeingDescription.getVisibility() == View.GONE)
                    antiAgeingDescription.setVisibility(View.VISIBLE);
                else
                    antiAgeingDescription.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment
        // framework attaches the returned view itself.
        view = inflater.inflate(R.layout.cosmetic_info_layout, container, false);
        appContext = getActivity().getApplicationContext();
        findViews();
        bindData();
        return view;
    }


    /**
     * title must not be null, because its length sets the span range, and boldCode must not be
     * null, because equals is called on it. Only an entry with an ingredient key gets a click
     * span.
     */
    public Spannable createFunctionSpannable(final String ingredientKey, final String title, final String functionKey, final String boldCode)
    {
        String temp = title;
        Spannable word = Spannable.Factory.getInstance().newSpannable(title);

        if(ingredientKey !=null) {
            word.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    DebugLogger.info("", "Clicked : " + temp);
                    // The detail screen gets both keys as extras so it can show this ingredient's
                    // function.
                    Intent i = new Intent(getActivity(), FunctionTaggingDetailActivity.class);
                    i.putExtra("ingredientKey", ingredientKey);
                    i.putExtra("functionKey", functionKey);
                    getActivity().startActivity(i);
                }

                // Because this does not call the parent method, the default link colour is also
                // left out; the ForegroundColorSpan below sets the colour.
                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            }, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Only the exact string "1" makes the text bold; any other code leaves it regular.
        if(boldCode.equals("1")) {
            word.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, title.length(), 0);
        }

        // The colour applies to every span, separators included.
        word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.life_Style_blue_text)), 0, title.length(), 0);
        return word;
    }

    /**
     * Amber warning icons are shown only when this is true before bindData runs.
     */
    public void setShowAmberFlags(boolean showAmberFlag) {
        this.showAmberFlags = showAmberFlag;
    }

    /**
     * Must be set before the view is created; findViews reads it only once.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Must be set before the view is created; bindData reads its ingredients, function tagging and
     * barcode.
     */
    public void setProductProfile(ProductProfile productProfile) {
        this.productProfile = productProfile;
    }

    /**
     * May stay null, in which case no thumb icons are added; a null score on any user falls back
     * to the first user's.
     */
    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

}
