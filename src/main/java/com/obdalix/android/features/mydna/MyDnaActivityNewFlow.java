/*
 * Shows the user's genetic report as a grid of tiles, with buttons that switch between
 * alphabetical and risk-level order and a collapsible intro text. onCreate shows a loading
 * indicator and starts checkInitSuccess, which polls every two seconds until the report and the
 * database's new-flow data are both available. Only after that does it bind the views, attach the
 * listeners, fill the grid and dismiss the loading indicator. The intro's expanded state is saved
 * in PreferenceManager on every toggle and restored when the views are bound. The sign-up button
 * picks its target activity from AppConstants.VERSION_CODE and then closes this screen.
 */
package com.obdalix.android.features.mydna;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdalix.android.AppConstants;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.MyDnaTopicMapping;
import com.obdalix.android.dataTypes.dataBase.NudgeDbManager;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.GeneticReports;
import com.obdalix.android.features.signup.SignUpActivity;
import com.obdalix.android.features.signup.SignUpActivityWaitrose;
import com.obdalix.android.shared.base.ExpandableHeightGridView;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.ViewAnimations;

import java.util.ArrayList;

public class MyDnaActivityNewFlow extends AppCompatActivity {
    private String logTag = MyDnaActivityNewFlow.class.getSimpleName();
    private boolean firstLaunch;
    private Button alphabetButton;
    private Button riskButton;
    private TextView introTextView;
    private ImageView introImageView;
    private TextView moreInfoTextView;
    /**
     * Tracks whether introTextView is currently expanded. updateIntroImage sets it from the saved
     * preference, and each arrow tap flips it.
     */
    private boolean isIntroExpanded;
    private ScrollView scrollView;
    private ExpandableHeightGridView tileGridView;
    private int introTextHeight;
    /**
     * Stays null until checkInitSuccess obtains a report. Once set, later retries reuse it instead
     * of loading it again.
     */
    private GeneticReports geneticReports;
    PreferenceManager preferenceManager;
    private Button completeSignUpButton;

    /**
     * The first grid uses MyDnaGeneticAdapter over the alphabetical list. Both sort buttons later
     * replace it with a MyDnaTopicAdapter.
     */
    private void populateTiles() {
        ArrayList<GeneticReports.GeneticItem> sortedList = MyDnaTopicMapping.sortGeneticByAlphabet(geneticReports.getContents(),geneticReports.getNames());
        MyDnaGeneticAdapter adapter = new MyDnaGeneticAdapter(this, sortedList);
        tileGridView.setExpanded(true);
        tileGridView.setAdapter(adapter);
        tileGridView.setFocusable(false);
    }

