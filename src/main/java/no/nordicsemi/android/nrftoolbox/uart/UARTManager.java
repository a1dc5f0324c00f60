/*
 * Keeps a FIFO of pending commands, each a byte array or a wrapped Recommendation, guarded by
 * mSyncObj, and passes the head command to enqueue as a write on the RX characteristic. The send
 * overloads add commands and reset totalTask to the queue size. Unless told not to, they also
 * start writing. UARTGattCallback then advances the queue after each onPacketReceived reply, so
 * commands go out one at a time. UARTGattCallback alone sets and clears the RX and TX
 * characteristics, and every send returns early while RX is null. The progress getters work out
 * done and percent from totalTask minus the current queue size.
 */
package no.nordicsemi.android.nrftoolbox.uart;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.text.TextUtils;

import com.obdalix.android.shared.utils.DebugLogger;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.Request;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * UARTManager keeps a queue of commands for the Nordic UART Service and writes them to the RX characteristic.
 */
public class UARTManager extends BleManager<UARTCallbacks> {

    /**
     * Wraps a command so the queue can tell it apart from plain byte arrays: popRecommendations
     * removes wrapped entries that follow the head, and getBytes unwraps the data for writing.
     */
    public static class Recommendation {
        private byte[] data;

        public Recommendation(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }
    }

    private static final String TAG = UARTManager.class.getSimpleName();

	/** Nordic UART Service UUID */
	static final UUID UART_SERVICE_UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
	/** RX characteristic UUID */
	static final UUID UART_RX_CHARACTERISTIC_UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
	/** TX characteristic UUID */
	static final UUID UART_TX_CHARACTERISTIC_UUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");


    /**
     * Assigned by UARTGattCallback.isRequiredServiceSupported and set to null by UARTGattCallback.onDeviceDisconnected; every send path tests
     * mRXCharacteristic for null first and returns without queueing.
     */
    BluetoothGattCharacteristic mTXCharacteristic, mRXCharacteristic;

    /**
     * The head of this queue is the command awaiting a reply; it holds byte[] or Recommendation
     * entries and is read or changed only while mSyncObj is held.
     */
    final Queue<Object> mTaskQueue = new LinkedList<>();

    /**
     * Lock shared with UARTGattCallback; Java monitors are reentrant, so onCharacteristicNotified can call sendInternal
     * while it already holds this lock.
     */
    Object mSyncObj = new Object();

    /**
     * Queue size recorded by the last send call; progress values are measured against it, and add
     * and pop leave it unchanged.
     */
    int totalTask = 0;

    /**
     * Created in the field initializer with this manager, so every getGattCallback call returns
     * the same instance.
     */
    private final BleManager<UARTCallbacks>.BleManagerGattCallback mGattCallback = new UARTGattCallback(this);

    abstract class GattCallback extends BleManagerGattCallback {
    }

    UARTCallbacks mCallbacks;

    @Override
    public void setGattCallbacks(UARTCallbacks callbacks) {
        super.setGattCallbacks(callbacks);
        mCallbacks = callbacks;
    }

    public UARTManager(Context context) {
        super(context);
    }

    /**
     * Writes the given bytes without adding them to the queue; UARTGattCallback uses it to send
     * the new head or to resend the previous command. A null or empty array writes nothing, which
     * ends the chain once getBytes finds the queue empty and returns a zero-length array.
     */
    public void sendInternal(byte[] text){
        if (mRXCharacteristic == null){
            return;
        }
        synchronized (mSyncObj) {
            if (text != null && text.length > 0) {
                // True when RX accepts write requests; then the whole array is passed, otherwise
                // it is split into packets of MTU - 3 bytes, all of them written: at the default MTU
                // a 35-byte command goes as a packet of 20 bytes and one of 15.
                final boolean useLongWrite = (mRXCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE ) > 0;

                DebugLogger.info(TAG, "enqueue : "+text.toString());


                if (!useLongWrite) {//最大充20byte
                    writeCharacteristic(mRXCharacteristic, text).split().enqueue();
                } else {
                    writeCharacteristic(mRXCharacteristic, text, 0, text.length).enqueue();
                }
            }
        }
    }

