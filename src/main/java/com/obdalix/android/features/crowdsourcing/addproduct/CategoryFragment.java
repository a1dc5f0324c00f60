/*
 * Shows a category tree, read from a JSON file in app storage, as a drill-down list of up to four
 * levels, plus a flat search over all leaf categories, and hands the chosen leaf id to the next
 * submission step. parseCategoryJson flattens the tree into one list of maps per level, linked to
 * each other by index strings. The show methods render one map as rows, and their click handlers
 * either descend through the stored index or call openCategory for a leaf. The shared
 * SubmissionViewModel records the current depth, the index and name opened at each level, and the
 * next step fragment, so that when the view is built again onActivityCreated reopens the level the
 * user left from.
 */
package com.obdalix.android.features.crowdsourcing.addproduct;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.model.CSCategoryItem;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.crowdsourcing.CSActivity;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment for the category page. Lets the user browse the category tree level by level or search it.
 */
public class CategoryFragment extends Fragment {

    /**
     * Activity-scoped model shared with the other submission steps. It carries the product type,
     * the depth markers photoCountOne and photoCountTwo, the per-level quantities and labels, and
     * the chosen id in imagePath.
     */
    private SubmissionViewModel viewModel;
    /**
     * Container that every show method clears and refills. It is set in initSearchView, so that
     * method must run before any show method.
     */
    private LinearLayout categoryLayout;
    /**
     * Parsed category file. It stays null when the file is missing or cannot be parsed, and
     * parsing then leaves every level list empty.
     */
    private JsonElement categoryJson;
    /**
     * One single-entry map per top-level node. Each maps a name to a leaf id, or to an empty
     * string when the node has children; the node's list index is its key into subEntries.
     */
    private ArrayList<Map<String, String>> rootEntries;
    /**
     * Parallel to rootEntries: position i holds the children of root i, and an empty map for a
     * root that is itself a leaf. A child's value is either a leaf id or the index of a map in
     * thirdLevelEntries.
     */
    private ArrayList<Map<String, String>> subEntries;
    /**
     * Maps reached through an index stored in subEntries. At levels two to four, leaf names and
     * ids keep their surrounding JSON quotes, which the display code and openCategory strip.
     */
    private ArrayList<Map<String, String>> thirdLevelEntries;
    /**
     * Maps reached through an index stored in thirdLevelEntries; every entry here is a leaf.
     */
    private ArrayList<Map<String, String>> fourthLevelEntries;
    /**
     * Flat list of every leaf at every level, rebuilt by parseCategoryJson and read only by the
     * search.
     */
    private ArrayList<CSCategoryItem> allItems;
    /**
     * Set true at the end of onActivityCreated and cleared by the next query change or by
     * onViewStateRestored. A query-change callback fired while view state is restored therefore
     * cannot replace the level just shown.
     */
    private boolean skipQueryChange;

