/*
 * Routes a tap on the band tab to one of three screens, based on saved pairing state and the
 * Bluetooth adapter, then finishes itself so it never stays on the back stack. The checks run in
 * order: not paired goes to set-up, paired but Bluetooth missing or off goes to the cannot-connect
 * screen, and otherwise a connection is started before the settings screen opens.
 */
package com.obdalix.android.features.band;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;

import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.BandManager;

/** DnaBand entry from the tabs: starts set-up when no band is paired, otherwise connects and opens BandSettingActivity. */
public class BandActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager preferences = PreferenceManager.getInstance();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Intent intent;
        if (!preferences.isBandPaired()) {
            intent = new Intent(this, BandSetUpActivity.class);
        } else if (adapter == null || !adapter.isEnabled()) {
            intent = new Intent(this, CannotConnectActivity.class);
            intent.putExtra("bluetoothCheck", true);
            intent.putExtra("dnaBandCloseCheck", false);
            intent.putExtra("updateFailed", false);
            intent.putExtra("fromSetupPage", false);
        } else {
            intent = new Intent(this, BandSettingActivity.class);
            String address = preferences.getDeviceAddress();
            // The saved address is checked before getRemoteDevice, which throws
            // IllegalArgumentException on a malformed address. An empty or missing address just
            // leaves the device extra out.
            if (address != null && BluetoothAdapter.checkBluetoothAddress(address)) {
                intent.putExtra("BluetoothDevice", adapter.getRemoteDevice(address));
            }
            intent.putExtra("DeviceName", preferences.getDeviceName());
            BandManager.getInstance().connect(this, BandManager.BandSyncType.BandSyncTypeSettings.flag);
        }
        startActivity(intent);
        finish();
    }
}
