/*
 * Shows a searchable list of countries in a dialog and reports the tapped country's name and code
 * to a registered listener. Country data is read once from the country_details.json asset into
 * allCountries. displayedCountries is the working copy that search filtering refills and that a
 * fresh CountryAdapter displays. Clicks index into displayedCountries, so that list and the
 * current adapter must hold the same entries.
 */
package com.obdalix.android.shared.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.obdalix.android.R;
import com.obdalix.android.shared.utils.controls.IndexableListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This {@code DialogFragment} class shows an alphabetical list
 * of countries, allows the country to be selected and then reports
 * the selection through an {@link OnCountrySelectedListener}.
 */
public class CountryPickerFragment extends DialogFragment implements Comparator<CountryInfo> {

    /**
     * The main view of the dialog
     */
    private IndexableListView listView;

    /**
     * The adapter that binds our data to the ListView
     */
    private CountryAdapter adapter;

    private EditText searchField;
    /**
     * The listener that is called when a country is selected
     */
    private OnCountrySelectedListener countrySelectedListener;

    /**
     * allCountries holds the full list parsed from the asset, and displayedCountries holds the
     * subset matching the current search, in the same order.
     */
    private List<CountryInfo> allCountries;
    private List<CountryInfo> displayedCountries;

    /**
     * Parses only while allCountries is null, so repeated calls reuse the earlier parse and return
     * null instead of the list. onCreateView does not use the return value and relies on
     * displayedCountries being filled. Each entry's keys may come in any order; keys other than
     * country_code, country_name and iso_code are skipped, and fields without a key stay null.
     */
    private List<CountryInfo> loadCountries() {
        List<CountryInfo> countries = null;

        if (allCountries == null) {

            try {

                allCountries = new ArrayList<>();

                String jsonString = readCountriesJson(getActivity());

                JSONObject json = new JSONObject(jsonString);

                JSONArray countryDetailsList = json.getJSONArray("country_details");

                for (int i = 0; i < countryDetailsList.length(); i++) {

                    JSONObject jsonItem = countryDetailsList.getJSONObject(i);

                    CountryInfo countryInfo = null;
                    Iterator<String> iter = jsonItem.keys();

                    countryInfo = new CountryInfo();

                    while (iter.hasNext()) {
                        String key = iter.next();
                        if (key.equals("country_code")) {
                            countryInfo.setCode(jsonItem.getString(key));

                        } else if (key.equals("country_name")) {
                            countryInfo.setName(jsonItem.getString(key));

                        } else if (key.equals("iso_code")) {
                            countryInfo.setIsoCode(jsonItem.getString(key));
                        }
                    }

                    // add the current countryInfo
                    allCountries.add(countryInfo);
                }

                displayedCountries = new ArrayList<>();
                displayedCountries.addAll(allCountries);

                countries = allCountries;

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        return countries;
    }


    /**
     * Filter countries based on a search term typed in the searchField by user
     *
     * @param searchTerm Input by user in the searchField
     */
    @SuppressLint("DefaultLocale")
    private void filterCountries(String searchTerm){
        // Matching is a case-insensitive substring test on the name, so an empty term restores
        // every country, and 'king' matches United Kingdom. A new adapter is built each time, so
        // its per-row header cache is sized and computed for the filtered list.
        displayedCountries.clear();
        for (CountryInfo countryInfo : allCountries) {
            String countryName =  countryInfo.getName().toLowerCase(Locale.ENGLISH);
            if (countryName.contains(searchTerm.toLowerCase())) {
                displayedCountries.add(countryInfo);
            }
        }
        listView.setAdapter(adapter = new CountryAdapter(getActivity(), displayedCountries));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // setup find the listView and initialize with the compiled list of countries
        View view = inflater.inflate(R.layout.country_picker, null);

        List<CountryInfo> countries = loadCountries();

        // The title and fixed dialog size are applied only when arguments are present; without a
        // bundle, the dialog keeps its default title and size.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String dialogTitle = bundle.getString("dialogTitle");
            getDialog().setTitle(dialogTitle);

            // set dialog size
            int dialogWidth = getResources().getDimensionPixelSize(R.dimen.cp_dialog_width);
            int dialogHeight = getResources().getDimensionPixelSize(R.dimen.cp_dialog_height);

            getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        }

        searchField = (EditText) view.findViewById(R.id.country_picker_search);
        listView = (IndexableListView) view.findViewById(R.id.country_picker_listview);
        // Filtering is done by filterCountries from the search field, not by the ListView's
        // built-in text filter.
        listView.setTextFilterEnabled(false);

        // enable fast scroll
        listView.setFastScrollEnabled(true);


        adapter = new CountryAdapter(getActivity(), displayedCountries);

        if(adapter != null)
            listView.setAdapter(adapter);
        else {
            adapter = new CountryAdapter(getActivity(), displayedCountries);
            listView.setAdapter(adapter);
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                if (countrySelectedListener != null) {
                    // position is looked up in displayedCountries, the list the current adapter
                    // shows, so it still picks the tapped row after filtering.
                    CountryInfo entry = displayedCountries.get(position);
                    countrySelectedListener.onCountrySelected(entry.getName(), entry.getCode());
                }
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refilters after every edit, which rebuilds the adapter each time.
                filterCountries(s.toString());
            }
        });

        return view;
    }

    /**
     * Orders countries by name using String.compareTo, which is case-sensitive, so uppercase
     * initials sort before lowercase ones.
     */
    @Override
    public int compare(CountryInfo lhs, CountryInfo rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }

    /**
     * Read country details data from file
     *
     * @param context Context
     * @return file content
     */
    public String readCountriesJson(Context context) {
        // Reads the whole asset into a buffer sized by available(), decodes it as UTF-8 and
        // returns it; any IOException returns null.
        String json = null;
        try {
            InputStream is = context.getAssets().open("country_details.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            return null;
        }
        return json;
    }

    /**
     * Sets the CountrySelectedListener of this picker
     *
     * @param listener
     */
    public void setCountrySelectedListener(OnCountrySelectedListener listener) {
        // The listener can be replaced at any time, and with no listener set, clicks are ignored.
        this.countrySelectedListener = listener;
    }

}
