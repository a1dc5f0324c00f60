/*
 * Shows the functions of one ingredient as an expandable list, with the ingredient's name as the
 * title. The ingredient key and a comma-separated list of function keys arrive as intent extras.
 * They are resolved against the function tagging data loaded from DNAServerManager. The list and
 * back button are set up only when that data is available, and a single function group is expanded
 * straight away.
 */
package com.obdalix.android.features.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.model.FunctionTagging;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;

import java.util.ArrayList;

public class FunctionTaggingDetailActivity extends BaseActivity {

    // UI components
    private ExpandableListView listView;
    private LinearLayout backButton;
    private FunctionTaggingListAdapter adapter;

    //Misc info
    private String ingredientKey;
    private String logTag = FunctionTaggingDetailActivity.class.getSimpleName();
    private FunctionTagging taggingData;
    private String functionKey;

    private int selectedPosition = -1;

    // ====== Setup ======

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_tagging);

        // Load info passed into the activity
        ingredientKey= getIntent().getStringExtra("ingredientKey");
        // functionKey may hold several keys separated by commas; each one becomes a group in the
        // list.
        functionKey= getIntent().getStringExtra("functionKey");

        // Load data
        if (!loadTaggingData()) {
            // Check if data available
            DebugLogger.debug(logTag,"data not yet available");
        }
        else{
            setupList();
            bindBackButton();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a launched activity returns result code 0xFEED, this activity finishes as well.
        if (resultCode == 0xFEED) finish();
    }

    private boolean loadTaggingData() {
        // A null result from loadFunctionTagging is what signals that the data is not yet
        // available.
        taggingData= DNAServerManager.loadFunctionTagging(this);
        return taggingData!=null;
    }

    // ===== UI setup =====

    private void bindBackButton(){
        // backButton is only assigned inside setupList, so this must run after setupList or it
        // would be null.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setupList() {
        // Keep the soft keyboard hidden and pan the window when it is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The back view is looked up here instead of in onCreate, which is why bindBackButton has
        // to follow setupList.
        backButton= findViewById(R.id.function_tagging_back);
        TextView title= findViewById(R.id.function_tagging_title);

        // The title is taken from index 1 of the list that findIngredient returns for the
        // ingredient key.
        ArrayList<String> data = taggingData.findIngredient(ingredientKey);
        title.setText(data.get(1));

        listView = findViewById(R.id.function_tagging_expandable_list);
        ArrayList<ArrayList<String>> functions = buildFunctionLists();

        adapter = new FunctionTaggingListAdapter(this, functions);
        listView.setAdapter(adapter);
        // Removing the group and child indicators and making all dividers transparent with zero
        // height leaves the adapter's rows to draw every visual separation.
        listView.setGroupIndicator(null);
        listView.setChildIndicator(null);
        listView.setChildDivider(getResources().getDrawable(R.color.transparent));
        listView.setDivider(getResources().getDrawable(R.color.transparent));
        listView.setDividerHeight(0);

        // Expand if only one
        if (functions.size() == 1) listView.expandGroup(0);

        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                listView.scrollBy(0, 0);
            }
        });
    }

    private ArrayList<ArrayList<String>> buildFunctionLists() {
        ArrayList<ArrayList<String>> result = new ArrayList<>();
        // Each comma-separated key yields one group in the same order, so "a,b" produces two
        // groups; keys are used exactly as they appear after splitting.
        String[] list = functionKey.split(",");
        for(String key : list) {
            ArrayList<String> data = taggingData.findFunction(key);
            result.add(data);
        }
        return result;
    }

}
