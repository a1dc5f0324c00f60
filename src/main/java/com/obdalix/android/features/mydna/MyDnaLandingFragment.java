/*
 * Landing screen with a nutrition tile and a skincare tile that lead to report fragments, plus
 * banners for pairing a band and for a newer report. onCreateView inflates the layout once and
 * keeps it. onViewCreated then loads PreferenceManager, finds the views and wires the clicks, in
 * that order because bindViews reads preferences. Each tile is dimmed and disabled, with its
 * find-us button shown, while its report flag in preferences is off. When a band is paired and
 * either feature flag is not 1, a Handler-driven poll waits on HomeActivity.isUpdating and then
 * shows the update banner and refreshes the report flags; onPause cancels the queued polls and
 * onResume restarts them.
 */
package com.obdalix.android.features.mydna;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.band.BandDataUpdateDetailsActivity;
import com.obdalix.android.features.band.BandSetUpActivity;
import com.obdalix.android.features.home.HomeActivity;
import com.obdalix.android.shared.base.BaseFragment;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

public class MyDnaLandingFragment extends BaseFragment {
    private String tag = MyDnaLandingFragment.class.getSimpleName();

    private ImageView nutritionImage;
    private ImageView skincareImage;
    private Button skincareButton;
    private Button nutritionButton;
    private TextView lifeStyleSyncText;
    private ConstraintLayout updateBanner;
    private TextView updateDnaBandText;
    private View rootView;
    private PreferenceManager preferences;
    /**
     * Created on the thread that builds the fragment, so its callbacks run on that thread's
     * Looper. Only this handler is cleared by onPause; the separate Handler instances created
     * below are not.
     */
    private Handler handler = new Handler();
    /**
     * Holds the poll step while polling is active. It is set to null once HomeActivity reports an
     * update, which stops both scheduleBannerUpdate and onResume from reposting it.
     */
    private Runnable pendingRunnable;

    private void refreshReportAvailability() {
        updateReportAvailability();
    }

    private void onNutritionClick(View view) {
        // A child check of "0" picks MyDnaChildFragment, any other value picks MyDnaFragment. The
        // second argument "1" selects the nutrition report, matching MyDnaTopicAdapter's report
        // types. The host activity must be a HomeActivity for the cast to succeed.
        BaseFragment fragment =  preferences.getChildCheck().equals("0") ?
                MyDnaChildFragment.newInstance(0, "1") : MyDnaFragment.newInstance(0, "1");
        ((HomeActivity) getActivity()).showFragment(fragment);
    }

    private void onSkincareClick(View view) {
        // Same choice as the nutrition tile, but with report type "2" for skincare.
        BaseFragment fragment =  preferences.getChildCheck().equals("0") ?
                MyDnaChildFragment.newInstance(0, "2") :  MyDnaFragment.newInstance(0, "2");
        ((HomeActivity) getActivity()).showFragment(fragment);
    }

    private void onSkincareFindUsClick(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.retailer.example/en/find-us")));
    }

    private void onNutritionFindUsClick(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.retailer.example/en/find-us")));
    }

    private void openBandSetUp(View view) {
        startActivity(new Intent(getContext(), BandSetUpActivity.class));
    }

    private void openBandDataUpdate(View view) {
        Intent intent = new Intent(getContext(), BandDataUpdateDetailsActivity.class);
        // The value 2 tells the band update screen which screen started it.
        intent.putExtra("lastActivity", 2);
        startActivity(intent);
    }

    private void retryBannerUpdate() {
        scheduleBannerUpdate();
    }

    private void onDelayedRefresh() {
      updateReportAvailability();
    }

    /**
     * Runs only from the delayed post in scheduleBannerUpdate, so the fragment's views must still
     * be bound when it fires. Any exception is logged and not rethrown.
     */
    private void showUpdateBanner() {
        if (preferences.isUpdateBannerRequired()) {
            try {
                updateBanner.setVisibility(View.VISIBLE);
                // If the owner lacks either report, the flags are fetched again, and two seconds
                // later the tile states are recomputed from preferences.
                if (!CognitoAuthHelper.getOwnerUser().isNutritionReport() || !CognitoAuthHelper.getOwnerUser().isSkincareReport()) {
                    CognitoAuthHelper.refreshReportFlags(getContext());
                    new Handler().postDelayed(() -> {
                        onDelayedRefresh();
                    }, 2000);
                }
            } catch (Exception e) {
                Log.e(tag, "Banner update failed", e);
            }
        }
    }

