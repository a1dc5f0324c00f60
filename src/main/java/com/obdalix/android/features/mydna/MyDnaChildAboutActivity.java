/*
 * Shows a fixed explanation layout for child DNA results. Tapping the toolbar row finishes the
 * activity and returns to the screen that opened it.
 */
package com.obdalix.android.features.mydna;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obdalix.android.R;

public class MyDnaChildAboutActivity extends AppCompatActivity {

    private LinearLayout toolbarLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydna_child_about);
        toolbarLayout = findViewById(R.id.ll_my_dna_toolbar);
        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDnaChildAboutActivity.this.finish();
            }
        });
    }
}
