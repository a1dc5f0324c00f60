/*
 * Drives the two sign-up code screens through the app under StandInRunner. Each test seeds
 * RestApi, and the capsule tests also put the DnaBand in reach. The test then reaches the screen
 * from the launch screen or starts it directly, types and clicks, and checks the dialog shown, the
 * saved preferences and the next activity. Work done off the main thread is awaited by polling
 * with waitFor. The 60-second resend wait is tested by moving Robolectric's main looper on by
 * exact seconds. Robolectric only records the activities an app starts, so the helpers start the
 * recorded intent themselves.
 */
package com.obdalix.android;

import static com.obdalix.android.StartUpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import band.DnaBand;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.GeneticReports;
import com.obdalix.android.features.login.StartActivity4;
import com.obdalix.android.features.login.StartActivity5;
import com.obdalix.android.features.mydna.MyDnaActivityNewFlow;
import com.obdalix.android.features.signup.SignUpActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.RestApi;
import standin.StandInRunner;

/** Sign-up codes: the capsule access code (StartActivity4) and the registration code by email or SMS (StartActivity5). */
@RunWith(StandInRunner.class)
public class AccessCodesTest {

  @Test
  public void accessCodeConnectsToTheCapsulesBandShowsItsReportsAndGoesOnToSignUp() throws Exception {
    // The band returns this sample id and a report of eight comma-separated levels once the app
    // connects to it.
    DnaBand band = DnaBand.inReach();
    band.sampleId = "S-caps";
    band.dnaReport = "1,2,3,4,5,1,2,3";
    // Links the access code to the band's address, so a valid code points the screen at this band.
    RestApi.addCapsule("CAPS-1001", DnaBand.ADDRESS);
    // Launch screen, then sign-up dashboard, then the access-code option and its Next button.
    Activity dashboard = click(AppHost.launch(), R.id.button_signup);
    Activity codeScreen = click(click(dashboard, R.id.button_signup_access_code), R.id.button_next);
    assertTrue(codeScreen instanceof StartActivity4);

    type(codeScreen, R.id.confirmation_code_signup, "CAPS-1001");
    codeScreen.findViewById(R.id.button_signup).performClick();
    PreferenceManager prefs = PreferenceManager.getInstance();
    // The capsule ID saved as the band's address is the sign that the code lookup has finished.
    waitFor(() -> DnaBand.ADDRESS.equals(prefs.getCapsuleIDRegister()));
    assertEquals("CAPS-1001", prefs.getAccessCode());

    // the band sync waits for the location permission the screen asks for (request 99)
    ShadowActivity.PermissionsRequest asked = shadowOf(codeScreen).getLastRequestedPermission();
    // The band sync does not start until this request is answered.
    assertEquals(99, asked.requestCode);
    shadowOf(codeScreen.getApplication()).grantPermissions(asked.requestedPermissions);
    // Robolectric does not deliver permission results on its own, so the test grants the
    // permissions and then calls the callback with two grants.
    codeScreen.onRequestPermissionsResult(99, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    Activity reports = AppHost.startActivity(Ui.awaitStarted(codeScreen, MyDnaActivityNewFlow.class));
    // A band that has a sample leaves this flag false. The test without a sample checks that it
    // becomes true.
    assertFalse(prefs.isRecommendationsReq());

    // a tile for each topic at the level the capsule's report gives it (by topic id: obesity, calorie, fat,
    // saturated fat, carbohydrate, sugar, salt, caffeine)
    GridView tiles = reports.findViewById(R.id.dna_tile_grid_view);
    // Indexed by tile id, so every id must be below 8 or the store throws.
    String[] levels = new String[8];
    for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
      GeneticReports.GeneticItem tile = (GeneticReports.GeneticItem) tiles.getAdapter().getItem(i);
      levels[tile.getId()] = tile.getUserLevel();
    }
    // The band sent 1,2,3,4,5,1,2,3, but read by topic id the tiles give 1,3,4,5,1,2,3,2. This
    // expected string fixes the app's mapping from report order to topic.
    assertEquals("1,3,4,5,1,2,3,2", String.join(",", levels));
    Ui.open(reports, R.id.completeSignUp, SignUpActivity.class);
    // Going on to sign-up also finishes the reports screen.
    assertTrue(reports.isFinishing());
  }

