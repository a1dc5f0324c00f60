/*
 * Overrides of BleManager's BleManagerGattCallback type for UARTManager: they find the UART service characteristics, check
 * that RX is writable and drive the command queue. In onCharacteristicNotified, run under the manager's lock, the value
 * returned by onPacketReceived decides whether the head command is dropped and the next one
 * written, or the same one is written again. This gives a one-at-a-time request and reply loop. onDeviceDisconnected
 * clears both characteristics, so sends stop until isRequiredServiceSupported finds them again.
 */
package no.nordicsemi.android.nrftoolbox.uart;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.Request;

import java.util.Deque;
import java.util.LinkedList;

class UARTGattCallback extends UARTManager.GattCallback {
    final UARTManager uartManager;

    UARTGattCallback(UARTManager uartManager) {
        uartManager.super();
        this.uartManager = uartManager;
    }

    @Override
    protected Deque<Request> initGatt(final BluetoothGatt gatt) {
        final Deque<Request> requests = new LinkedList<>();
        requests.add(Request.newEnableNotificationsRequest(uartManager.mTXCharacteristic).setHandler(new Handler(Looper.getMainLooper())));
        return requests;
    }

    @Override
    public boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
        final BluetoothGattService service = gatt.getService(UARTManager.UART_SERVICE_UUID);
        if (service != null) {
            uartManager.mRXCharacteristic = service.getCharacteristic(UARTManager.UART_RX_CHARACTERISTIC_UUID);
            uartManager.mTXCharacteristic = service.getCharacteristic(UARTManager.UART_TX_CHARACTERISTIC_UUID);
        }

        boolean writeRequest = false;
        boolean writeCommand = false;
        if (uartManager.mRXCharacteristic != null) {
            final int rxProperties = uartManager.mRXCharacteristic.getProperties();
            writeRequest = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0;
            writeCommand = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0;

            // The default write type is set only when PROPERTY_WRITE is present; otherwise the
            // characteristic keeps its own write type.
            if (writeRequest) {
                uartManager.mRXCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            }
        }
        return uartManager.mRXCharacteristic != null && uartManager.mTXCharacteristic != null && (writeRequest || writeCommand);
    }

    @Override
    public void onCharacteristicNotified(final BluetoothGatt gatt, 
                  final BluetoothGattCharacteristic characteristic) {
            synchronized (uartManager.mSyncObj){
                try {
                    byte[] previous = uartManager.getBytes();
                    // One-based position of the head command: totalTask 3 with 3 queued gives 3 -
                    // 2 = 1, and a percentage of 1/3.
                    int currentTaskDone = uartManager.totalTask - (uartManager.mTaskQueue.size() - 1);
                    final boolean result = uartManager.mCallbacks.onPacketReceived(gatt.getDevice(), previous, characteristic.getValue(), currentTaskDone, uartManager.totalTask, (double)currentTaskDone/uartManager.totalTask);

                    // true drops the answered head and writes the next one, or nothing once the
                    // queue is empty; false writes the same bytes again.
                    if (result) {
                        uartManager.mTaskQueue.poll();
                        uartManager.sendInternal(uartManager.getBytes());
                    } else {
                        uartManager.sendInternal(previous);
                    }
                } catch (Throwable e){

                    e.printStackTrace();
                }
            }
        }

    @Override
    public void onCharacteristicWrite(final BluetoothGatt gatt, 
                  final BluetoothGattCharacteristic characteristic) {
        synchronized (uartManager.mSyncObj){
            // Reports the current queue head to onPacketSent; any Throwable from the callback is
            // discarded.
            byte[] bytes = uartManager.getBytes();
            try {
                uartManager.mCallbacks.onPacketSent(gatt.getDevice(), bytes);
            } catch (Throwable ignored){

            }
        }
    }

    @Override
    protected void onDeviceDisconnected() {
        // With both cleared, every send path returns early until isRequiredServiceSupported assigns the characteristics
        // again.
        uartManager.mRXCharacteristic = null;
        uartManager.mTXCharacteristic = null;
    }
}
