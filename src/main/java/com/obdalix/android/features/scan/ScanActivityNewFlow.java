/*
 * Scans a linear barcode with the camera and hands its text back to the calling activity. On
 * creation the scanner view is limited to a set of barcode formats, then camera permission is
 * checked or requested. The scanner is started once permission is granted and again on every
 * resume, and it is stopped on pause. The first decoded result is returned as a "barcode" extra
 * with result code 1000 before the activity finishes.
 */
package com.obdalix.android.features.scan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obdalix.android.R;
import com.obdalix.android.shared.base.BaseActivity;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanActivityNewFlow extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, ZXingScannerView.ResultHandler
{
    private final static String TAG5 = ScanActivityNewFlow.class.getSimpleName();
    private ZXingScannerView scannerView;
    private boolean scannerStarted = false;


    void requestCameraPermission(){
        // Request code 9877 is matched in onRequestPermissionsResult to tell this request's answer
        // apart from others.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 9877);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 9877) {
            // The scanner starts only when exactly one result comes back and it is a grant;
            // anything else shows a toast and the scanner is not started.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                startScanner();
            else
                Toast.makeText(getApplicationContext(), "Camera permission denied!", Toast.LENGTH_LONG).show();
        }
    }

    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            startScanner();
        else
            requestCameraPermission();
    }

    void startScanner() {
        // Guards against calls made before onCreate has found the scanner view.
        if (scannerView == null || scannerStarted) {
            return;
        }
        scannerStarted = true;

        // The result handler is registered before startCamera() is called, so results from this start reach
        // handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onResume() {
        // Restarts the scanner each time the activity returns to the foreground, matching
        // stopScanner in onPause.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            startScanner();
        super.onResume();
    }

    private void stopScanner() {
        if (scannerView != null) {
            // Clearing the handler before stopCamera() means no result is delivered to this activity while
            // it is paused.
            scannerView.setResultHandler(null);
            scannerView.stopCamera();
            scannerStarted = false;
        }
    }

    @Override
    protected void onPause() {
        stopScanner();
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_new_flow);

        scannerView = (ZXingScannerView) findViewById(R.id.barcodeReader);

        // Only these formats are decoded, all of them linear barcodes, so codes such as QR codes
        // are not picked up.
        ArrayList<com.google.zxing.BarcodeFormat> barcodeFormats = new ArrayList<>();
        barcodeFormats.add(com.google.zxing.BarcodeFormat.CODE_39);
        barcodeFormats.add(com.google.zxing.BarcodeFormat.CODE_93);
        barcodeFormats.add(com.google.zxing.BarcodeFormat.CODE_128);
        barcodeFormats.add(com.google.zxing.BarcodeFormat.EAN_8);
        barcodeFormats.add(com.google.zxing.BarcodeFormat.EAN_13);
        barcodeFormats.add(com.google.zxing.BarcodeFormat.UPC_A);
        barcodeFormats.add(com.google.zxing.BarcodeFormat.UPC_E);
        barcodeFormats.add(com.google.zxing.BarcodeFormat.UPC_EAN_EXTENSION);
        barcodeFormats.add(com.google.zxing.BarcodeFormat.CODABAR);
        barcodeFormats.add(com.google.zxing.BarcodeFormat.ITF);

        scannerView.setFormats(barcodeFormats);
        scannerView.setLaserEnabled(true);
        scannerView.setBorderColor(Color.WHITE);
        scannerView.setAspectTolerance(0.5f);
        scannerView.setAutoFocus(true);

        // The permission check comes after the view is configured, so a scanner started right away
        // already uses these settings.
        checkCameraPermission();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void handleResult(com.google.zxing.Result rawResult) {
        String resultString = rawResult.getText();

        Intent intent = new Intent();
        intent.putExtra("barcode", resultString);
        // Result code 1000 together with the "barcode" extra is what the caller receives;
        // finishing straight after means only the first decoded result is returned.
        setResult(1000, intent);
        finish();
    }

}
