/*
 * Runs a multi-step product submission flow. onCreate shows CsHomeFragment in the container, and
 * initViews wires the header's Next and Back buttons, whose handlers read and update a
 * SubmissionViewModel scoped to this activity. The header views and the view model sit in static
 * fields, so other classes can change title, progress and buttons through static methods; these
 * work only between initViews and onDestroy. Next validates the step named by the view model's
 * ingredientsText and then shows viewModel.currentStepFragment. Back closes in-fragment
 * sub-screens before popping the back stack. Photos are taken through startCameraIntent, and crop
 * results arriving in onActivityResult are stored by storeBitmap and written to disk by
 * saveBitmap.
 */
package com.obdalix.android.features.crowdsourcing;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.crowdsourcing.addproduct.AddProductFragment;
import com.obdalix.android.features.crowdsourcing.addproduct.CategoryFragment;
import com.obdalix.android.features.crowdsourcing.addproduct.CsHomeFragment;
import com.obdalix.android.features.crowdsourcing.addproduct.IngredientsFragment;
import com.obdalix.android.features.crowdsourcing.addproduct.NutritionFragment;
import com.obdalix.android.features.crowdsourcing.addproduct.SubmissionViewModel;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CameraPermissionHelper;
import com.obdalix.android.shared.utils.DebugLogger;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CSActivity extends AppCompatActivity {
    /**
     * Last file made by createImageFile; each call replaces it.
     */
    public static File tempImageFile;
    /**
     * Shared with the static methods. It is set in initViews and fetched again in handleNext once
     * isReviewed is true.
     */
    private static SubmissionViewModel viewModel;
    /**
     * The static header views are assigned in initViews and cleared in onDestroy; the static
     * setters throw NullPointerException if called outside that window.
     */
    private static TextView nextButton;
    private static TextView backButton;
    private static TextView titleView;
    private static ProgressBar progressBar;
    /**
     * Content URI of the file the camera writes its full-size photo to.
     */
    private static Uri pendingPhotoUri;
    /**
     * Outcome of the latest validation; handleNext advances only when this is false after
     * validateStep.
     */
    private boolean hasErrors = false;

    /**
     * Adding the step to the back stack lets Back pop to the previous step.
     */
    private void showResultFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, viewModel.currentStepFragment)
                .addToBackStack(null)
                .commit();
    }


    public static void setProgressMax(Integer progress) {
        progressBar.setMax(progress);
    }

    /**
     * Cancel mode hides Next with INVISIBLE, which keeps its layout space. Back mode restores the
     * arrow icon and shows both buttons.
     */
    public static void setBackButtonMode(boolean isCancel) {

        if (isCancel) {
            backButton.setText("Cancel");
            backButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setText("Back");
            backButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.arrow_previous, 0, 0, 0);
            backButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * handleNext branches on the literal text "Save", so the label set here also decides what Next
     * does. Next mode hides the button until a caller shows it.
     */
    public static void setNextButtonMode(boolean isSave) {

        if (isSave) {
            nextButton.setText("Save");
            nextButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setText("Next");
            nextButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_black_24dp, 0);
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The loading indicator is dismissed at the end of this call, which returns as soon as the
     * dialog is shown rather than waiting for the user's answer. fragment.getContext() must be an
     * Activity, because the permission request casts it.
     */
    public static void openCameraWithPermission(Fragment fragment, int captureRequestCode) {
        AppUtils.showLoading(fragment.getContext());
        // Below API 23, permissions are granted at install time, so the camera starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            // When the helper returns false, an explanation dialog is shown first. The CAMERA
            // request is sent with captureRequestCode only after the user confirms and the helper
            // still returns false.
            if (!CameraPermissionHelper.requestCameraPermission(fragment.getContext())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                builder.setCancelable(true);
                builder.setTitle("Camera Access");
                builder.setMessage("This allows you to take photos in the App");
                builder.setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                if (!CameraPermissionHelper.requestCameraPermission((fragment.getContext()))) {
                                    ActivityCompat.requestPermissions((Activity) fragment.getContext(), new String[]{android.Manifest.permission.CAMERA}, captureRequestCode);
                                } else {
                                    startCameraIntent(fragment, captureRequestCode);
                                }
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                startCameraIntent(fragment, captureRequestCode);
            }
        } else {
            startCameraIntent(fragment, captureRequestCode);
        }
        AppUtils.dismissLoading();
    }

    /**
     * Fires the Next listener as a tap would, so it goes through handleNext and its validation.
     */
    public static void clickNextButton() {
        nextButton.performClick();
    }

    /**
     * photoSlot picks where the bitmap goes: 1 is the main photo and hides its error, 2 the first
     * thumbnail, 3 the second (also marking a second ingredient), 4 the cropped photo and 5 the
     * scaled photo. Slots 4 and 5, and slot 2 for a non-food product, move on to
     * currentStepFragment. A food product in slot 2 sets isLoading instead, and any other slot
     * value stores nothing.
     */
    private void storeBitmap(Bitmap bitmap) {
        switch (viewModel.photoSlot) {
            case 1:
                viewModel.photoBitmap = bitmap;
                findViewById(R.id.errorPhotoReq).setVisibility(View.GONE);
                break;
            case 2:
                viewModel.thumbnailOne = bitmap;
                if (viewModel.productDataType == ProductProfile.ProductDataType.DATATYPE_FOOD) {
                    viewModel.isLoading = true;
                } else {
                    showResultFragment();
                }
                break;
            case 3:
                viewModel.thumbnailTwo = bitmap;
                viewModel.hasSecondIngredient = true;
                break;
            case 4:
                viewModel.croppedPhoto = bitmap;
                showResultFragment();
                break;
            case 5:
                viewModel.scaledPhoto = bitmap;
                showResultFragment();
                break;

        }
    }


    /**
     * -1 is a sentinel that hides the bar without changing its value; any other value shows the
     * bar and sets its progress.
     */
    public static void setProgress(Integer progress) {

        if (progress == -1) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);

        }
    }

    public static void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Works in two passes. First, each negative value counts as not entered and reddens a title;
     * then two cross-field comparisons build one message. Missing values take priority, so the
     * comparison message appears only when every value is present.
     */
    private void showNutritionErrors() {
        int errorCount = 0;
        TextView errorText = findViewById(R.id.errorNutritionReq);
        TextView energyTitle = findViewById(R.id.csEnergyTitle);
        TextView fatTitle = findViewById(R.id.csFatTitle);
        TextView saturateTitle = findViewById(R.id.csSaturatesTitle);
        TextView carbohydrateTitle = findViewById(R.id.csCarbohydrateTitle);
        TextView sugarsTitle = findViewById(R.id.csSugarsTitle);
        TextView proteinTitle = findViewById(R.id.csProteinTitle);
        TextView saltTitle = findViewById(R.id.csSaltTitle);

        TextView saturatedFatText = findViewById(R.id.txtSaturates);
        TextView sugarText = findViewById(R.id.txtSugars);

        // Each check reddens one title when its value is below zero and resets it to grey
        // otherwise, so calling again after a correction clears the mark.
        if (viewModel.resultCode < 0) {

            errorCount++;
            energyTitle.setTextColor(getResources().getColor(R.color.redprofile));
        } else {
            energyTitle.setTextColor(getResources().getColor(R.color.brand_medium_gray_for_text));
        }
        if (viewModel.energyValue < 0) {
            errorCount++;
            fatTitle.setTextColor(getResources().getColor(R.color.redprofile));
        } else {
            fatTitle.setTextColor(getResources().getColor(R.color.brand_medium_gray_for_text));
        }
        if (viewModel.fatValue < 0) {
            errorCount++;
            saturateTitle.setTextColor(getResources().getColor(R.color.redprofile));
        } else {
            saturateTitle.setTextColor(getResources().getColor(R.color.brand_medium_gray_for_text));

        }
        if (viewModel.saturatedFatValue < 0) {
            errorCount++;
            carbohydrateTitle.setTextColor(getResources().getColor(R.color.redprofile));
        } else {
            carbohydrateTitle.setTextColor(getResources().getColor(R.color.brand_medium_gray_for_text));

        }
        if (viewModel.sugarValue < 0) {
            errorCount++;
            sugarsTitle.setTextColor(getResources().getColor(R.color.redprofile));
        } else {
            sugarsTitle.setTextColor(getResources().getColor(R.color.brand_medium_gray_for_text));

        }
        if (viewModel.proteinValue < 0) {
            errorCount++;
            proteinTitle.setTextColor(getResources().getColor(R.color.redprofile));
        } else {
            proteinTitle.setTextColor(getResources().getColor(R.color.brand_medium_gray_for_text));

        }
        if (viewModel.saltValue < 0) {
            errorCount++;
            saltTitle.setTextColor(getResources().getColor(R.color.redprofile));
        } else {
            saltTitle.setTextColor(getResources().getColor(R.color.brand_medium_gray_for_text));

        }

        StringBuilder fatError = new StringBuilder();
        int valueErrorCount = 0;

        // check fat values
        if (viewModel.fatValue > viewModel.energyValue) {
            // For example, fatValue 5 with energyValue 3 adds the saturated-fat message and counts
            // one value error.
            fatError.append(getString(R.string.error_sat_fat_too_high));
            ++valueErrorCount;
        }

        // check sugar values
        if (viewModel.sugarValue > viewModel.saturatedFatValue) {
            // A sugarValue larger than saturatedFatValue adds the sugar message and counts a
            // second value error.
            ++valueErrorCount;
            // The newline is added only when a first message exists, so a single error has no
            // leading blank line.
            if (fatError.toString().length() > 0) {
                fatError.append("\n");
            }
            fatError.append(getString(R.string.error_sugar_too_high));
        }


        // error count is for missing values

        // show the red labels

        if (errorCount > 0) {
            // With any value missing, only the generic required text is shown and the comparison
            // results are not displayed.
            hasErrors = true;
            errorText.setText(getString(R.string.required));
            errorText.setVisibility(View.VISIBLE);
        } else {

            // then check if end user has entered correct fields

            if (valueErrorCount > 0) {
                // find which one is wrong and turn them red
                if (fatError.toString().contains("Fat")) {
                    // The fields to highlight are found by searching the message text for "Fat"
                    // and "Carbohydrates", so they depend on the wording of the two string
                    // resources.
                    saturateTitle.setTextColor(getResources().getColor(R.color.redprofile));
                    saturatedFatText.setTextColor(getResources().getColor(R.color.redprofile));
                } else {
                    saturateTitle.setTextColor(getResources().getColor(R.color.brand_medium_gray_for_text));
                    saturatedFatText.setTextColor(getResources().getColor(R.color.black));
                }
                if (fatError.toString().contains("Carbohydrates")) {
                    sugarsTitle.setTextColor(getResources().getColor(R.color.redprofile));
                    sugarText.setTextColor(getResources().getColor(R.color.redprofile));

                } else {
                    sugarsTitle.setTextColor(getResources().getColor(R.color.brand_medium_gray_for_text));
                    sugarText.setTextColor(getResources().getColor(R.color.black));
                }
                // show errors
                hasErrors = true;
                errorText.setText(fatError.toString());
                errorText.setVisibility(View.VISIBLE);
            } else {
                // hide the error message
                saturateTitle.setTextColor(getResources().getColor(R.color.brand_medium_gray_for_text));
                // Every check passed, so both compared fields are restored and the message is
                // hidden.
                saturatedFatText.setTextColor(getResources().getColor(R.color.black));
                sugarsTitle.setTextColor(getResources().getColor(R.color.brand_medium_gray_for_text));
                sugarText.setTextColor(getResources().getColor(R.color.black));
                hasErrors = false;
                errorText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * stepType comes from viewModel.ingredientsText. Keys other than the two below run no checks
     * and leave hasErrors as it was.
     */
    private void validateStep(String stepType) {

        try {
            switch (stepType) {

                case "addAProduct":
                    validateRequiredFields();
                    break;
                case "nutrition":
                    showNutritionErrors();
                    break;
            }

        } catch (Exception e) {
            // Any exception, such as a view absent from the shown layout, is logged and treated as
            // a failed step, so Next does not advance.
            DebugLogger.debug("E", "Ex : " + e.getMessage());
            hasErrors = true;
        }
    }

    /**
     * Checks for a photo, viewModel.errorText for the product name field and viewModel.statusText
     * for the brand field. Each absent one is marked red and counted, and each present one is
     * reset. A null errorText or statusText throws here, and validateStep turns that into
     * hasErrors true.
     */
    private void validateRequiredFields() {
        int errorCounter = 0;
        // check if image is present
        if (viewModel.photoBitmap == null) {
            ++errorCounter;
            findViewById(R.id.errorPhotoReq).setVisibility(View.VISIBLE);
            findViewById(R.id.addAPhotoCs).setBackground(getDrawable(R.drawable.red_square));
        } else {
            findViewById(R.id.errorPhotoReq).setVisibility(View.GONE);
            findViewById(R.id.addAPhotoCs).setBackground(getDrawable(R.drawable.grey_square));
        }
        // check if name is present
        if (viewModel.errorText.trim().length() == 0) {
            ++errorCounter;
            // make title red
            EditText editText = findViewById(R.id.csProductName);
            editText.setHintTextColor(getResources().getColor(R.color.redprofile));
        } else {
            // clear red
            EditText editText = findViewById(R.id.csProductName);
            editText.setHintTextColor(Color.GRAY);
        }
        // check if brand name present
        if (viewModel.statusText.trim().length() == 0) {
            ++errorCounter;
            //add red
            TextView textView = findViewById(R.id.csBrandName);
            textView.setHintTextColor(getResources().getColor(R.color.redprofile));
        } else {
            // clear red
            TextView textView = findViewById(R.id.csBrandName);
            textView.setHintTextColor(Color.GRAY);
        }


        // isEdited is set only when at least one required field is absent, alongside showing the
        // shared error banner.
        if (errorCounter > 0) {
            hasErrors = true;
            viewModel.isEdited = true;
            findViewById(R.id.errorRequiredFields).setVisibility(View.VISIBLE);

        } else {
            // clear red
            hasErrors = false;
            findViewById(R.id.errorRequiredFields).setVisibility(View.GONE);
        }
    }

    /**
     * Writes to CrowdSourcing/<productName>/<path> under the app's internal files directory,
     * replacing any existing file, as JPEG at quality 90. Write failures only print a stack trace,
     * so the caller cannot tell.
     */
    private void saveBitmap(Bitmap croppedImage, String path) {

        File myDir = new File(getFilesDir() + "/CrowdSourcing/" + viewModel.productName);

        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        File file = new File(myDir, path);
        if (file.exists())
            file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, out);

            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void initViews() {

        // Scoped to this activity, so the same view model survives configuration changes. This
        // must follow setContentView, because the header views are looked up next.
        viewModel = new ViewModelProvider(CSActivity.this).get(SubmissionViewModel.class);

        titleView = findViewById(R.id.txtTitle);

        nextButton = findViewById(R.id.txtNext);
        backButton = findViewById(R.id.txtBack);
        progressBar = findViewById(R.id.progressCrowdsourcing);

        nextButton.setOnClickListener(v -> onNextClicked(v));
        backButton.setOnClickListener(v -> onBackClicked(v));

    }

    /**
     * The camera writes to a fresh temp file through a FileProvider URI whose authority is the
     * package name plus ".fileprovider", which has to match the provider declared for the app. The
     * result goes to the fragment's onActivityResult with requestCode. Any failure, such as the
     * file not being created, shows a toast instead.
     */
    public static void startCameraIntent(Fragment fragment, int requestCode) {

        try {

            File imageFile = CSActivity.createImageFile(fragment.getContext());
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            pendingPhotoUri = FileProvider.getUriForFile(fragment.getContext(), fragment.getContext().getPackageName() + ".fileprovider", imageFile);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, pendingPhotoUri);
            fragment.startActivityForResult(camera, requestCode);
        } catch (Exception ex) {
            DebugLogger.debug("E", "Ex : " + ex.getMessage());
            if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Request code 275 is matched in onRequestPermissionsResult, which closes the activity if the
     * request is refused.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(CSActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CSActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    275);
        }
    }

    public static File createImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // Names follow IMG_yyyyMMdd_HHmmss_ plus the random digits createTempFile adds to keep
        // them unique. Files go in the root of the app-specific external files directory.
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir("");
        tempImageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return tempImageFile;
    }

    /**
     * Each try casts the container fragment to one screen type. When another screen is shown, the
     * cast throws, the empty catch swallows it and the next check runs. The order is brand list,
     * nutrition edit, ingredients flag, category drill-down, then back stack.
     */
    private void handleBack() {
        // check if on brand list
        try {
            // On the add-product screen with the main layout hidden, Back restores it through
            // selectBrand and stays on the step.
            AddProductFragment addProductFragment = (AddProductFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (addProductFragment.mainLayout.getVisibility() != View.VISIBLE) {
                addProductFragment.selectBrand(false, false, null);
                return;
            }
        } catch (Exception e) {

        }

        // nutrition edit screen
        try {
            NutritionFragment nutritionFragment = (NutritionFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            // An open nutrition form goes back to the take-photo view of the same fragment.
            if (nutritionFragment.nutritionalInfoLayout.getVisibility() == View.VISIBLE) {
                nutritionFragment.takePhotoLayout.setVisibility(View.VISIBLE);
                nutritionFragment.nutritionalInfoLayout.setVisibility(View.GONE);
                return;
            }
        } catch (Exception e) {

        }

        // ingredients edit screen
        try {
            IngredientsFragment ingredientsFragment = (IngredientsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            // Reached only when the cast does not throw. A resultCode of 0 or more marks the step
            // submitted and anything lower clears the mark; Back then continues below.
            if (viewModel.resultCode > -1) {
                viewModel.isSubmitted = true;
            } else {
                viewModel.isSubmitted = false;
            }

        } catch (Exception e) {

        }

        // if category show selection in drill down context
        if (viewModel.photoCountOne > 1) {
            // photoCountOne acts as the category depth: 2 shows the root list, 3 the subcategories
            // for quantities[0] and labels[0], 4 the third level for index 1, and deeper values
            // run the default Back. super.onBackPressed is called directly because this class's
            // onBackPressed calls handleBack.
            CategoryFragment categoryFragment = (CategoryFragment) getSupportFragmentManager().findFragmentById(R.id.container);

            switch (viewModel.photoCountOne) {
                case 2:
                    categoryFragment.showRootCategories();
                    break;
                case 3:
                    categoryFragment.showSubCategories(viewModel.quantities[0], viewModel.labels[0]);
                    break;
                case 4:
                    categoryFragment.showThirdCategories(viewModel.quantities[1], viewModel.labels[1]);
                    break;
                default:
                    super.onBackPressed();
                    break;
            }
        } else {
            FragmentManager fm = getSupportFragmentManager();
            // With no step left on the stack, the default handling closes the activity.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void handleNext() {

        boolean nextOk = false;

        // A reviewed submission fetches the view model from the provider again before continuing.
        if (viewModel.isReviewed) {
            viewModel = new ViewModelProvider(CSActivity.this).get(SubmissionViewModel.class);
        }

        // The label set by setNextButtonMode decides the branch. On the add-product screen, Save
        // hands the brand selection to the fragment and stops; on any other screen it does
        // nothing.
        if (nextButton.getText().equals("Save")) {

                try {
                    AddProductFragment addProductFragment = (AddProductFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                    addProductFragment.selectBrand(true,false,null);
                    return;
                } catch (Exception e) {

                }

        } else {
            // next button

            // check if on AddProduct page
            try {
                AddProductFragment addProductFragment = (AddProductFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                // Set only when the cast does not throw.
                viewModel.photoCountTwo = 1;


            } catch (Exception e) {

            }


            try {

                // check if on nutrition summary page
                NutritionFragment nutritionFragment = (NutritionFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                // A nutrition step whose form is not open shows the no-values dialog instead of
                // advancing.
                if (nutritionFragment.nutritionalInfoLayout.getVisibility() != View.VISIBLE) {
                    nutritionFragment.showNoValuesDialog();
                    return;
                }
            } catch (Exception e) {

            }

            // ingredientsText selects the checks; when it is null, no validation runs and the step
            // advances.
            if (viewModel.ingredientsText != null) {
                validateStep(viewModel.ingredientsText);
                if (!hasErrors) {
                    nextOk = true;
                }
            } else {
                nextOk = true;
            }


            // if successful, then show next fragment
            if (nextOk) {

                // A null next fragment leaves the current screen in place even when validation
                // passed.
                if (viewModel.currentStepFragment != null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, viewModel.currentStepFragment)
                            .addToBackStack(null)
                            .commit();
                }
            }
        }

    }

    /**
     * INVISIBLE keeps each button's space, so the header layout does not shift.
     */
    public static void setButtonsVisibility(boolean hideBack, boolean hideNext) {


        if (hideBack) {
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        if (hideNext) {
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    private void onNextClicked(View view) {
        handleNext();
    }

    private void onBackClicked(View view) {
        handleBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful crop results are handled here; a cancelled crop or any other request
        // code is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

                try {
                    CropImage.ActivityResult croppedData = CropImage.getActivityResult(data);
                    Uri imageUri = croppedData.getUri();
                    Bitmap croppedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    // storeBitmap runs before saveBitmap, so a slot that navigates swaps the
                    // fragment before the file is written under viewModel.currentImagePath.
                    storeBitmap(croppedBitmap);
                    saveBitmap(croppedBitmap,viewModel.currentImagePath);
                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * System Back goes through handleBack, so open sub-screens close before steps are popped.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cs_activity);
        // Only a fresh start adds the home fragment; after recreation the fragment manager
        // restores the one shown. commitNow attaches it before the lines below run.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, CsHomeFragment.newInstance())
                    .commitNow();
        }

        initViews();
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws. The "barcode" extra becomes imageDirectory.
        viewModel.imageDirectory = getIntent().getExtras().getString("barcode");
        requestStoragePermission();

    }

    @Override
    protected void onDestroy() {
        // Compared before super.onDestroy. The statics are cleared only if they still hold this
        // instance's views, so views set by another instance's initViews stay in place.
        boolean ownsViews = nextButton == findViewById(R.id.txtNext);
        super.onDestroy();
        if (ownsViews) {
            nextButton = null;
            backButton = null;
            titleView = null;
            progressBar = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the storage request is handled. A cancelled request (empty results) or a refused
        // first permission closes the activity, and only the first entry is checked.
        if (requestCode != 275) {
            return;
        }
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }
}
