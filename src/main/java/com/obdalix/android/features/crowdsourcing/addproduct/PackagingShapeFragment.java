/*
 * Lets the user pick flat or curved packaging, and that pick decides the next step of the flow.
 * Tapping either image checks its radio button, and each radio's listener unchecks the other one.
 * A flat choice stores 0 and leads to IngredientsFragment, while a curved choice stores 1 and
 * leads to IngredientPhotoFragment. onStart puts IngredientsFragment in as the default next step,
 * then restores the saved choice into the radios.
 */
package com.obdalix.android.features.crowdsourcing.addproduct;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.obdalix.android.R;
import com.obdalix.android.features.crowdsourcing.CSActivity;

public class PackagingShapeFragment extends Fragment {

    private SubmissionViewModel viewModel;

    private ImageView flatImage;
    private ImageView curvedImage;
    private RadioButton flatRadio;
    private RadioButton curvedRadio;

    public PackagingShapeFragment() {
    }

    private void initViews() {
        flatImage = getView().findViewById(R.id.imgFlat);
        curvedImage = getView().findViewById(R.id.imgCurved);
        flatRadio = getView().findViewById(R.id.radioFlat);
        curvedRadio = getView().findViewById(R.id.radioCurved);

        flatImage.setOnClickListener(v -> onFlatImageClick(v));
        curvedImage.setOnClickListener(v -> onCurvedImageClick(v));
        flatRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onFlatChecked(buttonView, isChecked));
        curvedRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onCurvedChecked(buttonView, isChecked));
    }

    /**
     * Routing through the radio means onFlatChecked alone updates the model, whichever control was
     * tapped.
     */
    private void onFlatImageClick(View v) {

        flatRadio.setChecked(true);
    }

    private void onCurvedImageClick(View v) {

        curvedRadio.setChecked(true);
    }

    /**
     * Only the checked transition does anything. The false callback caused by the other listener's
     * setChecked(false) is ignored, so the two listeners do not call each other forever.
     */
    private void onFlatChecked(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {

            // Uncheck the other option
            curvedRadio.setChecked(false);

            viewModel.packagingShape = 0;
            viewModel.currentStepFragment = IngredientsFragment.newInstance();
        }
    }

    private void onCurvedChecked(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {

            // Uncheck the other option
            flatRadio.setChecked(false);

            viewModel.packagingShape = 1;
            viewModel.currentStepFragment = IngredientPhotoFragment.newInstance();
        }
    }

    public static PackagingShapeFragment newInstance() {
        return new PackagingShapeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cs_pack_shape, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();

        // CompoundButton notifies only on an actual state change, so if curvedRadio is already
        // checked, setChecked(true) below does not fire onCurvedChecked. The default set here then
        // stands.
        viewModel.currentStepFragment = IngredientsFragment.newInstance();

        CSActivity.setTitleText(getString(R.string.packaging_shape));
        CSActivity.setBackButtonMode(false);
        CSActivity.setProgress(Integer.valueOf(2));

        if (viewModel.packagingShape == 0) {

            // Any stored value other than 0 restores as curved.
            flatRadio.setChecked(true);
        } else {

            curvedRadio.setChecked(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity scope shares the model with the other steps, so a choice made earlier is
        // still there when this step is shown again.
        viewModel = new ViewModelProvider(getActivity()).get(SubmissionViewModel.class);
        initViews();
    }
}
