package com.obdalix.android.features.share;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class SendingdataActivity extends Activity {

    private BluetoothAdapter bluetoothAdapter = null;

    static final UUID sppUuid = UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");


    // The bluetooth address of the target device
    static String deviceAddress = "50:C3:00:00:00:00";


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Getting a reference to the default Bluetooth adapter.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Check if the device supports Bluetooth
        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            Toast.makeText(this, "Bluetooth is not available.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Checking whether Bluetooth is enabled or not.
        if (!bluetoothAdapter.isEnabled()) {
            // Bluetooth is disabled
            Toast.makeText(this, "Please enable your BT and re-run this program.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        ConnectThread connectThread = new ConnectThread();
        connectThread.start();
    }

    class ConnectThread extends Thread {
        private BluetoothDevice device = null;
        private BluetoothSocket socket = null;
        private OutputStream outputStream = null;

        @Override
        public void run() {
            // Use an instance of BluetoothDevice for creating a socket
            // connection with this device
            device = bluetoothAdapter.getRemoteDevice(deviceAddress);

            try {
                // Trying to create an outgoing connection to this 'device' using
                // the UUID.
                socket = device.createRfcommSocketToServiceRecord(sppUuid);
            } catch (Exception e) { // Activity couldn't open bluetooth socket
                return;
            }

            // Cancel Bluetooth device discovery for current bluetooth adapter
            // before connecting.
            bluetoothAdapter.cancelDiscovery();
            try {
                // Blocks, until connection established or fail
                socket.connect();
            } catch (IOException e) {
                try {
                    // Connection to BT device is unsuccessful so close socket
                    socket.close();
                } catch (IOException e2) {
                    // Activity couldn't close the bluetooth socket
                }
                return;
            }
            runOnUiThread(() -> Toast.makeText(getBaseContext(), "Connected to "+device.getName(), Toast.LENGTH_SHORT).show());
            try {
                outputStream = socket.getOutputStream();
            } catch (IOException e) {
                // Unable to create outputStream
            }
        }
    }
}