    /**
     * Appends commands without writing anything and without changing totalTask. Strings become
     * their default-charset bytes. In a List, each array whose first byte is 'B' is wrapped as a
     * Recommendation and the others stay raw. Any other type is ignored.
     */
    public void add (Object obj) {
        synchronized (mSyncObj) {
            if (obj instanceof String) {
                mTaskQueue.add(((String) obj).getBytes());
            } else if (obj instanceof byte[]) {
                mTaskQueue.add((byte[])obj);
            } else if (obj instanceof List) {

                List<Object> objList= new ArrayList<>();
                for (byte[] item : (List<byte[]>)obj) {
                    if (item[0] == (byte)'B') {
                        objList.add(new Recommendation(item));
                        continue;
                    }
                    objList.add(item);
                }
                // Items are collected first and then appended in one addAll, keeping the list's
                // order.
                mTaskQueue.addAll(objList);
            }
        }
    }
    public BluetoothDevice getConnectedDevice() {
        return getBluetoothDevice();
    }

    /**
     * Returns the head command's bytes without removing it and unwraps a Recommendation; an empty
     * queue or an unknown head type yields a zero-length array. It takes no lock itself; the
     * callers shown here hold mSyncObj.
     */
    final byte[] getBytes(){
        Object peek = mTaskQueue.peek();
        if (peek instanceof byte[]) {
            return (byte[])peek;
        }

        if (peek instanceof Recommendation) {
            return ((Recommendation) peek).getData();
        }
        return new byte[0];
    }

    /**
     * Returns an empty string rather than null when no device is set or the device reports no
     * name.
     */
    public String getDeviceName(){
	    if (getBluetoothDevice() != null && getBluetoothDevice().getName()!=null) {
            return getBluetoothDevice().getName();
        } else {
            return "";
        }

    }
    @Override
    protected BleManager<UARTCallbacks>.BleManagerGattCallback getGattCallback() {
        return mGattCallback;
    }

    public int getNumOfTask() {
        synchronized (mSyncObj) {
            return mTaskQueue.size();
        }
    }

    /**
     * Fraction of commands finished: with totalTask 4 and 1 left in the queue, (4 - 1) / 4 = 0.75.
     * With totalTask 0 it reports 1, meaning complete.
     */
    public double getPercent() {
        if (totalTask > 0) {
            return (totalTask - (double)getNumOfTask())/totalTask;
        } else {
            return 1;
        }
    }

    /**
     * Example: totalTask 5 with 3 still queued gives 2 done; the head that is awaiting its reply
     * counts as not done.
     */
    public int getTaskDone() {
        return totalTask - getNumOfTask();
    }

    public int getTotalTask() {
        return totalTask;
    }

    /**
     * Drops the head command without writing the next one.
     */
    public void pop() {
        synchronized (mSyncObj) {
            mTaskQueue.poll();
        }
    }

    public void popRecommendations() {
        synchronized (mSyncObj) {
            //skips the first entry, then removes the recommendations that follow it
            mTaskQueue.poll();
            // Stops at the first entry that is not a Recommendation, so wrapped entries further
            // back stay queued.
            while (mTaskQueue.size() > 0) {
                if (mTaskQueue.peek() instanceof Recommendation) {
                    mTaskQueue.remove();
                } else {
                    break;
                }
            }
        }
    }

    public boolean requestMTU(int mtu) {
        super.requestMtu(mtu).enqueue(); return true;
    }

    public void send(String text){
        send(text,true);
    }

    /**
     * Queues the text's default-charset bytes and resets totalTask to the queue size. With
     * autoEnqueue true it writes this text's bytes only when no earlier command is queued. With
     * false the text only waits in the queue.
     */
    public void send(String text, boolean autoEnqueue){
        if (mRXCharacteristic == null){
            return;
        }
        synchronized (mSyncObj) {
            if (!TextUtils.isEmpty(text)) {
                byte[] bytes1 = text.getBytes();
                mTaskQueue.add(bytes1);
                // totalTask becomes the whole queue size, which includes commands queued earlier
                // and not yet answered.
                totalTask = mTaskQueue.size();

                if (autoEnqueue && mTaskQueue.size() == 1) {
                    final boolean useLongWrite = (mRXCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE ) > 0;

                    DebugLogger.info(TAG, "enqueue : "+bytes1.toString());
                    if (!useLongWrite) {//最大充20byte
                        writeCharacteristic(mRXCharacteristic, bytes1).split().enqueue();
                    } else {
                        writeCharacteristic(mRXCharacteristic, bytes1, 0, bytes1.length).enqueue();
                    }
                }
            }
        }
    }

