/*
 * Shows the profile handed over by the QR scanner as intent extras and sends a friend request when
 * the add button is pressed. bindViews copies the extras into the inherited currentFriend and
 * fills the initials, name and photo views. setupListeners runs after it because its handlers use
 * those views and currentFriend. The add handler checks for an existing share, shows a loading
 * dialog and calls CognitoAuthHelper.sendFriendRequest. Its callback either starts the inherited
 * reject-check timer or dismisses the dialog and shows an error, and onDestroy stops both the add
 * and reject timers.
 */
package com.obdalix.android.features.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.friends.Friends;
import com.obdalix.android.shared.ui.AlertDialogHelper;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.BandManager;
import com.obdalix.android.shared.utils.CloudApiClient;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddProfilePreviewActivity extends ShareProfileBaseActivity {
    private TextView cancelView;
    private Button addFriendButton;
    private TextView initialsView;
    private TextView screenNameView;
    private CircleImageView profileImageView;

    private String logTag = AddProfilePreviewActivity.class.getSimpleName();

    private void setupListeners(){
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel returns to a fresh scanner rather than just finishing, since
                // AddProfileActivity finished itself before opening this screen.
                Intent intent = new Intent(AddProfilePreviewActivity.this, AddProfileActivity.class);
                startActivity(intent);
                finish();
            }
        });

        addFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the scanner's duplicate check on the same sample id; when it matches,
                // both dialog callbacks are empty and no request is sent.
                if(CognitoAuthHelper.findUserBySampleId(currentFriend.sampleId) != null){
                    AlertDialogHelper.show(AddProfilePreviewActivity.this, null, "You are already NudgeSharing with this user", new AlertDialogHelper.AlertDialogCallback() {
                        @Override
                        public void onNegative() {

                        }

                        @Override
                        public void onPositive() {

                        }
                    });
                    return;
                }
                // Reset before the request so the flag becomes true only after a successful
                // response has started the reject-check timer.
                rejectAlertShown = false;
                showLoadingDialogWithMessage("Adding friend");
                CognitoAuthHelper.sendFriendRequest(AddProfilePreviewActivity.this, currentFriend, new CloudApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(ApiResponse apiResponse) {
                        Log.i(logTag, "response : " + apiResponse);
                        // Any status from 100 to 399 counts as success: a 201 starts the timer,
                        // while a 404 or 500 dismisses the loading dialog and shows the error.
                        if (apiResponse.getStatusCode() >= 100 && apiResponse.getStatusCode() < 400) {
                            startRejectCheckTimer();
                            rejectAlertShown = true;
                        } else {
                            Log.i(logTag, "response.getStatusCode() : " + apiResponse.getStatusCode());

                            dismissLoadingDialog();
                            // error() shows a dialog, so it is posted to the UI thread whichever
                            // thread delivers this callback.
                            runOnUiThread(() -> error());
                        }
                    }
                    @Override
                    public void onError(Exception e) {
                        dismissLoadingDialog();
                        runOnUiThread(() -> error());
                    }
                });
                // Sent whatever the request's outcome, since it sits outside the response
                // callback.
                AnalyticsManager.sendDetailEvent(AddProfilePreviewActivity.this, AnalyticsManager.AnalyticsGroup.Share, "S0095");
            }

            private void error() {
                CognitoAuthHelper.showMessage(AddProfilePreviewActivity.this, "Error", "Add friend un-successfully. Please try again later.");
            }
        });
    }

    private void bindViews(){
        initialsView = (TextView) findViewById(R.id.initials_tv);
        screenNameView = (TextView) findViewById(R.id.screen_name_tv);
        cancelView = (TextView) findViewById(R.id.cancel_tv);
        profileImageView = (CircleImageView) findViewById(R.id.profile_img);
        addFriendButton = (Button) findViewById(R.id.add_friend_btn);

        // currentFriend is built from the extras alone; the scanner passes an email too, but it is
        // not copied here.
        currentFriend = new Friends();
        currentFriend.setName(getIntent().getStringExtra("screenName"));
        currentFriend.setPictureId(getIntent().getStringExtra("pictureId"));
        currentFriend.setSampleId(getIntent().getStringExtra("sampleId"));
        currentFriend.setUserId(getIntent().getStringExtra("userId"));

        initialsView.setText(getIntent().getStringExtra("initials"));
        // An empty picture id skips the download and shows the initials; otherwise the views are
        // switched when loadUserPhoto reports back: success hides the initials and shows the
        // photo, failure does the reverse.
        if(!getIntent().getStringExtra("pictureId").equals("")){
            DNAServerManager.loadUserPhoto(this, getIntent().getStringExtra("pictureId"), new DNAServerManager.UserPhotoCallback() {
                @Override
                public void onPhotoReady(Bitmap bitmap, String key) {
                    // Posted to the UI thread so the views are touched there whichever thread
                    // calls back.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UiUtils.loadBitmap(AddProfilePreviewActivity.this, bitmap, profileImageView);
                            initialsView.setVisibility(View.GONE);
                            profileImageView.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onPhotoFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initialsView.setVisibility(View.VISIBLE);
                            profileImageView.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }else{
            initialsView.setVisibility(View.VISIBLE);
            profileImageView.setVisibility(View.GONE);
        }
        screenNameView.setText(getIntent().getStringExtra("screenName"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_preview_profile);

        bindViews();
        setupListeners();
        // Shown on every creation, before the add-check timer starts; the text comes from a string
        // resource.
        CognitoAuthHelper.showMessage(this, "", getString(R.string.nudgeshare_allergen_to_avoid));
        startAddCheckTimer();

    }

    @Override
    public void onDestroy() {
        // Stops both inherited timers so neither keeps running once this screen is destroyed.
        stopRejectCheckTimer();
        stopAddCheckTimer();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the callback on the shared BandManager instance and then stops it, each time this
        // screen is stopped.
        BandManager.getInstance().setCallback(null);
        BandManager.getInstance().stop();
    }
}