    /**
     * Must run after bindViews, because every listener here is attached to a view that bindViews
     * looks up.
     */
    private void setupClickListeners(){
        introImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bm;
                // The animation runs first. The arrow is then set to show the direction of the
                // next tap, and only after that is the flag flipped and saved, so bindViews later
                // restores this same state.
                if (isIntroExpanded) {
                    ViewAnimations.collapse(introTextView);
                    bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_down);
                } else {
                    ViewAnimations.expand(introTextView);
                    bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_up);
                }
                introImageView.setImageBitmap(bm);
                isIntroExpanded = !isIntroExpanded;
                preferenceManager.setMyDnaExpandSetting(isIntroExpanded);
            }
        });
        moreInfoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent aboutIntent;
                aboutIntent = new Intent(MyDnaActivityNewFlow.this, MyDnaAboutActivity.class);
                aboutIntent = new Intent(MyDnaActivityNewFlow.this, MyDnaAboutActivity.class);
                // The intent carries no reportType extra, so the about screen keeps its default
                // "1" text set.
                startActivity(aboutIntent);
            }
        });

        alphabetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pressed button gets the active background and white text, and the other
                // button gets the inactive look. A new adapter then replaces the grid's current
                // one, so every tap rebuilds the list from geneticReports.
                alphabetButton.setBackground(getResources().getDrawable(R.drawable.mydna_left_corner_active_background));
                alphabetButton.setTextColor(getResources().getColor(R.color.white));
                riskButton.setBackground(getResources().getDrawable(R.drawable.mydna_right_corner_background));
                riskButton.setTextColor(getResources().getColor(R.color.DNA_Report_grey));

                ArrayList<GeneticReports.GeneticItem> alphabeticList = MyDnaTopicMapping.sortGeneticByAlphabet(geneticReports.getContents(), geneticReports.getNames());
                MyDnaTopicAdapter adapter = new MyDnaTopicAdapter(MyDnaActivityNewFlow.this, alphabeticList, "1");
                tileGridView.setAdapter(adapter);
                AnalyticsManager.sendDetailEvent(MyDnaActivityNewFlow.this, AnalyticsManager.AnalyticsGroup.MyDNA, "S0065");
            }
        });

        riskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetButton.setBackground(getResources().getDrawable(R.drawable.mydna_white_background));
                alphabetButton.setTextColor(getResources().getColor(R.color.DNA_Report_grey));
                riskButton.setBackground(getResources().getDrawable(R.drawable.mydna_active_background));
                riskButton.setTextColor(getResources().getColor(R.color.white));

                // The level sort takes only the contents, whereas the alphabetical sort also takes
                // the names.
                ArrayList<GeneticReports.GeneticItem> riskList = MyDnaTopicMapping.sortGeneticByLevel(geneticReports.getContents());
                MyDnaTopicAdapter adapter = new MyDnaTopicAdapter(MyDnaActivityNewFlow.this, riskList, "1");
                tileGridView.setAdapter(adapter);
                AnalyticsManager.sendDetailEvent(MyDnaActivityNewFlow.this, AnalyticsManager.AnalyticsGroup.MyDNA, "S0048");
            }
        });

    }
    /**
     * Builds the report when it is still null by passing the server manager's loaded reports to
     * MyDnaTopicMapping. It goes ahead only when the database also holds new-flow data; otherwise
     * it schedules itself again after 2000 ms with tryNumber increased by one, unless the activity
     * is finishing by then.
     */
    private void checkInitSuccess(final int tryNumber){
        final int tryNumberNext = tryNumber + 1;
        Log.i(logTag, "checkInitSuccess start");
        NudgeDbManager dbManager = NudgeDbManager.getInstance();
        if (geneticReports == null) {
            geneticReports = MyDnaTopicMapping.setNewFlowGeneticReport(this,DNAServerManager.loadGeneticReports(this));
        }
        // Both checks are needed: bindViews and populateTiles read geneticReports, and the retry
        // branch runs if either one is missing.
        if (dbManager.getNewFlowDnaData() != null && geneticReports!=null) {
            bindViews();
            setupClickListeners();
            populateTiles();
            AppUtils.dismissLoading();
        }else{
            Log.i(logTag, "checkInitSuccess failed , retry in 2seconds");
            // new Handler() attaches to the Looper of the current thread. Called from onCreate,
            // that is the main thread, so the retry and the view work it triggers run there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable(){
                public void run() {
                    if (!isFinishing()) checkInitSuccess(tryNumberNext);
                }
            }, 2000);
        }
    }

    /**
     * Sets the arrow to match the requested state. Only the collapsed case calls
     * ViewAnimations.collapse; the expanded case leaves the intro text as it was laid out.
     */
    private void updateIntroImage(boolean expand){
        introTextHeight = introTextView.getLayoutParams().height;
        if(expand){
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_up);
            introImageView.setImageBitmap(bm);
        }
        else{
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_down);
            introImageView.setImageBitmap(bm);
            ViewAnimations.collapse(introTextView);
        }
        isIntroExpanded = expand;
    }

    /**
     * Looks up every view used by the listeners and the grid. It then builds the intro text and
     * restores the saved expand state, so it must run before setupClickListeners and
     * populateTiles.
     */
    private void bindViews() {
        alphabetButton = findViewById(R.id.btn_alphabet);
        riskButton = findViewById(R.id.btn_risk);
        tileGridView = findViewById(R.id.dna_tile_grid_view);
        moreInfoTextView = findViewById(R.id.more_info_text_view);
        introTextView = findViewById(R.id.intro_text_view);
        introImageView = findViewById(R.id.intro_image_view);
        scrollView = findViewById(R.id.my_dna_scroll_view);
        // The intro becomes the intro string plus a space, followed by the five level names from
        // very high to very low, each bold and tinted with its level colour. The names are joined
        // by ", ", with " and " before the last one. Example with names A to E: "intro A, B, C, D
        // and E".
        SpannableStringBuilder introDisplay = new SpannableStringBuilder();
        // The separators carry no spans, so the same objects can be appended several times.
        SpannableString comma = new SpannableString(", ");
        SpannableString and = new SpannableString(" and ");
        introDisplay.append(new SpannableString(getString(R.string.my_dna_intro)+" "));
        SpannableString highlightString = new SpannableString(getString(R.string.my_dna_more_very_high));
        highlightString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_very_high_risk)), 0, highlightString.length(), 0);
        highlightString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, highlightString.length(), 0);
        introDisplay.append(highlightString);
        introDisplay.append(comma);
        highlightString = new SpannableString(getString(R.string.my_dna_more_high));
        highlightString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_high_risk)), 0, highlightString.length(), 0);
        highlightString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, highlightString.length(), 0);
        introDisplay.append(highlightString);
        introDisplay.append(comma);
        highlightString = new SpannableString(getString(R.string.my_dna_more_med));
        highlightString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_typical_risk)), 0, highlightString.length(), 0);
        highlightString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, highlightString.length(), 0);
        introDisplay.append(highlightString);
        introDisplay.append(comma);
        highlightString = new SpannableString(getString(R.string.my_dna_more_low));
        highlightString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_low_risk)), 0, highlightString.length(), 0);
        highlightString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, highlightString.length(), 0);
        introDisplay.append(highlightString);
        introDisplay.append(and);
        highlightString = new SpannableString(getString(R.string.my_dna_more_very_low));
        highlightString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_very_low_risk)), 0, highlightString.length(), 0);
        highlightString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, highlightString.length(), 0);
        introDisplay.append(highlightString);
        introTextView.setText(introDisplay, TextView.BufferType.SPANNABLE);
        // Reads the saved state so the intro opens the way the user left it the last time they
        // toggled it.
        if(preferenceManager.getMyDnaExpandSetting()){
            updateIntroImage(true);
        }
        else
            updateIntroImage(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set to true only when the activity is not being recreated from saved state.
        firstLaunch = savedInstanceState == null;
        setContentView(R.layout.activity_mydna_new_flow);
        preferenceManager = PreferenceManager.getInstance();
        // This loading indicator is dismissed only in the success branch of checkInitSuccess.
        AppUtils.showLoading(this);
        checkInitSuccess(0);
        // This button is looked up here rather than in bindViews, so it responds even while the
        // data is still loading.
        completeSignUpButton = findViewById(R.id.completeSignUp);
        completeSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent activityIntent;
                // VERSION_CODE 1 or 3 opens SignUpActivity and 2 opens the other sign-up activity.
                // Any other value starts nothing.
                if(AppConstants.VERSION_CODE==3){
                    activityIntent = new Intent(MyDnaActivityNewFlow.this, SignUpActivity.class);
                    startActivity(activityIntent);
                }
                else if(AppConstants.VERSION_CODE==2){
                    activityIntent = new Intent(MyDnaActivityNewFlow.this, SignUpActivityWaitrose.class);
                    startActivity(activityIntent);
                }
                else if(AppConstants.VERSION_CODE==1){
                    activityIntent = new Intent(MyDnaActivityNewFlow.this, SignUpActivity.class);
                    startActivity(activityIntent);
                }
                // finish runs on every tap, including when no branch matched and no activity was
                // started.
                finish();
            }
        });

    }

    @Override
    protected void onResume(){
        super.onResume();
        // Gets the singleton again each time the activity resumes.
        preferenceManager = PreferenceManager.getInstance();
    }

    /**
     * Because super is not called, a back press never finishes this activity; in this file only
     * the sign-up button closes it.
     */
    @Override
    public void onBackPressed() {
        // Back presses are ignored on this screen.
    }
}
