/*
 * Drives the band screens end to end: each test reaches a screen through AppHost and Ui, lets the
 * app talk to a DnaBand object that records what it is sent, then checks that object's fields,
 * PreferenceManager and the user's attributes in CognitoUserPools. The private helpers chain the
 * usual routes (More to the band search, a paired home, the settings and the three-screen data
 * update), so each test starts from where its checks matter. Band replies and the BLE library's
 * timers only move while the main looper's clock runs, so awaitBand and the local awaitStarted
 * advance it in 200 ms steps while they poll. tap and find reach buttons that have text but no id.
 */
package com.obdalix.android;

import static java.util.stream.Collectors.joining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import band.DnaBand;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.band.BandActivity;
import com.obdalix.android.features.band.BandDataUpdateActivity;
import com.obdalix.android.features.band.BandDataUpdateDetailsActivity;
import com.obdalix.android.features.band.NewTestIngredientsAvoidActivity;
import com.obdalix.android.features.band.BandSetBatterySleeptimeActivity;
import com.obdalix.android.features.band.BandSetIngrdientsAvoidActivity;
import com.obdalix.android.features.band.BandSetUpActivity;
import com.obdalix.android.features.band.BandSetUpActivity3;
import com.obdalix.android.features.band.BandSetUpActivity3_1;
import com.obdalix.android.features.band.BandSetUpActivity3_2;
import com.obdalix.android.features.band.BandSetUpBedtimeActivity;
import com.obdalix.android.features.band.BandSetUpGreenDNABarActivityOnOff;
import com.obdalix.android.features.band.BandSetUpSittingAndMovingActivity;
import com.obdalix.android.features.band.BandSetUpTransferSettingsActivity;
import com.obdalix.android.features.band.BandSetupComplete;
import com.obdalix.android.features.band.BandSettingActivity;
import com.obdalix.android.features.band.CannotConnectActivity;
import com.obdalix.android.features.band.GreenDNABarQuickCheckNewFlow;
import com.obdalix.android.features.band.NudgeMatchNewFlow;
import com.obdalix.android.features.band.NudgeShareNewFlow;
import com.obdalix.android.features.band.ScanningProductNewFlow;
import com.obdalix.android.features.band.TurnOnOffDnaBandNewFlowActivity;
import com.obdalix.android.features.home.HomeActivity;
import com.obdalix.android.shared.utils.DNAServerManager;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import no.nordicsemi.android.nrftoolbox.uart.DfuService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import standin.CognitoUserPools;
import standin.StandInRunner;

/** The DNA band: set-up and pairing from More, data update, settings, reset, cannot-connect, firmware update. */
@RunWith(StandInRunner.class)
public class BandTest {
  @Test
  public void setUpFromMorePairsTheBandAndOpensTheTabs() throws Exception {
    // The band must exist before the set-up starts searching, or the search finds nothing, as the
    // no-band test shows.
    DnaBand band = DnaBand.inReach();
    Activity search = searchFromMore("ada.lind");
    // The LED step is started by the search screen once the band answers, which is why the
    // clock-running awaitStarted is used here and not Ui.awaitStarted.
    Activity led = AppHost.startActivity(awaitStarted(search, BandSetUpActivity3_1.class));
    // Confirms the LED test on the band; the later assertion that ledTests is above zero depends
    // on this step.
    tap(led, "Yes, continue");
    // Ui.open clicks the control and starts the expected activity, so each line below moves one
    // screen forward.
    Activity bar = Ui.open(AppHost.startActivity(awaitStarted(led, BandSetUpActivity3_2.class)), R.id.button_next,
        BandSetUpGreenDNABarActivityOnOff.class);
    ((Switch) bar.findViewById(R.id.DNABarSwitchOnOFF)).setChecked(true);
    Activity sitting = Ui.open(bar, R.id.button_next, BandSetUpSittingAndMovingActivity.class);
    Activity bedtime = Ui.open(sitting, R.id.button_next, BandSetUpBedtimeActivity.class);
    Activity avoid = Ui.open(bedtime, R.id.button_next, BandSetIngrdientsAvoidActivity.class);
    tap(avoid, "Next");
    // The ingredients screen starts the battery screen only after band traffic, so it is awaited
    // with the clock running.
    Activity battery = AppHost.startActivity(awaitStarted(avoid, BandSetBatterySleeptimeActivity.class));
    Activity transfer = Ui.open(battery, R.id.button_next, BandSetUpTransferSettingsActivity.class);
    Ui.click(transfer, R.id.button_transfer_settings);
    Activity complete = AppHost.startActivity(awaitStarted(transfer, BandSetupComplete.class));

    // The set-up writes "1" into the user's custom:band_paired attribute; the removal test expects
    // "0" there after a reset.
    assertEquals("1", CognitoUserPools.attributes("ada.lind").get("custom:band_paired"));
    assertTrue(PreferenceManager.getInstance().isBandPaired());
    assertEquals(DnaBand.ADDRESS, PreferenceManager.getInstance().getDeviceAddress());
    assertEquals("S-ada.lind", band.sampleId);
    assertTrue(band.ledTests > 0);
    assertTrue(band.recommendationVersions.containsKey("S-ada.lind"));
    // The bedtime screen is passed with Next only, so the band must hold 22 * 60 = 1320 and 6 * 60
    // = 360 minutes; dnaBar is true because the switch was turned on above.
    assertTrue(band.dnaBar && band.sleepMinutes == 22 * 60 && band.wakeMinutes == 6 * 60);
    // a new band (no band id yet) gets a barcode row for each of the seed database's 14 products
    assertEquals(14, band.barcodeRows.size());
    // the transfer ran as BandSetUpWorker's WorkManager work, whose notification channel it made
    assertTrue(complete.getSystemService(NotificationManager.class).getNotificationChannel("bandsetup_id_3852") != null);

    // After the set-up, five intro pages follow, each opened by its Continue button; the last one
    // only starts HomeActivity, which is checked without being run.
    Activity page = Ui.open(complete, R.id.button_Continue, TurnOnOffDnaBandNewFlowActivity.class);
    page = Ui.open(page, R.id.button_Continue, GreenDNABarQuickCheckNewFlow.class);
    page = Ui.open(page, R.id.button_Continue, ScanningProductNewFlow.class);
    page = Ui.open(page, R.id.button_Continue, NudgeMatchNewFlow.class);
    page = Ui.open(page, R.id.button_Continue, NudgeShareNewFlow.class);
    Ui.click(page, R.id.button_Continue);
    assertEquals(HomeActivity.class.getName(), Ui.awaitStarted(page, HomeActivity.class).getComponent().getClassName());
  }

