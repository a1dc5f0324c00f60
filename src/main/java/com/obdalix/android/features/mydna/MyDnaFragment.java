/*
 * Shows one DNA report screen, picked by the "reportType" argument: "1" gives a nutrition header
 * and a sortable tile grid, and "2" gives a skincare header plus tabs that switch between that
 * grid and a skin-needs list. onViewCreated binds the views once, then a worker thread loads the
 * reports and applies the user's levels to them. It then returns to the UI thread to wire clicks
 * and fill the grid, and polls a nudge-bar percentage before sizing a progress bar. Tiles whose
 * user level is still unknown hide the grid and post a reload on the shared Handler; onPause
 * clears that Handler and onResume posts the retry again. The skincare type also fetches a JSON
 * skin-needs report on its own thread and adds rows for ingredients whose key appears in the
 * reply.
 */
package com.obdalix.android.features.mydna;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.MyDnaTopicMapping;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.GeneticReports;
import com.obdalix.android.dataTypes.model.SkinNeedsPopup;
import com.obdalix.android.dataTypes.profile.Profile;
import com.obdalix.android.features.band.BandDataUpdateDetailsActivity;
import com.obdalix.android.features.social.customviews.MessageWithTitleDialog;
import com.obdalix.android.shared.base.BaseFragment;
import com.obdalix.android.shared.base.ExpandableHeightGridView;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.CloudApiClient;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.ViewAnimations;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

/**
 * Holds the view references that bindViews fills once per instance, plus the report data, which
 * loadReports writes from a worker thread and the UI-thread methods read.
 */
public class MyDnaFragment extends BaseFragment {

    /**
     * Static, so every instance of this class shares one grid reference, and each bindViews call
     * points it at the grid of the most recently bound view.
     */
    public static ExpandableHeightGridView reportGrid;

    private Button alphabetButton;
    private ConstraintLayout appBarLayout;
    private GeneticReports geneticReports;
    private TextView updateBandView;
    private TextView introTextView;

    /**
     * Treated as a fraction from 0 to 1: updateProgressBars multiplies it by 100 to get a
     * percentage.
     */
    private double greenPercentage;

    private TextView contactSupportView;
    private TextView moreInfoTextView;
    private String tag = MyDnaFragment.class.getSimpleName();
    private View rootView;
    private ImageView introImageView;
    /**
     * Tracks whether the intro text is open; the intro icon click flips it and stores it in
     * preferences, and setExpandState restores it at bind time.
     */
    private boolean expanded;
    private int introTextHeight;
    /**
     * Either "1" or "2" in the branches below; it comes from the arguments set by newInstance, and
     * the many reportType.equals calls need it to be non-null.
     */
    private String reportType;
    private LinearLayout toolbarLayout;

    private View redProgressView;
    private View greenProgressView;

    private RelativeLayout loadingLayout;
    private Button riskButton;
    private Profile profile;

    private LinearLayout skincareTabLayout;

    private TextView skinNeedsTitleView;
    private TextView skinNeedsHeadlineView;
    private LinearLayout skinNeedsLayout;
    private TabLayout tabLayout;
    ImageView infoMarkImage;
    private PreferenceManager preferences;
    private LinearLayout sortingLayout;
    private LinearLayout headerLayout;
    private TextView headerTextView;
    private LinearLayout errorLayout;
    /**
     * Counts the 250 ms sleeps in loadReports; it is capped at 10 and reset to 0 after each
     * polling loop.
     */
    private int pollCount = 0;
    /**
     * Created with the no-argument constructor, so callbacks run on the looper of the thread that
     * constructed the fragment.
     */
    private Handler handler = new Handler();
    /**
     * The most recent delayed callback posted on handler; loadTiles and refreshTileVisibility both
     * overwrite it, and onResume posts it again.
     */
    private Runnable pendingRunnable;

