/*
 * Collects a product's nutrition values, first checking a photo with text recognition and then
 * taking seven numbers typed into fields. A camera result with request code 1 records photo slot 2
 * and an image path and starts the cropper through the host activity. When the fragment resumes
 * with viewModel.isLoading set, it scans thumbnailOne and polls a Handler until the scan flag
 * clears, then shows either a missing-values dialog or the input form. Each field's watcher writes
 * its parsed number into the shared SubmissionViewModel, and populateInputs writes stored values
 * back whenever the view is rebuilt.
 */
package com.obdalix.android.features.crowdsourcing.addproduct;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.text.recognition.TextRecognition;
import app.text.recognition.TextResult;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.crowdsourcing.CSActivity;
import com.obdalix.android.shared.utils.DecimalDigitsInputFilter;
import com.google.mlkit.vision.common.InputImage;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NutritionFragment extends Fragment {

    public ConstraintLayout takePhotoLayout;
    public ConstraintLayout nutritionalInfoLayout;
    private Button takePhotoButton;

    private EditText energyInput;
    private EditText fatInput;
    private EditText saturatesInput;
    private EditText carbohydrateInput;
    private EditText sugarsInput;
    private EditText proteinInput;
    private EditText saltInput;

    private SubmissionViewModel viewModel;

    /**
     * Set true when recognition starts and false by parseText or onScanError; the poller in
     * onResume waits on it.
     */
    private boolean isScanning;
    /**
     * Result of the last scan, read by onScanFinished once isScanning is false.
     */
    private boolean foundNutritionText;

    /**
     * Created in each onResume for the polling loop; onPause drops its pending callbacks.
     */
    private Handler handler;

    private void setupListeners() {
        takePhotoButton.setOnClickListener(v -> onTakePhotoClicked(v));

        // Each field gets its own decimal-digit filter (0 for energy, 1 for most, 2 for salt) and
        // a watcher that passes a fixed index to updateValue after every edit.
        energyInput.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(0)});
        energyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                updateValue(1, editable.toString());
            }
        });

        fatInput.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        fatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                updateValue(2, editable.toString());
            }
        });

        saturatesInput.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        saturatesInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                updateValue(3, editable.toString());
            }
        });

        carbohydrateInput.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        carbohydrateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                updateValue(4, editable.toString());
            }
        });

        sugarsInput.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        sugarsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                updateValue(5, editable.toString());
            }
        });

        proteinInput.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        proteinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                updateValue(6, editable.toString());
            }
        });

        saltInput.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
        saltInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                updateValue(7, editable.toString());
            }
        });

        // Enter or the keyboard's Done action on the last field acts like the activity's Next
        // button; returning false leaves the default editor handling in place.
        saltInput.setOnEditorActionListener((v, actionId, event) -> {
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    || (actionId == EditorInfo.IME_ACTION_DONE)) {
                CSActivity.clickNextButton();
            }

            return false;
        });
    }

    private void bindViews() {
        takePhotoButton = (Button) getView().findViewById(R.id.btnTakePhoto);
        takePhotoLayout = (ConstraintLayout) getView().findViewById(R.id.layoutNutTakePhoto);
        nutritionalInfoLayout = (ConstraintLayout) getView().findViewById(R.id.layoutNutritionalInfo);
        energyInput = (EditText) getView().findViewById(R.id.txtEnergy);
        fatInput = (EditText) getView().findViewById(R.id.txtFat);
        saturatesInput = (EditText) getView().findViewById(R.id.txtSaturates);
        carbohydrateInput = (EditText) getView().findViewById(R.id.txtCarbohydrate);
        sugarsInput = (EditText) getView().findViewById(R.id.txtSugars);
        proteinInput = (EditText) getView().findViewById(R.id.txtProtein);
        saltInput = (EditText) getView().findViewById(R.id.txtSalt);

        // Listeners are attached before populateInputs, so the setText calls there also fire the
        // watchers, which parse the shown text back into the same view model fields.
        setupListeners();
        populateInputs();
    }

    private void recognizeText(Bitmap bitmap) {
        // Set before the asynchronous call so the poller, which first checks after one second,
        // waits for the result.
        isScanning = true;

        // A rotation of 0 is passed, so the bitmap is processed exactly as stored.
        InputImage image = InputImage.fromBitmap(bitmap, 0);

        TextRecognition.getClient().process(image)
                .addOnSuccessListener(result -> parseText(result))
                .addOnFailureListener(e -> onScanError(e));
    }

    /**
     * Runs on the main thread once polling sees isScanning false. Without digit text it clears
     * isLoading and shows a dialog whose close button only dismisses it. With digit text it marks
     * ingredientsText and swaps the photo panel for the input form.
     */
    private void onScanFinished() {
        if (!foundNutritionText) {
            viewModel.isLoading = false;
            Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.layout_nutritional_values_missing);
            dialog.show();
            dialog.findViewById(R.id.closeButton).setOnClickListener(v -> dialog.dismiss());
        } else {
            viewModel.ingredientsText = "nutrition";
            takePhotoLayout.setVisibility(View.GONE);
            nutritionalInfoLayout.setVisibility(View.VISIBLE);
            CSActivity.setButtonsVisibility(false, false);
        }
    }

    private void onTakePhotoClicked(View v) {
        CSActivity.openCameraWithPermission(this, 1);
    }

    /**
     * Treats the scan as nutrition text if any single block contains a digit anywhere; DOTALL lets
     * the dots cross line breaks so multi-line blocks count. For example, a block "Energy 250kJ"
     * matches while "Sugar\nSalt" does not, and the first match ends the loop.
     */
    private void parseText(TextResult data) {
        for (TextResult.Block block : data.getTextBlocks()) {
            String blockText = block.getTextContent();

            String patternString = ".*\\d.*";
            Pattern pattern = Pattern.compile(patternString, Pattern.DOTALL);
            Matcher matcher = pattern.matcher(blockText);

            if (matcher.matches()) {
                foundNutritionText = true;
                isScanning = false;
                return;
            }
        }
        foundNutritionText = false;
        isScanning = false;
    }

    /**
     * A failed scan is handled like one with no digits, so onScanFinished shows the missing-values
     * dialog.
     */
    private void onScanError(Exception e) {
        foundNutritionText = false;
        isScanning = false;
    }

    private void onTakePhotoDialogClicked(DialogInterface dialog, int option) {
        CSActivity.openCameraWithPermission(this, 1);
    }

    /**
     * Empties every field and view model value, then moves to whichever fragment onResume stored
     * in currentStepFragment.
     */
    private void onNoValuesDialogClicked(DialogInterface dialog, int option) {
        clearInputs();
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, viewModel.currentStepFragment)
                .addToBackStack(null).commit();
    }

    public static NutritionFragment newInstance() {
        NutritionFragment fragment = new NutritionFragment();
        return fragment;
    }

    // -1 marks a value that has not been entered
    private void clearInputs() {
        viewModel.resultCode = -1;
        viewModel.energyValue = -1.0;
        viewModel.fatValue = -1.0;
        viewModel.saturatedFatValue = -1.0;
        viewModel.sugarValue = -1.0;
        viewModel.proteinValue = -1.0;
        viewModel.saltValue = -1.0;

        // Clearing the EditTexts fires their watchers with empty text, which updateValue also
        // turns into -1, so fields and view model agree.
        energyInput.setText("");
        fatInput.setText("");
        saturatesInput.setText("");
        carbohydrateInput.setText("");
        sugarsInput.setText("");
        proteinInput.setText("");
        saltInput.setText("");
    }

    /**
     * Maps a field index to a view model field: 1 (energy box) to resultCode, 2 (fat) to
     * energyValue, 3 (saturates) to fatValue, 4 (carbohydrate) to saturatedFatValue, 5 to
     * sugarValue, 6 to proteinValue and 7 to saltValue. populateInputs reads them back with the
     * same pairing, so the two must change together.
     */
    private void updateValue(int input, String value) {
        // Deleting a field's text stores -1 for it.
        if (value.length() == 0) {
            value = "-1";
        }
        if (value.length() > 0) {
            try {
                // Unparseable text such as "." throws NumberFormatException, which is swallowed,
                // so the field keeps its previous value. For index 1, Integer.valueOf rejects a
                // decimal like "12.5" the same way even though Double.valueOf accepts it.
                Double d = Double.valueOf(value);

                switch (input) {
                    case 1:
                        viewModel.resultCode = Integer.valueOf(value);
                        break;
                    case 2:
                        viewModel.energyValue = d;
                        break;
                    case 3:
                        viewModel.fatValue = d;
                        break;
                    case 4:
                        viewModel.saturatedFatValue = d;
                        break;
                    case 5:
                        viewModel.sugarValue = d;
                        break;
                    case 6:
                        viewModel.proteinValue = d;
                        break;
                    case 7:
                        viewModel.saltValue = d;
                        break;
                }
            } catch (Exception e) {

            }
        }
    }

    private void populateInputs() {
        // Doubles print with a decimal point, so a stored 3 shows as "3.0", while resultCode is an
        // integer and shows as "12".
        if (viewModel.resultCode != -1) {
            energyInput.setText(String.valueOf(viewModel.resultCode));
        }

        if (viewModel.energyValue != -1) {
            fatInput.setText(String.valueOf(viewModel.energyValue));
        }

        if (viewModel.fatValue != -1) {
            saturatesInput.setText(String.valueOf(viewModel.fatValue));
        }

        if (viewModel.saturatedFatValue != -1) {
            carbohydrateInput.setText(String.valueOf(viewModel.saturatedFatValue));
        }

        if (viewModel.sugarValue != -1) {
            sugarsInput.setText(String.valueOf(viewModel.sugarValue));
        }

        if (viewModel.proteinValue != -1) {
            proteinInput.setText(String.valueOf(viewModel.proteinValue));
        }

        if (viewModel.saltValue != -1) {
            saltInput.setText(String.valueOf(viewModel.saltValue));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cs_nut_info, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a later onResume on a rebuilt view from restarting a scan begun on this one.
        viewModel.isLoading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the next-step choice follows the current productDataType.
        viewModel.ingredientsText = "";

        if (viewModel.productDataType == ProductProfile.ProductDataType.DATATYPE_FOOD) {
            viewModel.currentStepFragment = IngredientsFragment.newInstance();
        } else {
            viewModel.currentStepFragment = ConsentFragment.newInstance();
        }

        CSActivity.setTitleText(getString(R.string.nutritional_info));
        CSActivity.setButtonsVisibility(false, false);
        CSActivity.setProgress(Integer.valueOf(2));

        // Once the submission is marked submitted, the photo step is skipped and the form is shown
        // directly.
        if (viewModel.isSubmitted) {
            viewModel.ingredientsText = "nutrition";
            takePhotoLayout.setVisibility(View.GONE);
            nutritionalInfoLayout.setVisibility(View.VISIBLE);
            CSActivity.setButtonsVisibility(false, false);
        }

        // isLoading is cleared only when no digits are found or the view is destroyed, so any
        // later onResume on this view while it is still set starts recognition on thumbnailOne
        // again.
        if (viewModel.isLoading) {
            recognizeText(viewModel.thumbnailOne);

            // Poll until text recognition has finished
            handler = new Handler();
            // The first check comes after 1000 ms, then every 500 ms while isScanning is true. For
            // example, a scan taking 1.7 s is noticed at the 2000 ms check.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isScanning) {
                        handler.postDelayed(this, 500);
                    } else {
                        onScanFinished();
                    }
                }
            }, 1000);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Removing all pending callbacks stops the polling loop, so onScanFinished cannot run
            // while the fragment is paused.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The positive button reopens the camera with request code 1; the negative one gives up on
     * nutrition values and advances the flow.
     */
    public void showNoValuesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setPositiveButton(R.string.take_photo, (dialog, id) -> {
            onTakePhotoDialogClicked(dialog, id);
        });

        builder.setNegativeButton(R.string.no_nutritional_values, (dialog, id)-> {
            onNoValuesDialogClicked(dialog, id);
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Flags are reset first, and the view model is fetched before bindViews because
        // populateInputs inside it reads the view model.
        isScanning = false;
        foundNutritionText = false;

        viewModel = new ViewModelProvider(getActivity()).get(SubmissionViewModel.class);
        bindViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For imageDirectory "img1", food saves to "img1_nutrition.jpg" and other types to
        // "img1_ingredient.jpg". Photo slot 2 is recorded first, and the crop is started from the
        // host activity, which receives its result.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            viewModel.photoSlot = 2;

            if (viewModel.productDataType == ProductProfile.ProductDataType.DATATYPE_FOOD) {
                viewModel.currentImagePath = viewModel.imageDirectory + "_nutrition.jpg";
            } else {
                viewModel.currentImagePath = viewModel.imageDirectory + "_ingredient.jpg";
            }
            CropImage.activity(Uri.fromFile(CSActivity.tempImageFile))
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setActivityTitle("Crop Image")
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setFixAspectRatio(false)
                    .setCropMenuCropButtonTitle("Done").start((Activity) getContext());
        }
    }
}
