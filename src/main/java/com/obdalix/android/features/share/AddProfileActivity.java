/*
 * Scans a QR code with the camera, decrypts its text with a key derived from
 * AppUtils.signingSecret, and reads a "user" JSON object from it. onCreate builds a scanner view
 * limited to QR codes and asks for camera permission. The start and stop lifecycle callbacks then
 * switch the camera on and off, with scannerActive tracking its state. When a code yields a user
 * not already shared with, handleResult passes the six user fields to AddProfilePreviewActivity as
 * intent extras and finishes. A known user brings up a dialog, and other failures resume the
 * preview so scanning continues.
 */
package com.obdalix.android.features.share;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.obdalix.android.R;
import com.obdalix.android.shared.ui.AlertDialogHelper;
import com.obdalix.android.shared.utils.AesCrypter;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

public class AddProfileActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ViewGroup contentFrame;
    private ZXingScannerView scannerView;
    private TextView cancelView;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult;
     * comparing this Integer with an int unboxes it, so the check is by value.
     */
    static final Integer cameraRequestCode = 1;

    String qrReaderName = "QR_READER";

    /**
     * True while the camera has been started through startScanner; it stops onStart followed by
     * onResume from starting the camera twice, and stopScanner clears it.
     */
    private boolean scannerActive = false;

    /**
     * Starts the camera at once when permission is already held; otherwise it asks, and
     * onRequestPermissionsResult starts the camera if the user grants it.
     */
    private void requestCameraPermission(String permission, final Integer code) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                androidx.core.app.ActivityCompat.requestPermissions(this,
                        new String[]{permission},
                        code);
            } else {
                androidx.core.app.ActivityCompat.requestPermissions(this,
                        new String[]{permission},
                        code);
            }
        } else {
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }
    }

    /**
     * Detaches this activity as result handler before stopping the camera so no scan is delivered
     * while paused or stopped; resetting scannerActive lets the next startScanner run again.
     */
    private void stopScanner() {
        if (scannerView != null) {
            scannerView.setResultHandler(null);
            scannerView.stopCamera();
            scannerActive = false;
        }
    }

    /**
     * Comes here when a QR Code is detected
     */
    @Override
    public void handleResult(Result rawResult) {
        String contents = String.valueOf(rawResult.getText());
        String scanFormat = rawResult.getBarcodeFormat().toString();
        String format = String.valueOf(rawResult.toString());
        final AesCrypter aesCrypter = new AesCrypter();
        aesCrypter.deriveKey(AppUtils.signingSecret); //set key
        String decrypted = aesCrypter.decrypt(format);
        String logDecode = "Decrypted string : "+decrypted;
        JSONObject friendsJsonArray;
        // Any failure below, such as text that is not JSON or a user object missing one of the six
        // keys (getString throws JSONException), falls to the catch, which resumes the preview so
        // the user can scan again.
        try {
            friendsJsonArray = new JSONObject(decrypted);
            if(friendsJsonArray.has("user")){
                JSONObject jsonobject = friendsJsonArray.getJSONObject("user");
                String email = jsonobject.getString("Email");
                String initials = jsonobject.getString("Initials");
                String screenName = jsonobject.getString("Screen name");
                String sampleId = jsonobject.getString("sampleId");
                String userId = jsonobject.getString("UserId");
                String pictureId = jsonobject.getString("PictureId");
                // A sample id that already maps to a known user stops the flow here; scanning
                // resumes only when the dialog's positive button is pressed.
                if(CognitoAuthHelper.findUserBySampleId(sampleId) != null){
                    AlertDialogHelper.show(AddProfileActivity.this, null, "You are already NudgeSharing with this user", new AlertDialogHelper.AlertDialogCallback() {
                        @Override
                        public void onNegative() {

                        }

                        @Override
                        public void onPositive() {
                            scannerView.resumeCameraPreview(AddProfileActivity.this);
                        }
                    });
                    return;
                }

                // Each field travels as a string extra under the key that
                // AddProfilePreviewActivity.bindViews reads back; finishing removes the scanner
                // from the back stack, and the preview's cancel button starts a new scanner
                // instead.
                Intent intent = new Intent(this, AddProfilePreviewActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("initials", initials);
                intent.putExtra("screenName", screenName);
                intent.putExtra("sampleId", sampleId);
                intent.putExtra("userId", userId);
                intent.putExtra("pictureId", pictureId);
                startActivity(intent);
                finish();
            } else {
                // Valid JSON without a "user" key is ignored and scanning continues.
                scannerView.resumeCameraPreview(AddProfileActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            scannerView.resumeCameraPreview(AddProfileActivity.this);
        }
    }

    public void onCancel(View view) {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_profile);

        cancelView = (TextView) findViewById(R.id.add_profile_cancel);

        contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        scannerView = new ZXingScannerView(this);
        // With formats limited to QR_CODE, other barcode types are not reported to handleResult.
        List<com.google.zxing.BarcodeFormat> formats = new ArrayList<com.google.zxing.BarcodeFormat>();
        formats.add(com.google.zxing.BarcodeFormat.QR_CODE);
        scannerView.setFormats(formats);
        scannerView.setLaserEnabled(true);
        scannerView.setBorderColor(Color.WHITE);
        scannerView.setAspectTolerance((float) 0.5);
        scannerView.setAutoFocus(true);
        contentFrame.addView(scannerView);

        requestCameraPermission("android.permission.CAMERA", cameraRequestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contentFrame != null) {
            contentFrame = null;
        }
        scannerView.stopCameraPreview();
        scannerView.stopCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopScanner();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant status is read back with checkSelfPermission for the first requested permission
        // rather than from grantResults; an empty permissions array, as a cancelled request gives,
        // counts as denied.
        if (permissions.length > 0 && ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            // The "Permission granted" toast appears for any request code, but only the camera
            // code starts the scanner.
            if (requestCode == cameraRequestCode) {
                scannerView.setResultHandler(this);
                scannerView.startCamera();
            }
            Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startScanner();
    }

    @Override
    public void onStart() {
        super.onStart();
        startScanner();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopScanner();
    }

    /**
     * Because scannerActive guards it, back-to-back onStart and onResume calls start the camera
     * once; the result handler is set again because stopScanner cleared it.
     */
    void startScanner() {

        if (scannerView != null && !scannerActive) {
            scannerView.setResultHandler(this);
            scannerView.startCamera();
            scannerActive = true;
        }
    }
}
