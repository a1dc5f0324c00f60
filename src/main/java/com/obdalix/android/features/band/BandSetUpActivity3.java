/*
 * Runs the search for a new band in steps: check Bluetooth, ask for any runtime permissions it
 * lacks, clear the saved band and any pairing, then register a callback and start scanning. The
 * callback reacts to only a few events. Errors and a cancelled sync lead to the cannot-connect
 * screen, and a granted permission result sends a status command and opens the next set-up page.
 * Every exit shares the done flag so only the first one acts, and each exit removes the callback
 * from the shared BandManager.
 */
package com.obdalix.android.features.band;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.BandCommand;
import com.obdalix.android.shared.utils.BandManager;
import com.obdalix.android.shared.utils.DnaBandCallback;
import com.obdalix.android.shared.utils.DnaBandError;

import java.util.ArrayList;
import java.util.List;

/** Searches for a new DnaBand and connects to it, then opens the LED check (BandSetUpActivity3_1). */
public class BandSetUpActivity3 extends BaseActivity {

    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * ignored there.
     */
    private static final int PERMISSION_REQUEST = 99;

    /**
     * Set once by whichever exit comes first. After that, later callbacks and a second
     * showCannotConnect do nothing.
     */
    private boolean done = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dnaband_setup_page3);

        ImageView backArrow = findViewById(R.id.icon_arrow_back_white);
        backArrow.setOnClickListener(view -> onBackPressed());

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter, or Bluetooth switched off, ends here before any permission request or scan.
        if (adapter == null || !adapter.isEnabled()) {
            showCannotConnect(true, false, false);
            return;
        }
        String[] missing = missingPermissions();
        if (missing.length > 0) {
            ActivityCompat.requestPermissions(this, missing, PERMISSION_REQUEST);
        } else {
            searchForBand();
        }
    }

    private String[] missingPermissions() {
        // From Android 12 (API 31), scanning and connecting need BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT. Earlier versions need fine location for a scan.
        String[] needed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Returns an empty array when all are granted, which callers take as the go-ahead.
        return missing.toArray(new String[0]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST) {
            return;
        }
        // Permissions are checked again rather than read from grantResults, so a grant made any
        // other way also counts. If any is still missing, the location error is shown.
        if (missingPermissions().length == 0) {
            searchForBand();
        } else {
            showCannotConnect(false, false, true);
        }
    }

    private void searchForBand() {
        PreferenceManager preferences = PreferenceManager.getInstance();
        // An empty name and address are saved before scanning, so a failed search leaves no old
        // band address saved.
        preferences.setDeviceName("");
        preferences.setDeviceAddress("");
        // The shared manager is disconnected and its pairing cleared before this screen registers
        // as its activity and callback.
        BandManager.getInstance().disconnect();
        BandManager.getInstance().clearPairing();
        BandManager.getInstance().setActivity(this);
        BandManager.getInstance().setCallback(new DnaBandCallback() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onError2(DnaBandError error) {
                // Power-off and no adapter map to the Bluetooth check, and a permission error maps
                // to the location check. Other errors are ignored here.
                if (error == DnaBandError.DNABandErrorBluetoothPowerOff || error == DnaBandError.DNABandErrorBluetoothNotAvailable) {
                    showCannotConnect(true, false, false);
                } else if (error == DnaBandError.DNABandErrorRequestPermission) {
                    showCannotConnect(false, false, true);
                }
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onDataReceived(BandCommand readCommand) {
            }

            @Override
            public void onValueReceived(double reading) {
            }

            @Override
            public void onBatteryLevel(int percentage) {
            }

            @Override
            public void onHistoryReceived(List dataList, int histSize) {
            }

            @Override
            public void onBandReady() {
            }

            @Override
            public void onSlotsUpdated(List<BandManager.BandDataItem> addData) {
            }

            @Override
            public void onSyncFinished() {
            }

            @Override
            public void onSyncCancelled() {
                // A cancelled sync is shown with the band-distance flag (dnaBandCloseCheck) set.
                showCannotConnect(false, true, false);
            }

            @Override
            public void onUserChanged(String userId) {
            }

            @Override
            public void onPermissionResult(String permission, boolean isGranted) {
                // Only the first granted result counts; a denied one is ignored here.
                if (done || !isGranted) {
                    return;
                }
                done = true;
                // The callback is removed before the command is sent, so no later event from the
                // manager reaches this screen.
                BandManager.getInstance().setCallback(null);
                // a band without a band id has not been set up (or was reset): a new band
                BandManager.getInstance().sendCommand("G/dev/status");
                // Unlike showCannotConnect, this path does not call finish, so this screen stays
                // on the back stack beneath the LED check.
                startActivity(new Intent(BandSetUpActivity3.this, BandSetUpActivity3_1.class));
            }

            @Override
            public void onStepCountUpdated(int stepCount) {
            }

            @Override
            public void onRangeUpdated(int firstTimestamp, int lastTimestamp) {
            }

            @Override
            public void onRecordAdded(BandCommand reply, String dateFormat, int timeZoneOffset, int type, double value) {
            }
        });
        // The scan starts only after the callback is set, so events raised by the scan find it in
        // place.
        BandManager.getInstance().startScan(this);
    }

    /**
     * The three flags become the bluetoothCheck, dnaBandCloseCheck and locationError extras.
     * fromSetupPage is always true and updateFailed always false on this path.
     */
    private void showCannotConnect(boolean bluetooth, boolean bandDistance, boolean location) {
        if (done) {
            return;
        }
        // done is set before the new screen opens, so a second error arriving during the switch
        // opens no second screen.
        done = true;
        BandManager.getInstance().setCallback(null);
        Intent intent = new Intent(this, CannotConnectActivity.class);
        intent.putExtra("bluetoothCheck", bluetooth);
        intent.putExtra("dnaBandCloseCheck", bandDistance);
        intent.putExtra("locationError", location);
        intent.putExtra("updateFailed", false);
        intent.putExtra("fromSetupPage", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving sets done and drops the callback first, so a late callback cannot open a screen
        // after this one closes. Then any sync is cancelled and the link is dropped.
        done = true;
        BandManager.getInstance().setCallback(null);
        BandManager.getInstance().cancelSync();
        BandManager.getInstance().disconnect();
        finish();
    }
}
