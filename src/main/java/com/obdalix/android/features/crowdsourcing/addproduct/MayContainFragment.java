/*
 * Lets a food submission list the categories a product may contain. onActivityCreated fetches the
 * shared SubmissionViewModel, binds views, loads a name-to-value map from a JSON file in app
 * storage and renders it unfiltered; the search box re-renders the list on each keystroke. Tapping
 * a row adds or removes its value in viewModel.selectedCategories, which also decides the tick on
 * every rebuilt row. Skip jumps to ConsentFragment, which onStart also stores as the next step.
 */
package com.obdalix.android.features.crowdsourcing.addproduct;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.obdalix.android.R;
import com.obdalix.android.features.crowdsourcing.CSActivity;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MayContainFragment extends Fragment {

    private TextView skipText;
    private RelativeLayout selectButton;
    private LinearLayout mayContainList;
    private ConstraintLayout selectionListLayout;
    private ConstraintLayout topLayout;

    /**
     * Keys are the display names and values are what gets stored in selectedCategories; stays null
     * when the file is missing or fails to parse.
     */
    private HashMap<String, String> ingredientOptions;

    private SubmissionViewModel viewModel;

    private void bindViews() {
        skipText = (TextView) getView().findViewById(R.id.txtSkip);
        selectButton = (RelativeLayout) getView().findViewById(R.id.btnSelectMayContain);
        mayContainList = (LinearLayout) getView().findViewById(R.id.llMayContain);
        topLayout = (ConstraintLayout) getView().findViewById(R.id.mayContainTopLevel);
        selectionListLayout = (ConstraintLayout) getView().findViewById(R.id.layoutSelectionList);

        selectButton.setOnClickListener(v -> showSelectionList(v));
        skipText.setOnClickListener(v -> onSkipClicked(v));

        SearchView searchView = (SearchView) getView().findViewById(R.id.searchViewMayContain);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterList(newText.toLowerCase());
                return false;
            }
        });
    }

    private void loadOptions() {
        File mayContainFile = new File(getContext().getFilesDir(), "s3-" + DNAServerManager.getFileKeyLabel(DNAServerManager.foodMayContainFileKey) + ".json");

        // A missing file or any read or parse error leaves ingredientOptions unset, because the
        // exception is swallowed, and filterList then shows no rows.
        if (mayContainFile.exists()) {
            try (JsonReader reader = new JsonReader(new FileReader(mayContainFile))) {
                Gson gson = new Gson();
                ingredientOptions = gson.fromJson(reader, new TypeToken<HashMap<String, String>>() {}.getType());

            } catch (Exception e) {

            }
        }
    }

    private void showSelectionList(View v) {
        topLayout.setVisibility(View.GONE);
        selectionListLayout.setVisibility(View.VISIBLE);
        CSActivity.setButtonsVisibility(false, false);
    }

    private void onSkipClicked(View v) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ConsentFragment.newInstance())
                .addToBackStack(null).commit();
    }

    /**
     * The contains check makes the two branches exclusive, so this method never adds the same
     * value twice; the tick passed in belongs to the tapped row.
     */
    private void toggleItem(Map.Entry entry, ImageView tick, View v) {
        if (viewModel.selectedCategories.contains(entry.getValue())) {
            tick.setVisibility(View.INVISIBLE);
            viewModel.selectedCategories.remove(entry.getValue());
        }
        else {
            tick.setVisibility(View.VISIBLE);
            viewModel.selectedCategories.add((String) entry.getValue());
        }
    }

    public static MayContainFragment newInstance() {
        MayContainFragment fragment = new MayContainFragment();
        return fragment;
    }

    private void filterList(String text) {
        // Rebuilds the list from scratch on every call, inflating a row for each entry but adding
        // only those whose key contains text. Rows follow HashMap iteration order, not sorted
        // order.
        mayContainList.removeAllViews();

        // The options file may not have been downloaded yet
        if (ingredientOptions == null) {
            return;
        }

        Iterator it = ingredientOptions.entrySet().iterator();
        while (it.hasNext()) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mayContainView = inflater.inflate(R.layout.cs_may_contain_row, mayContainList, false);
            Map.Entry pair = (Map.Entry) it.next();
            TextView text1 = (TextView) mayContainView.findViewById(R.id.txtMayContainName);
            text1.setText((String) pair.getKey());

            ImageView greenTick = (ImageView) mayContainView.findViewById(R.id.greenTick);
            // Tick state comes from selectedCategories, not from the discarded rows, so selections
            // survive every rebuild.
            if (viewModel.selectedCategories.contains(pair.getValue())) {
                greenTick.setVisibility(View.VISIBLE);
            }

            // The lambda captures this row's own entry and tick, so each row toggles its own
            // state.
            mayContainView.setOnClickListener(v -> toggleItem(pair, greenTick, v));

            // Matching ignores case because the search listener lowercases the query and the key
            // is lowercased here; an empty query matches every key. For the query "nu", keys
            // "Peanuts" and "Nuts" are kept and "Milk" is dropped.
            if (((String) pair.getKey()).toLowerCase().contains(text)) {
                mayContainList.addView(mayContainView);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cs_may_contain, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        viewModel.ingredientsText = "";
        // Only the reference is stored; the skip handler navigates to a separate new
        // ConsentFragment instance.
        viewModel.currentStepFragment = ConsentFragment.newInstance();
        CSActivity.setTitleText(getString(R.string.may_contain));
        CSActivity.setButtonsVisibility(false, true);
        CSActivity.setProgress(Integer.valueOf(4));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(getActivity()).get(SubmissionViewModel.class);
        bindViews();
        // Order matters: filterList reads both viewModel and ingredientOptions, so it runs after
        // both are set.
        loadOptions();
        filterList("");
    }
}
