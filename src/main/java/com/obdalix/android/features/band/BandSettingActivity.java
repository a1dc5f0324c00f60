/*
 * Drives a settings screen for a wearable band. All band traffic goes through the BandManager
 * singleton: user actions here build command byte arrays, often on worker threads, and replies
 * come back through the DnaBandCallback overrides. A single mode field, together with view
 * visibility, switches the screen between four states: the band home view, the settings list, the
 * nudge-share user picker and the nudge-sit goal editor. navigateBack walks that chain in reverse.
 * Flags such as syncPending, ledTestPending, formatPending and syncSuccessPending carry state from
 * a request to its later reply, which then closes dialogs or shows a single success alert.
 */
package com.obdalix.android.features.band;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.lifeStyle.SevenDaySittingModel;
import com.obdalix.android.dataTypes.profile.Profile;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.more.UserGuide;
import com.obdalix.android.features.social.SocialRepository;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.ui.LoadingDialog;
import com.obdalix.android.shared.ui.SyncProgressDialog;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.AnalyticsManager.AnalyticsGroup;
import com.obdalix.android.shared.utils.BandCommand;
import com.obdalix.android.shared.utils.BandManager;
import com.obdalix.android.shared.utils.BandManager.BandDataItem;
import com.obdalix.android.shared.utils.BandManager.BandSyncType;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DnaBandCallback;
import com.obdalix.android.shared.utils.DnaBandError;
import com.obdalix.android.shared.utils.PreferencesListStore;
import com.obdalix.android.shared.utils.TimeWheel.LoopView;
import com.obdalix.android.shared.utils.TimeWheel.OnWheelChangeListener;
import com.obdalix.android.shared.utils.controls.SeekbarWithIntervals;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activity receives band events because onCreate always registers it as a BandManager listener
 * and, when launched with extras, also sets it as the callback. It also serves as the change
 * listener for the penalty seek bar. Events routed through setCallback stop arriving here once
 * navigateBack clears the callback in band mode. They also stop once saveNudgeSitSettingAndClose
 * installs its own anonymous callback.
 */