  @Test
  public void aCapsuleBandWithoutASampleGoesStraightToSignUp() throws Exception {
    // The band is in reach but has no sampleId set.
    DnaBand.inReach();
    RestApi.addCapsule("CAPS-1002", DnaBand.ADDRESS);
    // Granting the location permissions up front means no permission request has to be answered.
    shadowOf(AppHost.start()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION);
    // Started directly, skipping the dashboard.
    Activity codeScreen = AppHost.startActivity(new Intent(AppHost.start(), StartActivity4.class));
    type(codeScreen, R.id.confirmation_code_signup, "CAPS-1002");
    Ui.click(codeScreen, R.id.button_signup);
    Ui.awaitStarted(codeScreen, SignUpActivity.class);
    assertTrue(PreferenceManager.getInstance().isRecommendationsReq());
  }

  @Test
  public void accessCodeScreenRefusesAnEmptyOrUnknownCode() throws Exception {
    Activity codeScreen = AppHost.startActivity(new Intent(AppHost.start(), StartActivity4.class));
    // An empty code is refused without a network call, so idling the looper once is enough.
    codeScreen.findViewById(R.id.button_signup).performClick();
    AppHost.idle();
    assertEquals("Access code not valid", shownMessage());

    type(codeScreen, R.id.confirmation_code_signup, "NO-SUCH-CODE");
    codeScreen.findViewById(R.id.button_signup).performClick();
    // An unknown code goes to the host, hence the polling. No capsule ID is saved.
    waitFor(() -> "Error Found".equals(shownMessage()));
    assertEquals("", PreferenceManager.getInstance().getCapsuleIDRegister());
  }

  @Test
  public void registrationCodeIsSentByEmailThenBySmsToAPickedCountryAfterTheResendWait() throws Exception {
    // Kits are keyed by lower-case email and by phone number in 00-prefixed form. For +33 and
    // 0612345678 that is 00 + 33 + 612345678, with the leading zero dropped.
    RestApi.addKit("kit.owner@example.org", "S300");
    RestApi.addKit("0033612345678", "S300");
    Activity dashboard = click(AppHost.launch(), R.id.button_signup);
    Activity screen = click(dashboard, R.id.request_registration_code);
    assertTrue(screen instanceof StartActivity5);
    Button send = screen.findViewById(R.id.button_signup);

    screen.findViewById(R.id.radEmail).performClick();
    // The address is typed in mixed case, but the kit is stored in lower case. The lastCode check
    // below passes only if the address reaches the host matched without regard to case.
    type(screen, R.id.txtEmailAddress, "Kit.Owner@Example.org");
    send.performClick();
    waitFor(() -> screen.getString(R.string.registration_code_resend_email).equals(shownMessage()));
    assertNotNull(RestApi.lastCode("kit.owner@example.org"));
    assertFalse(send.isEnabled());
    // Just after a send the button is disabled and shows 59. After 58 seconds it is still
    // disabled; after 60 in all it is enabled again with its normal text.
    assertEquals(screen.getString(R.string.resend_reg_code_timer, "59"), send.getText().toString());
    ShadowLooper.idleMainLooper(58, TimeUnit.SECONDS);
    assertFalse(send.isEnabled());
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    assertTrue(send.isEnabled());
    assertEquals(screen.getString(R.string.send_registration_code), send.getText().toString());

    screen.findViewById(R.id.radMobile).performClick();
    screen.findViewById(R.id.selectCountryLayout).performClick();
    // The country picker is a separate activity started for a result, so the test starts it from
    // the recorded intent.
    Intent pick = AppHost.nextStarted(screen);
    Activity picker = AppHost.startActivity(pick);
    type(picker, R.id.country_picker_search, "fran");
    ListView list = picker.findViewById(R.id.country_picker_listview);
    // Searching "fran" must leave exactly one row, or the tap below could pick the wrong country.
    assertEquals(1, list.getAdapter().getCount());
    list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    assertTrue(picker.isFinishing());
    // Robolectric does not route a finished activity's result back, so the picker's result code
    // and intent are handed to the screen here.
    shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    assertEquals("+33", ((TextView) screen.findViewById(R.id.selectCountry)).getText().toString());

    type(screen, R.id.confirmation_code_signup, "0612345678");
    send.performClick();
    waitFor(() -> screen.getString(R.string.registration_code_resend_txt).equals(shownMessage()));
    assertNotNull(RestApi.lastCode("0033612345678"));
  }

