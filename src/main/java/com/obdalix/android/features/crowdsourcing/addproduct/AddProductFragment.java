/*
 * Runs the first step of a crowdsourced product submission: a form for a photo, a product name, a
 * brand, a country, an organic switch and, except for food products, a used-by choice. Each edit
 * is written straight into an activity-scoped SubmissionViewModel. onStart copies those values
 * back into the widgets, so the form keeps its state when the user returns to this step. Choosing
 * a brand swaps the form for a searchable panel of rows built from a cached JSON list; picking a
 * row or typing a new brand writes the brand back and restores the form. Header text, buttons and
 * progress are driven through static CSActivity calls.
 */
package com.obdalix.android.features.crowdsourcing.addproduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.crowdsourcing.CSActivity;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.hbb20.CountryCodePicker;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class AddProductFragment extends Fragment {
    public SearchView brandSearchView;
    public TextView brandNameView;
    public ConstraintLayout mainLayout;
    public ConstraintLayout brandsPanel;
    private ImageView cameraImage;
    private ImageView productImage;
    private TextView addPhotoText;
    private ConstraintLayout addPhotoLayout;
    private EditText productNameEdit;
    private Spinner usedBySpinner;
    private CountryCodePicker countryPicker;
    private Switch organicSwitch;
    private LinearLayout brandsLayout;
    /**
     * Brand labels read from the cached JSON file, followed by the other-brand entry;
     * populateBrands turns each one into a row tagged with its label.
     */
    private ArrayList<String> brandNames;
    /**
     * Index 0 is the select placeholder and later entries come from the cached used-by file, so
     * spinner positions map one-to-one onto this list.
     */
    private ArrayList<String> usedByOptions;
    private View brandDivider;
    /**
     * Shared with the host activity, so other steps see the same values; it is assigned in
     * onActivityCreated, and every method that reads it must run after that.
     */
    private SubmissionViewModel viewModel;

    /**
     * Needs the fragment view and viewModel to exist, because the used-by row is hidden for food
     * products. The required-fields label starts hidden, and only updateErrorVisibility shows it
     * again.
     */
    private void bindViews() {
        cameraImage = getView().findViewById(R.id.imgCamera);
        productImage = getView().findViewById(R.id.productImage);
        mainLayout = getView().findViewById(R.id.csLayoutMain);
        brandsPanel = getView().findViewById(R.id.csLayoutBrands);
        addPhotoText = getView().findViewById(R.id.txtAddAPhoto);
        addPhotoLayout = getView().findViewById(R.id.addAPhotoCs);
        productNameEdit = getView().findViewById(R.id.csProductName);
        ConstraintLayout usedByLayout = getView().findViewById(R.id.layoutUsedBy);
        brandNameView = getView().findViewById(R.id.csBrandName);
        countryPicker = getView().findViewById(R.id.spinnerCountry);
        usedBySpinner = getView().findViewById(R.id.spinnerUsedBy);
        organicSwitch = getView().findViewById(R.id.switchOrganic);
        brandSearchView = getView().findViewById(R.id.searchViewBrands);
        brandsLayout = getView().findViewById(R.id.llBrands);
        brandDivider = getView().findViewById(R.id.brandDivider);
        TextView errorLabel = getView().findViewById(R.id.errorRequiredFields);
        errorLabel.setVisibility(View.GONE);

        if (viewModel.productDataType == ProductProfile.ProductDataType.DATATYPE_FOOD) {
            usedByLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until isEdited is set, so a fresh form shows no error. Each missing required
     * value adds one to failCount: the photo, errorText (written by the product-name field) and
     * statusText (the chosen brand). For example, a photo, a name of "  " and a brand of "Acme"
     * give 1, which shows the label.
     */
    private void updateErrorVisibility() {
        if (viewModel.isEdited) {
            TextView errorTxt = getView().findViewById(R.id.errorRequiredFields);

            int failCount = 0;

            if (viewModel.photoBitmap == null) {
                failCount++;
            }
            if (viewModel.errorText.trim().length() == 0) {
                failCount++;
            }
            if (viewModel.statusText.trim().length() == 0) {
                failCount++;
            }
            if (failCount > 0) {
                errorTxt.setVisibility(View.VISIBLE);
            } else {
                errorTxt.setVisibility(View.GONE);
            }
        }
    }

    // Runs off the main thread; rows are inflated here and attached on the UI thread.
    private void populateBrands() {
        // Any exception, such as a null activity after the fragment detaches, stops the loop
        // silently and keeps whatever rows were already posted.
        try {
            for (String brand : brandNames) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popup = inflater.inflate(R.layout.cs_brand_row, brandsLayout, false);

                // filterBrands, onBrandClicked and selectBrand read this tag rather than the
                // displayed text.
                popup.setTag(brand);
                TextView brandName = popup.findViewById(R.id.csSearchBrandName);
                brandName.setText(brand);
                // The row itself is passed so the click handler decides by this row's tag.
                popup.setOnClickListener(view -> onBrandClicked(popup, view));

                if (brandsLayout != null) {
                    // Views may only be attached on the UI thread; posts run in order, so rows
                    // appear in brandNames order.
                    getActivity().runOnUiThread(() -> addBrandRow(popup));
                }
            }

            // Hidden last row used for typing a new brand name
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popup = inflater.inflate(R.layout.cs_new_brand_row, brandsLayout, false);
            popup.setTag(getString(R.string.new_brand_key));
            popup.setVisibility(View.GONE);
            if (brandsLayout != null) {
                // Because it is posted after every brand row, this row becomes the last child,
                // which onBrandClicked relies on.
                getActivity().runOnUiThread(() -> addNewBrandRow(popup));
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Uses the personal-care brand file for SKIN products and the food brand file for every other
     * type. A missing file or a parse failure leaves brandNames empty or partial. The other-brand
     * entry is appended only when the whole list was read.
     */
    private void loadBrands() {
        brandNames = new ArrayList<>();
        String fileName = "s3-" + DNAServerManager.getFileKeyLabel(DNAServerManager.foodBrandNameFileKey) + ".json";

        if (viewModel.productDataType == ProductProfile.ProductDataType.DATATYPE_SKIN) {
            fileName = "s3-" + DNAServerManager.getFileKeyLabel(DNAServerManager.personalCareBrandFileKey) + ".json";
        }

        File file = new File(getContext().getFilesDir(), fileName);
        if (file.exists()) {
            try (JsonReader rdr = new JsonReader(new FileReader(file))) {
                Gson gson = new Gson();
                // Gson reads a top-level JSON array as a list; a file that is not an array fails
                // the cast and is caught below.
                ArrayList<?> brands = gson.fromJson(rdr, Object.class);

                for (int i = 0; i < brands.size(); i++) {
                    // Brackets are stripped so that a nested entry such as ["Acme"], whose
                    // toString is "[Acme]", becomes "Acme".
                    String brand = brands.get(i).toString().replace("[", "").replace("]", "");
                    brandNames.add(brand);
                }
                brandNames.add(getString(R.string.other_brand));
            } catch (Exception ignore) {
            }
        }
    }

    private void loadUsedBy() {
        usedByOptions = new ArrayList<>();
        // Added first, so spinner position 0 is the unselectable hint and positions 1 to n match
        // the file entries. A failed read leaves only this placeholder or a partial list.
        usedByOptions.add(getString(R.string.select));

        String fileName = "s3-" + DNAServerManager.getFileKeyLabel(DNAServerManager.personalCareUsedByFileKey) + ".json";
        File file = new File(getContext().getFilesDir(), fileName);

        if (file.exists()) {
            try (JsonReader rdr = new JsonReader(new FileReader(file))) {
                Gson gson = new Gson();
                ArrayList<?> options = gson.fromJson(rdr, Object.class);

                for (int i = 0; i < options.size(); i++) {
                    String option = options.get(i).toString().replace("[", "").replace("]", "");
                    usedByOptions.add(option);
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * The other-brand row switches the panel into new-brand entry. It hides the search box,
     * enables the next button and shows the hidden last row prefilled with the current search
     * text, and later edits there keep labelText in step. Any other row is a direct pick.
     */
    private void onBrandClicked(View popup, View view) {
        if (popup.getTag().toString().equals(getString(R.string.other_brand))) {
            CSActivity.setTitleText(getString(R.string.new_brand));
            popup.setVisibility(View.GONE);
            brandSearchView.setVisibility(View.GONE);
            CSActivity.setNextButtonMode( true);
            filterBrands(viewModel.labelText, true);

            // This is the new-brand row, because populateBrands posts it after all brand rows.
            View v = brandsLayout.getChildAt(brandsLayout.getChildCount() -1);
            v.setVisibility(View.VISIBLE);
            EditText filterText = v.findViewById(R.id.csSearchBrandName);
            filterText.setText(viewModel.labelText);

            filterText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s , int start , int before , int count) {
                    viewModel.labelText = s.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s , int start , int count , int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        } else {
            selectBrand(false, true, popup);
        }
    }

    private void addBrandRow(View view) {
        brandsLayout.addView(view);
    }

    private void addNewBrandRow(View view) {
        brandsLayout.addView(view);
    }

    private void loadBrandsAsync() {
        populateBrands();
    }

    private void onAddPhotoClicked(View view) {
        // onActivityResult checks for request code 1 before it starts cropping.
        CSActivity.openCameraWithPermission(this, 1);
    }

    private void onOrganicChanged(CompoundButton compoundButton , boolean checked) {
        viewModel.isFlagged = checked;
    }

    /**
     * Stores the English country name in sessionId and the country name code in packagingText;
     * onStart restores the picker from that code.
     */
    private void onCountryChanged() {
        viewModel.sessionId = countryPicker.getSelectedCountryEnglishName();
        viewModel.packagingText = countryPicker.getSelectedCountryNameCode();
    }

    /**
     * Swaps the main form for the brand panel; selectBrand undoes these steps.
     */
    private void onBrandNameClicked(View view) {
        CSActivity.setNextButtonMode(false);
        CSActivity.setTitleText(getString(R.string.brand));
        CSActivity.setProgress(Integer.valueOf(-1));

        mainLayout.setVisibility(View.GONE);
        brandsPanel.setVisibility(View.VISIBLE);
    }

    public static AddProductFragment newInstance() {
        return new AddProductFragment();
    }

    /**
     * The search text is compared against lowercased tags by prefix, so "ac" keeps "Acme" and
     * hides "Bolt". For any non-empty search the other-brand row stays visible, and with addNew
     * true the matching rows are hidden as well. An empty search shows every row and hides the
     * divider.
     */
    private void filterBrands(String search,boolean addNew) {
        if (search.length() > 0) {
            brandDivider.setVisibility(View.VISIBLE);
            for (int i=0; i < brandsLayout.getChildCount();i++) {
                View view = brandsLayout.getChildAt(i);

                if (view.getTag().toString().equals(getString(R.string.other_brand))) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    if (!(view.getTag().toString().toLowerCase().startsWith(search))) {
                        view.setVisibility(View.GONE);
                    } else {
                        if (addNew) {
                            view.setVisibility(View.GONE);
                        } else {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else {
            for (int i=0; i < brandsLayout.getChildCount();i++) {
                View view = brandsLayout.getChildAt(i);
                view.setVisibility(View.VISIBLE);
            }
            brandDivider.setVisibility(View.GONE);
        }
    }
    private void setupListeners() {
        // Both lists load on the main thread before the worker starts, so populateBrands walks a
        // finished brandNames and the adapter below gets a finished usedByOptions.
        loadBrands();
        loadUsedBy();
        new Thread(() -> loadBrandsAsync()).start();

        addPhotoLayout.setOnClickListener(this::onAddPhotoClicked);

        productNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s , int start , int before , int count) {
                // The product-name text goes into errorText, and the required fields are rechecked
                // on every keystroke.
                viewModel.errorText = s.toString();
                updateErrorVisibility();
            }

            @Override
            public void beforeTextChanged(CharSequence s , int start , int count , int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        organicSwitch.setOnCheckedChangeListener(this::onOrganicChanged);
        // Seeds the country from the picker's default only once; a code stored on an earlier visit
        // is kept and restored in onStart.
        if (viewModel.packagingText == null) {
            viewModel.sessionId = countryPicker.getSelectedCountryEnglishName();
            viewModel.packagingText = countryPicker.getSelectedCountryNameCode();
        }
        countryPicker.setOnCountryChangeListener(this::onCountryChanged);

        brandNameView.setOnClickListener(this::onBrandNameClicked);

        brandSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only the filter uses the lowercased query; labelText keeps the raw text in case
                // it becomes a new brand name.
                filterBrands(newText.toLowerCase(), false);
                viewModel.labelText = newText;
                return false;
            }
        });

        brandSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                filterBrands("", false);
                return false;
            }
        });

        // Position 0 is the select placeholder: it cannot be picked from the dropdown and is drawn
        // gray, while real options are drawn black.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, usedByOptions) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position , @Nullable View convertView , @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0){
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        usedBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView selectedText = (TextView) view;
                // Nothing is stored when no row view is supplied, and choosing the placeholder
                // keeps the earlier notes and selectedOption.
                if (selectedText != null) {
                    if (position == 0) {
                        selectedText.setTextColor(Color.GRAY);
                    } else {
                        selectedText.setTextColor(Color.BLACK);
                        viewModel.notes = usedByOptions.get(position);
                        viewModel.selectedOption = position;
                    }
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        usedBySpinner.setAdapter(dataAdapter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
        // Only inflates the layout; the view model, view binding and listeners are handled in
        // onActivityCreated.
        return inflater.inflate(R.layout.cs_add_product, container, false);
    }

    @Override
    public void onStart() {
        // Runs on every return to this step. It marks the step, sets CategoryFragment as the
        // current step fragment and rewrites every widget from the view model.
        super.onStart();
        viewModel.ingredientsText = "addAProduct";
        viewModel.currentStepFragment = CategoryFragment.newInstance();
        CSActivity.setTitleText(getString(R.string.add_a_product));
        // Clearing the query fires onQueryTextChange, which shows all brand rows again and empties
        // labelText.
        brandSearchView.setQuery("", false);
        CSActivity.setNextButtonMode(false);
        CSActivity.setBackButtonMode(false);
        CSActivity.setButtonsVisibility(false, false);
        CSActivity.setProgress(Integer.valueOf(0));

        if (viewModel.photoBitmap != null) {
            productImage.setImageBitmap(viewModel.photoBitmap);
            addPhotoText.setVisibility(View.GONE);
            cameraImage.setVisibility(View.GONE);
        }

        productNameEdit.setText(viewModel.errorText);
        brandNameView.setText(viewModel.statusText);
        if (viewModel.packagingText != null) {
            countryPicker.setCountryForNameCode(viewModel.packagingText);
        }

        organicSwitch.setChecked(viewModel.isFlagged);

        // The saved spinner position is restored only for SKIN products.
        if (viewModel.productDataType.equals(ProductProfile.ProductDataType.DATATYPE_SKIN)) {
            usedBySpinner.setSelection(viewModel.selectedOption);
        }
    }

    /**
     * Restores the main form from the brand panel and records the brand in statusText. fromView
     * takes the clicked row's tag and fromLabel takes the typed labelText; if both are true, the
     * typed text wins because it is applied last.
     */
    public void selectBrand(boolean fromLabel, boolean fromView, View view) {
        CSActivity.setTitleText(getString(R.string.add_a_product));
        CSActivity.setNextButtonMode(false);
        CSActivity.setButtonsVisibility(false, false);
        CSActivity.setProgress(Integer.valueOf(0));

        mainLayout.setVisibility(View.VISIBLE);
        brandsPanel.setVisibility(View.GONE);
        brandSearchView.setVisibility(View.VISIBLE);

        if (fromView) {
            String brandName = view.getTag().toString();
            viewModel.statusText = brandName;
            brandNameView.setText(brandName);
            updateErrorVisibility();
        }

        if (fromLabel) {
            String brandName = viewModel.labelText;
            viewModel.statusText = brandName;
            brandNameView.setText(brandName);
            updateErrorVisibility();
        }
        // Clearing the query and labelText means the next visit to the panel starts unfiltered.
        brandSearchView.setQuery("", false);
        viewModel.labelText = "";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order is required: bindViews reads productDataType from the view model, and
        // setupListeners attaches to the views that bindViews finds.
        viewModel = new ViewModelProvider(getActivity()).get(SubmissionViewModel.class);
        bindViews();
        setupListeners();

    }

    @Override
    public void onActivityResult(int requestCode , int resultCode , @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 continues; any other result leaves the view
        // model unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                viewModel.photoSlot = 1;
                // imageDirectory is used as a path stem, with ".jpg" appended to form the image
                // path.
                viewModel.currentImagePath = viewModel.imageDirectory + ".jpg";
                updateErrorVisibility();
                // Crops the captured temp file with a fixed aspect ratio and a requested output
                // size of 400 by 400. The crop is started from the host activity, so its result
                // goes to the activity rather than to this fragment.
                CropImage.activity(Uri.fromFile(CSActivity.tempImageFile)).setGuidelines(CropImageView.Guidelines.OFF).setActivityTitle("Crop Image")
                        .setCropShape(CropImageView.CropShape.RECTANGLE).setFixAspectRatio(true).setCropMenuCropButtonTitle("Done")
                        .setRequestedSize(400, 400).start((Activity) getContext());
            }
        }
    }
}