public class BandSettingActivity extends BaseActivity
        implements AdapterView.OnItemSelectedListener,
        DnaBandCallback,
        SeekBar.OnSeekBarChangeListener {

    // screen states handled by navigateBack()
    private static final int BAND_MODE = 1;
    private static final int SETTING_MODE = 2;
    private static final int NUDGE_SHARE_MODE = 3;
    private static final int NUDGE_SIT_MODE = 4;

    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    /**
     * Log tag used by onRecordAdded. Several methods declare a local String also named tag, which
     * shadows this field inside them.
     */
    private String tag = BandSettingActivity.class.getSimpleName();
    /**
     * Replaced wholesale by the list passed to onHistoryReceived. The reference is stored
     * directly, so the caller's list and this field are the same object.
     */
    List<ProductProfile> historyProfiles = new ArrayList<>();
    public LoopView sleepHourWheel;
    public LoopView sleepMinuteWheel;
    public LoopView wakeHourWheel;
    public LoopView wakeMinuteWheel;
    BluetoothDevice bluetoothDevice;
    String deviceName;
    Context context;
    TextView wakeHourText;
    TextView wakeMinuteText;
    TextView sleepHourText;
    TextView sleepMinuteText;
    TextView sleepDotText;
    TextView wakeDotText;
    TextView stepsTotalText;
    /**
     * Minutes since midnight, computed only when nudge-sit settings are saved. For example, a
     * sleep time of 22:30 gives 22*60+30 = 1350.
     */
    int sleepTotalMinutes = 0;
    int wakeTotalMinutes = 0;
    /**
     * onCreate sets these bounds to 0–23 and 0–59. Only maxHour and maxMinute are read, by
     * initWheelLists, to size the wheel lists.
     */
    int minHour;
    int maxHour;
    int minMinute;
    int maxMinute;
    /**
     * Holds one of the four screen-state constants. onCreate starts it at BAND_MODE.
     * showBandSettings, showNudgeShareSettings and showNudgeSitSettings move it forward, and
     * navigateBack moves it one step back. saveNudgeSitSettingAndClose reads it to decide what to
     * save.
     */
    private int mode;
    private ListView nudgeShareListView;
    private SeekBar stepsSeekBar;
    private List<NudgeShareSettingAdapter.ShareUser> userItems;
    private NudgeShareSettingAdapter nudgeShareAdapter;
    private LinearLayout saveButtonView;
    private TextView titleView;
    private RelativeLayout settingsRootView;
    private LinearLayout nudgeShareView;
    private LinearLayout nudgeShareMainView;
    private LinearLayout nudgeSitMainView;
    private View divider;
    private SyncProgressDialog busyDialog;
    private LoadingDialog progressDialog;
    private TextView dbVersionText;
    private PopupWindow sleepTimePopup;
    private SeekBar penaltySeekBar;
    private Switch nudgeSitSwitch;

    private TextView dataUpdateView;
    private LinearLayout backView;
    private LinearLayout settingView;
    private boolean nudgeSitEnabled;
    private boolean wakeTimeSelected;
    private boolean sleepTimeSelected;
    /**
     * Set to 1 while the nudge-sit switch is checked and 0 otherwise. On save it is combined with
     * lastBandResponse to choose between sending the start command and sending a sync command.
     */
    private int switchState;
    /**
     * Set by sendFormatFlash so that onDataReceived leaves the wait dialog open while the band
     * formats. onDisconnected clears it and closes the dialogs.
     */
    private boolean formatPending = false;
    /**
     * Raised together with syncPending before the recommendation sync started from onSlotsUpdated.
     * The success alert for that flow is shown only when the LED-test reply arrives. While this
     * flag is set, onSyncCancelled shows no connection-failed alert.
     */
    private boolean ledTestPending = false;
    private List bandCommands;
    private CountDownTimer connectTimer;
    private View engineeringView;
    /**
     * When true, onSyncFinished closes the activity. When false, a finished sync leaves the screen
     * open.
     */
    private boolean finishWhenDone = false;
    /**
     * Marks a save that is waiting for the band's reply. The first matching reply in
     * onDataReceived clears it before showing the success alert, so later replies of the same kind
     * do not show the alert again.
     */
    private boolean syncPending = false;
    private boolean settingsOnly = false;
    /**
     * The step slider covers 500–10000 in steps of 500. onCreate sets its max to (10000-500)/500 =
     * 19, and progress p means 500+500*p steps, so progress 5 gives 3000.
     */
    private int minSteps = 500;
    private int maxSteps = 10000;
    private int stepIncrement = 500;
    private int stepsGoal = 1000;
    /**
     * Either derived from the penalty slider as 4*progress+8 (8, 12 or 16) or taken directly from
     * the band's max-penalty reply. It is sent to the band when nudge-sit settings are saved.
     */
    private int penaltyPoints = 0;
    /**
     * Second field of the last successful lifestyle reply handled in onRecordAdded; for example,
     * the payload "0,1" stores 1. When it is 1, saving with the switch on sends a sync command
     * instead of the start command.
     */
    private int lastBandResponse = 0;
    /**
     * Cleared each time navigateBack leaves the settings screen or a sub-screen. Nothing sets it
     * back to true, so after that onSyncCancelled never shows its alert for the rest of this
     * activity's life.
     */
    private boolean showPopups = true;
    /**
     * True when any stored user needs a recommendation update and has a recommendation DB version
     * other than "0". It is one of the four conditions that show the data-update row.
     */
    private boolean dbUpdateRequired = false;
    private int spareCounter = 0;
    /**
     * Debounce timestamp shared by about, dataUpdate, nudgeShareSetting and nudgeSitSetting. A tap
     * on any of them within 1000 ms of the last accepted tap is ignored. It uses elapsedRealtime,
     * so changes to the wall clock do not affect it.
     */
    private long lastClickTime = 0;
    /**
     * These four values hold the times the user has picked. They are written by the wheel
     * listeners and by the band's sleep-time reply, and read when nudge-sit settings are saved.
     */
    private int sleepHour = 0;
    private int sleepMinute = 0;
    private int wakeHour = 0;
    private int wakeMinute = 0;
    /**
     * Filled by initWheelLists with zero-padded strings. The same list instance is shared by the
     * sleep and wake wheels of each kind.
     */
    ArrayList hourList = new ArrayList();
    ArrayList minuteList = new ArrayList();
    /**
     * Emptied at the start of every full sync.
     */
    private List syncedSampleIds = new ArrayList();
    /**
     * Set when onSlotsUpdated sends corrective user commands. The next onSlotsUpdated that has
     * nothing left to send shows "Sync success!" once and clears the flag.
     */
    private boolean syncSuccessPending = false;
    private SeekbarWithIntervals intervalSeekBar=null;

    /**
     * Finds the view on first use and caches it, so later calls skip the lookup. Once the field is
     * set, it returns the same instance.
     */
    private SeekbarWithIntervals getIntervalSeekBar() {
        if(intervalSeekBar==null)
            intervalSeekBar=findViewById(R.id.seekbarWithIntervals);
        return intervalSeekBar;
    }

    /**
     * Steps back one screen state according to mode. From band mode it leaves the activity after
     * clearing the callback and disconnecting, so this activity stops receiving band callbacks as
     * it closes. From settings it either finishes (settings-only launch) or returns to the band
     * view. From either sub-screen it returns to the settings list. Every non-band path also turns
     * off showPopups.
     */
    private void navigateBack() {
        switch (mode) {
            case BAND_MODE:
                BandManager.getInstance().setCallback(null);
                BandManager.getInstance().disconnect();
                finish();
                break;
            case SETTING_MODE:
                if (settingsOnly)
                    finish();
                else {
                    mode = BAND_MODE;
                    titleView.setText(getString(R.string.dna_band));
                    settingsRootView.setVisibility(View.GONE);
                    nudgeShareMainView.setVisibility(View.GONE);
                    saveButtonView.setVisibility(View.GONE);
                    settingView.setVisibility(View.VISIBLE);
                }
                showPopups = false;
                break;
            case NUDGE_SHARE_MODE:
                mode = SETTING_MODE;
                titleView.setText(getString(R.string.dna_band_settings));
                settingsRootView.setVisibility(View.VISIBLE);
                nudgeShareMainView.setVisibility(View.GONE);
                saveButtonView.setVisibility(View.GONE);
                settingView.setVisibility(View.GONE);
                showPopups = false;
                break;
            case NUDGE_SIT_MODE:
                mode = SETTING_MODE;
                titleView.setText(getString(R.string.dna_band_settings));
                settingsRootView.setVisibility(View.VISIBLE);
                nudgeShareMainView.setVisibility(View.GONE);
                nudgeSitMainView.setVisibility(View.GONE);
                saveButtonView.setVisibility(View.GONE);
                settingView.setVisibility(View.GONE);
                showPopups = false;
                break;
        }
    }

    /**
     * Builds the sync command and sends it through the singleton in one step. It uses no activity
     * state, which is why it can be static.
     */
    public static void sendSyncCommand() {
        byte[] command = BandManager.createSyncCommand();
        BandManager.getInstance().sendCommand(command);
    }

    /**
     * Closing is posted to the UI thread because callers include worker threads (getMatching,
     * setMatching, sendAllergy) and band callbacks. Both fields are nulled, so the next
     * showBusyDialog or showWaitDialog creates a fresh dialog instead of reusing one that was
     * dismissed.
     */
    private void dismissDialogs() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (busyDialog != null && busyDialog.isShowing()) {
                    busyDialog.dismiss();
                }
                busyDialog = null;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        });
    }

    /**
     * Left-pads values below 10 with a zero, so 7 becomes "07" and 12 stays "12". The wheels and
     * the time labels rely on this two-character form.
     */
    public static String padTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Labels for the interval seek bar, in the order they are displayed. The double-brace
     * initialiser builds an anonymous ArrayList subclass filled at construction.
     */
    private List<String> getSleepDurationOptions() {
        return new ArrayList<String>() {{
            add("4hrs");
            add("6hrs");
            add("8hrs");
        }};
    }

    /**
     * Returns the integers 1 through 10 in ascending order. These are the rows shown by
     * SleepTimeAdapter in the sleep-time popup.
     */
    private ArrayList<Integer> buildSleepTimeList() {
        ArrayList<Integer> times = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            if (i == 1) {
                times.add(i);
            } else {
                times.add(i);
            }
        }
        return times;
    }

    /**
     * Enters the nudge-share picker. The user list is built once, and the number of users already
     * marked selected is counted so the adapter starts with the right selection count. For
     * example, two selected users out of four gives 2. The list is wired up before loadSamples is
     * requested.
     */
    private void showNudgeShareSettings() {
        mode = NUDGE_SHARE_MODE;
        titleView.setText(getString(R.string.nudgesharesetting));
        settingView.setVisibility(View.GONE);
        saveButtonView.setVisibility(View.VISIBLE);
        ensureUserItems();
        nudgeShareAdapter = new NudgeShareSettingAdapter(BandSettingActivity.this, userItems);
        int selectCount = 0;
        for (NudgeShareSettingAdapter.ShareUser user : userItems) {
            if (user.selected)
                selectCount++;
        }
        nudgeShareAdapter.setSelectedIndex(selectCount);
        nudgeShareListView = (ListView) findViewById(R.id.nudgeshare_setting_list_view);
        nudgeShareListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        nudgeShareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                NudgeShareSettingAdapter.ShareUser user = userItems.get(i);

                // Stops the last selected user from being deselected, so at least one user always
                // stays selected. With a count of 1, tapping that selected user is ignored, but
                // tapping an unselected user still adds it and raises the count.
                if (nudgeShareAdapter.getSelectedIndex() == 1 && user.selected)
                    return;
                // The flag is flipped first and then passed to moveSelection, so the adapter's
                // count follows the new state before the list redraws.
                user.selected = !user.selected;
                nudgeShareAdapter.moveSelection(user.selected);
                nudgeShareAdapter.notifyDataSetChanged();
            }
        });
        nudgeShareListView.setAdapter(nudgeShareAdapter);
        BandManager.getInstance().loadSamples();
    }

    /**
     * Switches to the nudge-sit editor and asks BandManager to enter nudge-sit mode. The wheels
     * and sliders already hold values loaded by onCreate and by the band's replies.
     */
    private void showNudgeSitSettings() {
        mode = NUDGE_SIT_MODE;
        titleView.setText(getString(R.string.nudgesit_header1));
        settingView.setVisibility(View.GONE);
        saveButtonView.setVisibility(View.VISIBLE);
        BandManager.getInstance().enterNudgeSitMode();
    }

    /**
     * Builds "00".."23" (24 entries) and "00".."59" (60 entries). Because the lists start at 0, a
     * wheel index equals the hour or minute it shows, which the wheel listeners rely on. Entries
     * are appended, and the only call is the one from initTimeWheels during onCreate.
     */
    private void initWheelLists() {
        int maxHour = this.maxHour;
        int maxMinute = this.maxMinute;
        for (int h = 0; h <= maxHour; h++) {
            hourList.add(BandSettingActivity.padTwoDigits(h));
        }
        for (int i = 0; i <= maxMinute; i++) {
            minuteList.add(BandSettingActivity.padTwoDigits(i));
        }
        sleepHourWheel.setArrayList(hourList);
        sleepHourWheel.setInitPosition(sleepHour);
        wakeHourWheel.setArrayList(hourList);
        wakeHourWheel.setInitPosition(wakeHour);
        sleepMinuteWheel.setArrayList(minuteList);
        sleepMinuteWheel.setInitPosition(sleepMinute);
        wakeMinuteWheel.setArrayList(minuteList);
        wakeMinuteWheel.setInitPosition(wakeMinute);
    }

    /**
     * Moves to the settings list and tells BandManager to enter settings mode. The caller has
     * already made the settings root view visible.
     */
    private void showBandSettings() {
        mode = SETTING_MODE;
        titleView.setText(getString(R.string.dna_band_settings));
        settingView.setVisibility(View.GONE);
        BandManager.getInstance().enterSettingsMode();
    }

    /**
     * Builds a new square popup each time and replaces the stored one. 240 dp is converted to
     * pixels for the screen density, for example 480 px at density 2.0. The transparent background
     * and the outside-touch interceptor make a tap outside the popup dismiss it.
     */
    private PopupWindow createSleepTimePopup() {
        View popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_sleep_time_popup, null, false);
        int widthPx = (int) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics()));
        int heightPx = (int) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics()));
        sleepTimePopup = new PopupWindow(popupView, widthPx, heightPx, true);
        sleepTimePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sleepTimePopup.setOutsideTouchable(true);
        sleepTimePopup.setFocusable(false);
        SleepTimeAdapter adapter = new SleepTimeAdapter(this, buildSleepTimeList());
        ListView listView = popupView.findViewById(R.id.sleep_time_list_view);
        listView.setAdapter(adapter);
        sleepTimePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ACTION_OUTSIDE is only delivered because the popup is outside-touchable. The
                // event is consumed so it does not reach the views underneath.
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    sleepTimePopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        return sleepTimePopup;
    }

    /**
     * Does nothing while a busy dialog already exists, so repeated taps or progress events do not
     * stack dialogs. Its cancel callback is empty, so cancelling does not stop the band operation.
     */
    private void showBusyDialog() {
        if (busyDialog == null) {
            busyDialog = SyncProgressDialog.display(BandSettingActivity.this, new SyncProgressDialog.DialogCallback() {
                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Like showBusyDialog, creates the cancelable "Please wait..." dialog only when none is held.
     * dismissDialogs clears it.
     */
    private void showWaitDialog(int mode) {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.showWithCancel(this, "Please wait...");
        }
    }

    /**
     * Clears the stored "bleName" BLE detail before closing the screen.
     */
    @Override
    public void onConnected() {
        PreferenceManager.getInstance().setBleDetail("bleName", null);
        finish();
    }

    /**
     * Returns early once the activity is finishing, so no dialogs are built on a closing window. A
     * wrong band, a connect timeout or a failed match-setting write each show a warning whose
     * button closes the activity. An empty history only closes the progress dialogs after 3
     * seconds. Any other error is ignored.
     */
    @Override
    public void onError2(DnaBandError error) {
        if (this.isFinishing())
            return;
        String tag = "didError:" + error;
        if (error == DnaBandError.DNABandErrorWrongBandConnected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Warning");
            builder.setMessage("Attempting to connect to wrong band");
            builder.setCancelable(true);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    BandSettingActivity.this.finish();
                }
            });
            builder.create().show();
        } else if (error == DnaBandError.DNABandErrorConnectTimeout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Warning");
            builder.setMessage("Connect to NudgeBand failed");
            builder.setCancelable(true);
            builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    BandSettingActivity.this.finish();
                }
            });
            builder.create().show();
        } else if (error == DnaBandError.DNABandErrorEmptyHistory) {
            // The no-argument Handler binds to the looper of the calling thread, so this branch
            // needs a thread that has one. The delayed task then goes through dismissDialogs,
            // which itself moves the work to the UI thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDialogs();
                }
            }, 3000);
        } else if (error == DnaBandError.DNABandErrorWriteMatchSetting) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Warning");
            builder.setMessage("update match setting failed");
            builder.setCancelable(true);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    BandSettingActivity.this.finish();
                }
            });
            builder.create().show();
        }
    }

    /**
     * A disconnect ends any format in progress, so the flag is cleared before the dialogs close.
     * Otherwise the next onDataReceived would keep the wait dialog open.
     */
    @Override
    public void onDisconnected() {
        formatPending = false;
        dismissDialogs();
    }

    /**
     * Only stores the received list. The window argument and the list contents are not read here.
     */
    @Override
    public void onHistoryReceived(List historyList, int window) {
        String tag = "DNA BAND SYNC didReceivedHistory: " + historyList.size();
        historyProfiles = historyList;
    }

    /**
     * Every reply closes the dialogs unless a flash format is in progress. Each branch that shows
     * "Sync successfully" first clears syncPending, so one save produces one alert. Pressing OK
     * then calls navigateBack to leave the sub-screen.
     */
    @Override
    public void onDataReceived(BandCommand command) {
        if (!formatPending) {
            dismissDialogs();
        }
        // An unknown-command reply counts as success only after a nudge-sit save with the switch
        // on. With the switch off, the save waits for the lifestyle status reply instead.
        if (command.equals(BandCommand.kBandCmdUnknown)) {
            if (nudgeSitEnabled && syncPending) {
                syncPending = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(BandSettingActivity.this);
                builder.setTitle("Success");
                builder.setMessage("Sync successfully");
                builder.setCancelable(true);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        navigateBack();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        }
        // Ends the recommendation sync started from onSlotsUpdated, which sets ledTestPending and
        // syncPending together. This alert is the only one that cannot be cancelled, so the user
        // must press OK, which also runs navigateBack.
        if (command.equals(BandCommand.kBandCmdLedTest)) {
            if (ledTestPending) {
                ledTestPending = false;
                if (syncPending) {
                    syncPending = false;
                    AlertDialog.Builder builder = new AlertDialog.Builder(BandSettingActivity.this);
                    builder.setTitle("Success");
                    builder.setMessage("Sync successfully");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            navigateBack();
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }
            }
        } else if (command.equals(BandCommand.kBandCmdSetConfigEnableUserSlotReq)) {
            if (syncPending) {
                syncPending = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(BandSettingActivity.this);
                builder.setTitle("Success");
                builder.setMessage("Sync successfully");
                builder.setCancelable(true);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        navigateBack();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        } else if (command.equals(BandCommand.kBandCmdLifeStyleSetStatusReq)) {
            if (syncPending) {
                syncPending = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(BandSettingActivity.this);
                builder.setTitle("Success");
                builder.setMessage("Sync successfully");
                builder.setCancelable(true);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        navigateBack();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        } else if (command.equals(BandCommand.kBandCmdGetConfigSleepTimeoutReq)) {
            dismissDialogs();
        }
    }

    /**
     * Debounced with the shared lastClickTime. Before opening the user guide, it records whether
     * the last synced band type is "metal", presumably so the guide can read that flag.
     */
    public void about(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        PreferenceManager pref = PreferenceManager.getInstance();
        Intent i = new Intent(BandSettingActivity.this, UserGuide.class);
        pref.setIsMetalBand(pref.getBandTypeLastSynced().equals("metal"));
        startActivity(i);
        AnalyticsManager.sendDetailEvent(BandSettingActivity.this, AnalyticsGroup.More_DnaBand_Setting, "S0304");
    }

    /**
     * Closes the activity after a sync only when finishWhenDone is set. Otherwise the screen stays
     * open.
     */
    @Override
    public void onSyncFinished() {
        if (finishWhenDone) finish();
    }

    /**
     * Builds a new popup on every tap and anchors it directly below the tapped view with no
     * offset.
     */
    public void changeSleepTime(View view) {
        createSleepTimePopup().showAsDropDown(view, 0, 0);
    }

    public void cleanNudgeSit(View view) {
        byte[] command = BandManager.createCleanNudgeSitCommand();
        BandManager.getInstance().sendCommand(command);
    }

    /**
     * Swaps the engineering panel back for the settings list. onRecordAdded also checks this
     * panel's visibility to decide whether to echo raw replies.
     */
    public void closeEngineeringMode(View view) {
        engineeringView.setVisibility(View.GONE);
        settingsRootView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the update details only under the same four conditions that make the data-update row
     * visible in onCreate. Otherwise the tap does nothing beyond updating the debounce stamp.
     */
    public void dataUpdate(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        PreferenceManager pref = PreferenceManager.getInstance();
        if (pref.getIsDbUpdateRequired() || dbUpdateRequired || pref.getUpdateFirmwareRequired() || pref.isUpdateBannerRequired()) {
            Intent i = new Intent(BandSettingActivity.this, BandDataUpdateDetailsActivity.class);
            startActivity(i);
        }
    }

    /**
     * Suppressed while the LED-test flow is pending, because that flow waits for its own reply.
     * "Back" closes the activity. "Try again" repeats the settings-only launch steps when
     * applicable and then arms a 10-second connect timer. The alert appears only while showPopups
     * is true, but the dialogs are closed in every case.
     */
    @Override
    public void onSyncCancelled() {
        if (ledTestPending) {
            return;
        }

        AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setTitle("Connection failed");
        alert.setMessage("Please ensure DnaBand and \nBluetooth connection are both \nturned on");
        alert.setCancelable(false);
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, "Back", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "Try again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (settingsOnly) {
                    settingsRootView.setVisibility(View.VISIBLE);
                    nudgeShareMainView.setVisibility(View.GONE);
                    titleView.setText(getString(R.string.dna_band_settings));
                    settingView.setVisibility(View.GONE);
                    BandManager.getInstance().requestSync(BandSyncType.BandSyncTypeSettings.flag);
                    showWaitDialog(0);
                }
                // The countdown and the tick interval are both 10000 ms, so only onFinish matters,
                // 10 seconds later. onPermissionResult cancels the timer on a successful
                // connection. If the session is still not ready when it fires, the timeout is
                // reported through onError2, which shows the exit warning.
                connectTimer = new CountDownTimer(10000, 10000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        if (!CognitoAuthHelper.sessionReady) {
                            onError2(DnaBandError.DNABandErrorConnectTimeout);
                            this.cancel();
                        }
                    }
                }.start();
            }
        });
        if (showPopups) {
            // AlertDialog.show throws if the activity's window is no longer valid. The exception
            // is swallowed here, so a late cancellation cannot crash the screen.
            try {
                alert.show();
            } catch (Exception e){
            }
        }
        dismissDialogs();
    }

    /**
     * The matching request runs on a worker thread while the busy dialog is shown. The dialog
     * closes once requestMatching returns, through the UI-thread-safe dismissDialogs.
     */
    public void getMatching(View view) {
        showBusyDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BandManager.getInstance().requestMatching();
                dismissDialogs();
            }
        }).start();
    }

    /**
     * Only sends the query. The answer arrives in onRecordAdded under the max-penalty case, which
     * moves the penalty slider.
     */
    public void getMaxPenltyPts(View view) {
        byte[] command = BandManager.createMaxPenaltyPointsQuery();
        BandManager.getInstance().sendCommand(command);
    }

    /**
     * The entered text is parsed with Integer.valueOf before the history query is built. A blank
     * or non-numeric entry is ignored.
     */
    public void getNudgeSit(View view) {
        showInputDialog("Please Enter History Index : ",
                8192, new InputCallback() {
                    @Override
                    public void onSingleInput(String result) {
                        int index;
                        try {
                            index = Integer.valueOf(result);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        byte[] command = BandManager.createNudgeSitHistoryQuery(index);
                        BandManager.getInstance().sendCommand(command);
                    }

                    @Override
                    public void onDoubleInput(String input1, String input2) {
                    }
                });
    }

    public void getNudgeSitCount(View view) {
        byte[] command = BandManager.createNudgeSitCountQuery();
        BandManager.getInstance().sendCommand(command);
    }

    public void getNudgeSitSleepStatus(View view) {
        byte[] command = BandManager.createNudgeSitSleepStatusQuery();
        BandManager.getInstance().sendCommand(command);
    }

    public void getNudgeSitSleepTime(View view) {
        byte[] command = BandManager.createNudgeSitSleepTimeQuery();
        BandManager.getInstance().sendCommand(command);
    }

    public void getNudgeSitStatus(View view) {

    }

    public void getNudgeSitSyncStatus(View view) {
        byte[] command = BandManager.createNudgeSitSyncStatusQuery();
        BandManager.getInstance().sendCommand(command);
    }

    /**
     * Starts sample loading on a worker thread. No dialog is shown, and the results come back
     * through band callbacks.
     */
    public void getSampleById(View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BandManager.getInstance().loadSamples();
            }
        }).start();
    }

    /**
     * Sends the text as typed, converted with String.getBytes, which uses the platform default
     * charset.
     */
    public void getStatusBySampleId(View view) {
        showInputDialog("Please Enter Sample Id : ",
                4096, new InputCallback() {
                    @Override
                    public void onSingleInput(String result) {
                        BandManager.getInstance().sendStatusQuery(result.getBytes());
                    }

                    @Override
                    public void onDoubleInput(String input1, String input2) {
                    }
                });
    }

    /**
     * Rebuilds the nudge-share selections from the band's slot list and decides on corrective
     * action. A user counts as selected when a type-1 item carries their sample id. Type-1 items
     * with no matching user are marked for removal. If nothing is selected, the owner is selected.
     * The method then compares matchedCount with the number of users to choose between a capacity
     * sheet, a resync prompt, removal commands, or adding the owner.
     */
    @Override
    public void onSlotsUpdated(List<BandDataItem> items) {
        // Band data can arrive before the picker was opened, so the user list is built here if it
        // is missing.
        if (userItems == null) {
            ensureUserItems();
        }
        // All selections are cleared first, so only users present as type-1 items on the band end
        // up selected.
        for (NudgeShareSettingAdapter.ShareUser user : userItems) {
            user.selected = false;
        }
        List commands = new ArrayList<>();
        Iterator i = CognitoAuthHelper.users.iterator();
        int selectCount = 0;
        int matchedCount = 0;
        while (i.hasNext()) {
            Profile profile = (Profile) i.next();
            boolean selected = false;
            Iterator j = items.iterator();
            while (j.hasNext()) {
                BandDataItem item = (BandDataItem) j.next();
                // Only type-1 items mark a user as selected, but the count below includes items of
                // any type. If a user's id appears twice in the slot list, matchedCount goes up by
                // 2.
                if (item.getType() == 1) {
                    if (profile.getSampleId().equals(item.getSampleId())) {
                        selected = true;
                    }
                }
                if (profile.getSampleId().equals(item.getSampleId())) {
                    matchedCount++;
                }
            }
            for (NudgeShareSettingAdapter.ShareUser user : userItems) {
                if (profile.getSampleId().equals(user.userId)) {
                    user.selected = selected;
                    if (selected)
                        selectCount++;
                }
            }
        }
        // Type-1 items whose sample id belongs to no stored user become remove commands, each a
        // user command with flag 0 followed by the sample id bytes.
        List removeList = new ArrayList();
        i = items.iterator();
        while (i.hasNext()) {
            BandDataItem item = (BandDataItem) i.next();
            if (item.getType() == 1) {
                Profile user = CognitoAuthHelper.findUserBySampleId(item.getSampleId());
                if (user == null) {
                    removeList.add(item.getSampleId());
                }
            }
        }
        i = removeList.iterator();
        while (i.hasNext()) {
            commands.add(BandManager.createUserCommand((byte) 0, ((String) i.next()).getBytes()));
        }
        // Falls back to selecting the owner when the band marks nobody, so the picker always
        // starts with one selection. This matches the rule in the item click handler.
        if (selectCount == 0) {
            for (NudgeShareSettingAdapter.ShareUser user : userItems) {
                if (user.userId.equals(CognitoAuthHelper.getOwnerUser().getSampleId())) {
                    user.selected = true;
                    selectCount = 1;
                }
            }
        }
        if (nudgeShareAdapter != null) {
            nudgeShareAdapter.setSelectedIndex(selectCount);
        }
        // Shows the capacity sheet when the users missing from the band exceed the remaining slots
        // and stops without further action. For example, 3 users with 1 matched means 2 are
        // missing; with 4 items, the sheet shows whenever maxRetryCount is below 6.
        if ((CognitoAuthHelper.users.size() - matchedCount) > (BaseActivity.maxRetryCount - items.size())) {
            BottomSheetDialog dialog = new BottomSheetDialog(ObdaLixApp.getStoredContext(), R.style.customdialog);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigateBack();
                    dialog.dismiss();
                }
            };
            showDbUpdateSheetWithListener(dialog, listener, true);
            if (nudgeShareAdapter != null) {
                nudgeShareAdapter.notifyDataSetChanged();
            }
            return;
        }
        // Some users are missing from the band. Confirming sets ledTestPending and syncPending and
        // starts a recommendation sync in the background. The LED-test branch of onDataReceived
        // later reports success.
        if (matchedCount < CognitoAuthHelper.users.size()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BandSettingActivity.this);
            builder.setTitle("");
            builder.setMessage("User data updated, please sync with your DnaBand");
            builder.setCancelable(false);
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    showBusyDialog();
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            showBusyDialog();
                            ledTestPending = true;
                            syncPending = true;
                            BandManager.getInstance().requestSync(BandSyncType.BandSyncTypeRecommendation.flag);
                        }
                    });
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        } else if (matchedCount > CognitoAuthHelper.users.size()) {
            i = items.iterator();
            while (i.hasNext()) {
                BandDataItem item = (BandDataItem) i.next();
                Profile user = CognitoAuthHelper.findUserBySampleId(item.getSampleId());
                if (user == null && !removeList.contains(item.getSampleId())) {
                    commands.add(BandManager.createUserCommand((byte) 0, item.getSampleId().getBytes()));
                }
            }
            if (commands.size() > 0) {
                syncSuccessPending = true;
                BandManager.getInstance().sendCommands(commands, true);
            } else {
                dismissDialogs();
                if (syncSuccessPending) {
                    syncSuccessPending = false;
                    AlertDialog alert = new AlertDialog.Builder(BandSettingActivity.this)
                            .setMessage("Sync success!")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .setCancelable(true)
                            .create();
                    alert.show();
                }
            }
        } else {
            // Every user matched exactly. newCount counts type-1 items that belong to a known
            // user, which are those not in removeList. If there are none, the owner is enabled
            // with a flag-1 command, sent after any remove commands, and syncSuccessPending marks
            // the round.
            int newCount = 0;
            i = items.iterator();
            while (i.hasNext()) {
                BandDataItem item = (BandDataItem) i.next();
                if (item.getType() == 1) {
                    if (!removeList.contains(item.getSampleId())) {
                        newCount++;
                    }
                }
            }
            if (newCount == 0) {
                syncSuccessPending = true;
                commands.add(BandManager.createUserCommand((byte) 1, CognitoAuthHelper.getOwnerUser().sampleId.getBytes()));
                BandManager.getInstance().sendCommands(commands, true);
            } else if (commands.size() > 0) {
                syncSuccessPending = true;
                BandManager.getInstance().sendCommands(commands, true);
            } else {
                dismissDialogs();
                if (syncSuccessPending) {
                    syncSuccessPending = false;
                    AlertDialog alert = new AlertDialog.Builder(BandSettingActivity.this)
                            .setMessage("Sync success!")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(true)
                            .create();
                    alert.show();
                }
            }
        }
        // Redraws the picker after the selections above changed. The adapter is null if the
        // nudge-share screen was never opened.
        if (nudgeShareAdapter != null) {
            nudgeShareAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the received string in the band version field. A missing view is skipped, and
     * exceptions are caught.
     */
    @Override
    public void onUserChanged(String version) {
        try {
            TextView text = (TextView) findViewById(R.id.band_version_textview);
            if (text != null)
                text.setText(version);
        } catch (Exception e) {
            String tag = "didReceivedBandVersion exception : " + e.getMessage();
        }
    }

    /**
     * Finds the hour and minute wheels inside the sleep and wake pickers and styles all four the
     * same way. Each listener copies the wheel index into the matching field and label and
     * re-centres the wheel on it; for example, index 7 sets the label to "07". The lists are
     * filled last by initWheelLists.
     */
    public void initTimeWheels() {
        sleepHourWheel = findViewById(R.id.layout_wheel_timer_sleeptimer).findViewById(R.id.picker_hour);
        sleepMinuteWheel = findViewById(R.id.layout_wheel_timer_sleeptimer).findViewById(R.id.picker_min);
        wakeHourWheel = findViewById(R.id.layout_wheel_timer_waketime).findViewById(R.id.picker_hour);
        wakeMinuteWheel = findViewById(R.id.layout_wheel_timer_waketime).findViewById(R.id.picker_min);

        sleepHourWheel.initView();
        sleepMinuteWheel.initView();
        wakeHourWheel.initView();
        wakeMinuteWheel.initView();

        sleepHourWheel.setTextSize(16);
        sleepMinuteWheel.setTextSize(16);
        wakeHourWheel.setTextSize(16);
        wakeMinuteWheel.setTextSize(16);

        sleepHourWheel.setListener(new OnWheelChangeListener() {
            @Override
            public void onChanged(int index) {
                String temp = index < 10 ? "0" + index : "" + index;
                sleepHour = index;
                sleepHourText.setText(temp);
                sleepHourWheel.setInitPosition(sleepHour);
            }
        });
        sleepMinuteWheel.setListener(new OnWheelChangeListener() {
            @Override
            public void onChanged(int index) {
                String temp = index < 10 ? "0" + index : "" + index;
                sleepMinute = index;
                sleepMinuteText.setText(temp);
                sleepMinuteWheel.setInitPosition(sleepMinute);
            }
        });

        wakeHourWheel.setListener(new OnWheelChangeListener() {
            @Override
            public void onChanged(int index) {
                String temp = index < 10 ? "0" + index : "" + index;
                wakeHour = index;
                wakeHourText.setText(temp);
                wakeHourWheel.setInitPosition(wakeHour);
            }
        });
        wakeMinuteWheel.setListener(new OnWheelChangeListener() {
            @Override
            public void onChanged(int index) {
                String temp = index < 10 ? "0" + index : "" + index;
                wakeMinute = index;
                wakeMinuteText.setText(temp);
                wakeMinuteWheel.setInitPosition(wakeMinute);
            }
        });
        initWheelLists();
    }

    /**
     * Builds the share-user list from the stored users only once. Users added later are not picked
     * up while this activity lives, because the null check skips the rebuild.
     */
    public void ensureUserItems() {
        if (userItems == null) {
            List<NudgeShareSettingAdapter.ShareUser> shareUsers = new ArrayList();
            Iterator i = CognitoAuthHelper.users.iterator();
            while (i.hasNext()) {
                Profile profile = (Profile) i.next();
                shareUsers.add(new NudgeShareSettingAdapter.ShareUser(profile.getScreenName(), profile.getInitials(),
                        profile.getPictureId(), profile.getSampleId()));
            }
            userItems = shareUsers;
        }
    }

    /**
     * Labels the value with singular or plural, so 1 gives "1 minute" and 5 gives "5 minutes". It
     * closes the popup if it is open, stores the sleep time in BandManager and then applies the
     * settings, in that order.
     */
    public void setSleepTimeMinutes(int value) {
        TextView title = findViewById(R.id.sleep_time_title);
        if (title != null)
            title.setText(value + (value == 1 ? " minute" : " minutes"));
        if (sleepTimePopup != null && sleepTimePopup.isShowing()) {
            sleepTimePopup.dismiss();
        }
        BandManager.getInstance().setSleepTime(value);
        BandManager.getInstance().applySettings();
        AnalyticsManager.sendDetailEvent(BandSettingActivity.this, AnalyticsGroup.More_DnaBand_Setting, "S0303");
    }

    /**
     * A permission or connect result closes the dialogs and cancels any pending connect timer, so
     * the 10-second timeout from onSyncCancelled cannot fire afterwards.
     */
    @Override
    public void onPermissionResult(String status, boolean success) {
        String tag = "didConnected:" + status;
        dismissDialogs();
        if (connectTimer != null)
            connectTimer.cancel();
    }

    /**
     * Debounced with the shared stamp. It hides the settings list before showing the nudge-share
     * picker.
     */
    public void nudgeShareSetting(View view) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000)
            return;
        lastClickTime = SystemClock.elapsedRealtime();
        settingsRootView.setVisibility(View.GONE);
        nudgeShareMainView.setVisibility(View.VISIBLE);
        showNudgeShareSettings();
    }

    /**
     * Debounced with the shared stamp. It reloads the stored equivalent-steps goal into the slider
     * and the total text before entering nudge-sit mode, discarding any unsaved slider change from
     * an earlier visit.
     */
    public void nudgeSitSetting(View view) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000)
            return;
        lastClickTime = SystemClock.elapsedRealtime();
        settingsRootView.setVisibility(View.GONE);
        nudgeSitMainView.setVisibility(View.VISIBLE);
        stepsGoal = PreferenceManager.getInstance().getEquivalentSteps();
        int steps = PreferenceManager.getInstance().getEquivalentSteps();
        // The division is integer division, so the float cast changes nothing. A stored 3250 gives
        // 6, and the slider is set to 5, which shows 500+5*500 = 3000.
        int progress = (int) (float) (steps / stepIncrement);
        stepsTotalText.setText(String.format(getResources().getString(R.string.nudgesit_steps_goal_total),
                PreferenceManager.getInstance().getEquivalentSteps()));
        stepsSeekBar.setProgress(progress - 1);
        showNudgeSitSettings();
    }

    private void onPenaltyHandled(){
    }

    /**
     * Converts the three-position penalty slider into points: 0 gives 8, 1 gives 12 and 2 gives
     * 16. The mapping in onRecordAdded reverses this.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        penaltyPoints = (4 * seekBar.getProgress()) + 8;
    }

    /**
     * Writes the received level into the sleep_time_title label with the same minute wording as
     * setSleepTimeMinutes. If the view is missing, nothing is written, and exceptions are caught.
     */
    @Override
    public void onBatteryLevel(int level) {
        try {
            TextView title = (TextView) findViewById(R.id.sleep_time_title);
            if (title != null)
                title.setText(level + (level == 1 ? " minute" : " minutes"));
        } catch (Exception e) {
            String tag = "didReceivedSleepTime exception : " + e.getMessage();
        }
    }

    @Override
    public void onValueReceived(double level) {
        String tag = "didReceivedBatteryLevel level : " + level;
    }

    @Override
    public void onProgress(int errorCode) {

    }

    @Override
    public void onBandReady() {

    }

    public void openEngineeringMode(View view) {
    }

    /**
     * Plain OK-only alert used to echo raw band payloads while the engineering panel is visible.
     */
    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Resets the band using the owner's stored band reset id, then logs the analytics event.
     */
    public void removeBand(View view) {
        BandManager.getInstance().resetBand(CognitoAuthHelper.getOwnerUser().getBandResetId());
        AnalyticsManager.sendDetailEvent(BandSettingActivity.this, AnalyticsGroup.More_DnaBand_Setting, "S0306");
    }

    /**
     * Resets the band with a passcode typed by the user instead of the owner's stored reset id.
     */
    public void rstBandId(View view) {
        showInputDialog("Please Enter Reset Passcode : ",
                4096, new InputCallback() {
                    @Override
                    public void onSingleInput(String result) {
                        BandManager.getInstance().resetBand(result);
                    }

                    @Override
                    public void onDoubleInput(String input1, String input2) {
                    }
                });
    }

    /**
     * Reuses the password dialog layout with one field. On OK, the field text is passed to
     * onSingleInput without trimming or validation, so callers parse it themselves. Cancel only
     * closes the dialog.
     */
    public void showInputDialog(String title, int type, final InputCallback listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = (View) inflater.inflate(R.layout.layout_popup_password_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final EditText result = (EditText) view.findViewById(R.id.editTextDialogUserInput);
        result.setInputType(type);
        TextView titleView = (TextView) view
                .findViewById(R.id.titleLabel);
        titleView.setText(title);
        builder.setCancelable(false).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String input = result.getText().toString();
                if (listener != null)
                    listener.onSingleInput(input);
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Shows both fields of the password dialog layout and titles them sleep and wake. On OK, both
     * texts go to onDoubleInput unvalidated.
     */
    public void showSleepTimeInputDialog(final InputCallback listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = (View) inflater.inflate(R.layout.layout_popup_password_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final EditText sleepInput = (EditText) view.findViewById(R.id.editTextDialogUserInput);
        sleepInput.setInputType(8192);
        TextView sleepTitle = (TextView) view.findViewById(R.id.titleLabel);
        sleepTitle.setVisibility(View.VISIBLE);
        sleepTitle.setText("Sleep Time");
        final EditText wakeInput = (EditText) view.findViewById(R.id.editTextDialogUserInput1);
        wakeInput.setVisibility(View.VISIBLE);
        wakeInput.setInputType(8192);
        TextView wakeTitle = (TextView) view.findViewById(R.id.titleLabel1);
        wakeTitle.setVisibility(View.VISIBLE);
        wakeTitle.setText("Wake Time");
        builder.setCancelable(false).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String sleepValue = sleepInput.getText().toString();
                String wakeValue = wakeInput.getText().toString();
                if (listener != null)
                    listener.onDoubleInput(sleepValue, wakeValue);
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * In a settings-only launch, back detaches the callback and disconnects before finishing, the
     * same steps navigateBack takes from band mode. Otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (settingsOnly) {
            BandManager.getInstance().setCallback(null);
            BandManager.getInstance().disconnect();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the time wheels first, then reads the launch extras. With extras, it opens a
     * "Connecting..." dialog whose confirm action clears the pairing and leaves. It computes the
     * update flags, binds the views and listeners, and starts a settings sync when the launch is
     * settings-only or an update has just completed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_setting);
        context = this;
        minHour = 0;
        maxHour = 23;
        minMinute = 0;
        maxMinute = 59;
        initTimeWheels();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            settingsOnly = intent.getBooleanExtra("showSettingOnly", false);
            bluetoothDevice = extras.getParcelable("BluetoothDevice");
            deviceName = extras.getString("DeviceName");
            // Confirming this dialog unpairs and disconnects the band before closing, so leaving
            // mid-connect does not keep the pairing.
            progressDialog = LoadingDialog.showWithCallback(this, "Connecting...", new LoadingDialog.LoadingDialogCallback() {
                @Override
                public void onConfirm() {
                    BandManager.getInstance().setCallback(null);
                    BandManager.getInstance().clearPairing();
                    BandManager.getInstance().disconnect();
                    finish();
                }
            });
            BandManager.getInstance().registerListener(this);
            BandManager.getInstance().setCallback(this);
        }
        BandManager.getInstance().registerListener(this);
        mode = BAND_MODE;

        // dbUpdateRequired becomes true if any stored user needs a recommendation update and has a
        // version other than "0". The loop never sets it back to false.
        Iterator i = CognitoAuthHelper.users.iterator();
        while (i.hasNext()) {
            Profile profile = (Profile) i.next();
            if ((PreferenceManager.getInstance().getIsRecommendUpdateRequired(profile.getSampleId())
                    && !PreferenceManager.getInstance().getRecommendationDBVersion(profile.getSampleId()).equals("0"))) {
                dbUpdateRequired = true;
            }
        }

        engineeringView = findViewById(R.id.engineeringView);
        backView = findViewById(R.id.back_view);
        settingView = findViewById(R.id.setting_view);
        nudgeShareMainView = findViewById(R.id.nudgeshare_setting_main_view);
        nudgeSitMainView = findViewById(R.id.nudgesit_setting_main_view);
        settingsRootView = findViewById(R.id.band_setting_activity_view);
        titleView = findViewById(R.id.title_text_view);
        saveButtonView = findViewById(R.id.button_save_setting_view);
        nudgeShareView = findViewById(R.id.nudgeshare_setting_view);
        divider = findViewById(R.id.nudgeshare_divider);
        // The nudge-share row and its divider are hidden unless the owner has a nutrition report.
        if (!CognitoAuthHelper.getOwnerUser().isNutritionReport()) {
            nudgeShareView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        LinearLayout wakeTimeLayout = findViewById(R.id.wakeTimeLayout);
        LinearLayout sleepTimeLayout = findViewById(R.id.sleepTimeLayout);

        ConstraintLayout sleepTimeWheelLayout = findViewById(R.id.layout_wheel_timer_sleeptimer);
        ConstraintLayout wakeTimeWheelLayout = findViewById(R.id.layout_wheel_timer_waketime);
        wakeHourText = findViewById(R.id.wakeTimeValue);
        wakeMinuteText = findViewById(R.id.wakeTimeValue1);
        sleepHourText = findViewById(R.id.sleepTimeValue);
        sleepMinuteText = findViewById(R.id.sleepTimeValue1);
        sleepDotText = findViewById(R.id.sleepTimeValueDOT);
        wakeDotText = findViewById(R.id.wakeTimeValueDOT);
        penaltySeekBar = findViewById(R.id.seekbar);
        penaltySeekBar.setOnSeekBarChangeListener(this);

        List<String> sleepDurations = getSleepDurationOptions();
        getIntervalSeekBar().setIntervals(sleepDurations);

        stepsTotalText = findViewById(R.id.txtStepsTotal);
        stepsSeekBar = findViewById(R.id.seekBarSteps);
        // (10000-500)/500 = 19, giving 20 slider positions from 500 to 10000 steps.
        int max = (maxSteps - minSteps) / stepIncrement;
        stepsSeekBar.setMax(max);
        stepsGoal = PreferenceManager.getInstance().getEquivalentSteps();
        int steps = PreferenceManager.getInstance().getEquivalentSteps();
        int progress = (int) (float) (steps / stepIncrement);
        stepsTotalText.setText(String.format(getResources().getString(R.string.nudgesit_steps_goal_total),
                PreferenceManager.getInstance().getEquivalentSteps()));
        stepsSeekBar.setProgress(progress - 1);
        stepsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 means 500 steps and progress 19 means 10000. stepsGoal is what gets
                // saved and sent to the band.
                stepsGoal = minSteps + progress * stepIncrement;
                stepsTotalText.setText(String.format(getResources().getString(R.string.nudgesit_steps_goal_total),
                        stepsGoal));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        nudgeSitSwitch = findViewById(R.id.NudgeSitSwitchButton);
        // Tapping toggles the wake picker. Opening it hides the sleep picker and swaps the
        // highlight colours, so only one wheel pair is visible at a time. Tapping again collapses
        // it without touching the sleep time.
        wakeTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!wakeTimeSelected) {
                    wakeTimeWheelLayout.setVisibility(View.VISIBLE);
                    sleepTimeWheelLayout.setVisibility(View.GONE);

                    wakeHourText
                            .setTextColor(getResources().getColor(R.color.redprofile));
                    wakeMinuteText
                            .setTextColor(getResources().getColor(R.color.redprofile));
                    wakeDotText
                            .setTextColor(getResources().getColor(R.color.redprofile));

                    sleepMinuteText.setTextColor(getResources().getColor(R.color.text_gray));
                    sleepHourText.setTextColor(getResources().getColor(R.color.text_gray));
                    sleepDotText.setTextColor(getResources().getColor(R.color.text_gray));

                    wakeTimeSelected = true;

                    sleepTimeSelected = false;

                } else {
                    wakeTimeWheelLayout.setVisibility(View.GONE);

                    wakeHourText.setTextColor(getResources().getColor(R.color.text_gray));
                    wakeMinuteText.setTextColor(getResources().getColor(R.color.text_gray));
                    wakeDotText.setTextColor(getResources().getColor(R.color.text_gray));

                    wakeTimeSelected = false;

                }
            }
        });
        sleepTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!sleepTimeSelected) {

                    sleepTimeWheelLayout.setVisibility(View.VISIBLE);
                    wakeTimeWheelLayout.setVisibility(View.GONE);
                    sleepHourText.setTextColor(getResources().getColor(R.color.redprofile));
                    sleepMinuteText.setTextColor(getResources().getColor(R.color.redprofile));
                    sleepDotText.setTextColor(getResources().getColor(R.color.redprofile));

                    wakeHourText.setTextColor(getResources().getColor(R.color.text_gray));
                    wakeMinuteText.setTextColor(getResources().getColor(R.color.text_gray));
                    wakeDotText.setTextColor(getResources().getColor(R.color.text_gray));
                    sleepTimeSelected = true;

                    wakeTimeSelected = false;

                } else {
                    sleepTimeWheelLayout.setVisibility(View.GONE);

                    sleepTimeSelected = false;

                    sleepMinuteText.setTextColor(getResources().getColor(R.color.text_gray));
                    sleepHourText.setTextColor(getResources().getColor(R.color.text_gray));
                    sleepDotText.setTextColor(getResources().getColor(R.color.text_gray));

                }
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateBack();
            }
        });

        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsRootView.setVisibility(View.VISIBLE);
                nudgeShareMainView.setVisibility(View.GONE);
                showBandSettings();
                AnalyticsManager.sendDetailEvent(BandSettingActivity.this, AnalyticsGroup.More_DnaBand_Setting, "S0302");
            }
        });
        // A settings-only launch skips the band home view and asks for a settings sync straight
        // away, showing the wait dialog until a reply closes it.
        if (settingsOnly) {
            settingsRootView.setVisibility(View.VISIBLE);
            nudgeShareMainView.setVisibility(View.GONE);
            titleView.setText(getString(R.string.dna_band_settings));
            settingView.setVisibility(View.GONE);
            BandManager.getInstance().requestSync(BandSyncType.BandSyncTypeSettings.flag);
            showWaitDialog(0);
        }

        // The switch only records its state here. Nothing is sent until the user saves.
        nudgeSitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchState = 1;
                } else {
                    switchState = 0;
                }

            }
        });
        final PreferenceManager pref = PreferenceManager.getInstance();
        dataUpdateView = findViewById(R.id.data_update);
        dbVersionText = findViewById(R.id.txtDbVersionNo);
        dbVersionText.setText("Db Version No = " + pref.getPhoneProductDBVersion());

        // The data-update row appears when a DB update, a firmware update, an update banner or a
        // per-user recommendation update is pending.
        if (pref.getIsDbUpdateRequired() || dbUpdateRequired || pref.getUpdateFirmwareRequired() || pref.isUpdateBannerRequired()) {
            dataUpdateView.setVisibility(View.VISIBLE);
        } else {

            dataUpdateView.setVisibility(View.GONE);

        }
        // The update-complete flag is consumed once: it is reset after triggering a settings sync
        // and the completion popup. Closing that popup also closes the activity.
        if (PreferenceManager.getInstance().isUpdateComplete()) {
            settingsRootView.setVisibility(View.VISIBLE);
            nudgeShareMainView.setVisibility(View.GONE);
            titleView.setText(getString(R.string.dna_band_settings));
            settingView.setVisibility(View.GONE);
            BandManager.getInstance().requestSync(BandSyncType.BandSyncTypeSettings.flag);
            PreferenceManager.getInstance().setUpdateComplete(false);
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.popup_update_complete);
            dialog.show();
            dialog.findViewById(R.id.updateClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * Any band connection is dropped when the activity is destroyed, whichever way the user left.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BandManager.getInstance().disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends one user command per share user, with flag 1 when selected and 0 otherwise, followed
     * by that user's sample id bytes. syncPending makes the user-slot reply show the success
     * alert.
     */
    public void saveMatchSettingAndClose(View view) {
        syncPending = true;
        List commands = new ArrayList();
        for (NudgeShareSettingAdapter.ShareUser user : userItems) {
            commands.add(BandManager.createUserCommand((byte) (user.selected ? 1 : 0), user.userId.getBytes()));
        }
        BandManager.getInstance().sendCommands(commands);
        showWaitDialog(0);
    }

    /**
     * In nudge-sit mode, it reads the switch and builds the whole command batch in the background.
     * The order is: sleep/wake minutes, max penalty, step goal, on/off status and finish, then
     * either start or sync. Local preferences are updated to match. The band callback is replaced
     * with a handler that reports "Sync completed!". In nudge-share mode, it delegates to
     * saveMatchSettingAndClose.
     */
    public void saveNudgeSitSettingAndClose(View view) {
        if (mode == NUDGE_SIT_MODE) {
            Switch nudgeSitSwitch = (Switch) findViewById(R.id.NudgeSitSwitchButton);
            nudgeSitEnabled = nudgeSitSwitch.isChecked();
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    PreferenceManager pref = PreferenceManager.getInstance();
                    List commands = new ArrayList();
                    // Converts the picked times to minutes since midnight. For example, 22:30 and
                    // 07:15 become 1350 and 435.
                    sleepTotalMinutes = (sleepHour * 60) + sleepMinute;
                    wakeTotalMinutes = (wakeHour * 60) + wakeMinute;
                    commands.add(BandManager.createSleepTimeCommand(sleepTotalMinutes, wakeTotalMinutes));

                    commands.add(BandManager.createMaxPenaltyCommand(penaltyPoints));
                    commands.add(BandManager.createEquivalentStepsCommand(stepsGoal));
                    if (nudgeSitEnabled) {
                        commands.add(BandManager.createNudgeSitStatusCommand(true));
                        pref.setDNABarOnOff(true);
                        pref.setNudgeSitStatus(1);
                    } else {
                        commands.add(BandManager.createNudgeSitStatusCommand(false));
                        pref.setNudgeNudgeBarPenaltyPoint(0);
                        pref.setNudgeNudgeBarPersonalGoal(0);
                        pref.setNudgeNudgeBarStepCount(0);
                        pref.setDNABarOnOff(false);
                        pref.setNudgeSitStatus(0);
                    }
                    commands.add(BandManager.createNudgeSitFinishCommand());
                    pref.setEquivalentSteps(stepsGoal);
                    // The start command is sent only when the switch is on and the band's last
                    // lifestyle reply was not 1. Otherwise a sync is sent and the stored seven-day
                    // sitting data is emptied.
                    if(switchState==1 && lastBandResponse!=1) {
                        commands.add(BandManager.createNudgeSitStartCommand());
                        BandManager.getInstance().sendCommands(commands);
                    } else {
                        commands.add(BandManager.createSyncCommand());
                        PreferencesListStore listStore = new PreferencesListStore(ObdaLixApp.getAppContext());
                        ArrayList sittingDatas = listStore.getObjectList("sevenDaySittingData", SevenDaySittingModel.class);
                        sittingDatas.clear();
                        listStore.putObjectList("sevenDaySittingData", sittingDatas);
                        BandManager.getInstance().sendCommands(commands);
                    }
                    // From here on, band replies through the callback go to this handler instead
                    // of the activity's overrides. Every data reply shows "Sync completed!" and
                    // refreshes the green bar from lifestyle data.
                    BandManager.getInstance().setCallback(new DnaBandCallback() {
                        @Override
                        public void onBandReady() {

                        }

                        @Override
                        public void onConnected() {

                        }

                        @Override
                        public void onError2(DnaBandError error) {

                        }

                        @Override
                        public void onDisconnected() {

                        }

                        @Override
                        public void onDataReceived(BandCommand command) {
                            AlertDialog alert = new AlertDialog.Builder(context)
                                    .setMessage("Sync completed!")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setCancelable(true).create();
                            alert.show();
                            SocialRepository.getInstance(context).updateGreenDnaBarFromLifestyle();
                        }

                        @Override
                        public void onHistoryReceived(List history, int window) {

                        }

                        @Override
                        public void onRecordAdded(BandCommand command, String recordString, int pageIndex, int total, double progress) {

                        }

                        @Override
                        public void onSlotsUpdated(List<BandDataItem> items) {

                        }

                        @Override
                        public void onProgress(int key) {

                        }

                        @Override
                        public void onSyncFinished() {

                        }

                        @Override
                        public void onSyncCancelled() {

                        }

                        @Override
                        public void onStepCountUpdated(int total) {

                        }

                        @Override
                        public void onPermissionResult(String status, boolean success) {

                        }

                        @Override
                        public void onUserChanged(String userId) {

                        }

                        @Override
                        public void onBatteryLevel(int level) {

                        }

                        @Override
                        public void onRangeUpdated(int min, int max) {

                        }

                        @Override
                        public void onValueReceived(double value) {

                        }
                    });
                    AnalyticsManager.recordNudgeSettings();
                }
            });

            // Set on the UI thread right after the background save is scheduled.
            syncPending = true;
        } else if (mode == NUDGE_SHARE_MODE) {
            saveMatchSettingAndClose(view);
        }
    }

    /**
     * Gathers three server command sets on a worker thread: entry 0 of set 1, entry 1 of set 2 and
     * entry 3 of set 4, the last two with allergens. It sends all of them with a genotype command
     * at the end, but only if the last lookup returned at least four entries. Otherwise it just
     * closes the dialogs. The button is disabled during the work and re-enabled on the UI thread.
     */
    public void sendAllergy(final View button) {
        button.setEnabled(false);
        showBusyDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PreferenceManager pref = PreferenceManager.getInstance();
                List bytes;
                bandCommands = DNAServerManager.getOwnerBandCommands(
                        BandManager.getInstance().bandSamples, 1);
                final List allCodes = new ArrayList();
                if (bandCommands.size() >= 3) {
                    bytes = (List) bandCommands.get(0);
                    allCodes.addAll(bytes);
                }
                bandCommands = DNAServerManager.getOwnerBandCommandsForProduct(
                        BandManager.getInstance().bandSamples, pref.getAllergensCode(), 2);
                if (bandCommands.size() >= 3) {
                    bytes = (List) bandCommands.get(1);
                    String tag = "bandCommand.get(1).size:  " + bandCommands.size();
                    allCodes.addAll(bytes);
                }
                bandCommands = DNAServerManager.getOwnerBandCommandsForProduct(
                        BandManager.getInstance().bandSamples, pref.getAllergensCode(), 4);
                if (bandCommands.size() >= 4) {
                    bytes = (List) bandCommands.get(3);
                    allCodes.addAll(bytes);
                    allCodes.add(BandManager.createGenotypeCommand());
                    BandManager.getInstance().sendCommands(allCodes);
                } else {
                    dismissDialogs();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        button.setEnabled(true);
                    }
                });
            }
        }).start();
    }

    /**
     * Sends only entry 0 of command set 1 when the lookup returns at least three lists. Otherwise
     * it closes the dialogs. The button is re-enabled either way.
     */
    public void sendBarcode(final View button) {
        button.setEnabled(false);
        showBusyDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List bytes;
                bandCommands = DNAServerManager.getOwnerBandCommands(
                        BandManager.getInstance().bandSamples, 1);
                if (bandCommands.size() >= 3) {
                    bytes = (List) bandCommands.get(0);
                    BandManager.getInstance().sendCommands(bytes);
                } else {
                    dismissDialogs();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        button.setEnabled(true);
                    }
                });
            }
        }).start();
    }

    /**
     * formatPending is set before the format starts, so replies received during the format do not
     * close the wait dialog.
     */
    public void sendFormatFlash(View view) {
        showWaitDialog(0);
        formatPending = true;
        BandManager.getInstance().formatFlash();
    }

    public void sendGenotype(View view) {
        BandManager.getInstance().sendCommand(BandManager.createGenotypeCommand());
    }

    /**
     * Opens a mail chooser with a fixed subject and an empty attachment list. If no app can handle
     * it, a toast is shown instead of crashing.
     */
    public void sendNudgeSitLog(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer.one@mail.example", "developer.two@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "APP LOG");
        intent.setType("plain/text");
        ArrayList<Uri> uris =new ArrayList<>();
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(
                    Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(BandSettingActivity.this,
                    "No email accounts installed on your phone", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends entry 1 of the allergen-aware set 2 followed by a genotype command, under the same
     * three-entry check and dialog handling as sendAllergy.
     */
    public void sendRecommendation(final View button) {
        button.setEnabled(false);
        showBusyDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PreferenceManager pref = PreferenceManager.getInstance();
                List bytes;
                bandCommands = DNAServerManager.getOwnerBandCommandsForProduct(
                        BandManager.getInstance().bandSamples, pref.getAllergensCode(), 2);
                if (bandCommands.size() >= 3) {
                    bytes = (List) bandCommands.get(1);
                    String tag = "bandCommand.get(1).size:  " + bandCommands.size();
                    final List allCodes = new ArrayList();
                    allCodes.addAll(bytes);
                    allCodes.add(BandManager.createGenotypeCommand());
                    BandManager.getInstance().sendCommands(allCodes);
                } else {
                    dismissDialogs();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        button.setEnabled(true);
                    }
                });
            }
        }).start();
    }

    public void sendTestLed(View view) {
        BandManager.getInstance().sendTestLed();
    }

    public void setBandId(View view) {
        showInputDialog("Please Enter BandId : ",
                4096, new InputCallback() {
                    @Override
                    public void onSingleInput(String result) {
                        BandManager.getInstance().setBandId(result);
                    }

                    @Override
                    public void onDoubleInput(String input1, String input2) {
                    }
                });
    }

    /**
     * Expects a dotted version such as "1.2.3", which is sent as the three integers 1, 2 and 3.
     * Only the first three parts are read.
     */
    public void setDbVersionNo(View view) {
        showInputDialog("Please Enter Database Version No : ",
                4096, new InputCallback() {
                    @Override
                    public void onSingleInput(String result) {
                        String input = result;
                        String[] parts = input.split("\\.");
                        if (parts.length < 3)
                            return;
                        byte[] command = BandManager.createDbVersionCommand(Integer.valueOf(parts[0]),
                                    Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
                        BandManager.getInstance().sendCommand(command);
                    }

                    @Override
                    public void onDoubleInput(String input1, String input2) {
                    }
                });
    }

    /**
     * Mirror of getMatching: applies matching on a worker thread behind the busy dialog, then
     * closes it.
     */
    public void setMatching(View view) {
        showBusyDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BandManager.getInstance().applyMatching();
                dismissDialogs();
            }
        }).start();
    }

    /**
     * The typed value is sent directly as the max penalty, bypassing the slider's 8/12/16 steps.
     */
    public void setMaxPenltyPts(View view) {
        showInputDialog("Please Enter Max Penlty Pts : ",
                8192, new InputCallback() {
                    @Override
                    public void onSingleInput(String result) {
                        byte[] command = BandManager.createMaxPenaltyCommand(Integer.valueOf(result));
                        BandManager.getInstance().sendCommand(command);
                    }

                    @Override
                    public void onDoubleInput(String input1, String input2) {
                    }
                });
    }

    /**
     * The two entries are sent as raw minute counts for sleep and wake. For example, 1350 and 435
     * mean 22:30 and 07:15, matching the format saveNudgeSitSettingAndClose computes.
     */
    public void setNudgeSitSleepTime(View view) {
        showSleepTimeInputDialog(new InputCallback() {
            @Override
            public void onSingleInput(String result) {
            }

            @Override
            public void onDoubleInput(String input1, String input2) {
                byte[] command = BandManager.createSleepTimeCommand(Integer.valueOf(input1), Integer.valueOf(input2));
                BandManager.getInstance().sendCommand(command);
            }
        });
    }

    public void setPasscode(View view) {
        showInputDialog("Please Enter Passcode : ",
                4096, new InputCallback() {
                    @Override
                    public void onSingleInput(String result) {
                        BandManager.getInstance().setPasscode(result);
                    }

                    @Override
                    public void onDoubleInput(String input1, String input2) {
                    }
                });
    }

    /**
     * Does nothing until the auth session is ready. Otherwise it clears the synced sample ids,
     * starts a full sync and shows the busy dialog, which progress events then update.
     */
    public void sync(View view) {
        if (!CognitoAuthHelper.sessionReady)
            return;
        syncedSampleIds.clear();
        BandManager.getInstance().startFullSync();
        showBusyDialog();
    }

    /**
     * Starts the nudge-sit sync on a worker thread and re-enables the button on the UI thread when
     * the call returns. The busy dialog is left for band replies to close.
     */
    public void syncNudgeSit(final View button) {
        button.setEnabled(false);
        showBusyDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BandManager.getInstance().startNudgeSitSync(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        button.setEnabled(true);
                    }
                });
            }
        }).start();
    }

    public void syncTime(View view) {
        BandManager.getInstance().syncTime();
    }

    /**
     * Each record forwards its index, total and progress to the busy dialog when one is showing.
     * The command then selects how the payload is read. Lifestyle replies are comma-separated
     * strings whose first field "0" marks success. Recommendation writing reopens the busy dialog
     * if none exists.
     */
    @Override
    public void onRecordAdded(BandCommand command, String payload, int currentIndex, int totalCount, double progress) {
        Log.i(tag, "didProgress:" + progress);
        if (busyDialog != null) {
            busyDialog.updateProgress(currentIndex, totalCount, progress);
        }
        switch (command) {

            case kBandCmdRecommendationWriting:
                if (busyDialog == null)
                    showBusyDialog();
                break;
            case kBandCmdLifeStyleSetSleepingTimeReq:
            case kBandCmdLifeStyleGetHistoryReq:
            case kBandCmdLifeStyleGetHistoryCountReq:
            case kBandCmdLifeStyleClearHistoryReq:
            case kBandCmdLifeStyleSetMaxPenalityPointReq:
            case kBandCmdLifeStyleGetSyncStatusReq:
                // A successful two-field reply such as "0,1" stores 1 in lastBandResponse. When
                // the engineering panel is visible, the raw payload is also shown in an alert.
                String[] items = payload.split(",");
                if (items != null && items.length == 2 && items[0].equals("0")) {
                    lastBandResponse = Integer.valueOf(items[1]).intValue();
                }
                if (engineeringView.getVisibility() == View.VISIBLE)
                    showMessage(payload);
                break;
            case kBandCmdLifeStyleGetSleepingTimeReq:
                items = payload.split(",");
                // Expects "0,sleep,wake" in minutes since midnight. For example, "0,1350,480"
                // gives 22 and 30 for sleep, and 8 and 0 for wake, shown as "08" and "00". The
                // wheels are re-centred on each value.
                if (items != null && items.length == 3 && items[0].equals("0")) {
                    int sleepTime = Integer.valueOf(items[1]).intValue();
                    int wakeTime = Integer.valueOf(items[2]).intValue();
                    int temp = (sleepTime / 60);
                    if (temp < 10) {
                        sleepHourText.setText("0" + temp);
                        sleepHour = Integer.parseInt("0" + temp);
                    } else {
                        sleepHourText.setText("" + temp);
                        sleepHour = Integer.parseInt("" + temp);
                    }
                    sleepHourWheel.setInitPosition(temp);

                    temp = sleepTime % 60;

                    if (temp == 0) {
                        sleepMinuteText.setText("00");
                        sleepMinute = Integer.parseInt("00");
                        sleepMinuteWheel.setInitPosition(0);
                    } else {
                        if (temp < 10) {
                            sleepMinuteText.setText("0" + temp);
                            sleepMinute = Integer.parseInt("0" + temp);
                        } else {
                            sleepMinuteText.setText("" + temp);
                            sleepMinute = Integer.parseInt("" + temp);
                        }
                        sleepMinuteWheel.setInitPosition(temp);
                    }

                    temp = wakeTime / 60;

                    if (temp < 10) {
                        wakeHourText.setText("0" + temp);
                        wakeHour = Integer.parseInt("0" + temp);
                    } else {
                        wakeHourText.setText("" + temp);
                        wakeHour = Integer.parseInt("" + temp);
                    }
                    wakeHourWheel.setInitPosition(temp);

                    temp = wakeTime % 60;

                    if (temp == 0) {
                        wakeMinuteText.setText("00");
                        wakeMinute = Integer.parseInt("00");
                        wakeMinuteWheel.setInitPosition(0);
                    } else {
                        if (temp < 10) {
                            wakeMinuteText.setText("0" + temp);
                            wakeMinute = Integer.parseInt("0" + temp);
                        } else {
                            wakeMinuteText.setText("" + temp);
                            wakeMinute = Integer.parseInt("" + temp);
                        }
                        wakeMinuteWheel.setInitPosition(temp);
                    }
                } else {
                    // If the reply is malformed or failed, the labels show defaults of 22:0 and
                    // 8:0, but the fields and wheels keep their previous values.
                    sleepHourText.setText("22");
                    sleepMinuteText.setText("0");
                    wakeHourText.setText("8");
                    wakeMinuteText.setText("0");
                }
                break;
            case kBandCmdLifeStyleGetStatusReq:
                items = payload.split(",");
                // A successful status reply sets the switch. Its change listener then updates
                // switchState to match the band.
                if (items != null && items.length == 2 && items[0].equals("0")) {
                    Switch nudgeSitSwitch = (Switch) findViewById(R.id.NudgeSitSwitchButton);
                    nudgeSitSwitch.setChecked(Integer.valueOf(items[1]).intValue() == 1);
                }
                break;
            case kBandCmdLifeStyleGetMaxPenalityPointReq:
                items = payload.split(",");
                if (items != null && items.length == 2 && items[0].equals("0")) {
                    PreferenceManager pref = PreferenceManager.getInstance();
                    int penaltyPoints = Integer.valueOf(items[1]).intValue();
                    this.penaltyPoints=penaltyPoints;
                    // Maps the band's points back onto the three slider positions: below 10 gives
                    // 0, 10–13 gives 1, and anything higher gives 2. So 12 gives position 1 and 16
                    // gives position 2, matching onStopTrackingTouch.
                    if(penaltyPoints<10)
                        penaltySeekBar.setProgress(0);
                    else if(penaltyPoints>=10 && penaltyPoints<14)
                        penaltySeekBar.setProgress(1);
                    else
                        penaltySeekBar.setProgress(2);
                }
                onPenaltyHandled();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onRangeUpdated(int minVal, int maxVal) {

    }

    @Override
    public void onStepCountUpdated(int count) {

    }

    /**
     * Result hook for the input dialogs: showInputDialog only calls onSingleInput, and
     * showSleepTimeInputDialog only calls onDoubleInput, so each caller fills in just one of the
     * two methods.
     */
    interface InputCallback {
        void onSingleInput(String result);

        void onDoubleInput(String input1, String input2);
    }
}
