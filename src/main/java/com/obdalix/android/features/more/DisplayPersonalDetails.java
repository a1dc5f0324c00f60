/*
 * Shows the signed-in user's account screen and lets them edit it: the profile photo, display
 * name, bio, privacy, password, social-network membership and a QR code for their identity.
 * onCreate binds the views, fills them from the owner profile, the social repository and the
 * preferences, and only then attaches listeners. Photo changes run as a chain of activity results:
 * gallery pick or camera capture, then the cropper, then an upload. Display name and bio edits
 * come back as activity results too. The membership switch moves through two bottom-sheet
 * confirmations before the server profile is deleted, and any cancel or failure turns the switch
 * back on.
 */
package com.obdalix.android.features.more;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amazonaws.amplify.generated.graphql.GetUserProfileQuery;
import com.obdalix.android.R;
import com.obdalix.android.AppConstants;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.DNAUserRequest;
import com.obdalix.android.dataTypes.model.UserWithReportID;
import com.obdalix.android.dataTypes.profile.Profile;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.features.social.BlockedUsersActivity;
import com.obdalix.android.features.social.TextEditActivity;
import com.obdalix.android.features.social.SocialRepository;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.CameraPermissionHelper;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.FileUtils;
import com.obdalix.android.shared.utils.DebugLogger;
import com.obdalix.android.shared.utils.AesCrypter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Request codes shared between startActivityForResult, permission requests and onActivityResult: 1
 * gallery pick, 2 camera capture and camera permission, 3 display name edit, 4 bio edit, 203 crop
 * result, 1001 gallery read permission, 1002 storage permission.
 */
public class DisplayPersonalDetails extends AppCompatActivity {

    /**
     * Requested together in onCreate under code 1002 when write access is missing.
     */
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private TextView hiddenPasswordText;
    private ConstraintLayout displayNameLayout;
    private ConstraintLayout bioLayout;
    private LinearLayout changePasswordLayout;
    private LinearLayout profileDetailHeader;
    private CircleImageView profileImage;
    private TextView initialsText;
    private ImageView profileCameraIcon;
    private RelativeLayout qrCodeLayout;

    private TextView displayNameText;
    private TextView bioText;
    private TextView emailText;
    private TextView nameText;
    private Profile profile;
    private LinearLayout editCameraLayout;
    private RelativeLayout subscriptionDetails;
    private RelativeLayout myQrCodeLayout;
    private RelativeLayout blockedUsersLayout;
    private SwitchCompat privacySwitch;

    /**
     * Set by createImageFile before the capture intent starts, and read again in onActivityResult
     * case 2 to feed the captured image to the cropper, so it links the two calls.
     */
    private File cameraImageFile = null;
    private PreferenceManager preferences;
    private LinearLayout nudgeNetworkElements;
    private SwitchCompat nudgeNetworkSwitch;
    /**
     * Becomes true when creating the social profile fails. The switch is then turned off in code,
     * and this flag stops that turn-off from opening the removal dialog.
     */
    private boolean nudgeRemovalPending = false;

    /**
     * The capture app writes its image into the temp file through the content URI, so no bitmap
     * comes back in the result data; any failure here is only logged, and no result arrives.
     */
    private void launchCamera() {
        try {
            File file = createImageFile();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The authority has to match a FileProvider declared in the manifest under the package
            // name plus ".fileprovider", or getUriForFile throws and the catch below logs it.
            Uri cameraImageUri = FileProvider.getUriForFile(
                    this,
                    this.getPackageName() + ".fileprovider",
                    file
            );

            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            // Request code 2 sends the result to onActivityResult case 2, which crops
            // cameraImageFile.
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            DebugLogger.debug("E", "Ex : " + e.getMessage());
        }
    }