  @Test
  public void aDataUpdateFromMoreSendsTheNewVersionsToTheBand() throws Exception {
    DnaBand band = DnaBand.inReach();
    // signedInHome with true gives a user with a band, and pairedHome saves the band's address so
    // the app connects to it.
    Activity home = pairedHome("fay.lind");
    // Opening the DNA tab loads the report, and the banner flag is set only once its scores
    // arrive, so it is waited for.
    Ui.click(home, R.id.bb_menu_mydna); // the report's scores come: the update banner
    Ui.waitFor(PreferenceManager.getInstance()::isUpdateBannerRequired);
    Ui.click(home, R.id.bb_menu_more);
    // The update started from More returns to HomeActivity when the band has taken the new
    // versions.
    awaitStarted(dataUpdate(home, R.id.updateDnaBand), HomeActivity.class);
    // The band keeps the version as numbers, so they are joined with dots before comparing, e.g.
    // {1, 4, 2} gives "1.4.2", against the expected string.
    assertEquals(PreferenceManager.getInstance().getExpectedRecommendVersionNo("S-fay.lind"),
        Arrays.stream(band.recommendationVersions.get("S-fay.lind")).mapToObj(String::valueOf).collect(joining(".")));
    assertTrue(band.ledTests > 0);
  }

  @Test
  public void aBandWithAnOlderProductDatabaseGetsTheNewOneThroughTheDataUpdate() throws Exception {
    DnaBand band = DnaBand.inReach();
    Activity home = pairedHome("gil.lind");
    PreferenceManager prefs = PreferenceManager.getInstance();
    // An old product database version makes the app see the band as out of date once the server
    // manager starts again.
    prefs.setBandProductDBVersion("2020.1.1.0");
    DNAServerManager.initialize(home.getApplicationContext()); // as at the app's next start
    Ui.waitFor(prefs::getIsDbUpdateRequired);
    Ui.click(home, R.id.bb_menu_diary);
    // The text is reached by real touch events because the test sends a finger tap to it rather
    // than calling a click method.
    View words = home.findViewById(R.id.data_update_text); // "Update available", touched: to DNA band, the band connected
    // Until layout runs the view has no height and its centre would be wrong, so the clock runs
    // until it is laid out.
    awaitBand(() -> words.getHeight() > 0); // laid out
    int[] at = new int[2];
    words.getLocationInWindow(at);
    // The tap goes to the centre of the view in window coordinates, e.g. a view at x 40 and 200
    // wide gives x = 140.
    float x = at[0] + words.getWidth() / 2f, y = at[1] + words.getHeight() / 2f;
    long now = SystemClock.uptimeMillis();
    // A DOWN at now and an UP 50 ms later at the same point form one tap for the decor view to
    // route.
    home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    Activity entry = AppHost.startActivity(Ui.awaitStarted(home, BandActivity.class));
    awaitStarted(dataUpdate(settings(entry), R.id.data_update), BandSettingActivity.class);
    assertFalse(prefs.getIsDbUpdateRequired());
    assertEquals(14, band.barcodeRows.size());
    // The preferences keep the full expected version, while the band holds only its first three
    // parts, e.g. "2021.3.1.0" is checked as 2021.3.1 on the band and in full in the preferences.
    String[] expected = prefs.getExpectedDbVersionNo().split("\\.");
    assertEquals(expected[0] + "." + expected[1] + "." + expected[2],
        Arrays.stream(band.dbVersion).mapToObj(String::valueOf).collect(joining(".")));
    assertEquals(String.join(".", expected), prefs.getBandProductDBVersion());
  }

