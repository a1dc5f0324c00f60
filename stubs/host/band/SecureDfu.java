// Stand-in for the DNA band's firmware update side: the Nordic Secure DFU service (FE59) that the served Nordic DFU
// library drives, with its control point (8EC90001: written by the phone, each operation answered by one notification
// 60 <op> <status> [values]) and packet (8EC90002: written without response) characteristics. Select answers the most
// an object may hold and the offset and CRC32 of the bytes received; create starts a command (init packet) or data
// (image) object; the packet bytes are kept per object; calculate checksum answers the offset and CRC32 of the bytes
// received, as do the packet receipt notifications every n packets; execute on the command object reads the init packet
// (protobuf Packet > Command > InitCommand: fw_version = major * 10000 + minor * 100 + patch, app_size, SHA-256 hash
// stored little-endian), and on the last data object checks the image against it: the band then runs the new version.
package band;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

final class SecureDfu {
  static final UUID SERVICE = UUID.fromString("0000FE59-0000-1000-8000-00805F9B34FB");
  static final UUID CONTROL_POINT = UUID.fromString("8EC90001-F315-4F60-9FB8-838830DAEA50");
  static final UUID PACKET = UUID.fromString("8EC90002-F315-4F60-9FB8-838830DAEA50");
  private static final int COMMAND = 1;
  private static final int MAX_COMMAND_SIZE = 256;
  private static final int MAX_DATA_SIZE = 4096;
  private static final int SUCCESS = 0x01;
  private static final int OP_CODE_NOT_SUPPORTED = 0x02;
  private static final int INSUFFICIENT_RESOURCES = 0x04;
  private static final int INVALID_OBJECT = 0x05;
  private static final int OPERATION_NOT_PERMITTED = 0x08;
  private static final int OPERATION_FAILED = 0x0A;

  private ByteArrayOutputStream command = new ByteArrayOutputStream();
  private ByteArrayOutputStream image = new ByteArrayOutputStream();
  private int objectType;
  private int executed;
  private int receiptEvery;
  private int packets;
  /** From the executed init packet: the version, image size and hash; -1 while none is executed. */
  private String version;
  private int size = -1;
  private byte[] hash;
  private String installed;

