// Stand-in for the DNA band (the BLE wearable the app pairs with), behind Robolectric's Bluetooth shadows: it
// advertises its name and the Nordic UART service to the app's scans, takes GATT connections (the UART service: RX
// 6E400002 written by the app, TX 6E400003 notifying with its 0x2902 descriptor), keeps the band's state and answers
// each command written to RX with one notification on TX computed from that state: FE len group id [payload] frames
// with FD 00 group id "0[,values]", text commands (G/dev/batstat, S/time:<n>, R/dev/bi/<code> ...) in plain text.
// Each connection also offers the Secure DFU service (SecureDfu) for a firmware update; once the new image is checked
// the band restarts on its version (every link drops) and reports it (FE 07 01).
// Set going per test (each test is a fresh app process): DnaBand.inReach() before the app looks for a band.
package band;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

public final class DnaBand {
  public static final String ADDRESS = "C0:FF:EE:00:0B:01";
  static final UUID UART = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
  static final UUID RX = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
  static final UUID TX = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
  static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
  private static final long ADVERTISING_INTERVAL_MS = 100;
  private static final long RESTART_MS = 500;

  // The band's kept state, public for the tests to read (and to set up a band that was used before).
  public String name = "DnaBand-0B01";
  public String firmwareVersion = "1.5.0";
  public int battery = 80;
  public int sleepTimeout = 5;
  public String bandId = "";
  public String passcode = "";
  public long time;
  /** The owner's sample id (set sample id, 07 03). */
  public String sampleId = "";
  /** The DNA report a capsule's band holds, answered with its test id (07 0C): the eight nutrition levels (obesity,
   *  caffeine, calorie, fat, saturated fat, carbohydrate, sugar, salt), comma-separated; empty for none. */
  public String dnaReport = "";
  /** Sample ids the band matches for, with their slot type (07 05 flag 1 adds, flag 0 removes). */
  public final Map<String, Integer> userSlots = new LinkedHashMap<>();
  public int allergySlot = 255;
  public boolean allergensTransferred;
  public boolean dnaBar;
  public int maxPenalty;
  public int stepsPerPoint;
  public int sleepMinutes;
  public int wakeMinutes;
  public boolean sleepEnabled;
  public boolean syncStatus;
  public int stepCount;
  /** Product DB version: year, month, major (07 0E). */
  public int[] dbVersion = {0, 0, 0};
  /** Recommendation versions by sample id (07 14: five numbers then the sample id). */
  public final Map<String, int[]> recommendationVersions = new LinkedHashMap<>();
  /** Rows written to the band's flash: barcode ('A'), recommendation ('B') rows; allergen ('E') rows by slot. */
  public final List<String> barcodeRows = new ArrayList<>();
  public final List<String> recommendationRows = new ArrayList<>();
  public final Map<Integer, List<String>> allergenRows = new LinkedHashMap<>();
  /** Sitting history (datetime, steps, goal, penalty, steps per bonus point) and band-match records. */
  public final List<long[]> history = new ArrayList<>();
  public final List<String> matches = new ArrayList<>();
  /** The virtual NudgeMatches the app had the band show (02 01): nutrition and skincare match values, "n,s". */
  public final List<String> virtualMatches = new ArrayList<>();
  public boolean flashResetDone = true;
  public int ledTests;
  /** Every command the app wrote, as ISO-8859-1 text. */
  public final List<String> received = new ArrayList<>();

  private static DnaBand current;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final BluetoothDevice device;
  private boolean advertising;
  private BluetoothGatt gatt;
  private final List<BluetoothGatt> links = new CopyOnWriteArrayList<>();
  private final SecureDfu dfu = new SecureDfu();

  private DnaBand(BluetoothDevice device) {
    this.device = device;
  }

  /** Bluetooth on and the band switched on near the phone: it advertises until the app connects or it is out of reach. */
  public static DnaBand inReach() {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    shadowOf(adapter).setEnabled(true);
    if (current == null) {
      current = new DnaBand(adapter.getRemoteDevice(ADDRESS));
      shadowOf(current.device).setGattConnectionInterceptor(current::connected);
    }
    shadowOf(current.device).setName(current.name);
    current.advertising = true;
    current.handler.post(current.advertise);
    return current;
  }

  /** The band in reach, or null. */
  public static DnaBand current() {
    return current;
  }

  /** The phone's Bluetooth switched on (with no band near unless inReach is called). */
  public static void bluetoothOn() {
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
  }

  /** The phone's Bluetooth switched off (a band, if any, drops its link). */
  public static void bluetoothOff() {
    if (current != null) current.outOfReach();
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
  }

