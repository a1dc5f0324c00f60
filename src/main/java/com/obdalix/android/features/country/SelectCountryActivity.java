/*
 * Shows a country picker fragment in the layout's home container. When a country is chosen, it
 * returns the country's name to the caller as the "result" extra with RESULT_OK and closes.
 */
package com.obdalix.android.features.country;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.obdalix.android.R;
import com.obdalix.android.shared.utils.CountryPickerFragment;
import com.obdalix.android.shared.utils.OnCountrySelectedListener;

public class SelectCountryActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_layout);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        CountryPickerFragment countryPickerFragment = new CountryPickerFragment();
        countryPickerFragment.setCountrySelectedListener(new OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(String code, String name) {
                Intent returnIntent = new Intent();
                // Only the name is returned; the code passed to the listener is dropped.
                returnIntent.putExtra("result", name);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        // The fragment is not added to the back stack, so Back closes the activity and the caller
        // gets RESULT_CANCELED with no data.
        fragmentTransaction.replace(R.id.home, countryPickerFragment);
        fragmentTransaction.commit();
    }
}
