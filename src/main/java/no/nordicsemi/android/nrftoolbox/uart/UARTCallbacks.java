package no.nordicsemi.android.nrftoolbox.uart;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.BleManagerCallbacks;

/**
 * Bluetooth UART manager callbacks
 */
public interface UARTCallbacks extends BleManagerCallbacks {
	/**
	 * Callback called when a packet has been received
	 *
	 * @param device device that sent the notification
     * @param previous command at the head of the queue
	 * @param data   received data
     * @param currentCommands current command index being processed
     * @param commandsCount total commands
     * @param percentage progress percent
     * @return true to remove the command from the queue and send the next one, false to send it again
	 */
	boolean onPacketReceived(final BluetoothDevice device,
                             byte[] previous,
                             final byte[] data,
                             int currentCommands,
                             int commandsCount,
                             double percentage);
    /**
	 * Callback called when a packet has been sent
	 *
	 * @param device device to which packet was sent
	 * @param data   command at the head of the queue
	 */
	void onPacketSent(final BluetoothDevice device, byte[] data);
}
