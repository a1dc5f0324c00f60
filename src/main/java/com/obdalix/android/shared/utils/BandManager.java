/*
 * Connects to the band over BLE, either straight to a requested or saved address or by scanning,
 * and exchanges framed byte commands and text commands through one UARTManager queue. Callers ask
 * for work by setting sync flags or sending commands. Until the link is ready these wait, and
 * onReady turns the flags into commands with buildSyncCommands, appends the waiting commands and
 * sends them all. Each reply arrives in onPacketReceived, is matched to the command that caused
 * it, parsed in handleReply (which may queue follow-up reads) and reported. When the queue drains,
 * finishQueue stores history and signals the end. Listener callbacks go through post, which drops
 * work queued before a cancel or disconnect.
 */
package com.obdalix.android.shared.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.dataTypes.dataBase.LifestyleMessagesDbManager;
import com.obdalix.android.dataTypes.dataBase.NudgeDbManager;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleMessageType;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleNudgeSitModel;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.lifeStyle.SevenDaySittingModel;
import com.obdalix.android.dataTypes.profile.Profile;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.features.lifestyle.SyncCallback;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.nrftoolbox.uart.UARTCallbacks;
import no.nordicsemi.android.nrftoolbox.uart.UARTManager;

/** Finds the DnaBand over BLE, talks to it through UARTManager's command queue and reports each reply to the screens. */
public class BandManager implements UARTCallbacks {

    /**
     * Request templates from req are four bytes: a header byte, a payload length, a group and an
     * id. rsp templates start with a different byte and have length 0. frame copies a template's
     * first four bytes and rewrites the length, so the length passed to req only counts where a
     * constant is used without frame.
     */
    public static final byte[] VIRTUAL_NUDGE_MATCH_REQ = req(0, 0x02, 0x01);
    public static final byte[] GET_MATCHING_DATA_REQ = req(0, 0x02, 0x02);
    public static final byte[] GET_MATCHING_DATA_RSP = rsp(0x02, 0x02);
    public static final byte[] SET_MATCHING_DATA_REQ = req(1, 0x02, 0x03);
    public static final byte[] SET_MATCHING_DATA_RSP = rsp(0x02, 0x03);
    public static final byte[] GET_MATCHING_DATA_REQ_V2 = req(0, 0x02, 0x04);
    public static final byte[] SET_MATCHING_DATA_REQ_V2 = req(1, 0x02, 0x05);
    public static final byte[] GET_MATCHING_HISTORY_COUNT_REQ = req(0, 0x02, 0x06);
    public static final byte[] MATCHING_HISTORY_RSP = rsp(0x02, 0x06);
    public static final byte[] GET_MATCHING_HISTORY_INDEX_REQ = req(1, 0x02, 0x07);
    public static final byte[] GET_MATCHING_HISTORY_CLEAR_REQ = req(0, 0x02, 0x08);
    public static final byte[] GET_MATCHING_HISTORY_CLEAR_RSP = rsp(0x02, 0x08);

    public static final byte[] LIFE_STYLE_GET_STATUS_REQ = req(0, 0x05, 0x01);
    public static final byte[] LIFE_STYLE_GET_STATUS_RSP = rsp(0x05, 0x01);
    public static final byte[] LIFE_STYLE_SET_STATUS_REQ = req(1, 0x05, 0x02);
    public static final byte[] LIFE_STYLE_SET_STATUS_RSP = rsp(0x05, 0x02);
    public static final byte[] LIFE_STYLE_GET_HISTORY_REQ = req(2, 0x05, 0x03);
    public static final byte[] LIFE_STYLE_GET_HISTORY_RSP = rsp(0x05, 0x03);
    public static final byte[] LIFE_STYLE_GET_SLEEPING_TIME_REQ = req(0, 0x05, 0x04);
    public static final byte[] LIFE_STYLE_GET_SLEEPING_TIME_RSP = rsp(0x05, 0x04);
    public static final byte[] LIFE_STYLE_SET_SLEEPING_TIME_REQ = req(4, 0x05, 0x05);
    public static final byte[] LIFE_STYLE_SET_SLEEPING_TIME_RSP = rsp(0x05, 0x05);
    public static final byte[] LIFE_STYLE_GET_SLEEPING_TIME_ENABLED_REQ = req(0, 0x05, 0x06);
    public static final byte[] LIFE_STYLE_GET_SLEEPING_TIME_ENABLED_RSP = rsp(0x05, 0x06);
    public static final byte[] LIFE_STYLE_SET_SLEEPING_TIME_ENABLED_REQ = req(1, 0x05, 0x07);
    public static final byte[] LIFE_STYLE_SET_SLEEPING_TIME_ENABLED_RSP = rsp(0x05, 0x07);
    public static final byte[] LIFE_STYLE_CLEAR_HISTORY_REQ = req(0, 0x05, 0x08);
    public static final byte[] LIFE_STYLE_CLEAR_HISTORY_RSP = rsp(0x05, 0x08);
    public static final byte[] LIFE_STYLE_GET_HISTORY_COUNT_REQ = req(0, 0x05, 0x09);
    public static final byte[] LIFE_STYLE_GET_HISTORY_COUNT_RSP = rsp(0x05, 0x09);
    public static final byte[] LIFE_STYLE_GET_MAX_PENALTY_POINT_REQ = req(0, 0x05, 0x0A);
    public static final byte[] LIFE_STYLE_SET_MAX_PENALTY_POINT_REQ = req(1, 0x05, 0x0B);
    public static final byte[] LIFE_STYLE_GET_SYNC_STATUS_REQ = req(0, 0x05, 0x0C);
    public static final byte[] LIFE_STYLE_SET_SYNC_STATUS_REQ = req(1, 0x05, 0x0D);
    public static final byte[] LIFE_STYLE_GET_RUNNING_STATUS_REQ = req(0, 0x05, 0x0E);
    public static final byte[] LIFE_STYLE_GET_PENALTY_END_TIME_REQ = req(0, 0x05, 0x0F);
    public static final byte[] LIFE_STYLE_GET_SITTING_STEP_COUNT_REQ = req(0, 0x05, 0x10);
    public static final byte[] LIFE_STYLE_GET_HISTORY_COUNT_V2_REQ = req(0, 0x05, 0x11);
    public static final byte[] LIFE_STYLE_GET_HISTORY_V2_BY_INDEX_REQ = req(2, 0x05, 0x12);
    public static final byte[] LIFE_STYLE_CLEAR_HISTORY_V2_REQ = req(0, 0x05, 0x13);
    /**
     * Private, so it reaches the band only through createNudgeSitStartCommand.
     */
    private static final byte[] NUDGE_SIT_START_REQ = req(0, 0x05, 0x14);

    public static final byte[] GET_CONFIG_VERSION_REQ = req(0, 0x07, 0x01);
    public static final byte[] GET_CONFIG_VERSION_RSP = rsp(0x07, 0x01);
    public static final byte[] GET_CONFIG_GET_SAMPLE_ID_REQ = req(0, 0x07, 0x02);
    public static final byte[] GET_CONFIG_GET_SAMPLE_ID_RSP = rsp(0x07, 0x02);
    /**
     * Declared with length 0, but getSetupCommand always frames it with the sample id, which sets
     * the real length; SET_CONFIG_ENABLE_USER_SLOT_REQ is handled the same way by
     * createUserCommand.
     */
    public static final byte[] GET_CONFIG_SET_SAMPLE_ID_REQ = req(0, 0x07, 0x03);
    public static final byte[] GET_CONFIG_SET_SAMPLE_ID_RSP = rsp(0x07, 0x03);
    public static final byte[] GET_CONFIG_ENABLE_USER_SLOT_REQ = req(0, 0x07, 0x04);
    public static final byte[] GET_CONFIG_ENABLE_USER_SLOT_RSP = rsp(0x07, 0x04);
    public static final byte[] SET_CONFIG_ENABLE_USER_SLOT_REQ = req(0, 0x07, 0x05);
    public static final byte[] SET_CONFIG_ENABLE_USER_SLOT_RSP = rsp(0x07, 0x05);
    public static final byte[] GET_CONFIG_SLEEP_TIMEOUT_REQ = req(0, 0x07, 0x06);
    public static final byte[] GET_CONFIG_SLEEP_TIMEOUT_RSP = rsp(0x07, 0x06);
    public static final byte[] SET_CONFIG_SLEEP_TIMEOUT_REQ = req(1, 0x07, 0x07);
    public static final byte[] SET_CONFIG_SLEEP_TIMEOUT_RSP = rsp(0x07, 0x07);
    public static final byte[] GET_CONFIG_RSSI_THRESHOLD_REQ = req(0, 0x07, 0x08);
    public static final byte[] GET_CONFIG_RSSI_THRESHOLD_RSP = rsp(0x07, 0x08);
    public static final byte[] SET_CONFIG_RSSI_THRESHOLD_REQ = req(1, 0x07, 0x09);
    public static final byte[] SET_CONFIG_RSSI_THRESHOLD_RSP = rsp(0x07, 0x09);
    public static final byte[] CLEAR_CONFIG_ENABLE_USER_SLOT_REQ = req(0, 0x07, 0x0A);
    public static final byte[] CLEAR_CONFIG_ENABLE_USER_SLOT_RSP = rsp(0x07, 0x0A);
    public static final byte[] VERIFY_RECOMMENDATION_REQ = req(0, 0x07, 0x0B);
    public static final byte[] GET_TEST_ID_REQ = req(0, 0x07, 0x0C);
    public static final byte[] GET_DATABASE_VERSION_REQ = req(0, 0x07, 0x0D);
    public static final byte[] SET_DATABASE_VERSION_REQ = req(6, 0x07, 0x0E);
    public static final byte[] GET_ALLERGY_SLOT_REQ = req(0, 0x07, 0x0F);
    public static final byte[] SET_ALLERGY_SLOT_REQ = req(1, 0x07, 0x10);
    private static final byte[] ALLERGEN_STATUS_REQ = req(1, 0x07, 0x11);
    public static final byte[] GET_EQUIVALENT_STEPS_PER_POINT_REQ = req(0, 0x07, 0x12);
    public static final byte[] SET_EQUIVALENT_STEPS_PER_POINT_REQ = req(2, 0x07, 0x13);
    private static final byte[] RECOMMENDATION_VERSION_REQ = req(0, 0x07, 0x14);
    public static final byte[] SET_RECOMMENDATION_VERSION_REQ = req(0, 0x07, 0x15);

