/*
 * Explains the DNA bar (the green share of suitable products) for the nutrition or, with reportType "2", the skincare report.
 */
package com.obdalix.android.features.mydna;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obdalix.android.R;

/**
 * Help screen whose description depends on the optional "reportType" extra. "2" shows the skincare
 * text; anything else, or no extra, shows the nutrition text. The title is the same in both cases.
 */
public class AboutDNABarActivity extends AppCompatActivity {

    private LinearLayout toolbarLayout;
    private TextView titleText;
    private TextView descriptionText;
    /**
     * Defaults to "1"; only an exact "2" changes the text, so an unknown value such as "3" falls
     * back to the nutrition description.
     */
    String reportType = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_dna_bar);
        Bundle extras = getIntent().getExtras();
        // The null check keeps the default rather than storing null, which would make
        // `reportType.equals` throw below.
        if (extras != null && extras.getString("reportType") != null) {
            reportType = extras.getString("reportType");
        }
        toolbarLayout = findViewById(R.id.ll_my_dna_toolbar);
        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutDNABarActivity.this.finish();
            }
        });

        titleText = findViewById(R.id.about_title_text);
        descriptionText = findViewById(R.id.about_description_text);
        titleText.setText(getString(R.string.about_dna_bar_title));
        // Compared with `reportType.equals`, which is safe because the field can never be null
        // here.
        if (reportType.equals("2")) {
            descriptionText.setText(getString(R.string.about_dna_bar_description_cos));
        } else {
            descriptionText.setText(getString(R.string.about_dna_bar_description));
        }
    }
}