  /** The DFU service a connection discovers. */
  static BluetoothGattService service() {
    BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    BluetoothGattCharacteristic control = new BluetoothGattCharacteristic(CONTROL_POINT,
        BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        BluetoothGattCharacteristic.PERMISSION_WRITE);
    control.addDescriptor(new BluetoothGattDescriptor(DnaBand.CCCD,
        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
    service.addCharacteristic(control);
    service.addCharacteristic(new BluetoothGattCharacteristic(PACKET,
        BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
    return service;
  }

  /** Bytes written to the packet characteristic; the packet receipt notification when one is due, else null. */
  synchronized byte[] packet(byte[] bytes) {
    object().write(bytes, 0, bytes.length);
    if (receiptEvery == 0 || ++packets < receiptEvery) return null;
    packets = 0;
    return checksum(0x03);
  }

  /** The answer to an operation written to the control point. */
  synchronized byte[] control(byte[] op) {
    int code = op[0] & 0xFF;
    switch (code) {
      case 0x02:
        receiptEvery = (op[1] & 0xFF) | (op[2] & 0xFF) << 8;
        packets = 0;
        return reply(code, SUCCESS);
      case 0x06: {
        objectType = op[1];
        byte[] received = object().toByteArray();
        return reply(code, SUCCESS, objectType == COMMAND ? MAX_COMMAND_SIZE : MAX_DATA_SIZE, received.length,
            crc(received));
      }
      case 0x01: {
        objectType = op[1];
        int objectSize = le32(op, 2);
        if (objectSize > (objectType == COMMAND ? MAX_COMMAND_SIZE : MAX_DATA_SIZE)) {
          return reply(code, INSUFFICIENT_RESOURCES);
        }
        if (objectType == COMMAND) {
          command = new ByteArrayOutputStream();
        } else if (size < 0) {
          return reply(code, OPERATION_NOT_PERMITTED);
        } else {
          ByteArrayOutputStream kept = new ByteArrayOutputStream();
          kept.write(image.toByteArray(), 0, executed);
          image = kept;
        }
        return reply(code, SUCCESS);
      }
      case 0x03:
        return checksum(code);
      case 0x04:
        return reply(code, objectType == COMMAND ? executeCommand() : executeData());
      default:
        return reply(code, OP_CODE_NOT_SUPPORTED);
    }
  }

  /** The version the band installed since last asked (it then restarts on it), or null. */
  synchronized String installed() {
    String done = installed;
    installed = null;
    return done;
  }

  private int executeCommand() {
    try {
      Map<Integer, Object> packet = fields(command.toByteArray());
      byte[] message = packet.containsKey(1) ? (byte[]) packet.get(1) : (byte[]) fields((byte[]) packet.get(2)).get(1);
      Map<Integer, Object> init = fields((byte[]) fields(message).get(2));
      long fw = (Long) init.get(1);
      version = fw / 10000 + "." + fw / 100 % 100 + "." + fw % 100;
      size = ((Long) init.get(7)).intValue();
      hash = (byte[]) fields((byte[]) init.get(8)).get(2);
    } catch (RuntimeException e) {
      size = -1;
      return INVALID_OBJECT;
    }
    image = new ByteArrayOutputStream();
    executed = 0;
    return SUCCESS;
  }

  private int executeData() {
    if (size < 0 || image.size() > size) return INVALID_OBJECT;
    executed = image.size();
    if (executed < size) return SUCCESS;
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(image.toByteArray());
      for (int i = 0; i < digest.length / 2; i++) {
        byte b = digest[i];
        digest[i] = digest[digest.length - 1 - i];
        digest[digest.length - 1 - i] = b;
      }
      if (!Arrays.equals(digest, hash)) return OPERATION_FAILED;
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new AssertionError(e);
    }
    installed = version;
    command = new ByteArrayOutputStream();
    image = new ByteArrayOutputStream();
    executed = 0;
    size = -1;
    return SUCCESS;
  }

  private ByteArrayOutputStream object() {
    return objectType == COMMAND ? command : image;
  }

  /** 60 <op> 01, the offset and the CRC32 of the bytes the selected object received. */
  private byte[] checksum(int code) {
    byte[] received = object().toByteArray();
    return reply(code, SUCCESS, received.length, crc(received));
  }

  private static int crc(byte[] bytes) {
    CRC32 crc = new CRC32();
    crc.update(bytes);
    return (int) crc.getValue();
  }

  private static byte[] reply(int code, int status, int... values) {
    byte[] out = new byte[3 + 4 * values.length];
    out[0] = 0x60;
    out[1] = (byte) code;
    out[2] = (byte) status;
    for (int i = 0; i < values.length; i++) {
      for (int b = 0; b < 4; b++) out[3 + 4 * i + b] = (byte) (values[i] >>> (8 * b));
    }
    return out;
  }

  private static int le32(byte[] c, int at) {
    return (c[at] & 0xFF) | (c[at + 1] & 0xFF) << 8 | (c[at + 2] & 0xFF) << 16 | (c[at + 3] & 0xFF) << 24;
  }

  /** A protobuf message's fields by number: varints as Long, length-delimited ones as byte[]. */
  private static Map<Integer, Object> fields(byte[] message) {
    Map<Integer, Object> fields = new HashMap<>();
    int[] at = {0};
    while (at[0] < message.length) {
      long key = varint(message, at);
      if ((key & 7) == 0) {
        fields.put((int) (key >>> 3), varint(message, at));
      } else if ((key & 7) == 2) {
        int length = (int) varint(message, at);
        fields.put((int) (key >>> 3), Arrays.copyOfRange(message, at[0], at[0] + length));
        at[0] += length;
      } else {
        throw new IllegalArgumentException("wire type " + (key & 7));
      }
    }
    return fields;
  }

  private static long varint(byte[] message, int[] at) {
    long value = 0;
    for (int shift = 0; ; shift += 7) {
      byte b = message[at[0]++];
      value |= (long) (b & 0x7F) << shift;
      if (b >= 0) return value;
    }
  }
}