    /**
     * Looks up the user's level for each name id in the table for the current report type; for any
     * type other than "1" or "2" the level stays null. A null level hides the grid and schedules
     * one loadTiles retry; a known level shows the grid. Because each id overwrites the
     * visibility, the last id processed decides whether the grid ends up shown.
     */
    private void refreshTileVisibility(final ArrayList<GeneticReports.NameObject> array, final Handler handler) {
        // Cleared so that the first null level in this pass schedules a retry, while later nulls
        // hit the continue and post nothing more.
        pendingRunnable = null;
        for (int index = 0; index < array.size(); index++) {
            final GeneticReports.NameObject nameObject = array.get(index);
            int key = nameObject.getId();

            Integer geneticLevel = null;
            if (reportType.equals("1")) {
                geneticLevel = MyDnaTopicMapping.getUserGeneticLevel(key);
            }else if(reportType.equals("2")){
                geneticLevel = MyDnaTopicMapping.getUserSkinCareGeneticLevel(key);
            }
            if (geneticLevel == null) {
                reportGrid.setVisibility(View.GONE);
                if (pendingRunnable != null) continue;
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        loadTiles();
                    }
                };
                // The 2 s retry calls loadTiles, which posts this check again after 1 s, so
                // missing levels cause a cycle of about 3 s until every level is known or onPause
                // clears the handler.
                handler.postDelayed(pendingRunnable, 2000);
            } else {
                // The grid is made visible only while tab position 0 is selected, so a level
                // arriving while the skin-needs tab (position 1) is open does not cover that list.
                if(tabLayout.getSelectedTabPosition() == 0) {
                    reportGrid.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // Keeps the inflated tree, so when this fragment returns from the back stack the same
        // views come back, and the null check in bindViews skips binding them again.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.activity_mydna, viewGroup, false);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause removed every callback, so the saved retry is removed and posted again with a
        // fresh 2 s delay, even if it was the 1 s visibility check.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            handler.postDelayed(pendingRunnable, 2000);
        }
        // preferences is assigned in onViewCreated, which runs before onResume, so it is set by
        // this point.
        if (preferences.isBandPaired()) {
            if (preferences.isUpdateBannerRequired()) {
                appBarLayout.setVisibility(View.VISIBLE);
                // When the update banner is needed, the tiles are also rebuilt so that any
                // report-flag refresh in loadTiles runs again.
                loadTiles();
            } else {
                appBarLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null drops every pending post on this handler, which stops the retry cycle from
        // touching views while the fragment is paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: bindViews reads the expand setting from preferences and reportType to
        // pick the header, and loadReportsIfNeeded's later refreshContent uses the bound views.
        preferences = PreferenceManager.getInstance();
        reportType = getArguments().getString("reportType");
        bindViews();
        loadReportsIfNeeded();
    }

    /**
     * Swaps the two button styles, rebuilds the adapter from the contents sorted by name, and logs
     * an analytics event. If geneticReports is still null before loading finishes, the call throws
     * inside the try and the grid stays as it was.
     */
    private void onAlphabetClicked(@SuppressWarnings("unused") View v) {
        try {
            // Highlight the alphabetical sort button
            alphabetButton.setBackground(getResources().getDrawable(2131231829));
            alphabetButton.setTextColor(getResources().getColor(R.color.white));
            riskButton.setBackground(getResources().getDrawable(2131231830));
            riskButton.setTextColor(getResources().getColor(R.color.DNA_Report_grey));
            ArrayList<GeneticReports.GeneticItem> sortedArray = MyDnaTopicMapping.sortGeneticByAlphabet(geneticReports.getContents(),geneticReports.getNames());
            MyDnaTopicAdapter adapter = new MyDnaTopicAdapter(getContext(), sortedArray, reportType);
            reportGrid.setAdapter(adapter);
            AnalyticsManager.logEvent(getContext(), AnalyticsManager.AnalyticsGroup.MyDNA, "S0065");
        } catch (Exception e) {
        }
    }

    /**
     * Sorts by risk level using the sort that matches the report type; any other type keeps the
     * contents in their loaded order.
     */
    private void onRiskClicked(@SuppressWarnings("unused") View v) {
        try {
            // Highlight the risk level sort button
            alphabetButton.setBackground(getResources().getDrawable(2131231828));
            alphabetButton.setTextColor(getResources().getColor(R.color.DNA_Report_grey));
            riskButton.setBackground(getResources().getDrawable(2131231831));
            riskButton.setTextColor(getResources().getColor(R.color.white));
            ArrayList<GeneticReports.GeneticItem> sortedArray = geneticReports.getContents();
            if("1".equals(reportType)) {
                sortedArray = MyDnaTopicMapping.sortGeneticByLevel(sortedArray);
            }else if("2".equals(reportType)){
                sortedArray = MyDnaTopicMapping.sortSkincareGeneticByLevel(sortedArray);
            }
            MyDnaTopicAdapter adapter = new MyDnaTopicAdapter(getContext(), sortedArray, reportType);
            reportGrid.setAdapter(adapter);
            AnalyticsManager.logEvent(getContext(), AnalyticsManager.AnalyticsGroup.MyDNA, "S0048");
        }catch(Exception e){}
    }

    /**
     * Does nothing until loadReports has set geneticReports. Otherwise it may refresh the owner's
     * report flags, posts a visibility check for 1 s later, and replaces the grid adapter with the
     * sorted contents.
     */
    private void loadTiles() {
        if(geneticReports == null){
            return;
        }
        ArrayList<GeneticReports.GeneticItem> geneticContent = geneticReports.getContents();
        ArrayList<GeneticReports.NameObject> names = (ArrayList<GeneticReports.NameObject>)geneticReports.getNames();
        // Report flags are refreshed only while the update banner is required and at least one of
        // the nutrition or skincare flags is still false.
        if (PreferenceManager.getInstance().isUpdateBannerRequired()) {
            if (!CognitoAuthHelper.getOwnerUser().isNutritionReport() || !CognitoAuthHelper.getOwnerUser().isSkincareReport()) {
                CognitoAuthHelper.refreshReportFlags(getContext());
            }
        }

        // Overwrites pendingRunnable, so an onResume after this point posts this visibility check
        // again rather than an older retry.
        pendingRunnable = new Runnable() {
            public void run() {
                refreshTileVisibility(names, handler);
            }
        };
        handler.postDelayed(pendingRunnable, 1000);
        ArrayList<GeneticReports.GeneticItem> sortedArray;
        // The skincare type starts in level order and every other type starts in alphabetical
        // order, which matches the two sort buttons' initial meaning only for type "1".
        if(reportType.equals("2")){
            sortedArray = MyDnaTopicMapping.sortSkincareGeneticByLevel(geneticContent);
        }else{
            sortedArray = MyDnaTopicMapping.sortGeneticByAlphabet(geneticContent,names);
        }

        MyDnaTopicAdapter adapter = new MyDnaTopicAdapter(getContext(), sortedArray, reportType);
        reportGrid.setExpanded(true);
        reportGrid.setAdapter(adapter);
        reportGrid.setFocusable(false);
    }

    /**
     * Builds the fragment with its arguments; the page index goes under the "base_fragment" key,
     * which this class itself never reads, and the type string is read back in onViewCreated.
     */
    public static MyDnaFragment newInstance(int myDnaPageIndex, String _reportType) {
        Bundle args = new Bundle();
        args.putInt("base_fragment", myDnaPageIndex);
        args.putString("reportType", _reportType);
        MyDnaFragment myDnaFragment = new MyDnaFragment();
        myDnaFragment.setArguments(args);
        return myDnaFragment;
    }

    /**
     * Maps a scale of 5 (very low risk) down to 1 (very high risk) onto one visible icon and a
     * tint for the bar. For example, 2 shows the high icon and colors the bar with the high-risk
     * color. Any other value leaves every icon in its inflated state and the color unchanged. The
     * bar's background must be a GradientDrawable or the cast throws.
     */
    private void applyRiskScale(View view,int scale){

        View imageBar = view.findViewById(R.id.image_bar);
        GradientDrawable drawable = (GradientDrawable)imageBar.getBackground();
        switch (scale){

            case 5:
                view.findViewById(R.id.scale_icon_lowest).setVisibility(View.VISIBLE);
                drawable.setColor(getResources().getColor(R.color.color_very_low_risk));
                break;
            case 4:
                view.findViewById(R.id.scale_icon_low).setVisibility(View.VISIBLE);
                drawable.setColor(getResources().getColor(R.color.color_low_risk));
                break;
            case 3:
                view.findViewById(R.id.scale_icon_middle).setVisibility(View.VISIBLE);
                drawable.setColor(getResources().getColor(R.color.color_typical_risk));
                break;
            case 2:
                view.findViewById(R.id.scale_icon_high).setVisibility(View.VISIBLE);
                drawable.setColor(getResources().getColor(R.color.color_high_risk));
                break;
            case 1:
                view.findViewById(R.id.scale_icon_highest).setVisibility(View.VISIBLE);
                drawable.setColor(getResources().getColor(R.color.color_very_high_risk));
                break;

        }

    }

    /**
     * Called from refreshContent only after the reports load, so the intro toggle, sort buttons
     * and toolbar do nothing before then.
     */
    private void setupClickListeners() {
        introImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bitmap myNewBitmap;
                // 2131231535 is the collapsed icon, 2131231540 the expanded one
                if (expanded) {
                    ViewAnimations.collapse(introTextView);
                    myNewBitmap = BitmapFactory.decodeResource(getResources(), 2131231535);
                } else {
                    ViewAnimations.expand(introTextView);
                    myNewBitmap = BitmapFactory.decodeResource(getResources(), 2131231540);
                }
                introImageView.setImageBitmap(myNewBitmap);
                expanded = !expanded;
                preferences.setMyDnaExpandSetting(expanded);
            }
        });
        moreInfoTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyDnaAboutActivity.class);
                intent.putExtra("reportType", reportType);
                startActivity(intent);
            }
        });
        alphabetButton.setOnClickListener((View v) -> {
            onAlphabetClicked(v);
        });
        riskButton.setOnClickListener((View v) -> {
            onRiskClicked(v);
        });
        // Replaces the container with the landing fragment and adds the change to the back stack,
        // so Back returns here and reuses the cached rootView.
        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyDnaLandingFragment allSamplesFragment = MyDnaLandingFragment.newInstance(0);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, allSamplesFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    /**
     * Hides the sort buttons and shows the tabs. If a tab after the first is already selected, it
     * applies that tab's view at once, and it also starts the skin-needs fetch.
     */
    private void showSkincareSection() {
        sortingLayout.setVisibility(View.GONE);
        skincareTabLayout.setVisibility(View.VISIBLE);
        if (tabLayout.getSelectedTabPosition() > 0) {
            showTab(tabLayout.getSelectedTabPosition());
        }
        loadSkinNeeds();
    }

    /**
     * Position 1 shows the skin-needs list and hides both the grid and the error layout; any other
     * position shows the grid and hides the list.
     */
    private void showTab(int tabPosition) {
        if (tabPosition != 1) {
            skinNeedsLayout.setVisibility(View.GONE);
            reportGrid.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
            reportGrid.setVisibility(View.GONE);
            skinNeedsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Waits for the next global layout so the widths are measured, and removes the listener first
     * so the resize happens only once. The red bar's target width is the green width times
     * phase/100; for example, a 400 px green bar and phase 65 give 260 px. A duration of 0 makes
     * the width jump to the target in one update.
     */
    private void animateProgressBar(final int phase) {
        redProgressView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                redProgressView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ValueAnimator partialAnimation = ValueAnimator.ofInt(redProgressView.getMeasuredWidth(), (int) (greenProgressView.getWidth() * (phase / 100.0)));
                partialAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int progress = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = redProgressView.getLayoutParams();
                        layoutParams.width = progress;
                        redProgressView.setLayoutParams(layoutParams);
                    }
                });
                partialAnimation.setDuration(0);
                partialAnimation.start();
            }
        });
    }

    /**
     * Runs the network call on a plain worker thread so it stays off the UI thread; results come
     * back through runOnUiThread inside fetchSkinNeeds.
     */
    private void loadSkinNeeds() {
            new Thread(() -> {
                fetchSkinNeeds();
            }).start();
    }

    /**
     * Restores the saved state when views are bound. The expanded branch only swaps the icon and
     * leaves the text at its layout height, while the collapsed branch also runs the collapse
     * animation.
     */
    private void setExpandState(boolean boolValue) {
        introTextHeight = introTextView.getLayoutParams().height;
        if (boolValue) {
            Bitmap myNewBitmap = BitmapFactory.decodeResource(getResources(), 2131231540);
            introImageView.setImageBitmap(myNewBitmap);
        } else {
            Bitmap myNewBitmap = BitmapFactory.decodeResource(getResources(), 2131231535);
            introImageView.setImageBitmap(myNewBitmap);
            ViewAnimations.collapse(introTextView);
        }
        expanded = boolValue;
    }
    private void onInfoClicked(View view) {
        Intent activityIntent = new Intent(getActivity(), AboutDNABarActivity.class);
        activityIntent.putExtra("reportType", reportType);
        startActivity(activityIntent);
    }
    /**
     * Loads only when this instance has no reports yet, so a view shown again from the back stack
     * keeps the data and adapter it already has.
     */
    private void loadReportsIfNeeded() {
        if (geneticReports == null) {
            new Thread(() -> {
                loadReports();
            }).start();
        }
    }
    /**
     * The alphabetButton null check makes binding run once per instance; the references stay valid
     * because onCreateView reuses the same rootView.
     */
    private void bindViews() {
        if (alphabetButton == null) {
            alphabetButton = getView().findViewById(R.id.btn_alphabet);
            riskButton = getView().findViewById(R.id.btn_risk);
            reportGrid = getView().findViewById(R.id.dna_tile_grid_view);
            errorLayout = getView().findViewById(R.id.error_dna_reports);
            sortingLayout = getView().findViewById(R.id.layoutTileSorting);
            skincareTabLayout = getView().findViewById(R.id.tab_view_skincare_only);
            skinNeedsLayout = getView().findViewById(R.id.layoutSkinNeeds);
            tabLayout = getView().findViewById(R.id.tab_layout);
            contactSupportView = getView().findViewById(R.id.contactSupport);
            moreInfoTextView = getView().findViewById(R.id.more_info_text_view);
            introTextView = getView().findViewById(R.id.intro_text_view);
            skinNeedsTitleView = getView().findViewById(R.id.skinNeedsTitle);
            skinNeedsHeadlineView = getView().findViewById(R.id.skinNeedsHeadline);
            introImageView = getView().findViewById(R.id.intro_image_view);
            loadingLayout = getView().findViewById(R.id.dnabar_loading);
            greenProgressView = getView().findViewById(R.id.green_progress_view);
            redProgressView = getView().findViewById(R.id.red_progress_view);
            toolbarLayout = getView().findViewById(R.id.ll_my_dna_toolbar);
            headerLayout = getView().findViewById(R.id.mydna_header_view);
            headerTextView = getView().findViewById(R.id.mydna_header_text_view);
            infoMarkImage = getView().findViewById(R.id.info_mark);
            infoMarkImage.setOnClickListener (new View.OnClickListener() {
                public void onClick(View view) {
                    onInfoClicked(view);
                }

            });
            contactSupportView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Uses a mailto SENDTO intent inside a chooser; if no app can handle it, the
                    // ActivityNotFoundException is caught and a message dialog is shown instead.
                    Intent emailIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "support@mail.example", null));
                    emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
                    emailIntent.putExtra("android.intent.extra.SUBJECT", "Genetrail App support");
                    emailIntent.putExtra("android.intent.extra.TEXT", "");
                    try {
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    } catch (ActivityNotFoundException e) {
                        CognitoAuthHelper.showMessage(getActivity(), " Error", "No email accounts installed on your phone");
                    }
                }
            });
            appBarLayout = getView().findViewById(R.id.app_bar_new_report);
            updateBandView = appBarLayout.findViewById(R.id.updateDnaBand);
            updateBandView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent updateBandIntent = new Intent(getContext(), BandDataUpdateDetailsActivity.class);
                    updateBandIntent.putExtra("lastActivity",2);
                    startActivity(updateBandIntent);
                }
            });
            // Builds the intro text: the intro string, then five risk labels from very high to
            // very low, each bold and tinted with its risk color. The labels are joined by ", "
            // with " and " before the last.
            SpannableStringBuilder introText = new SpannableStringBuilder();
            String separator = ", ";
            Spannable commaSpan = new SpannableString(separator);
            String last = " and ";
            Spannable andSpan = new SpannableString(last);
            String introTxt = getString(R.string.my_dna_intro);
            Spannable introTxtSpan = new SpannableString(introTxt + " ");
            introText.append(introTxtSpan);
            Spannable veryhigh = new SpannableString(getString(R.string.my_dna_more_very_high));
            veryhigh.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_very_high_risk)), 0, veryhigh.length(), 0);
            veryhigh.setSpan(new StyleSpan(Typeface.BOLD), 0, veryhigh.length(), 0);
            introText.append(veryhigh);
            introText.append(commaSpan);
            Spannable high = new SpannableString(getString(R.string.my_dna_more_high));
            high.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_high_risk)), 0, high.length(), 0);
            high.setSpan(new StyleSpan(Typeface.BOLD), 0, high.length(), 0);
            introText.append(high);
            introText.append(commaSpan);
            Spannable med = new SpannableString(getString(R.string.my_dna_more_med));
            med.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_typical_risk)), 0, med.length(), 0);
            med.setSpan(new StyleSpan(Typeface.BOLD), 0, med.length(), 0);
            introText.append(med);
            introText.append(commaSpan);
            Spannable low = new SpannableString(getString(R.string.my_dna_more_low));
            low.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_low_risk)), 0, low.length(), 0);
            low.setSpan(new StyleSpan(Typeface.BOLD), 0, low.length(), 0);
            introText.append(low);
            introText.append(andSpan);
            Spannable verylow = new SpannableString(getString(R.string.my_dna_more_very_low));
            verylow.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_very_low_risk)), 0, verylow.length(), 0);
            verylow.setSpan(new StyleSpan(Typeface.BOLD), 0, verylow.length(), 0);
            introText.append(verylow);
            introTextView.setText(introText, TextView.BufferType.SPANNABLE);
            // Applies the saved expand state on first bind, so the intro starts open or collapsed
            // as the user last left it.
            if (preferences.getMyDnaExpandSetting()) {
                setExpandState(true);
            } else {
                setExpandState(false);
            }
            // Only types "1" and "2" get a header and brand color; the skincare type also gets its
            // tab section and tab listener.
            if(reportType.equals("1")) {
                headerTextView.setText(R.string.nutrition_header);
                headerLayout.setBackgroundColor(getResources().getColor(R.color.nutrition_brand_color));
                toolbarLayout.setBackgroundColor(getResources().getColor(R.color.nutrition_brand_color));
            }else if(reportType.equals("2")) {
                // Runs before the header is set and starts the skin-needs fetch, so the request is
                // under way while the rest of the view is styled.
                showSkincareSection();
                headerTextView.setText(R.string.skincare_header);
                headerLayout.setBackgroundColor(getResources().getColor(R.color.skincare_brand_color));
                toolbarLayout.setBackgroundColor(getResources().getColor(R.color.skincare_brand_color));
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                    public void onTabSelected(TabLayout.Tab tab) {
                        int tabPosition = tab.getPosition();
                        showTab(tabPosition);
                    }

                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
            }
        }
    }

    /**
     * Requests the skin-needs report for the owner's sample id, passing the stored ETag. An error
     * shows the error layout, but only while the fragment still has an activity. A one-element
     * array holds the parsed object because the callback's lambdas need an effectively final
     * variable.
     */
    private void fetchSkinNeeds() {
        CloudApiClient client = CloudApiClient.getInstance(getContext());
        JsonObject[] jsonResult = {null};
        client.getSkinNeedReport(CognitoAuthHelper.getOwnerUser().getSampleId(), preferences.getETag(), new CloudApiClient.ResponseCallback() {
            public void onError(Exception e) {
                Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(() -> errorLayout.setVisibility(View.VISIBLE));
                e.toString();
            }
            public void onResponse(ApiResponse response){
                InputStream responseStream = null;
                try{
                    // Only statuses strictly between 100 and 400 are parsed (200 and 304 both
                    // pass); anything else leaves jsonResult[0] null, which the UI step turns into
                    // the error layout.
                    if (response.getStatusCode() < 400 && response.getStatusCode() > 100){
                        responseStream = response.getRawContent();
                        JsonReader jsonReader = new JsonReader(new InputStreamReader(responseStream, "UTF-8"));
                        jsonReader.beginArray();
                        // Each array element is parsed into the same slot, so after the loop the
                        // slot holds the last element; an empty array leaves it null.
                        while (jsonReader.hasNext()){
                            Gson gson = new GsonBuilder().create();
                            jsonResult[0] = gson.fromJson(jsonReader, JsonObject.class);
                        }
                        jsonReader.endArray();
                    }
                } catch (IOException ex){
                    ex.printStackTrace();
                } finally {
                    try {
                        if (responseStream != null){
                            responseStream.close();
                        }
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }

                Activity activity = getActivity();
                if (activity == null) return; // the screen was left before the reply came
                // The popup definition is loaded on the worker thread, before control switches to
                // the UI thread.
                SkinNeedsPopup dnaPopup = DNAServerManager.loadSkinNeedsPopup(activity);
                activity.runOnUiThread(() -> {
                        // Rows are built only when both the reply object and the popup definition
                        // exist; otherwise the error layout is shown.
                        if(jsonResult[0] != null && dnaPopup != null) {
                            skinNeedsTitleView.setText(dnaPopup.getTitle());
                            skinNeedsHeadlineView.setText(dnaPopup.getHeadline());
                            // For each ingredient, a row is inflated and the reply's keys are
                            // scanned for a match, ignoring case. A match sets the title, opens a
                            // dialog with the description on tap, applies the scale, and adds the
                            // row. For example, a reply of {"retinol": 2} and an ingredient key of
                            // "Retinol" give a high-risk row. Rows with no matching key are
                            // inflated but never added.
                            for (SkinNeedsPopup.Ingredients ingredient : dnaPopup.getIngredients()) {
                                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_skin_needs_section, skinNeedsLayout, false);
                                TextView titleView = view.findViewById(R.id.skin_needs_title);
                                for (Map.Entry<String, JsonElement> entry : jsonResult[0].entrySet()) {
                                    String ingreKey = entry.getKey();
                                    // Every value in the reply is read as an int, even for keys
                                    // that match no ingredient.
                                    int value = entry.getValue().getAsInt();
                                    if (ingreKey.equalsIgnoreCase(ingredient.getKey())) {
                                        titleView.setText(ingredient.getName());
                                        view.findViewById(R.id.skin_needs_description).setOnClickListener((descriptionView) ->
                                                new MessageWithTitleDialog(getActivity())
                                                        .setTitleAndMessage(ingredient.getName(), ingredient.getDescription())
                                                        .show());
                                        applyRiskScale(view, value);
                                        skinNeedsLayout.addView(view);
                                    }
                                }
                                // The error layout is hidden once for each ingredient, whether or
                                // not any of its keys matched.
                                errorLayout.setVisibility(View.GONE);
                            }
                        }else{
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                });
            }
        });
    }

    /**
     * Runs on the UI thread once the reports are loaded: it wires the listeners first, then fills
     * the grid.
     */
    private void refreshContent() {
        setupClickListeners();
        loadTiles();
    }
    /**
     * A nonzero percentage for the current type hides the loader and sizes the red bar to 100
     * minus the green percentage. For example, 0.35 gives phase 65, so the red bar is 65% of the
     * green bar's width. A zero percentage keeps the loader showing and the green bar hidden.
     */
    private void updateProgressBars(){
        if((DNAServerManager.nudgeBarGreenPercentage() != 0 && reportType.equals("1")) || (DNAServerManager.nudgeBarSkincareGreenPercentage() !=0 && reportType.equals("2"))){
            loadingLayout.setVisibility(View.GONE);
            greenProgressView.setVisibility(View.VISIBLE);
            // Starts from the nutrition value and switches to the skincare value for type "2".
            greenPercentage = DNAServerManager.nudgeBarGreenPercentage();
            if(reportType.equals("2")){
                greenPercentage = DNAServerManager.nudgeBarSkincareGreenPercentage();
            }
            animateProgressBar(100 - (int) (greenPercentage * 100));
        }else{
            loadingLayout.setVisibility(View.VISIBLE);
            greenProgressView.setVisibility(View.GONE);
        }
    }
    /**
     * Runs on the worker thread started by loadReportsIfNeeded and stops early if the fragment has
     * no activity. The loaded reports are replaced by the copy that has the user's levels applied
     * for the type. The UI update and the progress bar run only when both a profile and reports
     * exist.
     */
    private void loadReports(){
        Activity activity = getActivity();
        if (activity == null) return; // the screen was left before this thread ran
        this.geneticReports = DNAServerManager.loadGeneticReportsByType(activity,reportType);
        if(reportType.equals("1")) {
            this.geneticReports = MyDnaTopicMapping.setUserLevelToGeneticReport(activity,geneticReports);
        }else if(reportType.equals("2")){
            this.geneticReports = MyDnaTopicMapping.setSkincareUserLevelToGeneticReport(activity,geneticReports);
        }
        profile = CognitoAuthHelper.getOwnerUser();
        if (profile != null && geneticReports != null) {
            // Posted to the UI thread because refreshContent touches views; this worker thread
            // keeps running and starts polling right away.
            activity.runOnUiThread(() -> {
                refreshContent();
            });
            // Poll up to 10 times for the nudge bar percentage before showing it
            if(reportType.equals("1")){
                while (DNAServerManager.nudgeBarGreenPercentage() == 0){
                    try{
                        if(pollCount < 10) {
                            Thread.sleep(250);
                            pollCount++;
                        }else{
                            break;
                        }
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                // Reset so the next load starts counting from 0; ten sleeps at 250 ms give a wait
                // of at most about 2.5 s.
                pollCount = 0;
            }else{
                while (DNAServerManager.nudgeBarSkincareGreenPercentage() == 0){
                    try{
                        if(pollCount < 10) {
                            Thread.sleep(250);
                            pollCount++;
                        }else{
                            break;
                        }
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                pollCount = 0;
            }
            // Runs whether or not polling found a value; a value still at zero makes
            // updateProgressBars keep the loading layout showing.
            activity.runOnUiThread(() -> updateProgressBars());
        }
    }
}