    /**
     * Text changes drive the list directly: empty text returns to the top level, and any other
     * text shows the matching leaves. Both callbacks return false, so the SearchView keeps its
     * default handling.
     */
    private void initSearchView() {
        categoryLayout = getView().findViewById(R.id.llCategories);

        SearchView searchView = getView().findViewById(R.id.searchViewCategory);
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (!skipQueryChange) {
                            if (newText.length() == 0) {
                                showRootCategories();
                            } else {
                                filterItems(newText.toLowerCase());
                            }
                        } else {
                            // A skipped callback also clears the flag, so at most one change is
                            // ignored.
                            skipQueryChange = false;
                        }
                        return false;
                    }
                });
    }

    /**
     * Search results are all leaves, so the arrow is hidden and a click opens the item's id at
     * once. Rows keep the order of the list passed in.
     */
    private void showItems(ArrayList<CSCategoryItem> items) {
        categoryLayout.removeAllViews();
        for (CSCategoryItem item : items) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater
                    .inflate(R.layout.cs_category_row, categoryLayout, false);

            TextView txtCategoryName = rowView.findViewById(R.id.txtCategoryName);
            txtCategoryName.setText(item.title);

            ImageView imageArrow = rowView.findViewById(R.id.imgArrow);
            imageArrow.setVisibility(View.GONE);
            rowView.setOnClickListener(v -> onSearchItemClick(item, v));
            categoryLayout.addView(rowView);
        }
    }

    /**
     * Adds the leaves of one level list to allItems, which must already exist. A value longer than
     * three characters marks a leaf. Shorter values are child indexes or the empty marker of a
     * root with children, and they are skipped, so an index is only recognised while it has at
     * most three digits.
     */
    private void collectItems(ArrayList<Map<String, String>> entries) {
        for (int level = 0; level < entries.size(); level++) {
            Map<String, String> levelMap = entries.get(level);
            for (Map.Entry<String, String> rowEntry : levelMap.entrySet()) {
                if (rowEntry.getValue().length() > 3) {
                    // Quotes are removed because levels two to four store raw JSON text; for
                    // example "\"Water\"" becomes Water.
                    CSCategoryItem item = new CSCategoryItem(rowEntry.getKey().replace("\"", ""), rowEntry.getValue().replace("\"", ""));
                    allItems.add(item);
                }
            }
        }
    }

    /**
     * Picks the personal-care category file for skin products and the food file for every other
     * type. Both names are "s3-" plus the key label plus ".json", looked up in the app's files
     * directory.
     */
    private void loadCategoryJson() {
        String foodFilename = "s3-" + DNAServerManager.getFileKeyLabel(DNAServerManager.foodCategoryMappingFileKey) + ".json";
        String filename = viewModel.productDataType == ProductProfile.ProductDataType.DATATYPE_SKIN ? "s3-" + DNAServerManager.getFileKeyLabel(DNAServerManager.personalCareCategoryFileKey) + ".json" : foodFilename;
        File jsonFile = new File(getContext().getFilesDir(), filename);
        // A missing file, or a read or parse error, leaves categoryJson unchanged, which is null
        // on the first load.
        if (jsonFile.exists())
            try (FileReader reader = new FileReader(jsonFile)) {
                categoryJson = new Gson().fromJson(new JsonReader(reader), JsonElement.class);
            } catch (Exception e) {
            }
    }

    /**
     * A root branch has the empty string as its value rather than an index, so its position comes
     * from the row tag set in showRootCategories. Both view arguments receive the clicked row.
     */
    private void onRootRowClick(Map.Entry<String, String> rowEntry, View tagView, View rowView) {
        if (rowEntry.getValue().length() > 3) {
            openCategory(rowEntry.getValue());
        } else {
            int tag = Integer.valueOf(tagView.getTag().toString());
            showSubCategories(tag, rowEntry.getKey());
        }
    }

    /**
     * At level two the value itself is the index into thirdLevelEntries; for example "0" opens the
     * first third-level map.
     */
    private void onSubRowClick(Map.Entry<String, String> rowEntry, View rowView) {
        if (rowEntry.getValue().length() > 3) {
            openCategory(rowEntry.getValue());
        } else {
            int tag = Integer.valueOf(rowEntry.getValue());
            showThirdCategories(tag, rowEntry.getKey());
        }
    }

    /**
     * Same rule one level down: a short value indexes fourthLevelEntries.
     */
    private void onThirdRowClick(Map.Entry<String, String> rowEntry, View rowView) {
        if (rowEntry.getValue().length() > 3) {
            openCategory(rowEntry.getValue());
        } else {
            int tag = Integer.valueOf(rowEntry.getValue());
            showFourthCategories(tag, rowEntry.getKey());
        }
    }

    /**
     * Level four holds only leaves, so no length check is made.
     */
    private void onFourthRowClick(Map.Entry<String, String> rowEntry, View rowView) {
        openCategory(rowEntry.getValue());
    }

    /**
     * Search rows already carry the leaf id with its quotes stripped.
     */
    private void onSearchItemClick(CSCategoryItem item, View rowView) {
        openCategory(item.nudgeID);
    }

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    /**
     * Rebuilds all four level lists and allItems from categoryJson on every call. The top of the
     * file must be a JSON array, and each element is either a [name, id] pair or a one-key object
     * whose value is the array of its children.
     */
    private void parseCategoryJson() {
        rootEntries = new ArrayList<>();
        subEntries = new ArrayList<>();
        thirdLevelEntries = new ArrayList<>();
        fourthLevelEntries = new ArrayList<>();
        // Flattens the nested category JSON into up to four levels. A value longer than three
        // characters is a leaf id, otherwise it is the index of the entry in the next level.
        for (JsonElement jsonElement : categoryJson != null ? categoryJson.getAsJsonArray() : new JsonArray()) {
            HashMap<String, String> rootRow = new HashMap<>();
            // Removes the first '[', the first '{' and the first quote from the element's JSON
            // text and keeps what comes before the next quote, which yields an object's single
            // key. For example, {"Drinks":[["Water","w123"]]} becomes Drinks":[...], giving the
            // key Drinks. For a pair element this value is computed but not used.
            String firstRowEntry = jsonElement.toString().replaceFirst("\\[", "").replaceFirst("\\{", "").replaceFirst("\"", "");
            String firstRowEntryKey = firstRowEntry.substring(0, firstRowEntry.indexOf("\""));
            if (jsonElement.isJsonArray()) {
                // Leaf root: the name and id are stored with quotes removed. The empty map pushed
                // to subEntries keeps subEntries in step with rootEntries.
                rootRow.put(jsonElement.getAsJsonArray().get(0).toString().replace("\"", ""), jsonElement.getAsJsonArray().get(1).toString().replace("\"", ""));
                rootEntries.add(rootRow);
                subEntries.add(new HashMap<>());
            } else {
                // The empty value has length 0, so the row shows an arrow and a click descends.
                rootRow.put(firstRowEntryKey, "");
                rootEntries.add(rootRow);
                JsonArray subRows = ((JsonObject) jsonElement).get(firstRowEntryKey).getAsJsonArray();
                HashMap<String, String> subRow = new HashMap<>();
                for (JsonElement subJsonElement : subRows) {
                    HashMap<String, String> thirdRow = new HashMap<>();
                    if (subJsonElement.isJsonObject()) {
                        String subRowEntry = subJsonElement.toString().replaceFirst("\\{", "").replaceFirst("\"", "");
                        String subRowEntryKey = subRowEntry.substring(0, subRowEntry.indexOf("\""));
                        // The recorded index is the size of thirdLevelEntries before this child's
                        // map is appended, which happens at the end of its loop. The nested loops
                        // only append to fourthLevelEntries, so the numbers match; for example,
                        // with two third-level maps already stored, this child gets "2".
                        subRow.put(subRowEntryKey, String.valueOf(thirdLevelEntries.size()));
                        JsonArray thirdRows = ((JsonObject) subJsonElement).get(subRowEntryKey).getAsJsonArray();
                        for (JsonElement thirdJsonElement : thirdRows) {
                            HashMap<String, String> fourthRow = new HashMap<>();
                            if (thirdJsonElement.isJsonObject()) {
                                String thirdRowEntry = thirdJsonElement.toString().replaceFirst("\\{", "").replaceFirst("\"", "");
                                String thirdRowEntryKey = thirdRowEntry.substring(0, thirdRowEntry.indexOf("\""));
                                // Same scheme one level down: the index is the size of
                                // fourthLevelEntries before this map is appended.
                                thirdRow.put(thirdRowEntryKey, String.valueOf(fourthLevelEntries.size()));
                                JsonArray fourthRows = ((JsonObject) thirdJsonElement).get(thirdRowEntryKey).getAsJsonArray();
                                for (JsonElement fourthJsonElement : fourthRows) {
                                    // Children at level four must be [name, id] arrays. toString
                                    // keeps the quotes, and a repeated name in one map keeps only
                                    // its last id.
                                    fourthRow.put(fourthJsonElement.getAsJsonArray().get(0).toString(), fourthJsonElement.getAsJsonArray().get(1).toString());
                                }
                                fourthLevelEntries.add(fourthRow);
                            } else {
                                thirdRow.put(thirdJsonElement.getAsJsonArray().get(0).toString(), thirdJsonElement.getAsJsonArray().get(1).toString());
                            }
                        }
                        thirdLevelEntries.add(thirdRow);
                    } else {
                        subRow.put(subJsonElement.getAsJsonArray().get(0).toString(), subJsonElement.getAsJsonArray().get(1).toString());
                    }
                }
                // Names within a level are HashMap keys, so rows later appear in hash order rather
                // than file order.
                subEntries.add(subRow);
            }
        }
        // Rebuilt from scratch on every parse, root leaves first and level-four leaves last.
        allItems = new ArrayList<>();
        collectItems(rootEntries);
        collectItems(subEntries);
        collectItems(thirdLevelEntries);
        collectItems(fourthLevelEntries);
    }

    /**
     * Case-insensitive substring match on the title. The caller already lower-cases the term, so
     * only the title needs toLowerCase; for example "ju" matches "Orange Juice". Matches keep the
     * order of allItems.
     */
    private void filterItems(String subTerm) {
        ArrayList<CSCategoryItem> filteredItems = new ArrayList<>();
        for (CSCategoryItem item : allItems) {
            if (item.title.toLowerCase().contains(subTerm))
                filteredItems.add(item);
        }
        showItems(filteredItems);
    }

    /**
     * Stores the chosen id without quotes and moves on to the step set in onResume. The length
     * test is made on the argument before quote removal.
     */
    private void openCategory(String imagePath) {
        viewModel.imagePath = imagePath.replace("\"", "");
        if (imagePath.length() > 0) {
            // Remembers the depth the user picked from (1 to 4), so that onActivityCreated reopens
            // that level on return; photoCountOne then restarts at 1.
            viewModel.photoCountTwo = viewModel.photoCountOne;
            viewModel.photoCountOne = 1;

            // Added to the back stack, so Back returns to this fragment.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, viewModel.currentStepFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cs_category, container, false);
    }

    /**
     * Sets the next step each time the page becomes visible, which openCategory relies on. Food
     * products go to NutritionFragment and every other type to PackagingShapeFragment; the title,
     * buttons and progress step 1 are reset too.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewModel.productDataType == ProductProfile.ProductDataType.DATATYPE_FOOD) {
            viewModel.currentStepFragment = NutritionFragment.newInstance();
        } else {
            viewModel.currentStepFragment = PackagingShapeFragment.newInstance();
        }

        CSActivity.setTitleText(getString(R.string.category));
        CSActivity.setButtonsVisibility(false, true);
        CSActivity.setProgress(Integer.valueOf(1));
    }

    /**
     * Tags each row with its index in rootEntries for onRootRowClick and sets the depth marker to
     * 1. Leaf rows hide the arrow.
     */
    public void showRootCategories() {
        CSActivity.setTitleText(getString(R.string.category));
        viewModel.photoCountOne = 1;
        categoryLayout.removeAllViews();
        for (int level = 0; level < rootEntries.size(); level++) {
            final Map<String, String> rootRow = rootEntries.get(level);
            for (final Map.Entry<String, String> rowEntry : rootRow.entrySet()) {
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.cs_category_row, categoryLayout, false);

                rowView.setTag(level); //using level as a tag for state

                TextView txtCategoryName = rowView.findViewById(R.id.txtCategoryName);
                txtCategoryName.setText(rowEntry.getKey());
                if (rowEntry.getValue().length() > 3) {
                    ImageView imageArrow = rowView.findViewById(R.id.imgArrow);
                    imageArrow.setVisibility(View.GONE);
                }
                rowView.setOnClickListener(v -> onRootRowClick(rowEntry, rowView, v));
                categoryLayout.addView(rowView);
            }
        }
    }

    /**
     * Shows the children of root number level. It marks depth 2 and saves the root index and name
     * in slot 0 of quantities and labels, which onActivityCreated reads to rebuild this list. The
     * row tag only counts rows; clicks read the index from the entry value.
     */
    public void showSubCategories(int level, String categoryName) {
        CSActivity.setTitleText(categoryName);
        viewModel.photoCountOne = 2;
        viewModel.quantities[0] = level;
        viewModel.labels[0] = categoryName;
        categoryLayout.removeAllViews();
        int tagCount = 0;
        final Map<String, String> rootRow = subEntries.get(level);
        for (final Map.Entry<String, String> rowEntry : rootRow.entrySet()) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.cs_category_row, categoryLayout, false);

            rowView.setTag(tagCount++);

            TextView txtCategoryName = rowView.findViewById(R.id.txtCategoryName);
            txtCategoryName.setText((rowEntry.getKey()).replace("\"", ""));
            if (rowEntry.getValue().length() > 3) {
                ImageView imageArrow = rowView.findViewById(R.id.imgArrow);
                imageArrow.setVisibility(View.GONE);
            }
            rowView.setOnClickListener(v -> onSubRowClick(rowEntry, v));
            categoryLayout.addView(rowView);
        }
    }

    /**
     * Depth 3, slot 1. Here level is an index into thirdLevelEntries, not a root index.
     */
    public void showThirdCategories(int level, String categoryName) {
        CSActivity.setTitleText(categoryName);
        viewModel.photoCountOne = 3;
        viewModel.quantities[1] = level;
        viewModel.labels[1] = categoryName;
        categoryLayout.removeAllViews();
        int tagCount = 0;
        final Map<String, String> rootRow = thirdLevelEntries.get(level);
        for (final Map.Entry<String, String> rowEntry : rootRow.entrySet()) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.cs_category_row, categoryLayout, false);

            rowView.setTag(tagCount++);

            TextView txtCategoryName = rowView.findViewById(R.id.txtCategoryName);
            txtCategoryName.setText((rowEntry.getKey()).replace("\"", ""));
            if (rowEntry.getValue().length() > 3) {
                ImageView imageArrow = rowView.findViewById(R.id.imgArrow);
                imageArrow.setVisibility(View.GONE);
            }
            rowView.setOnClickListener(v -> onThirdRowClick(rowEntry, v));
            categoryLayout.addView(rowView);
        }
    }

    /**
     * Depth 4, slot 2. Here level indexes fourthLevelEntries.
     */
    public void showFourthCategories(int level, String categoryName) {
        CSActivity.setTitleText(categoryName);
        viewModel.photoCountOne = 4;
        viewModel.quantities[2] = level;
        viewModel.labels[2] = categoryName;
        categoryLayout.removeAllViews();
        int tagCount = 0;
        final Map<String, String> rootRow = fourthLevelEntries.get(level);
        for (final Map.Entry<String, String> rowEntry : rootRow.entrySet()) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.cs_category_row, categoryLayout, false);

            rowView.setTag(tagCount++);

            TextView txtCategoryName = rowView.findViewById(R.id.txtCategoryName);
            txtCategoryName.setText((rowEntry.getKey()).replace("\"", ""));
            if (rowEntry.getValue().length() > 3) {
                ImageView imageArrow = rowView.findViewById(R.id.imgArrow);
                imageArrow.setVisibility(View.GONE);
            }
            rowView.setOnClickListener(v -> onFourthRowClick(rowEntry, v));
            categoryLayout.addView(rowView);
        }
    }

    /**
     * Order matters: the model is needed for the file choice, initSearchView sets categoryLayout
     * before any show call, and parsing must follow loading.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(getActivity()).get(SubmissionViewModel.class);

        initSearchView();
        loadCategoryJson();
        parseCategoryJson();

        skipQueryChange = true;
        // Reopens the depth saved by openCategory. For example, after a leaf is picked at level
        // three, photoCountTwo is 3 and showThirdCategories(quantities[1], labels[1]) runs; 1 or
        // any unlisted value shows the top level.
        switch (viewModel.photoCountTwo) {
            case 1:
            default:
                showRootCategories();
                break;
            case 2:
                showSubCategories(viewModel.quantities[0], viewModel.labels[0]);
                break;
            case 3:
                showThirdCategories(viewModel.quantities[1], viewModel.labels[1]);
                break;
            case 4:
                showFourthCategories(viewModel.quantities[2], viewModel.labels[2]);
                break;
        }
    }

    /**
     * Clears the skip flag once restore has finished, whether or not a query change arrived.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        skipQueryChange = false;
    }
}