    /**
     * These are copies, so writing into them leaves the sleep-timeout templates that frame reads
     * unchanged.
     */
    public static final byte[] headerPrefix = SET_CONFIG_SLEEP_TIMEOUT_REQ.clone();
    public static final byte[] trailerBytes = GET_CONFIG_SLEEP_TIMEOUT_REQ.clone();
    /**
     * toWire turns text commands like this into ISO-8859-1 bytes before queuing; buildSyncCommands
     * ends every recommendation batch with it.
     */
    public static final String testLedCommand = "G/test/led";

    /**
     * Matched against advertised service UUIDs in looksLikeBand; BAND_NAME serves both as a scan
     * name prefix and as the name written by bandNameCommand.
     */
    private static final UUID UART_SERVICE = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final String BAND_NAME = "DnaBand";
    /**
     * All three public limits start at this value; commandLimit is the one passed to
     * DNAServerManager when recommendation and allergen commands are built.
     */
    private static final int MAX_COMMANDS = 65535;
    /**
     * Bounds each connection attempt from startConnection; when it elapses, connectionFailed ends
     * the attempt.
     */
    private static final long CONNECT_TIMEOUT_MS = 20000;
    private static final long FORMAT_POLL_MS = 2000;

    /**
     * Created lazily by getInstance; every screen shares this instance and its connection state.
     */
    private static BandManager instance;

    /**
     * Both lists are replaced wholesale on each enable-user-slot reply, so a caller holding the
     * old list never sees it change underneath.
     */
    public List<BandDataItem> bandDataItems = new ArrayList<>();
    public List<String> pendingSampleIds = new ArrayList<>();
    public int bandSamples = MAX_COMMANDS;
    public int bandInfo = MAX_COMMANDS;
    public int commandLimit = MAX_COMMANDS;

    /**
     * Main-looper handler; every listener callback runs here, as do onReady, onBandFound and
     * connectionFailed whenever they are reached through a post.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Wire-ready commands accepted while no link is ready; every access locks the list, and
     * onReady drains it after the flag-driven commands.
     */
    private final List<Object> pending = new ArrayList<>();
    /**
     * SevenDaySittingModel records gathered from V2 history replies during one history sync,
     * cleared when that sync is built and copied out by finishQueue.
     */
    private final List<Object> history = new ArrayList<>();
    private Context context;
    private UARTManager uart;
    private DnaBandCallback callback;
    private BandListener listener;
    private SyncCallback syncCallback;
    private ScanCallback scanCallback;
    private String targetAddress;
    /**
     * Bit mask of BandSyncType flags for the next onReady, reset to none once used, so a later
     * reconnect doesn't repeat the same sync.
     */
    private int syncType;
    private int sleepTime;
    /**
     * Slot picked by buildAllergyCommands, or -1 when none is waiting; it is saved to preferences
     * only once the band acknowledges the set-slot request.
     */
    private int allergySlot = -1;
    /**
     * Set when both allergy flags were requested, so allergen commands are built only after the
     * slot-index reply has been stored.
     */
    private boolean allergyAfterSlotQuery;
    /**
     * Marks that the running sync asked for history, so finishQueue stores and reports the
     * collected records.
     */
    private boolean historyPending;
    /**
     * These flags are volatile so that a change made on one thread is seen on any other thread
     * that reads them.
     */
    private volatile boolean ready;
    private volatile boolean connecting;
    private volatile boolean syncing;
    private volatile boolean formatting;
    /**
     * Set once connectDevice has asked UARTManager to connect; disconnect requests are only
     * enqueued after that.
     */
    private boolean linkStarted;
    /**
     * Incremented by cancelSync and disconnect; post compares it with the value captured at
     * posting time to drop stale callbacks.
     */
    private volatile int generation;
    /**
     * Runs directly on the handler rather than through post, so a generation change doesn't stop
     * it; every path that ends an attempt removes it explicitly.
     */
    private final Runnable connectTimeout = this::connectionFailed;
    /**
     * Reschedules itself every FORMAT_POLL_MS while formatting and ready are both true; the chain
     * ends when either turns false, for example after the done reply or a disconnect.
     */
    private final Runnable formatPoll = new Runnable() {
        @Override
        public void run() {
            if (formatting && ready) {
                sendCommand("G/flash/isRstDone");
                handler.postDelayed(this, FORMAT_POLL_MS);
            }
        }
    };

    /**
     * synchronized, so two threads can't each create a manager.
     */
    public static synchronized BandManager getInstance() {
        if (instance == null) {
            instance = new BandManager();
        }
        return instance;
    }

    /**
     * One enabled slot from an enable-user-slot reply: the number before the colon as type and the
     * text after it as sample id.
     */
    public static class BandDataItem {
        private final int type;
        private final String sampleId;

        public BandDataItem(int type, String sampleId) {
            this.type = type;
            this.sampleId = sampleId;
        }

        public int getType() {
            return type;
        }

        public String getSampleId() {
            return sampleId;
        }
    }

    /**
     * A scan result handed to BandListener.onDevicesFound just before connecting.
     */
    public static class BandDevice {
        public final BluetoothDevice device;
        public final int rssi;

        public BandDevice(BluetoothDevice device, int rssi) {
            this.device = device;
            this.rssi = rssi;
        }
    }

    /**
     * Each flag is a distinct bit, so flags can be ORed and tested with has(); startFullSync, for
     * example, builds 8 | 16 | 128 | 256 = 408.
     */
    public enum BandSyncType {
        BandSyncTypeNone(0),
        BandQuerySampleID(1),
        BandSyncTypeSampleId(1 << 1),
        BandSyncTypeDNAReport(1 << 2),
        BandSyncTypeSettings(1 << 3),
        BandSyncTypeRecommendation(1 << 4),
        BandSyncTypeAllergy(1 << 5),
        BandSyncTypeAllergySlotIndex(1 << 6),
        BandSyncTypeHistory(1 << 7),
        BandSyncTypeBandMatch(1 << 8);

        public final int flag;

        BandSyncType(int flag) {
            this.flag = flag;
        }
    }

    /**
     * Lets callers write SyncType.BandSyncTypeRecommendation for the same enum constant.
     */
    public interface SyncType {
        BandSyncType BandSyncTypeRecommendation = BandSyncType.BandSyncTypeRecommendation;
    }

    /**
     * Values are cast to single bytes, so only their low 8 bits are kept.
     */
    private static byte[] req(int length, int group, int id) {
        return new byte[]{(byte) 0xFE, (byte) length, (byte) group, (byte) id};
    }

    private static byte[] rsp(int group, int id) {
        return new byte[]{(byte) 0xFD, 0, (byte) group, (byte) id};
    }

