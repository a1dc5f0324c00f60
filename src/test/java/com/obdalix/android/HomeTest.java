/*
 * Drives Home after sign-in through the shared Ui and AppHost helpers, then checks what each tab,
 * the daily alarm, sign-out and a later sign-in leave behind in views, preferences and stored
 * files. Each test signs a fresh user in and moves between tabs with the bottom bar that bar()
 * finds. shown() reports which tab fragment is on screen, addScan() writes to the shopping log as
 * the scanner does, and logOut() goes through More to the welcome screen. Tests call
 * AppHost.idle() or Ui.waitFor before reading views, so tab changes and log writes have run first.
 */
package com.obdalix.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;
import com.obdalix.android.dataTypes.scanData.DNANutritionInfo;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.home.HomeActivity;
import com.obdalix.android.features.lifestyle.LifestyleFragment;
import com.obdalix.android.features.login.StartActivity;
import com.obdalix.android.features.mydna.MyDnaLandingFragment;
import com.obdalix.android.shared.ui.LoadingDialog;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInRunner;
import standin.StandIns;

/** Home after sign-in: its tabs, the daily nudge, sign out, a second user, and the shopping log's backup. */
@RunWith(StandInRunner.class)
public class HomeTest {
  @Test
  public void withoutABandHomeOpensOnMyDna() throws Exception {
    // The false flag signs in without a paired band, as the test name says; the fragment on screen
    // and the bar's selected item must both agree on My DNA.
    Activity home = Ui.signedInHome("hana.ito", false);
    assertTrue(shown(home) instanceof MyDnaLandingFragment);
    assertEquals(R.id.bb_menu_mydna, bar(home).getSelectedItemId());
  }

  @Test
  public void withABandHomeOpensOnTheSavedTab() throws Exception {
    Activity home = Ui.signedInHome("kai.berg", true); // a new process: the saved tab is the first, Diary
    assertTrue(shown(home) instanceof LifestyleFragment);
    assertEquals(R.id.bb_menu_diary, bar(home).getSelectedItemId());
  }

  @Test
  public void aTabShownAgainReloads() throws Exception {
    // The scan list's RecyclerView is looked up once and kept, so the final wait only passes if
    // this same view is refreshed when the Scan tab comes back.
    Activity home = Ui.signedInHome("eli.moss", true);
    bar(home).setSelectedItemId(R.id.bb_menu_scan);
    AppHost.idle();
    RecyclerView scans = home.findViewById(R.id.scan_view);
    int before = scans.getAdapter().getItemCount();
    bar(home).setSelectedItemId(R.id.bb_menu_diary);
    AppHost.idle();
    // The scan is added while Scan is hidden behind Diary, so the count can only grow by one if
    // showing the tab again reloads the log.
    addScan(home, "5000000000011");
    bar(home).setSelectedItemId(R.id.bb_menu_scan);
    Ui.waitFor(() -> scans.getAdapter().getItemCount() == before + 1);
  }

  @Test
  public void theDailyNudgeClearsTheBarValues() throws Exception {
    Activity home = Ui.signedInHome("noa.levi", false);
    PreferenceManager prefs = PreferenceManager.getInstance();
    // Four non-zero values (4200, 8000, 3 and 2, summing to 12205) give the nudge something to
    // clear, and a sum of zero afterwards covers all four in one assertion.
    prefs.setNudgeNudgeBarStepCount(4200);
    prefs.setNudgeNudgeBarPersonalGoal(8000);
    prefs.setNudgeNudgeBarPenaltyPoint(3);
    prefs.setLastSyncedPenaltyPoints(2);
    ShadowAlarmManager alarms = shadowOf(home.getSystemService(AlarmManager.class));
    // The next scheduled alarm is taken to be the nudge; the interval check confirms it repeats
    // daily before it is fired.
    ShadowAlarmManager.ScheduledAlarm nudge = alarms.peekNextScheduledAlarm();
    assertEquals(AlarmManager.INTERVAL_DAY, nudge.getIntervalMs());
    alarms.fireAlarm(nudge);
    AppHost.idle();
    assertEquals(0, prefs.getNudgeNudgeBarStepCount() + prefs.getNudgeNudgeBarPersonalGoal()
        + prefs.getNudgeNudgeBarPenaltyPoint() + prefs.getLastSyncedPenaltyPoints());
  }

