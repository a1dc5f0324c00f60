/*
 * Handles the first step of adding a product: the user picks food or skincare, and the choice goes
 * into an activity-scoped SubmissionViewModel that the later step fragments share.
 * onActivityCreated fetches the view model and binds views, and onStart sets up the activity
 * header and attaches the two category handlers. Picking a category that differs from the stored
 * one swaps in a fresh view model. It then records the new type, shows the get-started panel and
 * builds the product name. The get-started button pushes AddProductFragment onto the back stack.
 */
package com.obdalix.android.features.crowdsourcing.addproduct;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.crowdsourcing.CSActivity;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

public class CsHomeFragment extends Fragment {

    private TextView productTypeText;
    private Button getStartedButton;
    private ConstraintLayout homeScreenLayout;
    private ConstraintLayout getStartedLayout;
    private RelativeLayout foodNutritionLayout;
    private RelativeLayout skincareLayout;

    /**
     * Fetched from the activity, so the same instance outlives this fragment and is seen by the
     * later step fragments until resetProductData replaces it.
     */
    private SubmissionViewModel viewModel;

    /**
     * Uses getView(), which is null before onCreateView returns, so this can only run from
     * onActivityCreated or later.
     */
    private void bindViews() {
        homeScreenLayout = (ConstraintLayout) getView().findViewById(R.id.homeScreen);
        getStartedLayout = (ConstraintLayout) getView().findViewById(R.id.getStarted);

        foodNutritionLayout = (RelativeLayout) getView().findViewById(R.id.foodNutrition);
        skincareLayout = (RelativeLayout) getView().findViewById(R.id.skincare);
        productTypeText = (TextView) getView().findViewById(R.id.txtProductType);
        getStartedButton = (Button) getView().findViewById(R.id.btnGetStarted);
    }

    /**
     * Clearing the activity's ViewModelStore discards every view model it holds, so the provider
     * call afterwards creates a new SubmissionViewModel instance and this fragment switches its
     * reference to it. The isReviewed flag is set on the outgoing instance before it is dropped.
     */
    private void resetProductData() {
        viewModel.isReviewed = true;
        getActivity().getViewModelStore().clear();
        viewModel = new ViewModelProvider(getActivity()).get(SubmissionViewModel.class);
    }

    /**
     * Joins the type prefix and the image directory with an underscore, then appends the screen
     * name and the time in whole seconds, each after a hyphen. For food with imageDirectory
     * "img1", screen name "user1" and a time of 1700000000 s, this yields
     * "Food_img1-user1-1700000000".
     */
    private void buildFileName(Boolean isFood) {
        String pUser = CognitoAuthHelper.getOwnerUser().getScreenName();
        long currentTime = System.currentTimeMillis() / 1000;

        StringBuilder productNameBuilder = new StringBuilder();
        // isFood is a boxed Boolean, so a null argument would throw NullPointerException on
        // unboxing; both callers pass literals.
        if (isFood) {
            productNameBuilder.append("Food");
        }
        else {
            productNameBuilder.append("Personal_care");
        }
        productNameBuilder.append("_")
                .append(viewModel.imageDirectory)
                .append("-").append(pUser)
                .append("-").append(currentTime);

        viewModel.productName = productNameBuilder.toString();
    }

    private void onFoodClicked(View v) {
        // Only a switch away from skincare resets the view model; a first pick (null type) or
        // picking food again keeps the data already entered.
        if (viewModel.productDataType != null && viewModel.productDataType.equals(ProductProfile.ProductDataType.DATATYPE_SKIN)) {
            resetProductData();
        }
        viewModel.productDataType = ProductProfile.ProductDataType.DATATYPE_FOOD;
        updateProductType(true);
    }

    private void onSkincareClicked(View v) {
        if (viewModel.productDataType != null && viewModel.productDataType.equals(ProductProfile.ProductDataType.DATATYPE_FOOD)) {
            resetProductData();
        }

        viewModel.productDataType = ProductProfile.ProductDataType.DATATYPE_SKIN;
        updateProductType(false);
    }

    private void onAddProductClicked(View v) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, AddProductFragment.newInstance())
                .addToBackStack(null).commit();
    }

    public static CsHomeFragment newInstance() {
        CsHomeFragment fragment = new CsHomeFragment();
        return fragment;
    }

    /**
     * The food flow sets progress max 6 and the skincare flow 4, and every call rebuilds
     * productName with a fresh timestamp.
     */
    private void updateProductType(boolean isFood) {
        homeScreenLayout.setVisibility(View.GONE);
        getStartedLayout.setVisibility(View.VISIBLE);

        if (isFood) {
            productTypeText.setText(getString(R.string.only_add_x_products, getString(R.string.food_drink)));
            CSActivity.setProgressMax(6);
            buildFileName(true);
        }
        else {
            productTypeText.setText(getString(R.string.only_add_x_products, getString(R.string.cosmetics)));
            CSActivity.setProgressMax(4);
            buildFileName(false);
        }

        // setOnClickListener replaces any earlier listener, so picking a category several times
        // does not stack handlers.
        getStartedButton.setOnClickListener(v -> onAddProductClicked(v));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.cs_home_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        CSActivity.setTitleText(getString(R.string.add_a_product));
        CSActivity.setButtonsVisibility(false, true);
        CSActivity.setBackButtonMode(true);
        CSActivity.setProgress(Integer.valueOf(-1));

        // The layouts are already bound here because onActivityCreated runs before onStart.
        foodNutritionLayout.setOnClickListener(v -> onFoodClicked(v));
        skincareLayout.setOnClickListener(v -> onSkincareClicked(v));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(getActivity()).get(SubmissionViewModel.class);
        bindViews();
    }
}
