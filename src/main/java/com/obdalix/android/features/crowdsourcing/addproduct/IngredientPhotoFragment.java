/*
 * Shows the ingredient-photo step of the add-product flow and runs the capture-then-crop sequence
 * for one ingredient photo. The button asks CSActivity to open the camera with request code 1, and
 * onActivityResult reacts only to a successful result with that code. It then picks the output
 * path and photo slot from hasSecondIngredient and starts the cropper on CSActivity.tempImageFile.
 * All state lives in the activity-scoped SubmissionViewModel, which onActivityCreated fetches
 * before views are wired. onStart depends on that order, because it writes the next step into the
 * model and reads the second-photo flag.
 */
package com.obdalix.android.features.crowdsourcing.addproduct;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.crowdsourcing.CSActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

public class IngredientPhotoFragment extends Fragment {

    private SubmissionViewModel viewModel;

    private ConstraintLayout leftPhotoLayout;
    private ConstraintLayout rightPhotoLayout;
    private Button takePhotoButton;

    public IngredientPhotoFragment() {
    }

    /**
     * Must run only once the view exists, which is why it is called from onActivityCreated; before
     * onCreateView returns, getView() is null.
     */
    private void initViews() {
        leftPhotoLayout = getView().findViewById(R.id.photoLeftSide);
        rightPhotoLayout = getView().findViewById(R.id.photoRightSide);

        takePhotoButton = getView().findViewById(R.id.btnTakePhoto);
        takePhotoButton.setOnClickListener(v -> onTakePhotoClick(v));
    }

    private void onTakePhotoClick(View v) {
        // Request code 1 has to match the check in onActivityResult, or the captured photo is
        // never passed on to cropping.
        CSActivity.openCameraWithPermission(this, 1);
    }

    public static IngredientPhotoFragment newInstance() {
        return new IngredientPhotoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cs_nut_info_skin, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reset second photo flag
        viewModel.hasSecondIngredient = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The ingredients text is cleared each time this step becomes visible. Food products
        // continue to IngredientsFragment, and every other data type continues to ConsentFragment.
        viewModel.ingredientsText = "";
        if (viewModel.productDataType == ProductProfile.ProductDataType.DATATYPE_FOOD) {
            viewModel.currentStepFragment = IngredientsFragment.newInstance();
        } else {
            viewModel.currentStepFragment = ConsentFragment.newInstance();
        }

        CSActivity.setTitleText(getString(R.string.info_label));
        CSActivity.setButtonsVisibility(false, true);
        CSActivity.setProgress(Integer.valueOf(2));

        // There is no else branch, so without the flag both layouts keep whatever visibility they
        // already had.
        if ((viewModel.hasSecondIngredient)){
            leftPhotoLayout.setVisibility(View.GONE);
            rightPhotoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping to the activity gives every step fragment the same model instance; this has to
        // happen before onStart, which dereferences viewModel.
        viewModel = new ViewModelProvider(getActivity()).get(SubmissionViewModel.class);
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled captures and results for any other request code are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {

            // No separator is added. For example, imageDirectory "d" gives "d_ingredient_1.jpg"
            // with slot 3, or "d_ingredient_2.jpg" with slot 4 when the second-photo flag is set.
            viewModel.currentImagePath = viewModel.imageDirectory + "_ingredient_1.jpg";
            int photoSlot = 3;

            if (viewModel.hasSecondIngredient) {
                viewModel.currentImagePath = viewModel.imageDirectory + "_ingredient_2.jpg";
                photoSlot = 4;
            }
            // Path and slot are kept in the shared model, because the cropper below receives only
            // the source image.
            viewModel.photoSlot = photoSlot;

            // Start the crop activity with the captured photo
            CropImage.activity(Uri.fromFile(CSActivity.tempImageFile))
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setActivityTitle("Crop Image")
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setFixAspectRatio(false)
                    .setCropMenuCropButtonTitle("Done")
                    .start((Activity)getContext());
        }
    }
}