    /**
     * Shows or hides the membership elements, display name row and bio row as one group, so they
     * always share the same visibility.
     */
    private void setProfileSectionVisible(boolean visible) {
        if (visible) {
            nudgeNetworkElements.setVisibility(View.VISIBLE);
            displayNameLayout.setVisibility(View.VISIBLE);
            bioLayout.setVisibility(View.VISIBLE);
        } else {
            nudgeNetworkElements.setVisibility(View.GONE);
            displayNameLayout.setVisibility(View.GONE);
            bioLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes an empty file such as IMG_20240101_093000_<random>.png in the app's external files
     * directory; createTempFile adds the random part, so two captures in the same second still get
     * separate files.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // Saved in the field as well as returned, because the capture result later needs the path.
        cameraImageFile = File.createTempFile("IMG_" + timeStamp + "_",".png", getExternalFilesDir(""));

        return cameraImageFile;
    }

    /**
     * Fills the views once in onCreate, before setListeners runs, so the switch changes made here
     * and in refreshNudgeNetworkState do not start any listener logic.
     */
    private void loadProfile() {
        initialsText.setText(profile.getInitials());
        // Email and name are set as hints, not as text, so they show greyed out.
        emailText.setHint(profile.getEmail());
        nameText.setHint(profile.getScreenName());

        // The photo is loaded by the owner's picture id. On success the image replaces the
        // initials, and on failure the initials show instead.
        DNAServerManager.loadUserPhoto(DisplayPersonalDetails.this, CognitoAuthHelper.getOwnerUser().getPictureId(), new DNAServerManager.UserPhotoCallback() {
            @Override
            public void onPhotoReady(Bitmap photo, String fileName) {
                // runOnUiThread makes the view changes run on the UI thread, whichever thread the
                // callback comes on.
                runOnUiThread(() -> {
                    profileImage.setImageBitmap(photo);
                    initialsText.setVisibility(View.GONE);
                    profileImage.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onPhotoFailed() {
                runOnUiThread(() -> {
                    profileImage.setVisibility(View.GONE);
                    initialsText.setVisibility(View.VISIBLE);
                });
            }
        });


        // With no social profile, the display name and bio rows are hidden and emptied.
        if (SocialRepository.getInstance(this).getUserProfile2() != null) {
            String bio = SocialRepository.getInstance(this).getUserProfile2().bio();
            // The placeholder "no_bio_yet" shows as an empty bio, the same as null.
            if (bio == null || bio.equals("no_bio_yet")) {
                bioText.setText("");
            } else {
                bioText.setText(SocialRepository.getInstance(this).getUserProfile2().bio());
            }
            displayNameText.setText(SocialRepository.getInstance(this).getUserProfile2().displayName());
        } else {
            displayNameLayout.setVisibility(View.GONE);
            bioLayout.setVisibility(View.GONE);
            bioText.setText("");
            displayNameText.setText("");
        }

        // Applies the stored removed or deactivated flags on top of the rows shown above.
        refreshNudgeNetworkState();
    }

    /**
     * Draws text as a QR bitmap into the qr_image view, with one bitmap pixel per matrix cell;
     * note the parameter order is height before width.
     */
    private void showQrCode(String text, String charset, Map hintMap, int qrCodeHeight, int qrCodeWidth)
    {
        // Any encoding failure is rethrown unchecked, and generateQrCode catches it to hide the QR
        // overlay and show a toast.
        try {
            //generating qr code in bitmatrix type
            BitMatrix matrix = new MultiFormatWriter().encode(new String(text.getBytes(charset), charset),
                    BarcodeFormat.QR_CODE, qrCodeWidth, qrCodeHeight,
                    hintMap);
            //converting bitmatrix to bitmap
            int width = matrix.getWidth();
            // The matrix can be larger than requested, for example when the requested size is
            // smaller than the code needs, so the bitmap size comes from the matrix.
            int height = matrix.getHeight();
            // Row-major ARGB array: the cell at column j of row i sits at index i * width + j.
            int[] pixels = new int[width * height];
            // Opaque black for set cells, while clear cells get opaque white on the line below.
            int color = 0xFF000000;

            for (int i = 0; i < height; i++) {
                int offset = i * width;
                for (int j = 0; j < width; j++) {
                    // matrix.get takes x then y, so column j comes first and row i second.
                    pixels[offset + j] = matrix.get(j, i) ? color : 0xFFFFFFFF;
                }
            }
            // ARGB_8888 keeps the full 32-bit colours that were written into pixels.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            //displaying bitmap in image view
            ImageView imageViewQrCode = (ImageView) findViewById(R.id.qr_image);
            imageViewQrCode.setImageBitmap(bitmap);
        }
        catch (Exception er) {
            // Unchecked wrapper, so callers need no throws clause; generateQrCode's catch handles
            // it.
            throw new RuntimeException(er);
        }
    }


    /**
     * Dismisses the options sheet and shows a loader until the server delete calls back; the view
     * argument is unused.
     */
    private void deletePhoto(BottomSheetDialog bottomSheetDialog, View view) {

        bottomSheetDialog.dismiss();
        AppUtils.showLoading(this);
        // A successful delete clears the image and shows the initials again. A failure only hides
        // the loader and leaves the old photo shown.
        DNAServerManager.deleteUserPhoto(this, new DNAServerManager.UserPhotoCallback() {
            @Override
            public void onPhotoReady(Bitmap bitmap, String photoKey) {
                runOnUiThread(() -> {
                    profileImage.setImageBitmap(null);
                    profileImage.setVisibility(View.GONE);
                    initialsText.setVisibility(View.VISIBLE);
                });

                AppUtils.dismissLoading();
            }
            @Override
            public void onPhotoFailed() {
                AppUtils.dismissLoading();
            }
        });

    }

    /**
     * Positive button of the camera access dialog. Permission is requested under code 2 when the
     * helper reports it is not granted, and onRequestPermissionsResult opens the camera once it is
     * granted.
     */
    private void requestCameraAccess(DialogInterface dialogInterface, int i) {
        if (!CameraPermissionHelper.requestCameraPermission(this)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
        }
        else {
            launchCamera();
        }
    }

    /**
     * Camera option from the photo sheet. From API 23 (M) on, an explanation dialog comes before
     * the permission request when access is missing; on older versions, or when access is already
     * granted, the camera opens right away.
     */
    private void chooseCamera(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.dismiss();
        // The loader is hidden again a few lines down in the same call, so it is only visible
        // while this method runs.
        AppUtils.showLoading(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!CameraPermissionHelper.requestCameraPermission(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("Camera Access");
                builder.setMessage("This allows you to take photos in the App");
                builder.setPositiveButton(android.R.string.yes, (dialog1, which) ->
                        requestCameraAccess(dialog1, which));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                launchCamera();
            }
        } else {
            launchCamera();
        }
        AppUtils.dismissLoading();
        // The event is sent whichever branch ran, including when only the explanation dialog was
        // shown.
        AnalyticsManager.sendDetailEvent(this, AnalyticsManager.AnalyticsGroup.More, "S0099");
    }


    /**
     * Without read access, the permission request goes out under 1001, and
     * onRequestPermissionsResult replays 1001 into onActivityResult, which opens the same chooser;
     * with access, the chooser opens now and its pick comes back as request 1.
     */
    private void chooseFromGallery(BottomSheetDialog bottomSheetDialog, View view) {
        if (ContextCompat.checkSelfPermission(DisplayPersonalDetails.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1001);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            AnalyticsManager.sendDetailEvent(DisplayPersonalDetails.this, AnalyticsManager.AnalyticsGroup.More, "S0100");
        }
        // The sheet is dismissed on both paths, so it is gone while the permission prompt or the
        // chooser shows.
        bottomSheetDialog.dismiss();
    }


    /**
     * Last step of leaving the network, reached only from the second confirmation sheet. It
     * deletes the server profile and records the removal; on failure the switch and rows are
     * restored.
     */
    private void removeFromNudgeNetwork(BottomSheetDialog build, View v2) {
        SocialRepository.getInstance(this).deleteUserProfile(new SocialRepository.ResultCallback<Boolean>() {
            @Override
            public void onSuccess2(@NotNull Boolean profile) {
                // The removal flag is stored through the singleton here and through the
                // preferences field on the UI thread below.
                PreferenceManager.getInstance().setRemovedFromNudgeNetwork(true);
                runOnUiThread(() -> {
                    // The user already turned the switch off to get here, so setting it false
                    // makes no change and does not call onNudgeNetworkToggled again.
                    nudgeNetworkSwitch.setChecked(false);
                    setProfileSectionVisible(false);
                    preferences.setRemovedFromNudgeNetwork(true);
                    AppUtils.dismissLoading();
                    build.dismiss();
                });
            }

            // Failure is treated like a cancel: the switch goes back on without starting profile
            // creation, and the loader is hidden.
            @Override
            public void onFailure2(@NotNull Exception ex) {
                runOnUiThread(() -> {
                    restoreNudgeNetwork();
                    build.dismiss();
                });
            }
        });
    }


    /**
     * Cancel on the second sheet; it undoes the switch change the same way the first sheet's
     * cancel does.
     */
    private void onCancelConfirmationClicked(BottomSheetDialog build, View v2) {
        restoreNudgeNetwork();
        build.dismiss();
    }

    /**
     * Swaps the first sheet for the second one: the new sheet is shown before the old one is
     * dismissed, so there is always a sheet on screen.
     */
    private void showRemoveConfirmation(BottomSheetDialog build, View view) {
        BottomSheetDialog build2 = new BottomSheetDialog(this);
        View v2 = getLayoutInflater().inflate(R.layout.popup_social_remove_from_nudge_network_part2, null);
        build2.setContentView(v2);
        build2.show();
        build.dismiss();

        TextView continueToRemove = v2.findViewById(R.id.confirm_nudgenetwork_removal);
        TextView cancelRemoval = v2.findViewById(R.id.cancel__nudgenetwork_removal);

        // The confirm button gets the new sheet, so removeFromNudgeNetwork dismisses the one that
        // is showing.
        continueToRemove.setOnClickListener(v1 -> removeFromNudgeNetwork(build2, v1));

        cancelRemoval.setOnClickListener(v1 -> onCancelConfirmationClicked(build2, v1));
    }

    /**
     * Cancel on the first sheet; it turns the switch back on with the listener detached.
     */
    private void onCancelRemovalClicked(BottomSheetDialog build, View v) {
        restoreNudgeNetwork();
        build.dismiss();
    }

    private void onChangePasswordClicked(View v) {
        changePassword();
    }

    private void onDisplayNameClicked(View v) {
        editDisplayName();
    }

    /**
     * The switch shows public (on when the profile is not private, see setListeners), so the
     * stored private flag is the negation of the switch.
     */
    private void onPrivacyToggled(CompoundButton buttonView, boolean isChecked) {
        SocialRepository.getInstance(this).updateProfileVisibility(!isChecked);
    }

    private void onBlockedUsersClicked(View v) {
        openBlockedUsers();
    }

    /**
     * Switch on creates the social profile. Switch off opens the two-step removal dialogs, unless
     * the off state came from a failed creation. A successful creation clears nudgeRemovalPending,
     * so a later switch-off asks for confirmation again.
     */
    private void onNudgeNetworkToggled(CompoundButton buttonView, boolean isChecked) {
        if (!AppUtils.isNetworkAvailable(this)) {
            nudgeNetworkSwitch.setChecked(!isChecked);
            AppUtils.showNoInternetDialog(DisplayPersonalDetails.this);
            return;
        }

        AppUtils.showLoading(DisplayPersonalDetails.this);

        // Every path through this branch hides the loader shown above in its callback; the off
        // branch leaves it to the dialogs, whose cancel and failure paths go through
        // restoreNudgeNetwork, which hides it.
        if (isChecked) {
            SocialRepository.getInstance(DisplayPersonalDetails.this).createUserProfile(new SocialRepository.ResultCallback<GetUserProfileQuery.GetUserProfile>() {
                @Override
                public void onSuccess2(@NonNull GetUserProfileQuery.GetUserProfile profile) {
                    runOnUiThread(() -> {
                        // Clearing the flag lets a later switch-off show the removal dialogs
                        // again.
                        nudgeRemovalPending = false;
                        // The user just turned the switch on, so this is no change and does not
                        // call the listener again.
                        nudgeNetworkSwitch.setChecked(true);
                        setProfileSectionVisible(true);
                        preferences.setRemovedFromNudgeNetwork(false);
                        AppUtils.dismissLoading();
                    });
                }

                @Override
                public void onFailure2(@NonNull Exception ex) {
                    runOnUiThread(() -> {
                        // Set before unchecking, so the listener call made by setChecked(false) on
                        // the next line sees it and skips showRemoveDialog.
                        nudgeRemovalPending = true;
                        nudgeNetworkSwitch.setChecked(false);
                        setProfileSectionVisible(false);
                        AppUtils.dismissLoading();
                    });
                }
            });
        } else {
            // For example, a failed creation sets the flag and unchecks the switch; that re-entry
            // arrives here with isChecked false and the flag true, so no dialog opens.
            if (!nudgeRemovalPending) {
                showRemoveDialog();
            }
        }
    }

    private void onBioClicked(View v) {
        editBio();
    }

    private void onHiddenPasswordClicked(View v) {
        changePassword();
    }

    /**
     * The header acts as a back button, which also sets RESULT_OK through onBackPressed.
     */
    private void onHeaderClicked(View v) {
        onBackPressed();
    }

    /**
     * The edit and camera-icon taps both open the same shared sheet that setListeners created.
     */
    private void onEditCameraClicked(BottomSheetDialog build, View v) {
        showProfileImageOptions(build);
    }

    private void onProfileCameraClicked(BottomSheetDialog build, View v) {
        showProfileImageOptions(build);
    }

    /**
     * Opening the blocked-users list needs a network connection; without one, only the no-internet
     * dialog shows.
     */
    private void openBlockedUsers() {
        if (!AppUtils.isNetworkAvailable(DisplayPersonalDetails.this)) {
            AppUtils.showNoInternetDialog(DisplayPersonalDetails.this);
            return;
        }
        Intent intent = new Intent(this, BlockedUsersActivity.class);
        startActivity(intent);
    }

    private void openSubscriptionDetails(View v) {
        Intent detailsIntent = new Intent(this, SubscriptionDetails.class);
        startActivity(detailsIntent);
    }

    /**
     * Fills the one sheet passed in with a freshly inflated options view each time; setContentView
     * replaces the previous content, so repeated opens do not stack views.
     */
    private void showProfileImageOptions(BottomSheetDialog bottomSheetDialog) {
        AnalyticsManager.sendDetailEvent(DisplayPersonalDetails.this, AnalyticsManager.AnalyticsGroup.More, "S0098");
        View sheetView = this.getLayoutInflater().inflate(R.layout.choose_options_for_profile_img, null);
        // With no owner picture there is nothing to delete, so the delete option and its separator
        // are hidden and get no listener.
        if (CognitoAuthHelper.getOwnerPicture() == null) {
            sheetView.findViewById(R.id.deletePhotoSeparator).setVisibility(View.GONE);
            sheetView.findViewById(R.id.deletePhoto).setVisibility(View.GONE);
        } else {
            sheetView.findViewById(R.id.deletePhoto).setOnClickListener(v -> deletePhoto(bottomSheetDialog, v));
        }
        TextView chooseCamera = sheetView.findViewById(R.id.imgfrmCamera);
        TextView choosePict = sheetView.findViewById(R.id.imgFromGallery);
        TextView cancelOption = sheetView.findViewById(R.id.txtCancel);

        chooseCamera.setOnClickListener(v -> chooseCamera(bottomSheetDialog, v));

        choosePict.setOnClickListener(v -> chooseFromGallery(bottomSheetDialog, v));

        cancelOption.setOnClickListener(v -> bottomSheetDialog.dismiss());

        // A transparent window background lets the sheet layout's own shape show through.
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
    }

    /**
     * Opens the text editor for the bio with an 80-character limit. The result comes back as
     * request 4, which saves it through the repository and updates the row.
     */
    private void editBio() {
        if (!AppUtils.isNetworkAvailable(DisplayPersonalDetails.this)) {
            AppUtils.showNoInternetDialog(DisplayPersonalDetails.this);
            return;
        }
        // Nothing opens when there is no social profile, since there is no bio to edit.
        if (SocialRepository.getInstance(this).getUserProfile2() == null) {
            return;
        }
        Intent i = new Intent(DisplayPersonalDetails.this, TextEditActivity.class);
        i.putExtra("Title", "Bio");
        String content = SocialRepository.getInstance(this).getUserProfile2().bio();
        // The placeholder "no_bio_yet" and null both open the editor empty, matching how
        // loadProfile shows them.
        if (content == null || content.equals("no_bio_yet")) {
            content = "";
        }
        i.putExtra("Content", content);
        i.putExtra("Limit", 80);
        startActivityForResult(i, 4);
    }

    /**
     * The overlay is made visible first; if generateQrCode fails it hides the overlay again.
     */
    private void onMyQrCodeClicked(View v) {
        qrCodeLayout.setVisibility(View.VISIBLE);
        generateQrCode();
    }

    /**
     * Opens the text editor for the display name with a 20-character limit. The result arrives as
     * request 3 in onActivityResult.
     */
    private void editDisplayName() {
        if (!AppUtils.isNetworkAvailable(DisplayPersonalDetails.this)) {
            AppUtils.showNoInternetDialog(DisplayPersonalDetails.this);
            return;
        }
        Intent i = new Intent(DisplayPersonalDetails.this, TextEditActivity.class);
        i.putExtra("Title", "Display name");
        String content = SocialRepository.getInstance(this).getUserProfile2().displayName();
        if (content == null) {
            content = "";
        }
        i.putExtra("Content", content);
        i.putExtra("Limit", 20);
        startActivityForResult(i, 3);
    }

    /**
     * Opens the password screen only when a network is available.
     */
    private void changePassword() {
        if (!AppUtils.isNetworkAvailable(DisplayPersonalDetails.this)) {
            AppUtils.showNoInternetDialog(DisplayPersonalDetails.this);
            return;
        }
        Intent i = new Intent(DisplayPersonalDetails.this, ChangePassword.class);
        startActivity(i);
        AnalyticsManager.sendDetailEvent(DisplayPersonalDetails.this, AnalyticsManager.AnalyticsGroup.More, "S0101");
    }

    private void hideQrCode(View v) {
        qrCodeLayout.setVisibility(View.GONE);
    }

    /**
     * Turns the switch back on without re-running onNudgeNetworkToggled, shows the membership rows
     * and hides the loader; used by every cancel and failure path of the removal flow.
     */
    private void restoreNudgeNetwork() {
        nudgeNetworkSwitch.setOnCheckedChangeListener(null); // the profile is still there: no new one made
        nudgeNetworkSwitch.setChecked(true);
        // The listener put back must match the one setListeners installed, so later toggles behave
        // the same.
        nudgeNetworkSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onNudgeNetworkToggled(buttonView, isChecked));
        setProfileSectionVisible(true);
        AppUtils.dismissLoading();
    }


    /**
     * Builds the QR payload from the owner user and the report preferences, encrypts it and draws
     * it at the screen's smaller dimension; any failure hides the overlay and shows a toast.
     */
    private void generateQrCode() {
        try {
            String localIdentifier = "";

            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            // Takes the smaller side, so a 1080 x 2340 portrait screen gives 1080 and the square
            // code fits either orientation.
            int qrCodeDimension = width;
            if (width < height) {
                qrCodeDimension = width;
            } else {
                qrCodeDimension = height;
            }
            User user = CognitoAuthHelper.getOwnerUser();

            // For this version code the payload is a fixed text in place of user data; it is still
            // encrypted and encoded below.
            if (AppConstants.VERSION_CODE == 3) {
                localIdentifier = "Coming soon";
            } else {
                UserWithReportID u = new UserWithReportID();
                DNAUserRequest us = new DNAUserRequest();
                us.setUserId(user.getUserId());
                us.setScreenName(user.getScreenName());
                us.setSampleId(user.getSampleId());
                us.setPictureId(user.getPictureId());
                us.setEmail(user.getEmail());
                us.setInitials(user.getInitials());
                // Report type 1 means nutrition only and 2 means cosmetic only; both or neither
                // give 3. For example, nutrition on with cosmetic off gives 1, and both on gives
                // 3.
                u.setReportType(
                        preferences.showNutritionReport() && !preferences.showCosmeticReport() ?
                                1 :
                                !preferences.showNutritionReport() && preferences.showCosmeticReport() ?
                                        2 :
                                        3);
                u.setUser(us);
                // The wrapper object is serialized to JSON as the plain payload before encryption.
                localIdentifier = new Gson().toJson(u);
            }

            // The key comes from AppUtils.apiSecret, so whoever reads the code must derive the
            // same key to decrypt it.
            AesCrypter crypter = new AesCrypter();
            crypter.deriveKey(AppUtils.apiSecret);
            localIdentifier = crypter.encrypt(localIdentifier);
            Map<EncodeHintType, Object> hintMap = new HashMap<>();
            // Level L has the least error-correction data, so the same payload fits in fewer
            // modules.
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            showQrCode(localIdentifier, "UTF-8", hintMap, qrCodeDimension, qrCodeDimension);
        }
        catch (Exception er) {
            // Errors from encryption, serialization or showQrCode all end here.
            qrCodeLayout.setVisibility(View.GONE);
            Toast.makeText(DisplayPersonalDetails.this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * First removal sheet, opened when the user turns the switch off. Continue leads to the second
     * sheet, and cancel turns the switch back on.
     */
    private void showRemoveDialog() {
        BottomSheetDialog build = new BottomSheetDialog(this);
        View v = getLayoutInflater().inflate(R.layout.popup_social_remove_from_nudge_network_part1, null);
        build.setContentView(v);
        build.show();

        TextView continueToRemove = v.findViewById(R.id.continue_nudgenetwork_removal);
        TextView cancelRemoval = v.findViewById(R.id.cancel__nudgenetwork_removal);

        // The current sheet is passed on so the second step can dismiss it once it shows its own.
        continueToRemove.setOnClickListener(v1 -> showRemoveConfirmation(build, v1));

        cancelRemoval.setOnClickListener(v1 -> onCancelRemovalClicked(build, v1));
    }

    /**
     * Must run before loadProfile and setListeners, which both use these fields.
     */
    private void bindViews() {
        changePasswordLayout = findViewById(R.id.llChangePwd);
        initialsText = findViewById(R.id.initials);
        hiddenPasswordText = findViewById(R.id.txtHiddenPassword);
        displayNameText = findViewById(R.id.txtDisplayname);
        bioText = findViewById(R.id.txtBio);
        emailText = findViewById(R.id.change_email);
        nameText = findViewById(R.id.change_name);
        profileDetailHeader = findViewById(R.id.profile_detail_header);
        editCameraLayout = findViewById(R.id.llEditCamera);
        bioLayout = findViewById(R.id.llChangeBio);
        displayNameLayout=findViewById(R.id.llChangeDisplayname);
        profileImage = findViewById(R.id.profileImg);
        profileCameraIcon = findViewById(R.id.profileCamera);
        subscriptionDetails = findViewById(R.id.subscription_details);
        myQrCodeLayout = findViewById(R.id.my_qr_code);
        blockedUsersLayout = findViewById(R.id.blocked_users);
        qrCodeLayout = findViewById(R.id.rlQrCode);
        privacySwitch = findViewById(R.id.switch1);
        nudgeNetworkElements = findViewById(R.id.llNudgeNetworkElements);
        nudgeNetworkSwitch = findViewById(R.id.switchNudgeNetwork);
    }

    /**
     * Runs after loadProfile, so the initial switch states set there start no server calls.
     */
    private void setListeners() {
        changePasswordLayout.setOnClickListener(v -> onChangePasswordClicked(v));

        displayNameLayout.setOnClickListener(v -> onDisplayNameClicked(v));

        bioLayout.setOnClickListener(v -> onBioClicked(v));

        hiddenPasswordText.setOnClickListener(v -> onHiddenPasswordClicked(v));

        profileDetailHeader.setOnClickListener(view -> onHeaderClicked(view));

        // One sheet with the custom style is shared by both photo entry points and refilled by
        // showProfileImageOptions on each open.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.customdialog);

        editCameraLayout.setOnClickListener(v -> onEditCameraClicked(bottomSheetDialog, v));

        profileCameraIcon.setOnClickListener(v -> onProfileCameraClicked(bottomSheetDialog, v));

        subscriptionDetails.setOnClickListener(v -> openSubscriptionDetails(v));

        myQrCodeLayout.setOnClickListener(v -> onMyQrCodeClicked(v));

        qrCodeLayout.setOnClickListener(v -> hideQrCode(v));

        // Sets the initial privacy state before its listener is attached, so it sends no update;
        // with no social profile the switch keeps its layout default.
        if (SocialRepository.getInstance(getApplicationContext()).getUserProfile2() != null) {
            privacySwitch.setChecked(!SocialRepository.getInstance(getApplicationContext()).getUserProfile2().isPrivate());
        }

        privacySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onPrivacyToggled(buttonView, isChecked));

        blockedUsersLayout.setOnClickListener(v -> onBlockedUsersClicked(v));

        // Users whose social flag is "0" cannot change membership, although the switch still shows
        // the stored state.
        if (CognitoAuthHelper.getOwnerUser().getIsAllowedForSocial().equals("0")) {
            nudgeNetworkSwitch.setEnabled(false);
        }

        nudgeNetworkSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onNudgeNetworkToggled(buttonView, isChecked));

    }

    /**
     * Sets the switch from the removed flag and hides the social rows when the user is removed or
     * deactivated; deactivation also locks the switch. It never shows the rows again or re-enables
     * the switch, so those only change through the toggle flow.
     */
    private void refreshNudgeNetworkState() {
        // From onResume this runs with the listener attached, so a change in the stored flag
        // starts onNudgeNetworkToggled.
        nudgeNetworkSwitch.setChecked(!preferences.removedFromNudgeNetwork());
        if (preferences.removedFromNudgeNetwork() || preferences.deactivatedFromNudgeNetwork()) {
            setProfileSectionVisible(false);
            // A deactivated user may still see the switch on if the removed flag is false, but
            // cannot change it.
            if (preferences.deactivatedFromNudgeNetwork()) {
                nudgeNetworkSwitch.setEnabled(false);
            }
        }
    }

    /**
     * Only RESULT_OK results are handled; a cancelled pick, capture, crop or edit leaves
     * everything as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Also reached from onRequestPermissionsResult with null data once read access is
                // granted, where it opens the gallery chooser.
                case 1001:
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                    AnalyticsManager.sendDetailEvent(DisplayPersonalDetails.this, AnalyticsManager.AnalyticsGroup.More, "S0100");
                    break;
                // The picked image goes to the cropper as an oval, fixed-ratio crop at 400 x 400;
                // its result returns as 203.
                case 1:
                    CropImage.activity(data.getData())
                            .setGuidelines(CropImageView.Guidelines.OFF)
                            .setActivityTitle("Crop Image")
                            .setCropShape(CropImageView.CropShape.OVAL)
                            .setFixAspectRatio(true)
                            .setCropMenuCropButtonTitle("Done")
                            .setRequestedSize(400, 400)
                            .start(this);
                    break;
                case 2:
                    // The camera wrote into cameraImageFile, so its file URI is cropped with the
                    // same settings as a gallery pick.
                    CropImage.activity(Uri.fromFile(cameraImageFile))
                            .setGuidelines(CropImageView.Guidelines.OFF)
                            .setActivityTitle("Crop Image")
                            .setCropShape(CropImageView.CropShape.OVAL)
                            .setFixAspectRatio(true)
                            .setCropMenuCropButtonTitle("Done")
                            .setRequestedSize(400, 400)
                            .start(this);
                    break;
                // Reached only by the permission replay from onRequestPermissionsResult after the
                // storage request in onCreate.
                case 1002:
                    // The external storage permissions has been granted
                    DebugLogger.info("MORE", "permission granted for r/w external storage");
                    break;
                // The editor returns the text under the "Content" extra; it is saved through the
                // repository and shown at once.
                case 3:
                    String displayName = data.getExtras().getString("Content");
                    SocialRepository.getInstance(this).updateDisplayName(displayName);
                    displayNameText.setText(displayName);
                    break;
                case 4:
                    String bio = data.getExtras().getString("Content");
                    SocialRepository.getInstance(this).updateBio(bio);
                    bioText.setText(bio);
                    break;
                // Crop result: the cropped image is decoded for display and its file is uploaded.
                // The photo is shown whether the upload succeeds or fails, but only success writes
                // the caches.
                case 203:
                    try {
                        AppUtils.showLoading(DisplayPersonalDetails.this);
                        Uri result = CropImage.getActivityResult(data).getUri();
                        // Declared outside the try-with-resources and assigned once, so it stays
                        // in scope and can be captured by the callback lambdas after the stream
                        // closes.
                        Bitmap bm;
                        try (InputStream in = this.getContentResolver().openInputStream(result)) {
                            bm = BitmapFactory.decodeStream(in);
                        }
                        // FileUtils turns the crop URI into a file for the upload; the decoded
                        // bitmap is only used for display and the caches.
                        DNAServerManager.uploadUserPhoto(DisplayPersonalDetails.this, FileUtils.getFileFromUri(DisplayPersonalDetails.this, result), new DNAServerManager.ResultCallback() {
                            @Override
                            public void onSuccess(String content) {
                                runOnUiThread(() -> {
                                initialsText.setVisibility(View.GONE);
                                profileImage.setImageBitmap(bm);
                                profileImage.setVisibility(View.VISIBLE);
                                File outputDir = getCacheDir();
                                // The JPEG at quality 100 is saved in the cache directory as
                                // <pictureId>.jpg, and a failed write is silently ignored.
                                try (FileOutputStream out = new FileOutputStream(outputDir + "/" + CognitoAuthHelper.getOwnerUser().getPictureId() + ".jpg")) {
                                    bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                } catch (Exception e) {
                                }
                                // write cache
                                CognitoAuthHelper.cachePicture(CognitoAuthHelper.getOwnerUser().getPictureId(), bm);
                                AppUtils.dismissLoading();
                                });
                            }
                            @Override
                            public void onFailure(Exception ex) {
                                // On upload failure the new image is still shown locally, but
                                // nothing is cached, so a later loadProfile shows whatever the
                                // server still holds.
                                runOnUiThread(() -> {
                                initialsText.setVisibility(View.GONE);
                                profileImage.setImageBitmap(bm);
                                profileImage.setVisibility(View.VISIBLE);
                                AppUtils.dismissLoading();
                                });
                            }
                        });
                    } catch (FileNotFoundException ex) {
                        AppUtils.dismissLoading();
                        ex.printStackTrace();
                        Toast.makeText(DisplayPersonalDetails.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        AppUtils.dismissLoading();
                        ex.printStackTrace();
                        Toast.makeText(DisplayPersonalDetails.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Only the first grant result is checked. Code 2 opens the camera. Other codes are replayed as
     * a successful onActivityResult with null data: 1001 opens the gallery and 1002 logs the
     * grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 2) {
                launchCamera();
            } else {
                onActivityResult(requestCode, Activity.RESULT_OK, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_OK when leaving this screen, whether or not anything
        // changed.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The owner user is kept as the Profile whose initials, email and name loadProfile shows.
        profile = CognitoAuthHelper.getOwnerUser();

        setContentView(R.layout.activity_display_personal_details);

        // Check for the external storage permission
        if (ContextCompat.checkSelfPermission(DisplayPersonalDetails.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back through onRequestPermissionsResult as 1002, which only logs
            // it.
            ActivityCompat.requestPermissions(this,
                    PERMISSIONS_STORAGE,
                    1002);
        }

        // Must be set before loadProfile, whose refreshNudgeNetworkState reads it.
        preferences = PreferenceManager.getInstance();

        bindViews();

        // Runs before setListeners, so the values loaded here do not start listener actions.
        loadProfile();

        setListeners();
    }

    /**
     * Runs again after other screens return, so removal or deactivation recorded elsewhere is
     * applied on each return.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshNudgeNetworkState();
    }

}
