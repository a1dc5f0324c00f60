/*
 * Shows up to three alternative products for a scanned product, together with a category label,
 * and lets the user load more in steps of ten. The caller must set the product key, users, data
 * type and display flags through the setters before the view is created. onCreateView counts the
 * alternatives with DNAServerManager, fetches the first page and chooses the category text from
 * the first match or from the scanned product itself. The see-more button and refreshMatches fetch
 * the list again from position 0 with a larger or reset size.
 */
package com.obdalix.android.features.scan;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.shared.base.BaseFragment;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class AlternativeInfoFragment extends BaseFragment {
    private RecyclerView matchList;
    private TextView categoryText;
    private TextView seeMoreButton;

    /**
     * Holds clones of the users passed to setUsers, so later changes to the caller's User objects
     * do not reach this fragment.
     */
    private ArrayList<User> users;
    private int totalMatches;
    /**
     * The number of accepted see-more presses; the fetch size is clickCount times ten.
     */
    private int clickCount;

    private List<ProductProfile> matches;

    private int dataType;

    private LinearLayoutManager layoutManager;

    private ArrayList<ArrayList<String>> categories;

    private String productKey;

    private Activity activity;

    private long lastClickTime;
    private DiaryProductAdapter matchAdapter;

    private long loadTime;

    private final String logTag=AlternativeInfoFragment.class.getSimpleName();

    private JsonObject nutritionJson;

    private boolean hideDetails = false;
    private boolean seeMoreEnabled = true;
    private boolean forceRefresh = false;

    /**
     * All counters start at zero, so the first see-more press asks for ten matches.
     */
    public AlternativeInfoFragment() {
        clickCount = 0;
        lastClickTime = 0;
        loadTime = 0;
        totalMatches = 0;
    }

    /**
     * Looks a key up in the category JSON and strips every double quote from the element's JSON
     * text, so a string value comes back bare; a missing key gives null.
     */
    private String jsonField(String s) {
        return nutritionJson.get(s) != null ? nutritionJson.get(s).toString().replace("\"","") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the Layout to display in the Fragment
        View rootView = inflater.inflate(R.layout.alternative_info_fragment, container, false);
        // activity keeps the result of getActivity(), which the adapters and the loading indicator receive
        // later.
        activity = getActivity();

        matchList = (RecyclerView) rootView.findViewById(R.id.product_match_list);

        categoryText = rootView.findViewById(R.id.find_a_match);
        seeMoreButton = rootView.findViewById(R.id.product_list_see_more);

        layoutManager = new LinearLayoutManager(getActivity());
        matchList.setLayoutManager(layoutManager);

        // The category JSON is read from a raw resource each time the view is created and is
        // parsed after counting; jsonField depends on it.
        InputStream database = getResources().openRawResource(R.raw.database_superfical_name);
        Gson gson = new GsonBuilder().create();
        Reader reader = new InputStreamReader(database);

        loadTime = System.currentTimeMillis()/1000L;
        if (forceRefresh) {
            loadTime = 0;
        }

        // The count depends on productKey, users and dataType, which is why the setters must be
        // called before the view is created; the maximum bin number comes from preferences.
        totalMatches = DNAServerManager.getAlternativesCountByDataType(productKey, users, PreferenceManager.getInstance().getNudgeBarMaxBinNoAllowed(), dataType);

        nutritionJson = gson.fromJson(reader, JsonObject.class);
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        categories = DNAServerManager.loadCategoryDescription(getActivity());

        // The first page holds at most three matches; with a total of 2, exactly two are fetched
        // and the see-more button is hidden because nothing more exists.
        if (totalMatches >= 3) {
            matches = DNAServerManager.getAlternativesFromIndexByDataType(0, 3, dataType);
        } else {
            matches = DNAServerManager.getAlternativesFromIndexByDataType(0, totalMatches, dataType);
            seeMoreButton.setVisibility(View.GONE);
        }

        if (matches.size() > 0) {
            // With see-more disabled no adapter is attached, so the list stays empty and only the
            // category label is shown.
            if (seeMoreEnabled) {
                matchAdapter = new DiaryProductAdapter(activity, matches.size(), matches, users);
                matchAdapter.setShowScanPage(hideDetails);
                matchList.setAdapter(matchAdapter);
            } else {
                seeMoreButton.setVisibility(View.GONE);
            }
            // Products that carry nutrition info take their category from the JSON by category id;
            // otherwise the category list is searched with the product's categories.
            if (matches.get(0).getNutInfo() != null) {
                categoryText.setText(jsonField(matches.get(0).getNutInfo().getCategoryid()));
            }
            else {
                categoryText.setText(AppUtils.lookupByFirstField(categories, matches.get(0).getCategories()));
            }
        }
        else {
            // No alternatives: show the category of the scanned product itself
            ProductProfile productProfile = DNAServerManager.scanWithResult(productKey);
            // A scanned product with data type 0 uses the JSON lookup and one with data type 1
            // uses the category list; a product of any other type leaves the label unchanged, and
            // no product clears it.
            if (productProfile != null) {
                if (productProfile.getDataType() == 0) {
                    categoryText.setText(jsonField(productProfile.getNutInfo().getCategoryid()));
                }
                else if (productProfile.getDataType() == 1) {
                    categoryText.setText(AppUtils.lookupByFirstField(categories, productProfile.getCategories()));
                }
            }
            else {
                categoryText.setText("");
            }

            seeMoreButton.setVisibility(View.GONE);
        }


        seeMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Presses less than 1000 ms after the last accepted one are ignored, measured on
                // the elapsed-realtime clock so changes to the wall clock do not matter.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime();
                clickCount++;
                // The list grows ten at a time from position 0: with 25 matches, presses fetch 10,
                // then 20, then all 25, and on that third press 30 exceeds 25, so the button is
                // hidden.
                if (clickCount * 10 > totalMatches) {
                    matches = DNAServerManager.getAlternativesFromIndexByDataType(0, totalMatches, dataType);
                } else {
                    matches = DNAServerManager.getAlternativesFromIndexByDataType(0, clickCount * 10, dataType);
                }

                if (matches.size() > 0){
                    AppUtils.showLoading(activity);

                    if (clickCount * 10 >= totalMatches) {
                        view.setVisibility(View.GONE);
                    }

                    // Here the category source is chosen by comparing dataType with the
                    // ProductDataType ordinals, not by whether the first match has nutrition info.
                    if ( dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.ordinal())
                        categoryText.setText(jsonField(matches.get(0).getNutInfo().getCategoryid()));
                    else if ( dataType == ProductProfile.ProductDataType.DATATYPE_SKIN.ordinal())
                        categoryText.setText(AppUtils.lookupByFirstField(categories,matches.get(0).getCategories()));

                    // Each press builds a new adapter holding the full enlarged list; the
                    // matchAdapter field keeps the one created in onCreateView.
                    DiaryProductAdapter adapter = new DiaryProductAdapter(activity, matches.size(), matches, users);
                    matchList.setAdapter(adapter);
                    AppUtils.dismissLoading();

                    AnalyticsManager.sendDetailEvent(getActivity(),
                                                    AnalyticsManager.AnalyticsGroup.Scan,
                                                    "S0087");
                }
            }
        });


        return rootView;
    }

    /**
     * Recounts the alternatives and puts the first page of up to three into matchAdapter in place;
     * it does nothing when see-more is disabled, and clickCount is left as it is.
     */
    public void refreshMatches() {
        if (seeMoreEnabled) {
            PreferenceManager.getInstance();
            totalMatches = DNAServerManager.getAlternativesCountByDataType(productKey, users, PreferenceManager.getInstance().getNudgeBarMaxBinNoAllowed(), dataType);
            if (totalMatches >= 3) {
                matches = DNAServerManager.getAlternativesFromIndexByDataType(0, 3, dataType);
            } else {
                matches = DNAServerManager.getAlternativesFromIndexByDataType(0, totalMatches, dataType);
            }
            if (matchAdapter != null) {
                matchAdapter.setProducts(matches);
                if (matchList.getAdapter() != matchAdapter) {
                    matchList.setAdapter(matchAdapter);
                }
            }
        }
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setSeeMoreEnabled(boolean seeMoreEnabled) {
        this.seeMoreEnabled = seeMoreEnabled;
    }

    public void setHideDetails(boolean hideDetails) {
        this.hideDetails = hideDetails;
    }

    /**
     * Each user is cloned into a new list; if a clone fails, the exception is printed and the list
     * keeps only the users cloned before it.
     */
    public void setUsers(List<User> users) {
        try {
            this.users = new ArrayList<>();
            for (User user : users) {
                this.users.add((User) user.clone());
            }
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
