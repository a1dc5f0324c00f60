/*
 * Explains the lifestyle bar (the nudge bar's progress towards the goal) shown on the lifestyle screen.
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
 * Static help screen for the lifestyle bar. The title and description come from string resources,
 * and a tap on the toolbar layout closes it.
 */
public class AboutLifeStyleBarActivity extends AppCompatActivity {

    private LinearLayout toolbarLayout;
    private TextView titleText;
    private TextView descriptionText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_lifestyle_bar);
        toolbarLayout = findViewById(R.id.ll_my_dna_toolbar);
        // The toolbar layout is the only control; tapping it finishes the activity.
        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutLifeStyleBarActivity.this.finish();
            }
        });

        titleText = findViewById(R.id.about_title_text);
        descriptionText = findViewById(R.id.about_description_text);
        // Texts are set from resources after the layout is inflated, replacing any layout text.
        titleText.setText(getString(R.string.about_lifestyle_bar_title));
        descriptionText.setText(getString(R.string.about_lifestyle_bar_description));
    }
}
