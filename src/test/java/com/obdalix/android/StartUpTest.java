/*
 * Robolectric tests of the app's start-up, run with StandInRunner: each test launches or starts
 * the app through AppHost, then checks the welcome screen and its buttons, the intent the video
 * button starts, the product database download and parse, the first-install file copy, and the
 * daily nudge reset. Work that finishes on other threads is awaited with waitFor, which polls a
 * condition while letting the main looper run.
 */
package com.obdalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.login.FullScreenVideoActivity;
import com.obdalix.android.features.login.StartActivity;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.NudgeReceiver;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import standin.StandInRunner;

@RunWith(StandInRunner.class)
public class StartUpTest {

  @Test
  public void startsSignedOutOnTheWelcomeScreenWithItsButtons() {
    // launch returns the activity on top, so the welcome screen must be the first thing a
    // signed-out start shows.
    Activity top = AppHost.launch();
    assertTrue(top instanceof StartActivity);
    assertTrue(top.findViewById(R.id.button_login).isShown());
    assertTrue(top.findViewById(R.id.button_signup).isShown());
    assertTrue(top.findViewById(R.id.play_button).isShown());
  }

  @Test
  public void videoButtonOpensTheWelcomeVideo() {
    Activity start = AppHost.launch();
    start.findViewById(R.id.play_button).performClick();
    Intent next = AppHost.nextStarted(start);
    assertEquals(FullScreenVideoActivity.class.getName(), next.getComponent().getClassName());
    AppHost.startActivity(next);
  }

  @Test
  public void startUpDownloadsAndParsesTheProductDatabase() throws Exception {
    Application app = AppHost.start();
    // the version is stored just after the parse flag is set, on the download's thread
    waitFor(() -> DNAServerManager.barcodeParsed.get()
        && !"0".equals(PreferenceManager.getInstance().getPhoneProductDBVersion()));
    assertEquals("2026.12.1.0", PreferenceManager.getInstance().getPhoneProductDBVersion());
    assertTrue(new File(app.getFilesDir(), "encrypted_database_products_1").exists());
  }

  @Test
  public void firstInstallCopiesTheShippedReferenceFiles() throws Exception {
    Application app = AppHost.start();
    // The copied file is read only after the AppInstalled flag is set in the com.obdalix
    // preferences.
    waitFor(() -> app.getSharedPreferences("com.obdalix", Context.MODE_PRIVATE).getBoolean("AppInstalled", false));
    // under this name the function tagging file comes from the shipped copy only (the download keeps its own name)
    File tagging = new File(app.getFilesDir(), "s3-FunctionTagging.json");
    byte[] shipped = app.getResources().openRawResource(R.raw.database_function_tagging).readAllBytes();
    assertEquals(new String(shipped, StandardCharsets.UTF_8),
        new String(Files.readAllBytes(tagging.toPath()), StandardCharsets.UTF_8));
  }

  @Test
  public void dailyNudgeResetClearsTheNudgeBarValuesThePreferencesRead() {
    Application app = AppHost.start();
    PreferenceManager prefs = PreferenceManager.getInstance();
    prefs.setNudgeNudgeBarStepCount(4200);
    prefs.setNudgeNudgeBarPenaltyPoint(3);
    assertEquals(4200, prefs.getNudgeNudgeBarStepCount());
    // The receiver is called directly with an empty intent; no alarm or broadcast is involved.
    new NudgeReceiver().onReceive(app, new Intent());
    assertEquals(0, prefs.getNudgeNudgeBarStepCount());
    assertEquals(0, prefs.getNudgeNudgeBarPenaltyPoint());
  }

  interface Condition {
    boolean met() throws Exception;
  }

  /**
   * The condition is checked before any idling, so one that already holds returns at once;
   * otherwise it is retried every 50 ms and fails with "timed out" after about 20 seconds.
   */
  static void waitFor(Condition condition) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.met()) {
      assertFalse("timed out", System.currentTimeMillis() > end);
      // Runs what other threads posted to the main thread; without it those callbacks never run
      // and the condition may never hold.
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
  }
}