    public void send(byte[] text){
        send(text,true);
    }

    /**
     * Byte-array form of send(String, boolean); a null or empty array is ignored and nothing is
     * queued.
     */
    public void send(byte[] text, boolean autoEnqueue){
        if (mRXCharacteristic == null){
            return;
        }
        synchronized (mSyncObj) {
            if (text != null && text.length > 0) {
                mTaskQueue.add(text);
                totalTask = mTaskQueue.size();
                if (autoEnqueue && mTaskQueue.size() == 1) {
                    final boolean useLongWrite = (mRXCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE ) > 0;

                    DebugLogger.info(TAG, "enqueue : "+text.toString());
                    if (!useLongWrite) {//最大充20byte
                        writeCharacteristic(mRXCharacteristic, text).split().enqueue();
                    } else {
                        writeCharacteristic(mRXCharacteristic, text, 0, text.length).enqueue();
                    }
                }
            }
        }
    }

    /**
     * Queues each String, byte[] or Recommendation entry, skipping other types, then resets
     * totalTask. It writes the queue head only when no earlier command was queued.
     */
    public void send(List<?> list){
        if (mRXCharacteristic == null){
            return;
        }
        synchronized (mSyncObj) {
            if (list != null && list.size()>0) {
                final boolean queueWasEmpty = mTaskQueue.isEmpty();

                // recommendations are queued as their raw data here
                for (Object obj : list){
                    if (obj instanceof String) {
                        mTaskQueue.add(((String) obj).getBytes());
                    } else if (obj instanceof byte[]) {
                        mTaskQueue.add((byte[])obj);
                    } else if (obj instanceof Recommendation) {
                        mTaskQueue.add(((Recommendation) obj).data);
                    }
                }

                totalTask = mTaskQueue.size();
                if (!queueWasEmpty) {
                    return;
                }
                final boolean useLongWrite = (mRXCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE ) > 0;

                byte[] bytes = getBytes();


                DebugLogger.info(TAG, "enqueue : "+bytes.toString());

                if (!useLongWrite) {//最大充20byte
                    writeCharacteristic(mRXCharacteristic, bytes).split().enqueue();
                } else {
                    writeCharacteristic(mRXCharacteristic, bytes, 0, bytes.length).enqueue();
                }
            }
        }
    }

    /**
     * Like send(List), but Recommendation entries stay wrapped and the head is written only when
     * autoEnqueue is true; with false nothing is written until a later call writes the head.
     */
    public void send(List<?> list, boolean autoEnqueue){
        if (mRXCharacteristic == null){
            return;
        }
        synchronized (mSyncObj) {
            if (list != null && list.size()>0) {

                // recommendations stay wrapped so that popRecommendations() can skip them
                for (Object obj : list){
                    if (obj instanceof String) {
                        mTaskQueue.add(((String) obj).getBytes());
                    } else if (obj instanceof byte[]) {
                        mTaskQueue.add((byte[])obj);
                    } else if (obj instanceof Recommendation) {
                        mTaskQueue.add(obj);
                    }
                }

                totalTask = mTaskQueue.size();
                if (autoEnqueue) {
                    final boolean useLongWrite = (mRXCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE ) > 0;

                    byte[] bytes = getBytes();


                    DebugLogger.info(TAG, "enqueue : "+bytes.toString());

                    if (!useLongWrite) {//最大充20byte
                        writeCharacteristic(mRXCharacteristic, bytes).split().enqueue();
                    } else {
                        writeCharacteristic(mRXCharacteristic, bytes, 0, bytes.length).enqueue();
                    }
                }
            }
        }
    }

	/*
     * autoConnect is not used; the connection is attempted directly.
     */
    @Override
    protected boolean shouldAutoConnect() {
        return false;
    }

}