    public static MyDnaLandingFragment newInstance(int position) {
        Bundle extras = new Bundle();
        extras.putInt("base_fragment", position);
        MyDnaLandingFragment fragment = new MyDnaLandingFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    private void bindClickListeners() {
        nutritionImage.setOnClickListener(this::onNutritionClick);
        skincareImage.setOnClickListener(this::onSkincareClick);
        skincareButton.setOnClickListener(this::onSkincareFindUsClick);
        nutritionButton.setOnClickListener(this::onNutritionFindUsClick);
        lifeStyleSyncText.setOnClickListener(this::openBandSetUp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a fragment restored from the back stack
        // returns the same hierarchy and keeps its view state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_mydna_landing, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        preferences = PreferenceManager.getInstance(getActivity());
        bindViews();
        bindClickListeners();
    }

    private void updateReportAvailability() {
        if(!preferences.showCosmeticReport()) {
            skincareImage.setAlpha((float) 0.5);
            skincareImage.setEnabled(false);
            skincareButton.setVisibility(View.VISIBLE);
        } else {
            skincareImage.setAlpha((float) 1);
            skincareImage.setEnabled(true);
            skincareButton.setVisibility(View.INVISIBLE);
        }
        if(!preferences.showNutritionReport()) {
            nutritionImage.setAlpha((float) 0.5);
            nutritionImage.setEnabled(false);
            nutritionButton.setVisibility(View.VISIBLE);
        } else {
            nutritionImage.setAlpha((float) 1);
            nutritionImage.setEnabled(true);
            nutritionButton.setVisibility(View.INVISIBLE);
        }
    }
    private void bindViews() {
        nutritionImage = rootView.findViewById(R.id.nutrition_image_view);
        skincareImage = rootView.findViewById(R.id.skincare_image_view);
        nutritionButton = rootView.findViewById(R.id.nutrition_now_available);
        skincareButton = rootView.findViewById(R.id.skincare_now_available);
        // These lookups use getView(), which returns the view from onCreateView only after that
        // method has returned, so bindViews must run from onViewCreated or later.
        lifeStyleSyncText = getView().findViewById(R.id.syncButtonLifeStyleCommon);
        View connectBandContainer = getView().findViewById(R.id.app_bar_connectaband);
        updateBanner = getView().findViewById(R.id.app_bar_new_report);
        updateDnaBandText = updateBanner.findViewById(R.id.updateDnaBand);
        updateDnaBandText.setOnClickListener(this::openBandDataUpdate);
        if (preferences.isBandPaired()) {
            connectBandContainer.setVisibility(View.GONE);
        }
        // Tile states are set before the banner logic so the screen is correct even when polling
        // never starts.
        updateReportAvailability();
        if (preferences.isBandPaired()) {
            if (preferences.isUpdateBannerRequired()) {
                updateBanner.setVisibility(View.VISIBLE);
            } else {
                updateBanner.setVisibility(View.GONE);
            }
            // A value other than 1 for either feature starts the poll: the first check comes after
            // 3 s, and later checks every 2 s through scheduleBannerUpdate.
            if(preferences.isNutritionFeatureAdded() != 1 || preferences.isCosmeticFeatureAdded() != 1) {
                pendingRunnable = () -> retryBannerUpdate();
                handler.postDelayed(pendingRunnable, 3000);
            }

        }
    }

    private void scheduleBannerUpdate() {
        // Once an update is running, the banner is shown 5 s later on a fresh Handler that onPause
        // does not cancel. Everything queued on the field handler is then dropped and the poll
        // ends. Otherwise the same runnable is checked again after 2 s.
        if (HomeActivity.isUpdating.get()) {
            new Handler().postDelayed(() -> {
                showUpdateBanner();
            }, 5000);
            handler.removeCallbacksAndMessages(null);
            pendingRunnable = null;
        } else {
            handler.postDelayed(pendingRunnable, 2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // removeCallbacks first, so resuming never leaves two copies of the poll queued.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            handler.postDelayed(pendingRunnable, 2000);
        }
        // Repeats bindViews' banner choice on every resume, so a change in preferences while
        // paused is picked up. The two-second refresh here has the same purpose as in
        // showUpdateBanner.
        if (preferences.isBandPaired()) {
            if (preferences.isUpdateBannerRequired()) {
                updateBanner.setVisibility(View.VISIBLE);
                if (!CognitoAuthHelper.getOwnerUser().isNutritionReport() || !CognitoAuthHelper.getOwnerUser().isSkincareReport()) {
                    CognitoAuthHelper.refreshReportFlags(getContext());
                    new Handler().postDelayed(() -> {
                        refreshReportAvailability();

                    }, 2000);
                }
            } else {
                updateBanner.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops every queued poll on this handler, but not posts made on the separate Handler
        // instances.
        handler.removeCallbacksAndMessages(null);
    }
}