  @Test
  public void withBluetoothOffTheSetUpOpensCannotConnect() throws Exception {
    // With Bluetooth off the search ends at once, and the intent flags the Bluetooth check for the
    // cannot-connect screen.
    DnaBand.bluetoothOff();
    Intent next = Ui.awaitStarted(searchFromMore("ben.lind"), CannotConnectActivity.class);
    assertTrue(next.getBooleanExtra("bluetoothCheck", false));
  }

  @Test
  public void withNoBandInReachTheSetUpOpensCannotConnectAndTriesAgain() throws Exception {
    DnaBand.bluetoothOn();
    Activity search = searchFromMore("cai.lind");
    // With Bluetooth on but no band created, 21 seconds of clock let the search give up before the
    // cannot-connect screen is expected.
    ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
    Activity cannot = AppHost.startActivity(Ui.awaitStarted(search, CannotConnectActivity.class));
    assertEquals(View.VISIBLE, cannot.findViewById(R.id.text_view_band_close_check).getVisibility());
    // Try again must lead back to the first set-up screen.
    Ui.open(cannot, R.id.button_try_again, BandSetUpActivity.class);
  }

  @Test
  public void settingsReadTheBandAndSetItsSleepTime() throws Exception {
    DnaBand band = DnaBand.inReach();
    // The settings show the band's own value, so 3 here must appear as "3 minutes".
    band.sleepTimeout = 3;
    Activity settings = pairedSettings("dee.lind");
    assertEquals("1.5.0", Ui.text(settings, R.id.band_version_textview));
    assertEquals("3 minutes", Ui.text(settings, R.id.sleep_time_title));
    ((View) settings.findViewById(R.id.sleep_time_title).getParent()).performClick();
    ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
        .findViewById(R.id.sleep_time_list_view);
    // The popup lists the times in order, and row 6 sets the band to 7, so row i stands for i + 1
    // minutes here.
    list.getAdapter().getView(6, null, list).findViewById(R.id.sleep_time_cell).performClick();
    awaitBand(() -> band.sleepTimeout == 7);
  }

  @Test
  public void removingTheBandResetsAndUnpairsIt() throws Exception {
    DnaBand band = DnaBand.inReach();
    // A non-empty band id lets the check below see the reset clear it to "".
    band.bandId = "B-1";
    Activity settings = pairedSettings("eli.lind");
    tap(settings, "Remove DnaBand");
    awaitBand(() -> "0".equals(CognitoUserPools.attributes("eli.lind").get("custom:band_paired")));
    assertFalse(PreferenceManager.getInstance().isBandPaired());
    assertEquals("", band.bandId);
  }

  @Test
  public void anOlderFirmwareIsUpdatedThroughDfuServiceToTheNewVersion() throws Exception {
    DnaBand band = DnaBand.inReach();
    band.firmwareVersion = "1.1.4";
    Activity home = pairedHome("gus.lind");
    // The settings are opened twice through the DNA band screen; the second instance is the one
    // checked.
    settings(Ui.open(home, R.id.llDnaBand, BandActivity.class));
    Activity settings = settings(Ui.open(home, R.id.llDnaBand, BandActivity.class));
    // The data update control shows because the band reports 1.1.4, an older firmware than 1.2.0.
    assertEquals(View.VISIBLE, settings.findViewById(R.id.data_update).getVisibility());
    Activity update = dataUpdate(settings, R.id.data_update);
    // The update screen starts DfuService; runStartedService finds that start request and runs the
    // service, which writes the firmware to the band.
    AppHost.runStartedService(DfuService.class);
    Activity updated = AppHost.startActivity(awaitStarted(update, BandSettingActivity.class));
    // The version on screen changes only after the band has restarted with the new firmware and
    // been read again, so the clock runs until then.
    awaitBand(() -> "1.2.0".equals(Ui.text(updated, R.id.band_version_textview)));
    assertEquals("1.2.0", band.firmwareVersion);
    assertEquals("1.2.0", PreferenceManager.getInstance().getFirmwareVersionLocal());
    assertFalse(PreferenceManager.getInstance().getUpdateFirmwareRequired());
  }

