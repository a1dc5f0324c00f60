/*
 * Lists the owner's shared friends and guards the two buttons that add another one. Each onResume
 * shows a loading indicator and asks CognitoAuthHelper for mutual friends. On success or failure
 * it rebuilds ShareProfileAdapter from the current user list, and that rebuild also dismisses the
 * indicator. Both buttons share one debounce timestamp. They open ShareProfileActivity or
 * AddProfileActivity only when none of three PreferenceManager update flags is set and the list is
 * under the group limit; otherwise they show a limit message or an update bottom sheet. onCreate
 * can also open that sheet at once from an intent extra, and it reports a finished update once.
 */
package com.obdalix.android.features.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.cognito.exceptions.NetworkException;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.ui.AlertDialogHelper;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.CloudApiClient;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ShareActivity extends BaseActivity {

    private String tag = ShareActivity.class.getSimpleName();
    private ShareProfileAdapter profileAdapter;
    private LinearLayout shareProfileLayout, addProfileLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime. Both button listeners read
     * and write it, so an accepted tap on either button also blocks the other button for one
     * second.
     */
    private long lastClickTime;
    /**
     * Filled from the launching intent's extra in onCreate; when true, the update bottom sheet
     * opens as soon as the screen is created.
     */
    private boolean nudgeShareLimitHit;

    /**
     * Both overrides only call super, so attaching this listener leaves scrolling behaviour
     * unchanged.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };


    /**
     * Wraps showMessageDialog in runOnUiThread so it can be called from any thread; when called on
     * the UI thread it runs at once.
     */
    private void showMessageOnUiThread(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageDialog(message);
            }
        });
    }

    private void initViews() {
        shareProfileLayout = (LinearLayout) findViewById(R.id.llShareProfile);
        addProfileLayout = (LinearLayout) findViewById(R.id.btn_add_profile);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Nested scrolling is turned off so a scrolling parent in the layout moves the list as one
        // block. Fixed size lets RecyclerView skip relaying out itself when the adapter contents
        // change.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(scrollListener);
    }

    /**
     * Shows a modal message with an empty title. setCancelable(false) means back or an outside tap
     * won't close it, so the Ok button, whose listener adds nothing to the default dismiss, is the
     * only way out.
     */
    private void showMessageDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void setClickListeners(){
        shareProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                // The stamp is taken only after a tap passes, so ignored taps don't extend the
                // window. Taps at 5000, 5600 and 6100 ms pass, drop and pass, since 6100 - 5000 is
                // 1100.
                lastClickTime = SystemClock.elapsedRealtime();

                // All three PreferenceManager update flags must be clear, the recommendation one
                // checked for the owner's sampleId. If any is set, the tap falls to the else
                // branch and shows the update sheet instead of opening a screen.
                if(!PreferenceManager.getInstance().getIsDbUpdateRequired() &&
                        !PreferenceManager.getInstance().getIsRecommendUpdateRequired(CognitoAuthHelper.getOwnerUser().sampleId) &&
                        !PreferenceManager.getInstance().getUpdateFirmwareRequired()) {

                    // The adapter count leaves out the owner, so the button refuses once
                    // maxRetryCount - 1 friends are listed. The message text is fixed and not
                    // built from maxRetryCount.
                    if(profileAdapter.getItemCount() >= BaseActivity.maxRetryCount - 1){
                        showMessageOnUiThread("Up to 4 users can be added to your NudgeShare group shopping guide");
                    }else{

                        Intent shareProfile = new Intent(ShareActivity.this, ShareProfileActivity.class);
                        startActivity(shareProfile);

                        AnalyticsManager.sendDetailEvent(ShareActivity.this,
                                AnalyticsManager.AnalyticsGroup.Share, "S0093");
                    }

                }else{

                    // The sheet is created on ObdaLixApp.getStoredContext() and handed to
                    // showDbUpdateSheet.
                    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ObdaLixApp.getStoredContext(),
                            R.style.customdialog);
                    showDbUpdateSheet(bottomSheetDialog);
                }
            }
        });

        addProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                // Same debounce, using the same shared stamp as the share button above.
                lastClickTime = SystemClock.elapsedRealtime();

                // Same guard as the share button: any set update flag shows the sheet; otherwise
                // the friend count is checked before AddProfileActivity opens.
                if(!PreferenceManager.getInstance().getIsDbUpdateRequired() &&
                        !PreferenceManager.getInstance().getIsRecommendUpdateRequired(CognitoAuthHelper.getOwnerUser().sampleId) &&
                        !PreferenceManager.getInstance().getUpdateFirmwareRequired()) {

                    if(profileAdapter.getItemCount() >= BaseActivity.maxRetryCount - 1){
                        showMessageOnUiThread("Up to 4 users can be added to your NudgeShare group shopping guide");
                    }else{

                    Intent addProfile = new Intent(ShareActivity.this, AddProfileActivity.class);
                    startActivity(addProfile);
                    AnalyticsManager.sendDetailEvent(ShareActivity.this,
                            AnalyticsManager.AnalyticsGroup.Share, "S0094");
                }

                }else{
                    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ObdaLixApp.getStoredContext(),
                            R.style.customdialog);
                    showDbUpdateSheet(bottomSheetDialog);
                }

            }
        });
    }


    /**
     * A new adapter is built each time because ShareProfileAdapter copies CognitoAuthHelper.users
     * in its constructor, so only a fresh one shows the list as it stands now. This is also the
     * one place the loading indicator from onResume is dismissed, which is why both fetch outcomes
     * call it.
     */
    private void refreshProfiles(){
        profileAdapter = new ShareProfileAdapter(ShareActivity.this);
        recyclerView.setAdapter(profileAdapter);
        profileAdapter.notifyDataSetChanged();
        AppUtils.dismissLoading();

    }


    /**
     * Public with a single View parameter, the signature a layout's android:onClick attribute
     * needs; it just closes the screen.
     */
    public void onBackClick(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        // initViews must run first, because setClickListeners attaches listeners to the layouts it
        // looks up.
        initViews();
        setClickListeners();

        // Extras may be absent; the flag then keeps its default false and no sheet opens here.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            nudgeShareLimitHit = extras.getBoolean("nudgeShareLimitHit");
            if(nudgeShareLimitHit){

                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this,
                        R.style.customdialog);
                showDbUpdateSheet(bottomSheetDialog);

            }
        }

        // The flag is cleared before the dialog is shown, so the success message appears once and
        // not on every later creation of this screen.
        if (PreferenceManager.getInstance().isUpdateComplete()) {
            PreferenceManager.getInstance().setUpdateComplete(false);
            AlertDialogHelper.show(ObdaLixApp.getStoredContext(),
                    "Success", "DnaBand is updated successfully", null);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every return to this screen, so the list is fetched again each time the screen
        // comes back to the foreground. The callbacks may arrive off the UI thread, hence
        // runOnUiThread before any view is touched.
        AppUtils.showLoading(this);
        CognitoAuthHelper.fetchMutualFriends(this, new CloudApiClient.ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshProfiles();
                    }
                });

            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A NetworkException only refreshes from the users already held; any other
                        // error also refreshes, then tells the user the load failed.
                        if(exception instanceof NetworkException){
                            refreshProfiles();
                        } else {
                            refreshProfiles();
                            showMessageDialog("Unable to load friends. Please try again.");
                        }
                    }
                });

            }
        });

    }
}
