package com.obdalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.signin.SignInActivity;
import com.obdalix.android.features.tour.TourActivity;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import standin.CloudLogic;
import standin.CognitoUserPools;

/** What a user does on the screens, for the tests: taps, typing, waiting for the next screen, signing in. */
public final class Ui {
  /** The reports every test user's sample holds unless a test gives its own. */
  public static final String REPORTS = "[{\"Report Type\":\"1\",\"Salt Sensitivity\":\"2\"}]";

  private Ui() {}

  public interface Condition {
    boolean met() throws Exception;
  }

  /** Idles the main looper while other threads talk to the stand-ins, until the condition holds (60 s at most). */
  public static void waitFor(Condition condition) throws Exception {
    long end = System.currentTimeMillis() + 60000;
    while (!condition.met()) {
      assertFalse("timed out", System.currentTimeMillis() > end);
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
  }

  /** Clicks a view, which must be shown, once the screens' one-second double-tap guard has passed. */
  public static void click(Activity activity, int id) {
    ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    View view = activity.findViewById(id);
    assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
    view.performClick();
  }

  /** Fills text fields: pairs of view id and text. */
  public static void fill(Activity activity, Object... idsAndTexts) {
    for (int i = 0; i < idsAndTexts.length; i += 2) {
      ((TextView) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }
  }

  public static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** Clicks the view and starts the activity that the click starts, which must be of the given class. */
  public static Activity open(Activity from, int id, Class<? extends Activity> expected) throws Exception {
    click(from, id);
    return AppHost.startActivity(awaitStarted(from, expected));
  }

  /** Idles until the activity starts another, which must be of the given class; returns its intent. */
  public static Intent awaitStarted(Activity from, Class<? extends Activity> expected) throws Exception {
    Intent[] next = new Intent[1];
    waitFor(() -> (next[0] = AppHost.nextStarted(from)) != null);
    assertEquals(expected.getName(), next[0].getComponent().getClassName());
    return next[0];
  }

  /**
   * A confirmed user in the pool stand-in whose sample (S-username) CloudLogic holds with the given reports and the
   * user score seed stubs/host/seed/userscores/default.json as its combined recommendations.
   */
  public static void addUser(String username, String password, String reports, String... attributes) {
    Map<String, String> all = new HashMap<>(Map.of("email", username + "@example.org",
        "custom:sampleId", "S-" + username));
    for (int i = 0; i < attributes.length; i += 2) all.put(attributes[i], attributes[i + 1]);
    CognitoUserPools.addConfirmedUser(username, password, all);
    CloudLogic.addSample("S-" + username, reports, userScore("default"));
  }

  /** A user score seed (stubs/host/seed/userscores/NAME.json, the product engine stand-in's user score format). */
  public static String userScore(String name) {
    try {
      return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs", "host", "seed", "userscores",
          name + ".json")), java.nio.charset.StandardCharsets.UTF_8);
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Launches the app, signs in from the welcome screen as a new user (added here) and goes through the tour to
   * HomeActivity, which is returned. With bandPaired the user is left as the band set-up leaves one: the pool's
   * custom:band_paired "1", and the band's product DB version and first connection saved in the preferences.
   */
  public static Activity signedInHome(String username, boolean bandPaired) throws Exception {
    return signedInHome(username, bandPaired, REPORTS);
  }

  /** As signedInHome(username, bandPaired), the user's sample holding the given reports, with more pool attributes. */
  public static Activity signedInHome(String username, boolean bandPaired, String reports, String... attributes)
      throws Exception {
    String[] all = Arrays.copyOf(attributes, attributes.length + 2);
    all[attributes.length] = "custom:band_paired";
    all[attributes.length + 1] = bandPaired ? "1" : "0";
    addUser(username, "secret123", reports, all);
    return signIn(username, bandPaired);
  }

  /** Launches the app (signed out) and signs in as a user the pool holds, password secret123, as signedInHome does. */
  public static Activity signIn(String username, boolean bandPaired) throws Exception {
    Activity signIn = open(AppHost.launch(), R.id.button_login, SignInActivity.class);
    fill(signIn, R.id.signin_username, username, R.id.signin_password, "secret123");
    click(signIn, R.id.button_signin);
    Activity tour = AppHost.startActivity(awaitStarted(signIn, TourActivity.class));
    if (bandPaired) {
      PreferenceManager prefs = PreferenceManager.getInstance();
      prefs.setBandProductDBVersion("2026.12.1.0");
      prefs.setFirstTimeConnectABand(false);
      // Home then opens on the Diary, which asks for these at first run: the user has granted them
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
          Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
    click(tour, R.id.tour_skip);
    return AppHost.follow(AppHost.nextStarted(tour));
  }
}
