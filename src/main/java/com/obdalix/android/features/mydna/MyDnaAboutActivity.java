/*
 * Shows an explanation screen with five risk-level rows, each built from three strings whose
 * middle part is tinted with that level's colour. onCreate reads an optional reportType extra and
 * chooses the closing string of every row from one of two resource sets. It then builds each row
 * through setColoredText. Tapping the toolbar row finishes the activity.
 */
package com.obdalix.android.features.mydna;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obdalix.android.R;

public class MyDnaAboutActivity extends AppCompatActivity {

    private LinearLayout toolbarLayout;

    private TextView veryLowText;
    private TextView lowText;
    private TextView medText;
    private TextView highText;
    private TextView veryHighText;
    String veryLowInfo;
    String lowInfo;
    String medInfo;
    String highInfo;
    String veryHighInfo;
    /**
     * Stays "1" when the launching intent has no extras; onCreate compares it with "2" to choose
     * which set of closing strings the rows use.
     */
    String reportType = "1";

    /**
     * Appends the three segments in order and adds a colour span to the middle one only, across
     * its full length; the first and last segments get no span of any kind. Example: ("A ",
     * "high", " risk", red) shows "A high risk" with only "high" in red.
     */
    private void setColoredText(TextView targetText, String boldBeforeCol, String colText, String boldAfterCol, int color) {
        SpannableStringBuilder textDisplay = new SpannableStringBuilder();
        textDisplay.append(new SpannableString(boldBeforeCol));
        SpannableString coloredTextDisplay = new SpannableString(colText);
        // Passing 0 as the flags argument uses no extra span behaviour. The span covers exactly
        // the middle segment before it is appended.
        coloredTextDisplay.setSpan(new ForegroundColorSpan(color), 0, coloredTextDisplay.length(), 0);
        textDisplay.append(coloredTextDisplay);
        textDisplay.append(new SpannableString(boldAfterCol));
        // SPANNABLE keeps the spans on the stored text so the colour is drawn.
        targetText.setText(textDisplay, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydna_about);
        // getExtras returns null when the intent carried no extras, and in that case the default
        // reportType is kept.
        Bundle extras = getIntent().getExtras();
        if(extras !=null){
            reportType = extras.getString("reportType", reportType);
        }
        toolbarLayout = findViewById(R.id.ll_my_dna_toolbar);
        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDnaAboutActivity.this.finish();
            }
        });

        veryLowText = findViewById(R.id.very_low_text);
        lowText = findViewById(R.id.low_text);
        medText = findViewById(R.id.med_text);
        highText = findViewById(R.id.high_text);
        veryHighText = findViewById(R.id.very_high_text);

        // Default closing strings. The block below replaces all five only when reportType is
        // exactly "2"; any other value keeps these.
        veryLowInfo = getString(R.string.my_dna_more_very_low_info_3);
        lowInfo = getString(R.string.my_dna_more_low_info_3);
        medInfo = getString(R.string.my_dna_more_med_info_3);
        highInfo = getString(R.string.my_dna_more_high_info_3);
        veryHighInfo = getString(R.string.my_dna_more_very_high_info_3);

        if(reportType.equals("2")){
            veryLowInfo = getString(R.string.my_dna_more_very_low_info_3_cos);
            lowInfo = getString(R.string.my_dna_more_low_info_3_cos);
            medInfo = getString(R.string.my_dna_more_med_info_3_cos);
            highInfo = getString(R.string.my_dna_more_high_info_3_cos);
            veryHighInfo = getString(R.string.my_dna_more_very_high_info_3_cos);
        }


        // Every row uses the same two leading strings for both report types, so only the closing
        // string changes. Each row's colour is read from resources for its own level.
        setColoredText(veryLowText, getString(R.string.my_dna_more_very_low_info_1), getString(R.string.my_dna_more_very_low_info_2),
                veryLowInfo, getResources().getColor(R.color.color_very_low_risk));
        setColoredText(lowText, getString(R.string.my_dna_more_low_info_1), getString(R.string.my_dna_more_low_info_2),
                lowInfo, getResources().getColor(R.color.color_low_risk));
        setColoredText(medText, getString(R.string.my_dna_more_med_info_1), getString(R.string.my_dna_more_med_info_2),
                medInfo , getResources().getColor(R.color.color_typical_risk));
        setColoredText(highText, getString(R.string.my_dna_more_high_info_1), getString(R.string.my_dna_more_high_info_2),
                highInfo, getResources().getColor(R.color.color_high_risk));
        setColoredText(veryHighText, getString(R.string.my_dna_more_very_high_info_1), getString(R.string.my_dna_more_very_high_info_2),
                veryHighInfo, getResources().getColor(R.color.color_very_high_risk));
    }
}
