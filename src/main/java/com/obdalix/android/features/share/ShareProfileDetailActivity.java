/*
 * Shows one friend's profile and lets the owner remove that friend. onCreate rebuilds a
 * Profile_Share from the intent extras the list adapter sends and reads the owner id from
 * NudgeDbManager. bindProfile then finds the views and fills them, loading the photo when a
 * picture id is present. The remove button opens a confirm dialog, and confirming makes a server
 * call with the owner and friend ids. Only a successful call removes the user from
 * DNAServerManager, deletes the local Profile_Share row and calls connectBluetoothAndSync with the
 * friend's sample id. A failed call leaves local data untouched and shows an error.
 */
package com.obdalix.android.features.share;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.NudgeDbManager;
import com.obdalix.android.dataTypes.profile.Profile_Share;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.CloudApiClient;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShareProfileDetailActivity extends BaseActivity {

    private String tag = ShareProfileDetailActivity.class.getSimpleName();
    private TextView initialsView, screenNameView;
    private Button removeFriendButton;
    private CircleImageView profileImage;
    /**
     * Built in onCreate from the intent extras; every later step reads the friend's ids from it.
     */
    private Profile_Share profileShare;
    private NudgeDbManager dbManager;
    /**
     * Taken from NudgeDbManager rather than the intent, and sent with the friend's sub when the
     * friend is removed.
     */
    private String ownerUserId;
    private LinearLayout toolbar;


    private void setListeners(){
        // Tapping anywhere on the toolbar layout closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        removeFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm listener carries the whole removal and the cancel listener only
                // dismisses, so showRemoveConfirmDialog holds no removal logic.
                showRemoveConfirmDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed first; the loading indicator then stays up until
                        // either callback dismisses it.
                        dialog.dismiss();
                        AppUtils.showLoading(ShareProfileDetailActivity.this);
                        // The request goes out with the owner id and the friend's sub, and local
                        // data changes only after it answers successfully.
                        CognitoAuthHelper.fetchRecommendationFor(ShareProfileDetailActivity.this,
                                ownerUserId, profileShare.getSub(), new CloudApiClient.ResponseCallback(){
                                    @Override
                                    public void onResponse(ApiResponse response) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs on the UI thread because the callback may
                                                // not. The two removals use different keys: sample
                                                // id for DNAServerManager and sub for the local row.
                                                DNAServerManager.removeUser(profileShare.getSampleId());
                                                dbManager.deleteProfile_Share(profileShare.getSub());
                                                AppUtils.dismissLoading();
                                                connectBluetoothAndSync(profileShare.getSampleId());
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(Exception exception) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On error nothing local is removed; the indicator
                                                // is cleared and the user is told to retry.
                                                AppUtils.dismissLoading();
                                                CognitoAuthHelper.showMessage(ShareProfileDetailActivity.this, "Error", "Cannot delete friend. Please retry later.");
                                            }
                                        });
                                    }
                                });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Must run before setListeners, which attaches listeners to the button and toolbar found here.
     */
    private void bindProfile(){
        initialsView = (TextView) findViewById(R.id.initials_tv);
        screenNameView = (TextView) findViewById(R.id.screen_name_tv);
        profileImage = (CircleImageView) findViewById(R.id.profile_img);
        removeFriendButton = (Button) findViewById(R.id.remove_friend_btn);
        toolbar = (LinearLayout)  findViewById(R.id.toolbar);

        initialsView.setText(profileShare.getInitials());

        // A null or empty picture id skips the request entirely and shows the initials at once.
        if(profileShare.getPictureId() != null && !profileShare.getPictureId().equals("")){

            DNAServerManager.loadUserPhoto(this,
                    profileShare.getPictureId(),
                    new DNAServerManager.UserPhotoCallback() {
                        @Override
                        public void onPhotoReady(final Bitmap bitmap, String sub) {
                            // Posted with runOnUiThread since the photo callback may arrive off
                            // the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UiUtils.loadBitmap(ShareProfileDetailActivity.this, bitmap, profileImage);
                                    initialsView.setVisibility(View.GONE);
                                    profileImage.setVisibility(View.VISIBLE);
                                }
                            });

                        }

                        @Override
                        public void onPhotoFailed() {
                            // fall back to showing the initials
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initialsView.setVisibility(View.VISIBLE);
                                    profileImage.setVisibility(View.GONE);
                                }
                            });

                        }
                    });


        }else{
            initialsView.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.GONE);
        }

        screenNameView.setText(profileShare.getScreenName());

    }



    /**
     * Non-cancelable, so the dialog closes only through Remove or Cancel, each running the
     * listener passed in for it.
     */
    public void showRemoveConfirmDialog(DialogInterface.OnClickListener confDialogClickListener,
                                   DialogInterface.OnClickListener cancelDialogClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getString(R.string.remove_friend))
                .setCancelable(false)
                .setPositiveButton("Remove",confDialogClickListener)
                .setNegativeButton("Cancel", cancelDialogClickListener);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_profile_detail);

        // Extras are read with getStringExtra, so a missing key leaves that field null; the
        // picture id check in bindProfile covers a null picture id.
        profileShare = new Profile_Share();
        profileShare.setScreenName(getIntent().getStringExtra("screenName"));
        profileShare.setSub(getIntent().getStringExtra("sub"));
        profileShare.setInitials(getIntent().getStringExtra("initials"));
        profileShare.setPictureId(getIntent().getStringExtra("pictureId"));
        profileShare.setSampleId(getIntent().getStringExtra("sampleId"));

        // dbManager is kept so the local row can be deleted on removal.
        dbManager = NudgeDbManager.getInstance();
        this.ownerUserId = dbManager.getOwnerUserId();
        bindProfile();
        setListeners();
    }

    /**
     * The lifecycle overrides below only call super and add no behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