    /**
     * Writes the template's four bytes, then each part in order, then stores the payload size in
     * byte 1. createSleepTimeCommand(1380, 420) gives the header plus 0x05 0x64 0x01 0xA4: 8 bytes
     * with byte 1 set to 4. Byte 1 holds the size modulo 256.
     */
    private static byte[] frame(byte[] header, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header, 0, 4);
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        byte[] bytes = out.toByteArray();
        bytes[1] = (byte) (bytes.length - 4);
        return bytes;
    }

    /**
     * Keeps only the low 8 bits: -1 becomes 0xFF and 300 becomes 0x2C.
     */
    private static byte[] u8(int value) {
        return new byte[]{(byte) value};
    }

    /**
     * Big-endian: 300 becomes 0x01 0x2C; bits above 16 are dropped.
     */
    private static byte[] u16(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * ISO-8859-1 maps each byte to exactly one character and back, so a framed binary command
     * survives the trip to String and back through toWire unchanged.
     */
    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /**
     * Only the header is kept: its length byte is 10 plus the sample id's length, and the version
     * values never affect these four bytes.
     */
    public static byte[] recommendationVersionPrefix(String sampleId) {
        byte[] prefix = new byte[4];
        System.arraycopy(getSampleCommand(0, 0, 0, 0, 0, sampleId), 0, prefix, 0, 4);
        return prefix;
    }

    public static byte[] createCommand(byte flag, byte[] sampleId) {
        return createUserCommand(flag, sampleId);
    }

    /**
     * Payload is the flag byte followed by the raw sample id; handleReply reads both back from the
     * sent bytes, the flag at index 4 and the id from index 5.
     */
    public static byte[] createUserCommand(byte flag, byte[] sampleId) {
        return frame(SET_CONFIG_ENABLE_USER_SLOT_REQ, u8(flag), sampleId);
    }

    /**
     * A null report becomes -1, which u8 sends as 0xFF; only the low byte of each long is kept.
     */
    public static byte[] createVirtualNudgeMatchCommand(Long nutritionReport, Long skincareReport) {
        return frame(VIRTUAL_NUDGE_MATCH_REQ, u8(nutritionReport != null ? nutritionReport.intValue() : -1),
                u8(skincareReport != null ? skincareReport.intValue() : -1));
    }

    public static byte[] createGenotypeCommand() {
        return frame(VERIFY_RECOMMENDATION_REQ);
    }

    public static byte[] createSyncCommand() {
        return frame(LIFE_STYLE_SET_SYNC_STATUS_REQ, u8(1));
    }

    public static byte[] createSleepTimeCommand(int sleepMinutes, int wakeMinutes) {
        return frame(LIFE_STYLE_SET_SLEEPING_TIME_REQ, u16(sleepMinutes), u16(wakeMinutes));
    }

    public static byte[] createNudgeSitStatusCommand(boolean on) {
        return frame(LIFE_STYLE_SET_STATUS_REQ, u8(on ? 1 : 0));
    }

    public static byte[] createMaxPenaltyCommand(int points) {
        return frame(LIFE_STYLE_SET_MAX_PENALTY_POINT_REQ, u8(points));
    }

    public static byte[] createEquivalentStepsCommand(int steps) {
        return frame(SET_EQUIVALENT_STEPS_PER_POINT_REQ, u16(steps));
    }

    /**
     * Three big-endian pairs give a 6-byte payload, matching the length the template was declared
     * with; a month of 12, for example, is sent as 0x00 0x0C.
     */
    public static byte[] createDbVersionCommand(int year, int month, int major) {
        return frame(SET_DATABASE_VERSION_REQ, u16(year), u16(month), u16(major));
    }

    public static byte[] createCleanNudgeSitCommand() {
        return frame(LIFE_STYLE_CLEAR_HISTORY_REQ);
    }

    public static byte[] createNudgeSitStartCommand() {
        return frame(NUDGE_SIT_START_REQ);
    }

    public static byte[] createNudgeSitFinishCommand() {
        return frame(LIFE_STYLE_SET_SLEEPING_TIME_ENABLED_REQ, u8(1));
    }

    public static byte[] createMaxPenaltyPointsQuery() {
        return frame(LIFE_STYLE_GET_MAX_PENALTY_POINT_REQ);
    }

    public static byte[] createNudgeSitCountQuery() {
        return frame(LIFE_STYLE_GET_HISTORY_COUNT_REQ);
    }

    /**
     * The index goes out as two bytes, the same layout payloadU16 reads back for V2 history
     * requests.
     */
    public static byte[] createNudgeSitHistoryQuery(int index) {
        return frame(LIFE_STYLE_GET_HISTORY_REQ, u16(index));
    }

    public static byte[] createNudgeSitSleepStatusQuery() {
        return frame(LIFE_STYLE_GET_SLEEPING_TIME_ENABLED_REQ);
    }

    public static byte[] createNudgeSitSleepTimeQuery() {
        return frame(LIFE_STYLE_GET_SLEEPING_TIME_REQ);
    }

    public static byte[] createNudgeSitSyncStatusQuery() {
        return frame(LIFE_STYLE_GET_SYNC_STATUS_REQ);
    }

    public static String bandNameCommand() {
        return "S/dev/pf/" + BAND_NAME;
    }

    public static String userInfoCommand() {
        return text(getSetupCommand());
    }

    /**
     * Sends the stored battery time as one byte, the same layout applySettings uses.
     */
    public static String settingsCommand() {
        return text(frame(SET_CONFIG_SLEEP_TIMEOUT_REQ, u8(PreferenceManager.getInstance().getBatteryTime())));
    }

    public static String allergySlotCommand(int slot) {
        return text(getAllergySlotCommand(slot));
    }

    /**
     * Payload is a single 1 or 0; the value true closes every allergy batch built by
     * buildAllergyCommands.
     */
    public static String allergenStatusCommand(boolean transferred) {
        return text(frame(ALLERGEN_STATUS_REQ, u8(transferred ? 1 : 0)));
    }

    public static String allergenCompleteCommand() {
        return allergenStatusCommand(true);
    }

    public static String dbVersionCommand(int year, int month, int major) {
        return text(createDbVersionCommand(year, month, major));
    }

    public static String recommendationVersionCommand(int v1, int v2, int v3, int v4, int v5, String sampleId) {
        return text(getSampleCommand(v1, v2, v3, v4, v5, sampleId));
    }

    /**
     * Whole seconds since the epoch: a clock of 12345678 ms gives "S/time:12345".
     */
    public static byte[] getTimeSyncCommand() {
        return ("S/time:" + System.currentTimeMillis() / 1000).getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * With no owner or no sample id the payload is empty, so only the header goes out, with length
     * 0.
     */
    public static byte[] getSetupCommand() {
        User owner = CognitoAuthHelper.getOwnerUser();
        String sampleId = owner != null && owner.sampleId != null ? owner.sampleId : "";
        return frame(GET_CONFIG_SET_SAMPLE_ID_REQ, sampleId.getBytes(StandardCharsets.ISO_8859_1));
    }

    public static byte[] getClockCommand() {
        return getTimeSyncCommand();
    }

    public static byte[] getAllergySlotCommand(int slot) {
        return frame(SET_ALLERGY_SLOT_REQ, u8(slot));
    }

    public static byte[] getDnaBarCommand(boolean on) {
        return createNudgeSitStatusCommand(on);
    }

    public static byte[] getPenaltyCommand(int points) {
        return createMaxPenaltyCommand(points);
    }

    public static byte[] getEquivalentStepsCommand(int steps) {
        return createEquivalentStepsCommand(steps);
    }

    public static byte[] getSleepCommand(int sleepMinutes, int wakeMinutes) {
        return createSleepTimeCommand(sleepMinutes, wakeMinutes);
    }

    public static byte[] getEndCommand() {
        return createNudgeSitFinishCommand();
    }

    public static byte[] getDateCommand(int year, int month, int major) {
        return createDbVersionCommand(year, month, major);
    }

    /**
     * Five versions as two bytes each (10 bytes), followed by the sample id; a null id sends the
     * versions only.
     */
    public static byte[] getSampleCommand(int v1, int v2, int v3, int v4, int v5, String sampleId) {
        return frame(RECOMMENDATION_VERSION_REQ, u16(v1), u16(v2), u16(v3), u16(v4), u16(v5),
                (sampleId != null ? sampleId : "").getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Expects at least three lists from DNAServerManager and returns the second. Fewer lists, or
     * any Throwable, give null, and recommendation sync then goes on without cached commands.
     */
    public static List getCachedItems() {
        try {
            List lists = DNAServerManager.getOwnerBandCommands(getInstance().commandLimit, 2);
            if (lists != null && lists.size() >= 3) {
                return (List) lists.get(1);
            }
        } catch (Throwable e) {
            DebugLogger.error("BandManager", "recommendation commands unavailable: " + e);
        }
        return null;
    }

    /**
     * Storing the context first means the UART manager is built with it rather than with the
     * app-context fallback.
     */
    public void init(Context context) {
        setCurrentContext(context);
        uart();
    }

    /**
     * Keeps the application context where one exists, so no activity is held; null leaves the
     * previous context in place.
     */
    public void setCurrentContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public void setActivity(Activity activity) {
        setCurrentContext(activity);
    }

    public void registerActivity(Activity activity) {
        setCurrentContext(activity);
    }

    public void setCurrentActivity(Activity activity) {
        setCurrentContext(activity);
    }

    public void setCallback(DnaBandCallback callback) {
        this.callback = callback;
    }

    public void setBandCallback(DnaBandCallback callback) {
        setCallback(callback);
    }

    public void registerListener(DnaBandCallback callback) {
        setCallback(callback);
    }

    /**
     * Unlike the other callback setters, this one also starts a connection using the current
     * syncType.
     */
    public void registerCallback(DnaBandCallback callback) {
        setCallback(callback);
        startConnection(false);
    }

    public void setListener(BandListener listener) {
        this.listener = listener;
    }

    public void setSyncCallback(SyncCallback syncCallback) {
        this.syncCallback = syncCallback;
    }

    /**
     * Only the ready flag counts, so a link that is connected but not yet ready reports false.
     */
    public boolean isConnected(BluetoothAdapter adapter, Context context) {
        setCurrentContext(context);
        return adapter != null && adapter.isEnabled() && ready;
    }

    public boolean isBandReady(BluetoothAdapter adapter, Context context) {
        return isConnected(adapter, context);
    }

    /**
     * True while Bluetooth is on, the link is not ready, and either a connection or a scan is
     * under way.
     */
    public boolean isConnectionPending(BluetoothAdapter adapter, Context context) {
        setCurrentContext(context);
        return adapter != null && adapter.isEnabled() && !ready && (connecting || scanCallback != null);
    }

    public void connect(Context context) {
        connect(context, syncType);
    }

    public void connect(Context context, int type) {
        setCurrentContext(context);
        syncType = type;
        startConnection(false);
    }

    public void startScan(Context context) {
        setCurrentContext(context);
        startConnection(true);
    }

    public void setSyncType(int type) {
        syncType = type;
    }

    public void startSync(int flags) {
        startSync(null, flags);
    }

    /**
     * An invalid or null address becomes null, meaning any band (saved address or scan). A valid
     * one makes startConnection drop a different band that is already connected.
     */
    public void startSync(String address, int flags) {
        targetAddress = address != null && BluetoothAdapter.checkBluetoothAddress(address) ? address : null;
        syncType = flags;
        startConnection(false);
    }

    public void requestSync(int flags) {
        syncType = flags;
        startConnection(false);
    }

    public void requestSync(Context context, int flags) {
        setCurrentContext(context);
        requestSync(flags);
    }

    public void sync(Context context, int flags) {
        requestSync(context, flags);
    }

    public void queryBand(int flags) {
        requestSync(flags);
    }

    public void startFullSync() {
        requestSync(BandSyncType.BandSyncTypeSettings.flag | BandSyncType.BandSyncTypeRecommendation.flag
                | BandSyncType.BandSyncTypeHistory.flag | BandSyncType.BandSyncTypeBandMatch.flag);
    }

    /**
     * The sync-status command goes into pending rather than out directly, so onReady sends it
     * after the history commands.
     */
    public void startNudgeSitSync(boolean setSyncStatus) {
        if (setSyncStatus) {
            synchronized (pending) {
                pending.add(createSyncCommand());
            }
        }
        requestSync(BandSyncType.BandSyncTypeHistory.flag);
    }

    public void loadSamples() {
        requestSync(BandSyncType.BandQuerySampleID.flag);
    }

    public void enterSettingsMode() {
        requestSync(BandSyncType.BandSyncTypeSettings.flag);
    }

    /**
     * These queries go through sendCommands: straight onto the queue when ready, otherwise into
     * pending while a connection starts.
     */
    public void enterNudgeSitMode() {
        List<Object> commands = new ArrayList<>();
        commands.add(createNudgeSitSleepTimeQuery());
        commands.add(frame(LIFE_STYLE_GET_STATUS_REQ));
        commands.add(createMaxPenaltyPointsQuery());
        sendCommands(commands);
    }

    public void requestMatching() {
        sendCommand(frame(GET_MATCHING_DATA_REQ));
    }

    public void applyMatching() {
        sendCommand(frame(SET_MATCHING_DATA_REQ, u8(1)));
    }

    public void setSleepTime(int minutes) {
        sleepTime = minutes;
    }

    /**
     * Saves the value before sending it, so the preference holds the new time even if the send is
     * only queued.
     */
    public void applySettings() {
        PreferenceManager.getInstance().setBatteryTime(sleepTime);
        sendCommand(frame(SET_CONFIG_SLEEP_TIMEOUT_REQ, u8(sleepTime)));
    }

    public void syncTime() {
        sendCommand(getTimeSyncCommand());
    }

    public void sendTestLed() {
        sendCommand(testLedCommand);
    }

    /**
     * removeCallbacks before posting keeps a single poll chain when this is called twice; a
     * kBandCmdFormatFlashDone reply with 1 ends it.
     */
    public void formatFlash() {
        formatting = true;
        sendCommand("S/flash/rstBarcodes");
        handler.removeCallbacks(formatPoll);
        handler.postDelayed(formatPoll, FORMAT_POLL_MS);
    }

    public void resetBand(String resetCode) {
        sendCommand("R/dev/bi/" + resetCode);
    }

    public void setBandId(String bandId) {
        sendCommand("S/dev/bi/" + bandId);
    }

    public void setPasscode(String passcode) {
        sendCommand("S/dev/pc/" + passcode);
    }

    public void sendStatusQuery(byte[] sampleId) {
        sendCommand(frame(GET_CONFIG_GET_SAMPLE_ID_REQ, sampleId));
    }

    /**
     * Rounds to the nearest 10 and clamps to 0..100: 87.4 gives 8.74, then 9, then 90; 104 gives
     * 100; negative values give 0.
     */
    public int getBatteryLevel(double value) {
        int level = (int) Math.round(value / 10.0) * 10;
        return Math.max(0, Math.min(100, level));
    }

    public void sendCommand(String command) {
        sendCommands(Collections.singletonList(command));
    }

    public void sendCommand(byte[] command) {
        sendCommands(Collections.singletonList(command));
    }

    public void sendCommandList(List<Object> commands) {
        sendCommands(commands);
    }

    public void sendCommands(List<?> commands) {
        sendCommands(commands, true);
    }

    /**
     * An empty or null list does nothing and starts no connection. When not ready, commands go to
     * pending and a connection starts, and onReady sends them later.
     */
    public void sendCommands(List<?> commands, boolean startNow) {
        List<Object> wire = toWire(commands);
        if (wire.isEmpty()) {
            return;
        }
        if (!ready) {
            synchronized (pending) {
                pending.addAll(wire);
            }
            startConnection(false);
            return;
        }
        UARTManager manager = uart();
        // The second argument to send is true only when UARTManager reports no tasks queued at
        // that moment.
        manager.send(wire, manager.getNumOfTask() == 0);
    }

    /**
     * Only false has an effect: it stops any scan and the connection timeout, while the link and
     * queue stay as they are.
     */
    public void setActive(boolean active) {
        if (!active) {
            stopScanning();
            handler.removeCallbacks(connectTimeout);
        }
    }

    /**
     * Keeps the link but drops all queued work; bumping generation makes every callback already
     * posted through post a no-op.
     */
    public void cancelSync() {
        generation++;
        syncing = false;
        historyPending = false;
        allergyAfterSlotQuery = false;
        formatting = false;
        synchronized (pending) {
            pending.clear();
        }
        handler.removeCallbacks(formatPoll);
        handler.removeCallbacks(connectTimeout);
        stopScanning();
        clearQueue();
    }

    public void stopSync() {
        cancelSync();
    }

    /**
     * Same as cancelSync, then also drops the link.
     */
    public void cancelOperation() {
        cancelSync();
        disconnect();
    }

    public void endSync() {
        cancelOperation();
    }

    /**
     * Also clears the preferences' "currently connecting" flag, which connectDevice sets.
     */
    public void endSetup() {
        PreferenceManager.getInstance().setTempCurrentlyConnecting(false);
        cancelOperation();
    }

    public void stop() {
        cancelOperation();
    }

    /**
     * Forgets the requested target and the temporary address only; the saved device address stays,
     * so the next startConnection still goes straight to it.
     */
    public void clearPairing() {
        targetAddress = null;
        PreferenceManager preferences = PreferenceManager.getInstance();
        preferences.setTempDeviceAddress("");
        preferences.setTempCurrentlyConnecting(false);
    }

    public void disconnectBand() {
        disconnect();
    }

    /**
     * ready is cleared first, so commands sent from now on wait in pending instead of reaching the
     * old queue.
     */
    public void disconnect() {
        generation++;
        syncing = false;
        connecting = false;
        ready = false;
        formatting = false;
        handler.removeCallbacks(formatPoll);
        handler.removeCallbacks(connectTimeout);
        stopScanning();
        clearQueue();
        // A disconnect is only enqueued once a connection has been requested through
        // connectDevice.
        if (uart != null && linkStarted) {
            uart.disconnect().enqueue();
        }
    }

    /**
     * Built once, with the context known at that moment, and registered with this manager as its
     * callback; later context changes don't reach it.
     */
    private UARTManager uart() {
        if (uart == null) {
            uart = new UARTManager(appContext());
            uart.setGattCallbacks(this);
        }
        return uart;
    }

    /**
     * Falls back to the app-wide context when no context has been stored yet.
     */
    private Context appContext() {
        return context != null ? context : ObdaLixApp.getAppContext();
    }

    /**
     * Pops each queued task until UARTManager reports none left.
     */
    private void clearQueue() {
        if (uart != null) {
            while (uart.getNumOfTask() > 0) {
                uart.pop();
            }
        }
    }

    /**
     * Strings become ISO-8859-1 bytes, byte arrays and UARTManager.Recommendation objects pass
     * through, and any other element is left out; a null list gives an empty one.
     */
    private List<Object> toWire(List<?> commands) {
        List<Object> wire = new ArrayList<>();
        if (commands == null) {
            return wire;
        }
        for (Object command : commands) {
            if (command instanceof String) {
                wire.add(((String) command).getBytes(StandardCharsets.ISO_8859_1));
            } else if (command instanceof byte[] || command instanceof UARTManager.Recommendation) {
                wire.add(command);
            }
        }
        return wire;
    }

    /**
     * Entry point for every connect, scan and sync request. Errors are reported and the method
     * returns; a ready link is reused, and otherwise one attempt is started, guarded by the
     * timeout.
     */
    private void startConnection(boolean scan) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No Bluetooth adapter at all: the error is reported and the sync marked cancelled, with
        // no timeout armed.
        if (adapter == null) {
            post(() -> {
                DnaBandCallback cb = callback;
                if (cb != null) {
                    cb.onError2(DnaBandError.DNABandErrorBluetoothNotAvailable);
                    cb.onSyncCancelled();
                }
            });
            return;
        }
        if (!adapter.isEnabled()) {
            post(() -> {
                DnaBandCallback cb = callback;
                if (cb != null) {
                    cb.onError2(DnaBandError.DNABandErrorBluetoothPowerOff);
                    cb.onSyncCancelled();
                }
                BandListener l = listener;
                if (l != null) {
                    l.onBluetoothOff();
                }
            });
            return;
        }
        // A ready link to an acceptable device replays onReady through post, which turns the
        // current syncType and pending commands into a new batch.
        if (ready && uart != null && uart.getConnectedDevice() != null) {
            final BluetoothDevice device = uart.getConnectedDevice();
            if (targetAddress == null || targetAddress.equalsIgnoreCase(device.getAddress())) {
                post(() -> onReady(device));
                return;
            }
            // Connected to a different band than the one requested: the link is dropped and a new
            // attempt continues below.
            ready = false;
            clearQueue();
            uart.disconnect().enqueue();
        }
        // A connection or scan already running will reach onReady, which uses the flags and
        // pending commands set since then, so no second attempt is started.
        if (connecting || scanCallback != null) {
            return;
        }
        // The timeout is re-armed for every attempt, so an earlier one can't fire partway through
        // this attempt.
        handler.removeCallbacks(connectTimeout);
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
        // An explicit target takes precedence over the saved address; a missing or invalid address
        // leads to scanning for any band.
        String address = targetAddress != null ? targetAddress : PreferenceManager.getInstance().getDeviceAddress();
        boolean known = address != null && BluetoothAdapter.checkBluetoothAddress(address);
        try {
            // startScan passes scan as true, which scans even when the address is known, filtered
            // to that address.
            if (known && !scan) {
                connectDevice(adapter.getRemoteDevice(address));
            } else {
                startScanning(adapter, known ? address : null);
            }
        } catch (SecurityException e) {
            handler.removeCallbacks(connectTimeout);
            post(() -> {
                DnaBandCallback cb = callback;
                if (cb != null) {
                    cb.onError2(DnaBandError.DNABandErrorRequestPermission);
                }
            });
            connectionFailed();
        }
    }

    /**
     * Without an LE scanner the attempt fails at once.
     */
    private void startScanning(BluetoothAdapter adapter, final String address) {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            connectionFailed();
            return;
        }
        List<ScanFilter> filters = new ArrayList<>();
        // With a known address the system filter matches only that device; without one, every
        // result is checked by isBand.
        if (address != null) {
            filters.add(new ScanFilter.Builder().setDeviceAddress(address).build());
        }
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // An address filter already narrowed the results, so those are accepted as they
                // are.
                if (address != null || isBand(result)) {
                    handler.post(() -> onBandFound(result));
                }
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                // Batch results go through the same single-result path one by one; onBandFound
                // ignores every result after the first it accepts.
                for (ScanResult result : results) {
                    onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                // A failed scan ends the attempt the same way a timeout does.
                handler.post(BandManager.this::connectionFailed);
            }
        };
        scanner.startScan(filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
        post(() -> {
            BandListener l = listener;
            if (l != null) {
                l.onScanStarted();
                l.onBandEvent(BandEventType.ScanStarted);
            }
        });
    }

    /**
     * A SecurityException while reading the name counts as "not a band", so the scan continues.
     */
    private static boolean isBand(ScanResult result) {
        try {
            return looksLikeBand(result);
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * An advertised UART service UUID is enough on its own. Otherwise the name is taken from the
     * scan record, then from the device, and must start with BAND_NAME or "Nudge".
     */
    private static boolean looksLikeBand(ScanResult result) {
        if (result.getScanRecord() != null && result.getScanRecord().getServiceUuids() != null
                && result.getScanRecord().getServiceUuids().contains(new ParcelUuid(UART_SERVICE))) {
            return true;
        }
        String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
        if (name == null) {
            name = result.getDevice().getName();
        }
        return name != null && (name.startsWith(BAND_NAME) || name.startsWith("Nudge"));
    }

    /**
     * The field is cleared before the scan is stopped, so nested calls, onBandFound and
     * isConnectionPending all see that no scan is running; a SecurityException while stopping is
     * ignored.
     */
    private void stopScanning() {
        if (scanCallback == null) {
            return;
        }
        ScanCallback stopped = scanCallback;
        scanCallback = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
                adapter.getBluetoothLeScanner().stopScan(stopped);
            }
        } catch (SecurityException ignored) {
        }
        post(() -> {
            BandListener l = listener;
            if (l != null) {
                l.onScanStopped();
            }
        });
    }

    /**
     * Runs on the handler; results arriving after the scan has stopped or once a connection has
     * begun are dropped.
     */
    private void onBandFound(ScanResult result) {
        if (scanCallback == null || connecting) {
            return;
        }
        stopScanning();
        BandListener l = listener;
        if (l != null) {
            // The chosen device is reported as a one-element list before connecting.
            l.onDevicesFound(Collections.singletonList(new BandDevice(result.getDevice(), result.getRssi())));
        }
        try {
            connectDevice(result.getDevice());
        } catch (SecurityException e) {
            connectionFailed();
        }
    }

    /**
     * Records the address as temporary; it becomes the saved device address only in onReady.
     */
    private void connectDevice(BluetoothDevice device) {
        connecting = true;
        PreferenceManager preferences = PreferenceManager.getInstance();
        preferences.setTempDeviceAddress(device.getAddress());
        preferences.setTempCurrentlyConnecting(true);
        post(() -> {
            DnaBandCallback cb = callback;
            if (cb != null) {
                cb.onProgress(0);
            }
            BandListener l = listener;
            if (l != null) {
                l.onBandEvent(BandEventType.Connecting);
            }
        });
        linkStarted = true;
        // Up to 3 retries 200 ms apart, without auto-connect; a final failure goes to
        // connectionFailed on the handler.
        uart().connect(device)
                .retry(3, 200)
                .useAutoConnect(false)
                .fail((failed, status) -> handler.post(this::connectionFailed))
                .enqueue();
    }

    /**
     * Ends the current attempt: clears the timeout, scan, connecting and syncing flags and pending
     * commands, and drops a link that never became ready.
     */
    private void connectionFailed() {
        // Read before the flags are cleared below, so the caller can still tell whether anything
        // was in progress.
        boolean wasTrying = connecting || scanCallback != null || syncing;
        handler.removeCallbacks(connectTimeout);
        stopScanning();
        connecting = false;
        syncing = false;
        synchronized (pending) {
            pending.clear();
        }
        if (!ready && uart != null && linkStarted) {
            uart.disconnect().enqueue();
        }
        // When nothing was in progress, for example a bonding failure with no attempt running,
        // nothing is reported.
        if (!wasTrying) {
            return;
        }
        post(() -> {
            DnaBandCallback cb = callback;
            if (cb != null) {
                cb.onSyncCancelled();
            }
            BandListener l = listener;
            if (l != null) {
                l.onConnectionFailed(0);
                l.onBandEvent(BandEventType.SyncCancelled);
            }
        });
    }

    /**
     * Runs on the handler once the link is usable. It saves the device, reports the connection,
     * and sends the flag-driven commands followed by any pending ones.
     */
    private void onReady(BluetoothDevice device) {
        handler.removeCallbacks(connectTimeout);
        connecting = false;
        ready = true;
        PreferenceManager preferences = PreferenceManager.getInstance();
        preferences.setTempCurrentlyConnecting(false);
        if (device.getAddress() != null) {
            preferences.setDeviceAddress(device.getAddress());
        }
        try {
            // Reading the name can throw SecurityException; it is logged and the connection
            // carries on without saving the name.
            if (device.getName() != null) {
                preferences.setDeviceName(device.getName());
            }
        } catch (SecurityException e) {
            DebugLogger.error("BandManager", "band name unavailable: " + e);
        }
        DnaBandCallback cb = callback;
        if (cb != null) {
            cb.onPermissionResult(device.getAddress(), true);
        }
        BandListener l = listener;
        if (l != null) {
            l.onConnected();
            l.onBandEvent(BandEventType.Ready);
        }
        // syncType is cleared right after use, so a later onReady replay doesn't send the same
        // sync again.
        List<Object> commands = buildSyncCommands(syncType);
        syncType = BandSyncType.BandSyncTypeNone.flag;
        // syncing is set only for flag-driven commands; pending commands on their own don't count
        // as a sync, so finishQueue then reports no sync events.
        if (!commands.isEmpty()) {
            syncing = true;
            preferences.setTempParticipantIndex(0);
            cb = callback;
            if (cb != null) {
                cb.onError2(DnaBandError.DNABandErrorReadyToSync);
            }
            l = listener;
            if (l != null) {
                l.onBandEvent(BandEventType.SyncStarted);
            }
        }
        // Pending commands go after the sync commands, so queries from the flags reach the band
        // first.
        synchronized (pending) {
            commands.addAll(pending);
            pending.clear();
        }
        if (!commands.isEmpty()) {
            UARTManager manager = uart();
            manager.send(commands, manager.getNumOfTask() == 0);
        }
    }

    /**
     * The order of the flag checks is the order commands reach the band; flags that are not set
     * add nothing, and a mask of 0 gives an empty list.
     */
    private List<Object> buildSyncCommands(int flags) {
        List<Object> commands = new ArrayList<>();
        if (has(flags, BandSyncType.BandQuerySampleID)) {
            commands.add(frame(GET_CONFIG_ENABLE_USER_SLOT_REQ));
        }
        if (has(flags, BandSyncType.BandSyncTypeSampleId)) {
            commands.add(frame(GET_CONFIG_GET_SAMPLE_ID_REQ));
        }
        if (has(flags, BandSyncType.BandSyncTypeDNAReport)) {
            commands.add(frame(GET_TEST_ID_REQ));
        }
        if (has(flags, BandSyncType.BandSyncTypeSettings)) {
            commands.add(frame(GET_CONFIG_SLEEP_TIMEOUT_REQ));
            commands.add(frame(GET_CONFIG_VERSION_REQ));
            commands.add(bytes("G/dev/batstat"));
        }
        // The slot query goes first; the allergen batch is built only when its reply arrives, so
        // the next slot is computed from the index the band reports.
        if (has(flags, BandSyncType.BandSyncTypeAllergySlotIndex)) {
            allergyAfterSlotQuery = has(flags, BandSyncType.BandSyncTypeAllergy);
            commands.add(frame(GET_ALLERGY_SLOT_REQ));
        } else if (has(flags, BandSyncType.BandSyncTypeAllergy)) {
            commands.addAll(buildAllergyCommands());
        }
        if (has(flags, BandSyncType.BandSyncTypeRecommendation)) {
            List cached = getCachedItems();
            if (cached != null) {
                commands.addAll(toWire(cached));
            }
            // Iterates over a copy of the user list, so a change to it elsewhere doesn't disturb
            // the loop.
            for (User user : new ArrayList<>(CognitoAuthHelper.users)) {
                if (user.sampleId != null) {
                    commands.add(createUserCommand((byte) 1, user.sampleId.getBytes(StandardCharsets.ISO_8859_1)));
                }
            }
            commands.add(bytes(testLedCommand));
        }
        // History is cleared and flagged here; the count reply then queues one read per record.
        if (has(flags, BandSyncType.BandSyncTypeHistory)) {
            synchronized (history) {
                history.clear();
            }
            historyPending = true;
            commands.add(bytes("G/dev/batstat"));
            commands.add(frame(GET_CONFIG_VERSION_REQ));
            commands.add(frame(LIFE_STYLE_GET_STATUS_REQ));
            commands.add(frame(LIFE_STYLE_GET_SITTING_STEP_COUNT_REQ));
            commands.add(frame(LIFE_STYLE_GET_HISTORY_COUNT_V2_REQ));
        }
        if (has(flags, BandSyncType.BandSyncTypeBandMatch)) {
            commands.add(frame(GET_MATCHING_HISTORY_COUNT_REQ));
        }
        return commands;
    }

    /**
     * Builds the allergy batch: the slot command, the allergen commands from DNAServerManager,
     * then the completion marker. Over the slot limit or on any error it returns an empty list.
     */
    private List<Object> buildAllergyCommands() {
        List<Object> commands = new ArrayList<>();
        PreferenceManager preferences = PreferenceManager.getInstance();
        int last = preferences.getAllergySlotIndex();
        // 255 or a negative value means no slot is used yet, so counting starts at 0; otherwise
        // the next slot is used, so a last slot of 3 gives 4.
        int next = (last == 255 || last < 0) ? 0 : last + 1;
        // Slots run from 0 to 7; a last slot of 7 gives 8, which is reported as maxed out and
        // sends nothing.
        if (next > 7) {
            post(() -> {
                DnaBandCallback cb = callback;
                if (cb != null) {
                    cb.onError2(DnaBandError.DNABandErrorAllergySlotsMaxedOut);
                }
            });
            return commands;
        }
        // Kept until the band acknowledges the set-slot request, at which point handleReply saves
        // it.
        allergySlot = next;
        commands.add(getAllergySlotCommand(next));
        try {
            String codes = preferences.getAllergensCode() + preferences.getCosmeticAllergensCode();
            List lists = DNAServerManager.getOwnerBandCommandsForProduct(commandLimit, codes, 4);
            // Only the fourth list is used, and only when at least four lists come back; otherwise
            // the batch holds just the slot command and the completion marker.
            if (lists != null && lists.size() >= 4) {
                commands.addAll(toWire((List) lists.get(3)));
            }
        } catch (Throwable e) {
            DebugLogger.error("BandManager", "allergen commands unavailable: " + e);
            allergySlot = -1;
            return new ArrayList<>();
        }
        commands.add(bytes(allergenCompleteCommand()));
        return commands;
    }

    private static boolean has(int flags, BandSyncType type) {
        return (flags & type.flag) != 0;
    }

    private static byte[] bytes(String command) {
        return command.getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Strips the four-byte header of replies that start with the response byte, then trims; a
     * framed "0,85" decodes to "0,85". Other data is decoded whole, and null gives "".
     */
    private static String decode(byte[] data) {
        if (data == null) {
            return "";
        }
        int start = data.length >= 4 && data[0] == (byte) 0xFD ? 4 : 0;
        return new String(data, start, data.length - start, StandardCharsets.ISO_8859_1).trim();
    }

    /**
     * Gives -1 both for a missing field and for one that isn't an integer.
     */
    private static int field(String[] fields, int index) {
        try {
            return index < fields.length ? Integer.parseInt(fields[index].trim()) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Reads bytes 4 and 5 of a sent command as a big-endian number: 0x01 0x2C gives 300; shorter
     * commands give 0.
     */
    private static int payloadU16(byte[] command) {
        return command.length >= 6 ? ((command[4] & 0xFF) << 8) | (command[5] & 0xFF) : 0;
    }

    /**
     * Builds the sample ids handed to BandCommandParser, with a single "" when no user has one. An
     * out-of-range participant index is reset to 0.
     */
    private ArrayList<String> bandIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (User user : new ArrayList<>(CognitoAuthHelper.users)) {
            if (user.sampleId != null) {
                ids.add(user.sampleId);
            }
        }
        if (ids.isEmpty()) {
            ids.add("");
        }
        PreferenceManager preferences = PreferenceManager.getInstance();
        int index = preferences.getTempParticipantIndex();
        if (index < 0 || index >= ids.size()) {
            preferences.setTempParticipantIndex(0);
        }
        return ids;
    }

    /**
     * Called for each packet with the command it answers in previous; always returns true.
     */
    @Override
    public boolean onPacketReceived(BluetoothDevice device, byte[] previous, byte[] data, int currentCommands, int commandsCount, double percentage) {
        final String value = decode(data);
        // Data without a preceding command is an unsolicited message from the band and is only
        // passed to onMessage.
        if (previous == null || previous.length == 0) {
            post(() -> {
                BandListener l = listener;
                if (l != null) {
                    l.onMessage(value);
                }
            });
            return true;
        }
        BandCommand identified = BandCommand.kBandCmdUnknown;
        try {
            // Any RuntimeException from identifying or parsing is logged, so progress is still
            // reported and the queue can still finish.
            identified = BandCommandParser.identifyCommand(previous, bandIds());
            String[] fields = value.split(",");
            // A reply counts as a success only when its first comma-separated field is "0".
            handleReply(identified, previous, fields, fields.length > 0 && fields[0].trim().equals("0"));
        } catch (RuntimeException e) {
            DebugLogger.error("BandManager", "reply not handled: " + e);
        }
        final BandCommand command = identified;
        post(() -> {
            DnaBandCallback cb = callback;
            if (cb != null) {
                cb.onRecordAdded(command, value, currentCommands, commandsCount, percentage);
            }
            BandListener l = listener;
            if (l != null) {
                l.onCommandProgress(command, value, currentCommands, commandsCount, percentage);
                l.onPackReceived(currentCommands, commandsCount);
                // Percentage is scaled by 100 and rounded: 0.456 gives 46.
                l.onProgressChanged((int) Math.round(percentage * 100));
            }
        });
        // handleReply runs before this check, so follow-up reads it queues are already in
        // UARTManager when the remaining task count is tested.
        if (uart().getNumOfTask() <= 1) {
            finishQueue(command);
        }
        return true;
    }

    /**
     * Updates preferences and the database from one reply and queues follow-up reads. fields[0] is
     * the status and the values start at index 1.
     */
    private void handleReply(BandCommand command, byte[] sent, String[] fields, boolean ok) {
        PreferenceManager preferences = PreferenceManager.getInstance();
        switch (command) {
            // The battery value goes out as a double; a non-numeric field arrives as -1.
            case kBandCmdGetBatteryStatus:
                if (ok && fields.length > 1) {
                    final double battery = field(fields, 1);
                    post(() -> {
                        DnaBandCallback cb = callback;
                        if (cb != null) {
                            cb.onValueReceived(battery);
                        }
                        BandListener l = listener;
                        if (l != null) {
                            l.onValueReceived(battery);
                        }
                    });
                }
                break;
            // The band's sleep timeout in minutes is saved and passed to onBatteryLevel.
            case kBandCmdGetConfigSleepTimeoutReq:
                if (ok && fields.length > 1) {
                    final int minutes = field(fields, 1);
                    preferences.setBatteryTime(minutes);
                    post(() -> {
                        DnaBandCallback cb = callback;
                        if (cb != null) {
                            cb.onBatteryLevel(minutes);
                        }
                    });
                }
                break;
            // The update flag is DNAServerManager.isFirmwareNewer with the cloud version first and
            // the band's version second.
            case kBandCmdGetConfigVersionReq:
                if (ok && fields.length > 1) {
                    final String version = fields[1].trim();
                    preferences.setFirmwareVersionLocal(version);
                    preferences.setUpdateFirmwareRequired(DNAServerManager.isFirmwareNewer(preferences.getFirmwareVersionCloud(), version));
                    post(() -> {
                        DnaBandCallback cb = callback;
                        if (cb != null) {
                            cb.onUserChanged(version);
                        }
                    });
                }
                break;
            // "0,1:ABC,2:DEF" gives items (1, "ABC") and (2, "DEF"). Splitting at the first colon
            // only keeps any later colons in the id. A failed reply still replaces both lists with
            // empty ones.
            case kBandCmdGetConfigEnableUserSlotReq:
                List<BandDataItem> items = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                for (int i = 1; ok && i < fields.length; i++) {
                    String[] slot = fields[i].split(":", 2);
                    if (slot.length == 2) {
                        items.add(new BandDataItem(field(slot, 0), slot[1].trim()));
                        ids.add(slot[1].trim());
                    }
                }
                bandDataItems = items;
                pendingSampleIds = ids;
                final List<BandDataItem> slots = new ArrayList<>(items);
                post(() -> {
                    DnaBandCallback cb = callback;
                    if (cb != null) {
                        cb.onSlotsUpdated(slots);
                    }
                });
                break;
            // Reads back the flag byte and sample id from the command that was sent, so enabled is
            // true only for flag 1.
            case kBandCmdSetConfigEnableUserSlotReq:
                if (ok && sent.length > 5) {
                    final String sampleId = new String(sent, 5, sent.length - 5, StandardCharsets.ISO_8859_1);
                    final boolean enabled = sent[4] == 1;
                    post(() -> {
                        BandListener l = listener;
                        if (l != null) {
                            l.onUserSynced(sampleId, enabled);
                        }
                    });
                }
                break;
            // A value of 1 in field 1 ends the poll started by formatFlash.
            case kBandCmdFormatFlashDone:
                if (ok && field(fields, 1) == 1) {
                    formatting = false;
                    handler.removeCallbacks(formatPoll);
                    post(() -> {
                        DnaBandCallback cb = callback;
                        if (cb != null) {
                            cb.onDisconnected();
                        }
                    });
                }
                break;
            // A value of 0 in field 1 marks the band as new.
            case kBandCmdGetBandStatus:
                if (ok && fields.length > 1) {
                    preferences.setIsNewBand(field(fields, 1) == 0);
                }
                break;
            // Needs at least 10 fields; fields 2 to 9 fill the eight traits in order, and fields 0
            // and 1 are not stored.
            case kBandCmdGetTestIdReq:
                if (ok && fields.length >= 10) {
                    Profile report = new Profile();
                    report.setObesity(fields[2].trim());
                    report.setCaffeineMetabolism(fields[3].trim());
                    report.setCalorieSensitivity(fields[4].trim());
                    report.setFatSensitivity(fields[5].trim());
                    report.setSaturatedFatSensitivity(fields[6].trim());
                    report.setCarbohydrateSensitivity(fields[7].trim());
                    report.setSugarSensitivity(fields[8].trim());
                    report.setSaltSensitivity(fields[9].trim());
                    NudgeDbManager.getInstance().saveNewFlowDnaData(report);
                }
                break;
            // Clears the saved pairing, name and address locally and marks the account's band as
            // unpaired.
            case kBandCmdResetBandId:
                if (ok) {
                    preferences.setIsBandPaired(false);
                    preferences.setDeviceAddress("");
                    preferences.setDeviceName("");
                    CognitoAuthHelper.updateBandPaired("0");
                    post(() -> {
                        DnaBandCallback cb = callback;
                        if (cb != null) {
                            cb.onConnected();
                        }
                    });
                }
                break;
            // The index is stored before any deferred allergy batch is built, so
            // buildAllergyCommands counts from the value just reported.
            case kBandCmdGetAllergySlotReq:
                if (ok && fields.length > 1) {
                    preferences.setAllergySlotIndex(field(fields, 1));
                }
                // Even a failed slot query still builds the batch, counting from the last stored
                // index.
                if (allergyAfterSlotQuery) {
                    allergyAfterSlotQuery = false;
                    List<Object> allergy = buildAllergyCommands();
                    if (!allergy.isEmpty()) {
                        uart().send(allergy, false);
                    }
                }
                break;
            // Saves the slot that buildAllergyCommands picked, then clears it so a repeated
            // acknowledgement saves nothing.
            case kBandCmdSetAllergySlotReq:
                if (ok && allergySlot >= 0) {
                    preferences.setAllergySlotIndex(allergySlot);
                    allergySlot = -1;
                }
                break;
            case kBandCmdLifeStyleGetStatusReq:
                if (ok && fields.length > 1) {
                    preferences.setNudgeSitStatus(field(fields, 1));
                }
                break;
            // The step count is stored and reported to the callback.
            case kBandCmdLifeStyleGetSittingStepCountReq:
                if (ok && fields.length > 1) {
                    final int steps = field(fields, 1);
                    preferences.setNudgeNudgeBarStepCount(steps);
                    post(() -> {
                        DnaBandCallback cb = callback;
                        if (cb != null) {
                            cb.onStepCountUpdated(steps);
                        }
                    });
                }
                break;
            // A count of 3 queues reads for indexes 0, 1 and 2 and then a history clear, so the
            // band's history is cleared only after every read.
            case kBandCmdLifeStyleGetHistoryCountV2Req:
                int records = ok ? field(fields, 1) : 0;
                if (records > 0) {
                    List<Object> requests = new ArrayList<>();
                    for (int i = 0; i < records; i++) {
                        requests.add(frame(LIFE_STYLE_GET_HISTORY_V2_BY_INDEX_REQ, u16(i)));
                    }
                    requests.add(frame(LIFE_STYLE_CLEAR_HISTORY_V2_REQ));
                    uart().send(requests, false);
                }
                break;
            // The record's index comes from the request that was sent; a non-numeric datetime
            // throws NumberFormatException, which onPacketReceived logs.
            case kBandCmdLifeStyleGetHistoryV2ByIndexReq:
                if (ok && fields.length >= 6) {
                    SevenDaySittingModel record = new SevenDaySittingModel();
                    record.setIndex(payloadU16(sent));
                    record.setDatetime(Long.parseLong(fields[1].trim()));
                    record.setStepCount(field(fields, 2));
                    record.setPersonalGoal(field(fields, 3));
                    record.setPenaltyPoint(field(fields, 4));
                    record.setStepsPerBonusPoint(field(fields, 5));
                    synchronized (history) {
                        history.add(record);
                    }
                }
                break;
            // Queues one read per match, then a clear. Each index goes out as one byte, so indexes
            // past 255 wrap around.
            case kBandCmdGetMatchingHistoryCountReq:
                int matches = ok ? field(fields, 1) : 0;
                if (matches > 0) {
                    List<Object> requests = new ArrayList<>();
                    for (int i = 0; i < matches; i++) {
                        requests.add(frame(GET_MATCHING_HISTORY_INDEX_REQ, u8(i)));
                    }
                    requests.add(frame(GET_MATCHING_HISTORY_CLEAR_REQ));
                    uart().send(requests, false);
                }
                break;
            // Each non-empty match string is stored as a band match.
            case kBandCmdGetMatchingHistoryIndexReq:
                if (ok && fields.length > 1 && !fields[1].trim().isEmpty()) {
                    LifestyleMessagesDbManager.getInstance().saveBandMatch(fields[1].trim());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called when the queue is down to its last task; it closes the sync and reports it.
     */
    private void finishQueue(final BandCommand lastCommand) {
        // syncing is captured and then cleared, so a second drain without a new sync reports no
        // sync events.
        final boolean wasSync = syncing;
        syncing = false;
        final List<Object> records;
        // History is stored only when the sync that just finished asked for it.
        if (historyPending && wasSync) {
            historyPending = false;
            synchronized (history) {
                records = new ArrayList<>(history);
            }
            storeHistory(records);
        } else {
            records = null;
        }
        // Callback order: history records, onBandReady, onDataReceived, onSyncFinished, the
        // SyncCallback, then the listener events.
        post(() -> {
            DnaBandCallback cb = callback;
            BandListener l = listener;
            if (records != null) {
                if (cb != null) {
                    cb.onHistoryReceived(records, records.size());
                }
                if (l != null) {
                    l.onGalaxiesReceived(records, records.size());
                }
            }
            if (cb != null) {
                if (wasSync) {
                    cb.onBandReady();
                }
                cb.onDataReceived(lastCommand);
                if (wasSync) {
                    cb.onSyncFinished();
                }
            }
            SyncCallback sc = syncCallback;
            if (wasSync && sc != null) {
                sc.onSyncFinished();
            }
            if (l != null) {
                l.onCommandCompleted(lastCommand);
                if (wasSync) {
                    l.onBandEvent(BandEventType.SyncFinished);
                }
            }
        });
    }

    /**
     * Merges new records into the stored seven-day list. Each new record replaces any saved one
     * with the same datetime, then the list is sorted oldest first and cut down to the newest
     * seven.
     */
    private void storeHistory(List<Object> records) {
        PreferencesListStore store = new PreferencesListStore(appContext());
        ArrayList<Object> saved = store.getObjectList("sevenDaySittingData", SevenDaySittingModel.class);
        for (Object record : records) {
            long time = ((SevenDaySittingModel) record).getDatetime();
            // Saved datetimes 1 to 7 plus new ones 7 and 8: the old 7 is replaced and 8 is added,
            // giving eight records, and 1 is then dropped.
            for (int i = saved.size() - 1; i >= 0; i--) {
                if (((SevenDaySittingModel) saved.get(i)).getDatetime() == time) {
                    saved.remove(i);
                }
            }
            saved.add(record);
        }
        Collections.sort(saved, (a, b) -> Long.compare(((SevenDaySittingModel) a).getDatetime(), ((SevenDaySittingModel) b).getDatetime()));
        while (saved.size() > 7) {
            saved.remove(0);
        }
        store.putObjectList("sevenDaySittingData", saved);
        // The nudge-bar values come from the newest stored record, which need not be one that just
        // arrived.
        if (!records.isEmpty()) {
            SevenDaySittingModel latest = (SevenDaySittingModel) saved.get(saved.size() - 1);
            PreferenceManager preferences = PreferenceManager.getInstance();
            preferences.setNudgeNudgeBarPenaltyPoint(latest.getPenaltyPoint());
            preferences.setNudgeNudgeBarPersonalGoal(latest.getPersonalGoal());
            preferences.setNudgeNudgeBarStepCount(latest.getStepCount());
            for (Object record : records) {
                SevenDaySittingModel r = (SevenDaySittingModel) record;
                NudgeDbManager.getInstance().saveNudgeSit(new LifeStyleNudgeSitModel(LifeStyleMessageType.NudgeSitMessage,
                        r.getPenaltyPoint(), r.getDatetime(), r.getPersonalGoal()));
            }
            // Penalty messages not already stored are saved to AppSync; a null list is treated as
            // empty.
            List<LifeStyleNudgeSitModel> messages = NudgeDbManager.getInstance().getLatestPenaltyMessage();
            for (LifeStyleNudgeSitModel message : messages == null ? new ArrayList<LifeStyleNudgeSitModel>() : messages) {
                if (!LifestyleMessagesDbManager.getInstance().checkMessageExist(message)) {
                    LifestyleMessagesDbManager.getInstance().saveLifestyleToAppSync(message);
                }
            }
            LifestyleMessagesDbManager.getInstance().saveGreenDNABar();
        }
    }

    /**
     * Captures generation at posting time and runs the task only if it is unchanged; a post made
     * at 3 followed by cancelSync (4) is skipped.
     */
    private void post(Runnable runnable) {
        final int posted = generation;
        handler.post(() -> {
            if (posted == generation) {
                runnable.run();
            }
        });
    }

    @Override
    public void onPacketSent(BluetoothDevice device, byte[] data) {
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
    }

    @Override
    public void onDeviceDisconnecting(BluetoothDevice device) {
    }

    /**
     * Marks the link down and empties the queue; onSyncCancelled is sent only when a sync was
     * running.
     */
    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        boolean wasSyncing = syncing;
        ready = false;
        syncing = false;
        formatting = false;
        clearQueue();
        post(() -> {
            if (wasSyncing) {
                DnaBandCallback cb = callback;
                if (cb != null) {
                    cb.onSyncCancelled();
                }
            }
            BandListener l = listener;
            if (l != null) {
                l.onDisconnected();
                l.onBandEvent(BandEventType.Disconnected);
            }
        });
    }

    /**
     * A link loss is treated the same as a disconnect.
     */
    @Override
    public void onLinkLossOccurred(BluetoothDevice device) {
        onDeviceDisconnected(device);
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound) {
    }

    /**
     * Goes through post, so a ready event that arrives after a cancel or disconnect is dropped.
     */
    @Override
    public void onDeviceReady(BluetoothDevice device) {
        post(() -> onReady(device));
    }

    @Override
    public void onBondingRequired(BluetoothDevice device) {
    }

    @Override
    public void onBonded(BluetoothDevice device) {
    }

    /**
     * A bonding failure ends the attempt like any other connection failure.
     */
    @Override
    public void onBondingFailed(BluetoothDevice device) {
        connectionFailed();
    }

    /**
     * Logs the error and reports it to both callbacks; the link and queue are left as they are.
     */
    @Override
    public void onError(BluetoothDevice device, String message, int errorCode) {
        DebugLogger.error("BandManager", message + " (" + errorCode + ")");
        post(() -> {
            DnaBandCallback cb = callback;
            if (cb != null) {
                cb.onError2(DnaBandError.DNABandErrorCommon);
            }
            BandListener l = listener;
            if (l != null) {
                l.onError(errorCode);
            }
        });
    }

    /**
     * Reports a wrong band and then ends the attempt through connectionFailed.
     */
    @Override
    public void onDeviceNotSupported(BluetoothDevice device) {
        post(() -> {
            DnaBandCallback cb = callback;
            if (cb != null) {
                cb.onError2(DnaBandError.DNABandErrorWrongBandConnected);
            }
        });
        connectionFailed();
    }
}