  /** The band taken away: it stops advertising and drops its link. */
  public void outOfReach() {
    advertising = false;
    if (gatt != null) {
      BluetoothGatt link = gatt;
      gatt = null;
      shadowOf(link).notifyDisconnection(ADDRESS);
      shadowOf(link).getGattCallback().onConnectionStateChange(link, BluetoothGatt.GATT_SUCCESS,
          BluetoothGatt.STATE_DISCONNECTED);
    }
  }

  private final Runnable advertise = new Runnable() {
    @Override
    public void run() {
      if (!advertising || gatt != null) return;
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      if (adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        ScanResult result = new ScanResult(device, advertisement(), -50, SystemClock.elapsedRealtimeNanos());
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(scanner.getActiveScans())) {
          ScanCallback callback = scan.scanCallback();
          if (callback != null && matches(scan.scanFilters(), result)) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
          }
        }
      }
      handler.postDelayed(this, ADVERTISING_INTERVAL_MS);
    }
  };

  private static boolean matches(List<ScanFilter> filters, ScanResult result) {
    if (filters == null || filters.isEmpty()) return true;
    for (ScanFilter filter : filters) {
      if (filter.matches(result)) return true;
    }
    return false;
  }

  /** Flags, the complete list of 128-bit service UUIDs (the UART service) and the complete local name. */
  private ScanRecord advertisement() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(new byte[] {2, 0x01, 0x06}, 0, 3);
    ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
    uuid.putLong(UART.getLeastSignificantBits()).putLong(UART.getMostSignificantBits());
    out.write(17);
    out.write(0x07);
    out.write(uuid.array(), 0, 16);
    byte[] text = name.getBytes(StandardCharsets.US_ASCII);
    out.write(text.length + 1);
    out.write(0x09);
    out.write(text, 0, text.length);
    return ScanRecord.parseFromBytes(out.toByteArray());
  }

  /** A GATT connection from the phone: the UART service to discover, and the link up once the looper runs. */
  private void connected(BluetoothGatt link) {
    ShadowBluetoothGatt shadow = shadowOf(link);
    BluetoothGattService service = new BluetoothGattService(UART, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX,
        BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
        BluetoothGattCharacteristic.PERMISSION_WRITE);
    BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(TX,
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    tx.addDescriptor(new BluetoothGattDescriptor(CCCD,
        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
    service.addCharacteristic(rx);
    service.addCharacteristic(tx);
    shadow.addDiscoverableService(service);
    shadow.allowCharacteristicNotification(tx);
    BluetoothGattService dfuService = SecureDfu.service();
    BluetoothGattCharacteristic control = dfuService.getCharacteristic(SecureDfu.CONTROL_POINT);
    shadow.addDiscoverableService(dfuService);
    shadow.allowCharacteristicNotification(control);
    shadow.setGattCallback(new Link(shadow.getGattCallback(), tx, control));
    handler.post(() -> {
      if (!advertising) return;
      gatt = link;
      links.add(link);
      shadow.notifyConnection(ADDRESS);
      link.connect();
    });
  }

  /** Passes the GATT events on to the app's callback, and answers each write on RX with a notification on TX. */
  private final class Link extends BluetoothGattCallback {
    private final BluetoothGattCallback app;
    private final BluetoothGattCharacteristic tx;
    private final BluetoothGattCharacteristic control;

    Link(BluetoothGattCallback app, BluetoothGattCharacteristic tx, BluetoothGattCharacteristic control) {
      this.app = app;
      this.tx = tx;
      this.control = control;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
      if (newState == BluetoothGatt.STATE_DISCONNECTED) links.remove(g);
      if (newState == BluetoothGatt.STATE_DISCONNECTED && g == gatt) {
        gatt = null;
        if (advertising) handler.postDelayed(advertise, ADVERTISING_INTERVAL_MS);
      }
      app.onConnectionStateChange(g, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
      app.onServicesDiscovered(g, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
      final byte[] command = c.getValue();
      if (SecureDfu.PACKET.equals(c.getUuid()) && command != null) {
        byte[] receipt = dfu.packet(command);
        if (receipt != null) notifyControl(g, receipt);
      }
      app.onCharacteristicWrite(g, c, status);
      if (RX.equals(c.getUuid()) && command != null) {
        handler.post(() -> {
          if (gatt != g) return;
          tx.setValue(answer(command));
          app.onCharacteristicChanged(g, tx);
        });
      } else if (SecureDfu.CONTROL_POINT.equals(c.getUuid()) && command != null) {
        notifyControl(g, dfu.control(command));
      }
    }

    /** A DFU control point notification; after the one that acknowledges a checked image the band restarts. */
    private void notifyControl(BluetoothGatt g, byte[] value) {
      handler.post(() -> {
        if (!links.contains(g)) return;
        control.setValue(value);
        app.onCharacteristicChanged(g, control);
        String version = dfu.installed();
        if (version != null) restart(version);
      });
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
      app.onCharacteristicRead(g, c, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
      app.onCharacteristicRead(g, c, value, status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
      app.onCharacteristicChanged(g, c);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
      app.onDescriptorRead(g, d, status);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] value) {
      app.onDescriptorRead(g, d, status, value);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
      // the band confirms the DFU control point's notifications a moment later (the DFU library waits for it then)
      if (d.getCharacteristic() == control) {
        handler.post(() -> app.onDescriptorWrite(g, d, status));
      } else {
        app.onDescriptorWrite(g, d, status);
      }
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt g, int status) {
      app.onReliableWriteCompleted(g, status);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
      app.onReadRemoteRssi(g, rssi, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
      app.onMtuChanged(g, mtu, status);
    }

    @Override
    public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
      app.onPhyUpdate(g, txPhy, rxPhy, status);
    }

    @Override
    public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
      app.onPhyRead(g, txPhy, rxPhy, status);
    }

    @Override
    public void onConnectionUpdated(BluetoothGatt g, int interval, int latency, int timeout, int status) {
      app.onConnectionUpdated(g, interval, latency, timeout, status);
    }

    @Override
    public void onServiceChanged(BluetoothGatt g) {
      app.onServiceChanged(g);
    }
  }

  /** The band activates the new image and restarts on it a moment later (its own clock): every link drops. */
  private void restart(String version) {
    new Thread(() -> {
      try {
        Thread.sleep(RESTART_MS);
      } catch (InterruptedException e) {
        return;
      }
      handler.post(() -> {
        firmwareVersion = version;
        for (BluetoothGatt link : links) shadowOf(link).notifyDisconnection(ADDRESS);
      });
    }).start();
  }

  /** The band's one reply to a command, computed from (and changing) its state. */
  synchronized byte[] answer(byte[] command) {
    String text = new String(command, StandardCharsets.ISO_8859_1);
    received.add(text);
    if (command.length >= 4 && command[0] == (byte) 0xFE) {
      int group = command[2] & 0xFF;
      int id = command[3] & 0xFF;
      byte[] reply = ascii(frame(group, id, command));
      byte[] out = new byte[4 + reply.length];
      out[0] = (byte) 0xFD;
      out[2] = (byte) group;
      out[3] = (byte) id;
      System.arraycopy(reply, 0, out, 4, reply.length);
      return out;
    }
    return ascii(textCommand(text));
  }

  private String textCommand(String text) {
    char kind = text.isEmpty() ? ' ' : text.charAt(0);
    if (kind == 'A') {
      barcodeRows.add(text);
      return "0";
    } else if (kind == 'B') {
      recommendationRows.add(text);
      return "0";
    } else if (kind == 'E') {
      allergenRows.computeIfAbsent(allergySlot, k -> new ArrayList<>()).add(text);
      return "0";
    } else if (text.equals("G/dev/batstat")) {
      return "0," + battery;
    } else if (text.equals("G/dev/status")) {
      return "0," + (bandId.isEmpty() ? 0 : 1);
    } else if (text.equals("G/dev/bi")) {
      return "0," + bandId;
    } else if (text.startsWith("S/dev/bi/")) {
      bandId = text.substring(9);
      return "0";
    } else if (text.startsWith("S/dev/pc/")) {
      passcode = text.substring(9);
      return "0";
    } else if (text.startsWith("S/dev/pf/")) {
      name = text.substring(9) + name.substring(name.indexOf('-'));
      return "0";
    } else if (text.startsWith("R/dev/bi/")) {
      if (!text.substring(9).equals(passcode)) return "1";
      bandId = "";
      passcode = "";
      sampleId = "";
      userSlots.clear();
      return "0";
    } else if (text.equals("S/flash/rstBarcodes")) {
      barcodeRows.clear();
      recommendationRows.clear();
      allergenRows.clear();
      recommendationVersions.clear();
      dbVersion = new int[] {0, 0, 0};
      allergySlot = 255;
      flashResetDone = true;
      return "0";
    } else if (text.equals("G/flash/isRstDone")) {
      return "0," + (flashResetDone ? 1 : 0);
    } else if (text.startsWith("S/time:")) {
      time = Long.parseLong(text.substring(7).trim());
      return "0";
    } else if (text.equals("G/time")) {
      return "0," + time;
    } else if (text.equals("D/history")) {
      history.clear();
      return "0";
    } else if (text.equals("G/history")) {
      return "0," + history.size();
    } else if (text.equals("G/test/led")) {
      ledTests++;
      return "0";
    }
    return "1";
  }

  /** The payload of the reply to an FE frame: "0" and the values asked for, or "1" for an unknown command. */
  private String frame(int group, int id, byte[] c) {
    if (group == 0x02) {
      switch (id) {
        case 0x01: virtualMatches.add(u8(c, 4) + "," + u8(c, 5)); return "0";
        case 0x03: case 0x05: return "0";
        case 0x02: case 0x04: return "0," + userSlots.size();
        case 0x06: return "0," + matches.size();
        case 0x07: {
          int index = u8(c, 4);
          return "0," + (index < matches.size() ? matches.get(index) : "");
        }
        case 0x08: matches.clear(); return "0";
        default: return "1";
      }
    }
    if (group == 0x05) {
      switch (id) {
        case 0x01: return "0," + (dnaBar ? 1 : 0);
        case 0x02: dnaBar = u8(c, 4) == 1; return "0";
        case 0x03: case 0x12: {
          int index = u16(c, 4);
          if (index >= history.size()) return "1";
          long[] r = history.get(index);
          return "0," + r[0] + "," + r[1] + "," + r[2] + "," + r[3] + "," + r[4];
        }
        case 0x04: return "0," + sleepMinutes + "," + wakeMinutes;
        case 0x05: sleepMinutes = u16(c, 4); wakeMinutes = u16(c, 6); return "0";
        case 0x06: return "0," + (sleepEnabled ? 1 : 0);
        case 0x07: sleepEnabled = u8(c, 4) == 1; return "0";
        case 0x08: case 0x13: history.clear(); return "0";
        case 0x09: case 0x11: return "0," + history.size();
        case 0x0A: return "0," + maxPenalty;
        case 0x0B: maxPenalty = u8(c, 4); return "0";
        case 0x0C: return "0," + (syncStatus ? 1 : 0);
        case 0x0D: syncStatus = u8(c, 4) == 1; return "0";
        case 0x0E: return "0," + (dnaBar ? 1 : 0);
        case 0x0F: return "0,0";
        case 0x10: return "0," + stepCount;
        case 0x14: dnaBar = true; return "0";
        default: return "1";
      }
    }
    if (group == 0x07) {
      switch (id) {
        case 0x01: return "0," + firmwareVersion;
        case 0x02: return "0," + sampleId;
        case 0x03: sampleId = payload(c, 4); return "0";
        case 0x04: {
          StringBuilder slots = new StringBuilder("0");
          for (Map.Entry<String, Integer> slot : userSlots.entrySet()) {
            slots.append(',').append(slot.getValue()).append(':').append(slot.getKey());
          }
          return slots.toString();
        }
        case 0x05: {
          String id5 = payload(c, 5);
          if (u8(c, 4) == 1) userSlots.put(id5, 1); else userSlots.remove(id5);
          return "0";
        }
        case 0x06: return "0," + sleepTimeout;
        case 0x07: sleepTimeout = u8(c, 4); return "0";
        case 0x08: return "0,-80";
        case 0x09: return "0";
        case 0x0A: userSlots.clear(); return "0";
        case 0x0B: return "0," + recommendationRows.size();
        case 0x0C: return "0," + sampleId + (dnaReport.isEmpty() ? "" : "," + dnaReport);
        case 0x0D: return "0," + dbVersion[0] + "," + dbVersion[1] + "," + dbVersion[2];
        case 0x0E: dbVersion = new int[] {u16(c, 4), u16(c, 6), u16(c, 8)}; return "0";
        case 0x0F: return "0," + allergySlot;
        case 0x10: allergySlot = u8(c, 4); allergenRows.remove(allergySlot); allergensTransferred = false; return "0";
        case 0x11: allergensTransferred = u8(c, 4) == 1; return "0";
        case 0x12: return "0," + stepsPerPoint;
        case 0x13: stepsPerPoint = u16(c, 4); return "0";
        case 0x14: {
          recommendationVersions.put(payload(c, 14),
              new int[] {u16(c, 4), u16(c, 6), u16(c, 8), u16(c, 10), u16(c, 12)});
          return "0";
        }
        case 0x15: return "0";
        default: return "1";
      }
    }
    return "1";
  }

  private static int u8(byte[] c, int at) {
    return at < c.length ? c[at] & 0xFF : 0;
  }

  private static int u16(byte[] c, int at) {
    return (u8(c, at) << 8) | u8(c, at + 1);
  }

  private static String payload(byte[] c, int at) {
    return at < c.length ? new String(c, at, c.length - at, StandardCharsets.ISO_8859_1) : "";
  }

  private static byte[] ascii(String reply) {
    return reply.getBytes(StandardCharsets.ISO_8859_1);
  }
}
