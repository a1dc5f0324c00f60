/*
 * Explains the amber product status and the caffeine and alcohol flags shown in a product's header.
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
 * Static help screen. It shows a title and a description from string resources, and a tap anywhere
 * on the toolbar layout closes it. It reads no extras and keeps no state.
 */
public class AboutAmberAndCaffeineActivity extends AppCompatActivity {

    private LinearLayout toolbarLayout;
    private TextView titleText;
    private TextView descriptionText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_amber_caffeine);
        toolbarLayout = findViewById(R.id.ll_my_dna_toolbar);
        // The whole toolbar layout acts as the back control; `finish` returns to the screen that
        // opened this one.
        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutAmberAndCaffeineActivity.this.finish();
            }
        });

        titleText = findViewById(R.id.about_title_text);
        descriptionText = findViewById(R.id.about_description_text);
        // Both texts are set in code after the views are found, so they replace any text the
        // layout defines.
        titleText.setText(getString(R.string.about_amber_caffeine_title));
        descriptionText.setText(getString(R.string.about_amber_caffeine_description));
    }
}