  @Test
  public void resendWaitIsKeptWhenTheScreenIsOpenedAgain() throws Exception {
    // No country is picked in this test, so the number is expected under 0044, the code the screen
    // uses by default.
    RestApi.addKit("00447700900123", "S301");
    AppHost.start();
    ActivityController<StartActivity5> first = Robolectric.buildActivity(StartActivity5.class).setup();
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    type(first.get(), R.id.confirmation_code_signup, "7700900123");
    first.get().findViewById(R.id.button_signup).performClick();
    waitFor(() -> first.get().getString(R.string.registration_code_resend_txt).equals(shownMessage()));
    assertNotNull(RestApi.lastCode("00447700900123"));
    // 20 seconds of the wait pass before the screen is left and destroyed.
    ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
    first.get().findViewById(R.id.back_button).performClick();
    assertTrue(first.get().isFinishing());
    first.pause().stop().destroy();

    // A new instance still shows the countdown, so the remaining wait is kept outside the
    // activity; here 38 seconds are left.
    StartActivity5 again = Robolectric.buildActivity(StartActivity5.class).setup().get();
    ShadowLooper.idleMainLooper();
    Button send = again.findViewById(R.id.button_signup);
    assertFalse(send.isEnabled());
    assertEquals(again.getString(R.string.resend_reg_code_timer, "38"), send.getText().toString());
    // 37 seconds on, the button is still disabled; 2 more seconds and the wait has run out.
    ShadowLooper.idleMainLooper(37, TimeUnit.SECONDS);
    assertFalse(send.isEnabled());
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    assertTrue(send.isEnabled());
  }

  @Test
  public void registrationCodeScreenRefusesABadEmailOrNumberAndReportsAFailedSend() throws Exception {
    Activity screen = AppHost.startActivity(new Intent(AppHost.start(), StartActivity5.class));
    Button send = screen.findViewById(R.id.button_signup);
    // With nothing typed, the number check answers, so the screen starts in mobile mode.
    send.performClick();
    AppHost.idle();
    assertEquals(screen.getString(R.string.registration_code_resend_number_error), shownMessage());

    screen.findViewById(R.id.radEmail).performClick();
    type(screen, R.id.txtEmailAddress, "not-an-address");
    send.performClick();
    AppHost.idle();
    assertEquals(screen.getString(R.string.email_invalid), shownMessage());
    // A refused address starts no resend wait, so the button stays enabled.
    assertTrue(send.isEnabled());

    // a number too short to be one: the app sends it, the host refuses it
    screen.findViewById(R.id.radMobile).performClick();
    type(screen, R.id.confirmation_code_signup, "123");
    send.performClick();
    waitFor(() -> screen.getString(R.string.reg_code_not_sent).equals(shownMessage()));
    // Nothing is recorded for 0044 + 123, because the host refused the number.
    assertNull(RestApi.lastCode("0044123"));
  }

  /** Clicks the view, which must be shown, and starts the activity the click started. */
  private static Activity click(Activity activity, int id) {
    // A hidden view fails here with "not shown" instead of being clicked silently.
    assertTrue("not shown", activity.findViewById(id).isShown());
    activity.findViewById(id).performClick();
    // Takes the intent the click recorded and starts its activity, which becomes the next screen
    // for the test.
    return AppHost.startActivity(AppHost.nextStarted(activity));
  }

  private static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  /** The message of the dialog shown last, if it is showing. */
  private static String shownMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Returns null when no dialog has been shown or the latest one was dismissed, so a polling
    // waitFor keeps waiting.
    if (dialog == null || !dialog.isShowing()) return null;
    TextView message = dialog.findViewById(android.R.id.message);
    return message == null ? null : message.getText().toString();
  }
}
