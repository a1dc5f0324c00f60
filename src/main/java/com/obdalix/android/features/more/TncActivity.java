/*
 * Uses the same policy layout and view ids as PrivacyPolicyActivity, filled with the terms title
 * and terms text.
 */
package com.obdalix.android.features.more;

import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdalix.android.R;

/** Shows the terms and conditions text. */
public class TncActivity extends AppCompatActivity {
    private LinearLayout backLayout;
    private TextView titleText;
    private TextView termsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_text);

        backLayout = findViewById(R.id.llPolicyBack);
        titleText = findViewById(R.id.txtPolicyTitle);
        termsText = findViewById(R.id.txtPolicyText);

        backLayout.setOnClickListener(v -> finish());
        titleText.setText(R.string.privacy_policy_3);
        // The terms string is parsed as HTML, so tags in it become styling rather than visible
        // text.
        termsText.setText(Html.fromHtml(getString(R.string.tc_disc01)));
    }
}