  /** A user without a band signs in, opens More -> DNA band and goes on to the search for a band. */
  private static Activity searchFromMore(String username) throws Exception {
    // false gives a user with no band, so the DNA band entry leads to the set-up.
    Activity home = Ui.signedInHome(username, false);
    // Permissions are granted before the band screens open, so the app is not stopped by a
    // permission request.
    allowBluetooth();
    // The tab is selected through the bottom navigation directly, and idle lets the More page
    // build before its entry is used.
    HomeActivity.getBottomNav().setSelectedItemId(R.id.bb_menu_more);
    AppHost.idle();
    Activity entry = Ui.open(home, R.id.llDnaBand, BandActivity.class);
    Activity welcome = AppHost.startActivity(Ui.awaitStarted(entry, BandSetUpActivity.class));
    return Ui.open(welcome, R.id.button_next, BandSetUpActivity3.class);
  }

  /** A user whose band the set-up paired (its address saved), on the More tab. */
  private static Activity pairedHome(String username) throws Exception {
    Activity home = Ui.signedInHome(username, true);
    allowBluetooth();
    // With this address saved the app connects to the band without a search.
    PreferenceManager.getInstance().setDeviceAddress(DnaBand.ADDRESS);
    HomeActivity.getBottomNav().setSelectedItemId(R.id.bb_menu_more);
    AppHost.idle();
    return home;
  }

  /** The screen's control to the update details, the ingredients to avoid, then the update started; returns its screen. */
  private static Activity dataUpdate(Activity from, int id) throws Exception {
    // Each screen of the update must open in this order: details, ingredients to avoid, then the
    // update screen, whose start button is clicked before returning it.
    Activity details = Ui.open(from, id, BandDataUpdateDetailsActivity.class);
    Activity avoid = Ui.open(details, R.id.button_start_update, NewTestIngredientsAvoidActivity.class);
    Ui.click(avoid, R.id.sync_button);
    // The ingredients screen syncs before it starts the update screen, so the clock-running wait
    // is needed here.
    Activity update = AppHost.startActivity(awaitStarted(avoid, BandDataUpdateActivity.class));
    Ui.click(update, R.id.button_start_update);
    return update;
  }

  /** A paired user opens More -> DNA band, then its settings. */
  private static Activity pairedSettings(String username) throws Exception {
    return settings(Ui.open(pairedHome(username), R.id.llDnaBand, BandActivity.class));
  }

  /** From the DNA band screen, its settings, read from the band. */
  private static Activity settings(Activity entry) throws Exception {
    Activity settings = AppHost.startActivity(Ui.awaitStarted(entry, BandSettingActivity.class));
    // Clicking the settings view makes the app read the band; an empty version text means that
    // read has not answered yet.
    Ui.click(settings, R.id.setting_view);
    awaitBand(() -> !Ui.text(settings, R.id.band_version_textview).isEmpty());
    return settings;
  }

  /** Runs the clock until the condition holds. */
  private static void awaitBand(Ui.Condition condition) throws Exception {
    // Each check first advances 200 ms of main looper time, so band replies and timers can come in
    // between checks.
    Ui.waitFor(() -> {
      ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
      return condition.met();
    });
  }

  /** The user allows the app to find and connect to nearby devices. */
  private static void allowBluetooth() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT);
  }

  /** Like Ui.awaitStarted, with the clock running, as the band's radio and the BLE library's timers need. */
  private static Intent awaitStarted(Activity from, Class<? extends Activity> expected) throws Exception {
    Intent[] next = new Intent[1];
    // The limit is 60 seconds of real time, since the looper clock runs much faster than the wall
    // clock.
    long end = System.currentTimeMillis() + 60000;
    while ((next[0] = AppHost.nextStarted(from)) == null) {
      assertFalse("timed out", System.currentTimeMillis() > end);
      // Advancing the looper lets timers fire; the 50 ms sleep gives other threads time to post
      // their results.
      ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
      Thread.sleep(50);
    }
    // Fails when a different activity than the expected one was started.
    assertEquals(expected.getName(), next[0].getComponent().getClassName());
    return next[0];
  }

  /** Taps the button with the given text (buttons the layouts give no id, wired through android:onClick). */
  private static void tap(Activity activity, String text) {
    // The clock runs 1.1 s before the search, so the button is looked for after any work queued
    // for that time has run.
    ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    View button = find(activity.getWindow().getDecorView(), text);
    assertFalse("no button " + text, button == null);
    assertTrue("not shown: " + text, button.isShown());
    button.performClick();
  }

  /**
   * Searches depth first and returns the first TextView, Button included, whose text equals the
   * given one and which has a click listener; contentEquals compares styled text by its
   * characters; returns null when none matches.
   */
  private static View find(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
