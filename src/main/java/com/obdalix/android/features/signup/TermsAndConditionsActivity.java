/*
 * Shows the terms and conditions text, rendered from an HTML string resource, with two ways
 * onward: tapping the header opens ProfileActivity and tapping the terms button opens
 * ConsentActivity. Both routes finish this screen, so pressing back from either does not return
 * here. initViews must run before setupClickListeners because the listeners attach to the views it
 * finds.
 */
package com.obdalix.android.features.signup;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.features.profile.ProfileActivity;
import com.obdalix.android.shared.base.BaseActivity;

public class TermsAndConditionsActivity extends BaseActivity
{
    private TextView termsDescription;
    private TextView termsButton;
    private LinearLayout headerLayout;

	private void setupClickListeners()
	{
        headerLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                startActivity(new Intent(TermsAndConditionsActivity.this, ProfileActivity.class));
                finish();
            }
        });
		// Setup the terms button click listener
        termsButton.setOnClickListener(new View.OnClickListener()
		{
	        @Override
	        public void onClick(View view)
	        {
                startActivity(new Intent(TermsAndConditionsActivity.this, ConsentActivity.class));
                finish();
	        }
	    });
	}

	private void initViews()
	{
        setContentView(R.layout.activity_terms_conditions);
        termsButton = findViewById(R.id.btn_terms_contions);
        headerLayout = findViewById(R.id.tc_header);

        termsDescription = findViewById(R.id.tc_txt_desc);
        // Html.fromHtml turns the markup in the tc_disc01 string into styled text, so its tags
        // show as formatting rather than raw text.
        termsDescription.setText(Html.fromHtml(getString(R.string.tc_disc01)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Initialise the parent
		super.onCreate(savedInstanceState);

		// Setup view
		initViews();

		// Setup clicks
		setupClickListeners();
	}
}
