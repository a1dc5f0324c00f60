/*
 * Shows a QR code that carries the owner's profile, and keeps a friend-request timer running while
 * the screen exists. generateShareQrCode picks a square size from the screen and builds a JSON
 * payload of the owner's user fields plus app and database versions. It encrypts that payload with
 * AesCrypter and passes it to generateQrCode, which renders the matrix into a bitmap in the
 * qr_image view. onCreate starts the timer with the owner's user id and onDestroy stops it; onStop
 * also clears and stops BandManager. Failures while building or drawing the code are only logged,
 * and the image view keeps what it had.
 */
package com.obdalix.android.features.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdalix.android.AppConstants;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.DNAUserRequest;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.shared.utils.AesCrypter;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.BandManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ShareProfileActivity extends ShareProfileBaseActivity {

    private String tag = ShareProfileActivity.class.getSimpleName();
    private TextView doneButton, connectionStatusView;

    private void setDoneClickListener() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    /**
     * The string is turned into bytes in characterSet and back again: an unknown charset name
     * throws, and characters the charset can't map come back as its replacement characters. ZXing
     * then builds a matrix for the requested width and height, shaped by the hints.
     */
    public void generateQrCode(String qrString, String characterSet,
                               Map hintMap, int qrCodeheight, int qrCodewidth) {
        try {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();

            String qrCodeData = new String(qrString.getBytes(characterSet),
                    characterSet);


            BitMatrix bitMatrix = multiFormatWriter.encode(qrCodeData,
                    BarcodeFormat.QR_CODE, qrCodewidth, qrCodeheight, hintMap);

            int matrixWidth = bitMatrix.getWidth();
            int matrixHeight = bitMatrix.getHeight();
            // One int per module, stored row by row at index y * matrixWidth + x, so in a 300-wide
            // matrix the module at x 2, y 1 lands at 302. Set modules become opaque black and
            // clear ones opaque white.
            int[] pixels = new int[matrixWidth * matrixHeight];
            for (int y = 0; y < matrixHeight; y++) {
                int offset = y * matrixWidth;
                for (int x = 0; x < matrixWidth; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? 0xFF000000
                            : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight,
                    Bitmap.Config.ARGB_8888);

            // Offset 0 and stride matrixWidth match the row-major layout built above.
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth,
                    matrixHeight);
            ImageView imageView = (ImageView) findViewById(R.id.qr_image);

            imageView.setImageBitmap(bitmap);
        }
        catch (Exception e) {
            // Any failure, including an unknown charset or a failed encode, is logged and the
            // image view keeps its previous content.
            Log.e(tag, "Failed to generate QR code image", e);
        }
    }

    public void generateShareQrCode() {

        try {
            WindowManager wm = (WindowManager) this
                    .getSystemService(WINDOW_SERVICE);

            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            int height = point.y;
            // The code is drawn as a square of the shorter screen side so that it fits on the
            // screen; a 1080 by 2220 screen gives 1080.
            int smallerDimension = width < height ? width : height;

            String qrString = "";
            User user = CognitoAuthHelper.getOwnerUser();
            PreferenceManager manager = PreferenceManager.getInstance();

            // When AppConstants.VERSION_CODE equals 3, the code carries this fixed text and no
            // user data. The text is still encrypted below, like the JSON payload.
            if (AppConstants.VERSION_CODE == 3) {
                qrString = "Coming soon";
            } else {

                // Two User types are in play: the profile User from CognitoAuthHelper supplies the
                // fields, and the model User built here is what gets serialised.
                com.obdalix.android.dataTypes.model.User shareUser = new com.obdalix.android.dataTypes.model.User();
                DNAUserRequest dnaUserRequest = new DNAUserRequest();
                dnaUserRequest.setUserId(user.getUserId());
                dnaUserRequest.setScreenName(user.getScreenName());
                dnaUserRequest.setSampleId(user.getSampleId());
                dnaUserRequest.setPictureId(user.getPictureId());
                dnaUserRequest.setEmail(user.getEmail());
                dnaUserRequest.setInitials(user.getInitials());

                // Stays empty if the package lookup fails; the payload is still built, with an
                // empty version.
                String appVersion = "";

                try {
                    Context context = this.getApplicationContext();
                    PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(getPackageName(), 0);

                    appVersion = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                shareUser.setAppVersion(appVersion);
                shareUser.setDbVersion(manager.getPhoneProductDBVersion());
                shareUser.setUser(dnaUserRequest);

                Gson gson = new Gson();
                gson.toJson("");
                // Gson writes the model User's fields, with the nested DNAUserRequest, as one JSON
                // string.
                qrString = gson.toJson(shareUser);
            }


            // The key is derived from AppUtils.signingSecret before encrypt, so the QR carries the
            // encrypted string rather than readable JSON.
            AesCrypter aesCrypter = new AesCrypter();
            aesCrypter.deriveKey(AppUtils.signingSecret);
            qrString = aesCrypter.encrypt(qrString);

            // Error correction L is the lowest QR level, which leaves the most room for data in a
            // code of a given size.
            Map hintMap = new HashMap();
            hintMap.put(EncodeHintType.ERROR_CORRECTION,
                    ErrorCorrectionLevel.L);

            generateQrCode(qrString, "UTF-8", hintMap, smallerDimension, smallerDimension);
        }
        catch (Exception e) {
            Log.e(tag, "Failed to build share QR code data", e);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_profile);
        User user = CognitoAuthHelper.getOwnerUser();
        friendList = Collections.synchronizedList(new ArrayList<>());
        // friendList, inherited through ShareProfileBaseActivity from BaseActivity, is replaced
        // with a synchronized list before the timer starts, so each single list call takes one
        // lock.
        startFriendRequestTimer(ShareProfileActivity.this, user.getUserId());
        doneButton = (TextView) findViewById(R.id.btn_share_profile_done);
        connectionStatusView = (TextView) findViewById(R.id.bt_connection_status);
        connectionStatusView.setVisibility(View.GONE);

        setDoneClickListener();
        // Runs after setContentView, since generateQrCode looks up qr_image in the inflated
        // layout.
        generateShareQrCode();


    }

    @Override
    public void onDestroy() {

        // Stops the timer started in onCreate so that it does not outlive the activity.
        stopFriendRequestTimer();
        super.onDestroy();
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

        // The listener is cleared first, then BandManager is stopped. This happens on every
        // onStop, including when another screen covers this one.
        BandManager.getInstance().setListener(null);
        BandManager.getInstance().stop();
    }
}
