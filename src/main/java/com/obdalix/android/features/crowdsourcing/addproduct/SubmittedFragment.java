/*
 * Shows the closing thank-you screen of the submission flow, and its single button finishes the
 * host activity. onStart sets the title, button visibility and progress through CSActivity's
 * static methods. The view model is fetched in onActivityCreated just before the button is wired.
 */
package com.obdalix.android.features.crowdsourcing.addproduct;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.obdalix.android.R;
import com.obdalix.android.features.crowdsourcing.CSActivity;

public class SubmittedFragment extends Fragment {

    private SubmissionViewModel viewModel;
    private Button completeButton;

    public SubmittedFragment() {
    }

    /**
     * Called from onActivityCreated, once getView() is non-null.
     */
    private void initViews() {

        completeButton = getView().findViewById(R.id.btnComplete);
        completeButton.setOnClickListener(v -> onCompleteClick(v));
    }

    private void onCompleteClick(View v) {

        // Finishing the activity clears the activity-scoped SubmissionViewModel, so all state of
        // this submission is dropped.
        getActivity().finish();
    }

    public static SubmittedFragment newInstance() {
        return new SubmittedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cs_submitted, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        CSActivity.setTitleText(getString(R.string.thank_you));

        CSActivity.setButtonsVisibility(true, true);
        // The earlier steps pass 2 here, while this final screen passes -1.
        CSActivity.setProgress(Integer.valueOf(-1));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(getActivity()).get(SubmissionViewModel.class);
        initViews();
    }

}