  @Test
  public void signOutFromMoreLandsOnTheWelcomeScreen() throws Exception {
    Activity home = Ui.signedInHome("ravi.nair", false);
    CognitoAuthHelper.currentUser = null; // as in a new process that opened on a cached session
    bar(home).setSelectedItemId(R.id.bb_menu_more);
    AppHost.idle();
    assertEquals("Version 1.3.3", Ui.text(home, R.id.textview_version_info).trim());
    assertTrue(logOut(home) instanceof StartActivity);
    assertFalse(PreferenceManager.getInstance().isLoggedIn());
    // Once the welcome screen is up, no loading dialog from the sign-out may still be showing.
    assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void aSecondUserStaysSignedInWhenTheAppIsOpenedAgain() throws Exception {
    // The first user signs out before the second signs in, so the second sign-in happens on a
    // phone that already held a session.
    logOut(Ui.signedInHome("lea.roth", false));
    Ui.addUser("tom.hale", "secret123", Ui.REPORTS, "custom:band_paired", "0");
    Ui.signIn("tom.hale", false);
    // AppHost.launch() starts the app afresh; landing on Home rather than the welcome screen, with
    // the password still stored, shows the second user's session survived.
    assertTrue(AppHost.launch() instanceof HomeActivity);
    assertEquals("secret123", PreferenceManager.getInstance().getPassword());
  }

  @Test
  public void theShoppingLogBackedUpAtSignOutComesBackAfterAnotherUser() throws Exception {
    Activity home = Ui.signedInHome("ida.voss", true);
    // Two logged scans make the log file differ from the empty log that the next user gets.
    addScan(home, "5000000000011");
    addScan(home, "5000000000028");
    logOut(home); // backs the log up
    File log = home.getDatabasePath("UserLogs.db");
    byte[] sent = Files.readAllBytes(log.toPath());
    byte[] stored;
    // The backup is found by walking the stored bucket folder for the object ending in the user's
    // sample id and the v2 suffix, then gunzipped so it can be compared byte for byte with the
    // local database file.
    try (Stream<Path> files = Files.walk(StandIns.S3_DIR.resolve("prod-customer-activities"))) {
      Path backup = files.filter(p -> p.endsWith("prod_S-ida.voss_v2.gz")).findFirst().get();
      stored = new GZIPInputStream(new FileInputStream(backup.toFile())).readAllBytes();
    }
    assertArrayEquals(sent, stored);
    Ui.addUser("max.ruiz", "secret123", Ui.REPORTS, "custom:band_paired", "0");
    logOut(Ui.signIn("max.ruiz", false)); // the phone's log is now the other user's (empty)
    assertFalse(Arrays.equals(sent, Files.readAllBytes(log.toPath())));
    bar(Ui.signIn("ida.voss", true)).setSelectedItemId(R.id.bb_menu_diary); // the Diary restores the backup
    // The restore lands some time after the tab opens, so it is awaited; equality with the bytes
    // read before sign-out shows the whole file came back.
    Ui.waitFor(() -> Arrays.equals(sent, Files.readAllBytes(log.toPath())));
  }

  /** A scanned product logged as the scan screen logs it. */
  private static void addScan(Activity activity, String barcode) throws Exception {
    // Only what the log write needs is filled in: the barcode, a nudge id and name built from it,
    // and nutrition info with a category.
    ProductProfile product = new ProductProfile();
    product.setBarcode(barcode);
    product.setNudgeID("N" + barcode);
    product.setProductName("Oat biscuits " + barcode);
    product.setNutInfo(new DNANutritionInfo());
    product.getNutInfo().setCategoryid("C0001");
    // A one-element array lets the callback lambda set a flag that a plain local could not, and
    // waitFor then holds until addLog has reported back.
    boolean[] added = new boolean[1];
    ShoppingLogDbManager.getInstance().addLog(new ArrayList<>(), product, 0, 1, "phone", 0, message -> added[0] = true);
    Ui.waitFor(() -> added[0]);
  }

  /** More -> Log out; returns the welcome screen it opens. */
  private static Activity logOut(Activity home) throws Exception {
    // Log out sits on the More tab, so the tab is opened and left to settle before the button is
    // clicked.
    bar(home).setSelectedItemId(R.id.bb_menu_more);
    AppHost.idle();
    Ui.click(home, R.id.btn_logout);
    // Home only requests the welcome screen; awaiting that StartActivity intent and starting it
    // hands the caller an activity it can check.
    return AppHost.startActivity(Ui.awaitStarted(home, StartActivity.class));
  }

  private static BottomNavigationView bar(Activity home) {
    return home.findViewById(R.id.bottom_nav_view);
  }

  /** The tab's fragment on screen in Home's container. */
  private static Fragment shown(Activity home) {
    // Of the fragments attached to Home, only the one in the container that is resumed and not
    // hidden counts as on screen; if none is, null comes back and the callers' instanceof checks
    // fail.
    for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
      if (fragment.getId() == R.id.container && fragment.isResumed() && !fragment.isHidden()) return fragment;
    }
    return null;
  }
}
