/*
 * Shows the ingredients-photo step and sends a captured photo to the cropper. onActivityCreated
 * fetches the shared SubmissionViewModel and binds views. onStart clears ingredientsText, stores
 * the next step (MayContainFragment for food, ConsentFragment otherwise), updates the header and
 * shows any scaled photo already stored. Both the photo area and the button open the camera with
 * request code 1. onActivityResult answers that code by recording photo slot 5 and the image path
 * before starting the crop.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.crowdsourcing.CSActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

public class IngredientsFragment extends Fragment {

    private ImageView cameraImage;
    private ConstraintLayout addPhotoLayout;
    private TextView addPhotoText;
    private Button takePhotoButton;
    private ImageView ingredientsImage;

    private SubmissionViewModel viewModel;

    private void bindViews() {
        cameraImage = (ImageView) getView().findViewById(R.id.imgCamera);
        ingredientsImage = (ImageView) getView().findViewById(R.id.ingredientsImage);
        addPhotoText = (TextView) getView().findViewById(R.id.txtAddAPhoto);
        addPhotoLayout = (ConstraintLayout) getView().findViewById(R.id.addAPhotoCs);
        takePhotoButton = (Button) getView().findViewById(R.id.btnTakePhoto);

        // Both controls call the same camera helper, so either one leads to the same
        // onActivityResult handling.
        addPhotoLayout.setOnClickListener(v -> onAddPhotoClicked(v));
        takePhotoButton.setOnClickListener(v -> onTakePhotoClicked(v));
    }

    private void onAddPhotoClicked(View v) {
        CSActivity.openCameraWithPermission(this, 1);
    }

    private void onTakePhotoClicked(View v) {
        CSActivity.openCameraWithPermission(this, 1);
    }

    public static IngredientsFragment newInstance() {
        IngredientsFragment fragment = new IngredientsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cs_ingredients, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared on every start, so a value set by another step does not carry into this one.
        viewModel.ingredientsText = "";

        // Only the reference is stored here; this fragment does not navigate to it.
        if (viewModel.productDataType == ProductProfile.ProductDataType.DATATYPE_FOOD) {
            viewModel.currentStepFragment = MayContainFragment.newInstance();
        }
        else {
            viewModel.currentStepFragment = ConsentFragment.newInstance();
        }

        CSActivity.setTitleText(getString(R.string.ingredients));

        // The second argument is true only when none of scaledPhoto, thumbnailTwo or croppedPhoto
        // is set, that is, before any photo exists in the view model.
        if (viewModel.scaledPhoto == null && viewModel.thumbnailTwo == null && viewModel.croppedPhoto == null) {
            CSActivity.setButtonsVisibility(false, true);
        } else {
            CSActivity.setButtonsVisibility(false, false);
        }

        CSActivity.setProgress(Integer.valueOf(3));

        // Only scaledPhoto is displayed; if just thumbnailTwo or croppedPhoto is set, the buttons
        // change but the placeholder text and camera icon stay visible.
        if (viewModel.scaledPhoto != null) {
            ingredientsImage.setImageBitmap(viewModel.scaledPhoto);
            addPhotoText.setVisibility(View.GONE);
            cameraImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(getActivity()).get(SubmissionViewModel.class);
        bindViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled captures are ignored. With imageDirectory "img1" the
        // path becomes "img1_ingredient.jpg". The crop is started from the host activity, so its
        // result reaches the activity rather than this fragment.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            viewModel.photoSlot = 5;
            viewModel.currentImagePath = viewModel.imageDirectory + "_ingredient.jpg";
            CropImage.activity(Uri.fromFile(CSActivity.tempImageFile))
                    .setGuidelines(CropImageView.Guidelines.OFF).setActivityTitle("Crop Image")
                    .setCropShape(CropImageView.CropShape.RECTANGLE).setFixAspectRatio(false).setCropMenuCropButtonTitle("Done").start((Activity) getContext());
        }
    }
}
