/*
 * Drives the account flows through the real screens: sign-up and confirmation, sign-in,
 * reconfirming an unconfirmed user, password reset, profile and consent, and password change. Each
 * test seeds users, registration codes and samples in CognitoUserPools and CloudLogic, then checks
 * saved attributes, preferences and the next activity. The happy paths come first, then error
 * paths that read each refusal dialog in turn while one field at a time is fixed. All helpers
 * follow one pattern: click a view, poll with StartUpTest.waitFor while the SDK's threads finish,
 * and start by hand the intent the activity recorded. The instance fields track dialogs already
 * read, so every call to awaitDialog returns a new one, and ok() taps the last one returned.
 */
package com.obdalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.forgotPw.ForgotPwActivity;
import com.obdalix.android.features.more.ChangePassword;
import com.obdalix.android.features.profile.ProfileActivity;
import com.obdalix.android.features.signin.SignInActivity;
import com.obdalix.android.features.signup.ConsentActivity;
import com.obdalix.android.features.signup.SignUpActivity;
import com.obdalix.android.features.signup.SignUpCfmActivity;
import com.obdalix.android.features.signup.SignUpDashboard;
import com.obdalix.android.features.signup.SignUpReCfmActivity;
import com.obdalix.android.features.signup.TermsAndConditionsActivity;
import com.obdalix.android.features.tour.TourActivity;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.CloudLogic;
import standin.CognitoUserPools;
import standin.StandInRunner;

/** The account jobs from the screens where the app starts them, against the user-pool and REST stand-ins. */
@RunWith(StandInRunner.class)
public class AccountsTest {
  /**
   * One report row in JSON, seeded for every sample the tests add.
   */
  private static final String REPORTS = "[{\"Report Type\":\"1\",\"Salt Sensitivity\":\"2\"}]";

  @Test
  public void signUpWithARegistrationCodeThenConfirmWithTheResentCode() throws Exception {
    // Links code RC-4411 to sample S200. Sign-up must copy that sample into the user's
    // custom:sampleId.
    CognitoUserPools.addRegistrationCode("RC-4411", "S200");
    CloudLogic.addSample("S200", REPORTS, "{}");
    Activity start = AppHost.launch();
    Activity dashboard = open(start, R.id.button_signup, SignUpDashboard.class);
    Activity signUp = open(dashboard, R.id.button_signup_registration_code, SignUpActivity.class);
    fill(signUp, R.id.email_signup, "bo@example.org", R.id.username, "bo.ng", R.id.password_signup, "passw0rd1",
        R.id.confirm_password, "passw0rd1", R.id.registration_code, "RC-4411");
    click(signUp, R.id.button_signup);
    Activity confirm = AppHost.startActivity(awaitStarted(signUp, SignUpCfmActivity.class));
    // The confirm screen shows the address masked, keeping the first letter of the name and of the
    // domain.
    assertEquals("b***@e***.org", text(confirm, R.id.email_signup_cfm));

    // The first code is kept to prove below that a resend issues a different one.
    String first = CognitoUserPools.lastCode("bo.ng");
    click(confirm, R.id.resend_cfm_code);
    assertEquals("Code resent to: b***@e***.org", awaitMessage());
    assertNotEquals(first, CognitoUserPools.lastCode("bo.ng"));
    fill(confirm, R.id.confirmation_code_signup, CognitoUserPools.lastCode("bo.ng"));
    click(confirm, R.id.button_signup_cfm);
    awaitStarted(confirm, TourActivity.class);
    // The sample reached through the registration code ends up as a user attribute.
    assertEquals("S200", CognitoUserPools.attributes("bo.ng").get("custom:sampleId"));
    assertTrue(PreferenceManager.getInstance().isLoggedIn());
  }

  @Test
  public void signInFromTheWelcomeScreenOpensTheTourAndStaysSignedIn() throws Exception {
    addUser("ann.lee", "secret123");
    signIn("ann.lee", "secret123");
    PreferenceManager prefs = PreferenceManager.getInstance();
    assertTrue(prefs.isLoggedIn());
    assertEquals("ann.lee", prefs.getUserId());
  }

  @Test
  public void anUnconfirmedUserConfirmsByEmailAndCodeThenSignsIn() throws Exception {
    Map<String, String> attributes = Map.of("email", "cy@example.org", "custom:sampleId", "S3");
    // The user exists with a password but is unconfirmed, so signing in is diverted to the
    // reconfirm screen.
    CognitoUserPools.addUnconfirmedUser("cy.o", "secret123", attributes);
    CloudLogic.addSample("S3", REPORTS, "{}");
    Activity signIn = signInScreen("cy.o", "secret123");
    Activity reconfirm = AppHost.startActivity(awaitStarted(signIn, SignUpReCfmActivity.class));
    fill(reconfirm, R.id.email_signup_cfm, "cy@example.org", R.id.confirmation_code_signup,
        CognitoUserPools.lastCode("cy.o"));
    click(reconfirm, R.id.button_signup_cfm);
    // Reconfirming returns to sign-in rather than signing the user in.
    Activity again = AppHost.startActivity(awaitStarted(reconfirm, SignInActivity.class));
    fill(again, R.id.signin_username, "cy.o", R.id.signin_password, "secret123");
    click(again, R.id.button_signin);
    awaitStarted(again, TourActivity.class);
  }

  @Test
  public void forgottenPasswordIsResetWithTheEmailedCodeAndTheNewOneSignsIn() throws Exception {
    addUser("dee.r", "oldpass11");
    Activity signIn = signInScreen(null, null);
    Activity forgot = open(signIn, R.id.signin_forgot_pw, ForgotPwActivity.class);
    fill(forgot, R.id.textview_username, "dee.r");
    click(forgot, R.id.button_forgot_pw);
    // The reset runs in the same activity, which swaps its visible body instead of starting a new
    // screen.
    StartUpTest.waitFor(() -> forgot.findViewById(R.id.reset_pw_body).getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, forgot.findViewById(R.id.forgot_pw_body).getVisibility());
    fill(forgot, R.id.cfm_code_edit_text, CognitoUserPools.lastCode("dee.r"), R.id.new_pw_edit_text, "newpass22",
        R.id.cfm_new_pw_edit_text, "newpass22");
    click(forgot, R.id.update_pw_btn);
    assertEquals("Password Reset was completed successfully.", awaitMessage());
    // The success dialog must be dismissed before the screen moves on to sign-in.
    ok();
    Activity again = AppHost.startActivity(awaitStarted(forgot, SignInActivity.class));
    fill(again, R.id.signin_username, "dee.r", R.id.signin_password, "newpass22");
    click(again, R.id.button_signin);
    awaitStarted(again, TourActivity.class);
  }

  @Test
  public void profileSetupSavesBirthAndOptionThenTermsLeadToConsent() throws Exception {
    addUser("eve.k", "secret123");
    signIn("eve.k", "secret123");
    Activity profile = start(ProfileActivity.class);
    pick(profile, R.id.textview_month_date_of_birth, "March");
    pick(profile, R.id.textview_year_date_of_birth, "1985");
    RadioGroup options = profile.findViewById(R.id.profile_radiobutton_group);
    // The second option is saved as gender "2".
    options.getChildAt(1).performClick();
    click(profile, R.id.button_profile_submit);
    Activity terms = AppHost.startActivity(awaitStarted(profile, TermsAndConditionsActivity.class));
    Map<String, String> saved = CognitoUserPools.attributes("eve.k");
    assertEquals("2", saved.get("gender"));
    // "March" and "1985" from the popups are saved together as "Mar 1985".
    assertEquals("Mar 1985", saved.get("custom:birthdate"));
    Activity consent = open(terms, R.id.btn_terms_contions, ConsentActivity.class);
    // Ticking the consent box is what lets the consent button go on to the tour.
    consent.findViewById(R.id.consent_checkbox).performClick();
    click(consent, R.id.button_consent);
    awaitStarted(consent, TourActivity.class);
  }

  @Test
  public void changePasswordWhenSignedInKeepsTheNewPassword() throws Exception {
    addUser("fay.m", "secret123");
    signIn("fay.m", "secret123");
    Activity change = start(ChangePassword.class);
    fill(change, R.id.more_current_pwd, "secret123", R.id.more_new_pwd, "fresh4567", R.id.more_confirm_pwd,
        "fresh4567");
    click(change, R.id.more_button_updatePwd);
    assertEquals("Password Change was completed successfully.", awaitMessage());
    ok();
    assertTrue(change.isFinishing());
    // The new password also replaces the one kept in the preferences.
    assertEquals("fresh4567", PreferenceManager.getInstance().getPassword());
    CognitoAuthHelper.userPool.getCurrentUser().signOut(); // forgets the cached tokens, so the next sign-in asks
    Activity again = start(SignInActivity.class);
    fill(again, R.id.signin_username, "fay.m", R.id.signin_password, "fresh4567");
    click(again, R.id.button_signin);
    awaitStarted(again, TourActivity.class);
  }

  // ---- error paths the code checks ----

  @Test
  public void signUpRefusesEmptyFieldsMismatchedPasswordsTakenNamesAndUnknownCodes() throws Exception {
    // gil.t is taken and RC-1 is valid, so each step below fails on exactly one field.
    addUser("gil.t", "secret123");
    CognitoUserPools.addRegistrationCode("RC-1", "S9");
    Activity signUp = start(SignUpActivity.class);
    fill(signUp, R.id.email_signup, "gil@example.org", R.id.password_signup, "passw0rd1", R.id.confirm_password,
        "passw0rd1", R.id.registration_code, "RC-1");
    // Each answers call shows one refusal, in this order: empty name, mismatched passwords, taken
    // name. Only the unknown code comes back as text from the user pool instead of a string
    // resource.
    answers(signUp, R.id.button_signup, R.string.account_username_empty);
    fill(signUp, R.id.username, "gil.t", R.id.confirm_password, "passw0rd2");
    answers(signUp, R.id.button_signup, R.string.account_signup_password_mismatch);
    fill(signUp, R.id.confirm_password, "passw0rd1");
    answers(signUp, R.id.button_signup, R.string.account_signup_username_exists);
    fill(signUp, R.id.username, "gil.two", R.id.registration_code, "RC-2");
    // A well-formed but unregistered code passes the screen's own checks and is refused by the
    // user pool.
    assertEquals("Invalid registration code.", submit(signUp, R.id.button_signup));
  }

  @Test
  public void signInRefusesAnEmptyNameAnUnknownUserAndAWrongPassword() throws Exception {
    addUser("hal.v", "secret123");
    Activity signIn = signInScreen(null, null);
    fill(signIn, R.id.signin_password, "secret123");
    // The password is filled but the name is empty, so the name check answers first.
    answers(signIn, R.id.button_signin, R.string.account_username_empty);
    fill(signIn, R.id.signin_username, "nobody");
    assertEquals("User does not exist.", submit(signIn, R.id.button_signin));
    fill(signIn, R.id.signin_username, "hal.v", R.id.signin_password, "wrong9999");
    assertEquals("Incorrect username or password.", submit(signIn, R.id.button_signin));
    // None of the failed attempts may leave the user signed in.
    assertFalse(PreferenceManager.getInstance().isLoggedIn());
  }

  @Test
  public void confirmationRefusesAnEmptyOrWrongCode() throws Exception {
    CognitoUserPools.addUnconfirmedUser("ida.w", "secret123", Map.of("email", "ida@example.org"));
    // Nothing has launched the app here, so the preferences are first reached through their
    // context form. The user id and password are set as sign-up would leave them.
    PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).setUserId("ida.w");
    PreferenceManager.getInstance().setPassword("secret123");
    Activity confirm = AppHost.startActivity(new Intent(RuntimeEnvironment.getApplication(), SignUpCfmActivity.class)
        .putExtra("sendTo", "i***@e***.org"));
    answers(confirm, R.id.button_signup_cfm, R.string.account_confirm_user_confirmation_code_empty);
    fill(confirm, R.id.confirmation_code_signup, "12");
    // A two-digit code gets the code-mismatch string. The same code on the reconfirm screen below
    // gets the user pool's own text.
    answers(confirm, R.id.button_signup_cfm, R.string.account_confirm_user_code_mismatch);
    Activity reconfirm = start(SignUpReCfmActivity.class);
    fill(reconfirm, R.id.email_signup_cfm, "ida@example.org", R.id.confirmation_code_signup, "12");
    assertEquals("Invalid verification code provided, please try again.", submit(reconfirm, R.id.button_signup_cfm));
  }

  @Test
  public void passwordResetRefusesAnEmptyOrUnknownNameMismatchedPasswordsAndAWrongCode() throws Exception {
    addUser("jo.x", "secret123");
    Activity forgot = start(ForgotPwActivity.class);
    // Empty name first, then an unknown name. Both are answered with string resources.
    answers(forgot, R.id.button_forgot_pw, R.string.account_forgot_pwd_input_empty);
    fill(forgot, R.id.textview_username, "nobody");
    answers(forgot, R.id.button_forgot_pw, R.string.account_forgot_pwd_user_not_found);
    fill(forgot, R.id.textview_username, "jo.x");
    click(forgot, R.id.button_forgot_pw);
    StartUpTest.waitFor(() -> forgot.findViewById(R.id.reset_pw_body).getVisibility() == View.VISIBLE);
    fill(forgot, R.id.cfm_code_edit_text, "1", R.id.new_pw_edit_text, "newpass22", R.id.cfm_new_pw_edit_text,
        "newpass23");
    // With mismatched passwords, the mismatch is reported before the code "1" is checked.
    answers(forgot, R.id.update_pw_btn, R.string.account_signup_password_mismatch);
    fill(forgot, R.id.cfm_new_pw_edit_text, "newpass22");
    // Once the passwords match, the wrong code is refused.
    answers(forgot, R.id.update_pw_btn, R.string.account_confirm_user_code_mismatch);
  }

  @Test
  public void profileAndPasswordChangeRefuseMissingChoicesMismatchesAndAWrongCurrentPassword() throws Exception {
    addUser("kim.y", "secret123");
    signIn("kim.y", "secret123");
    Activity profile = start(ProfileActivity.class);
    pick(profile, R.id.textview_month_date_of_birth, "May");
    pick(profile, R.id.textview_year_date_of_birth, "1990");
    // Month and year are picked but no option is chosen, so the submit is refused.
    assertEquals("Please choose a profile option.", submit(profile, R.id.button_profile_submit));

    Activity change = start(ChangePassword.class);
    fill(change, R.id.more_new_pwd, "fresh4567", R.id.more_confirm_pwd, "fresh4567");
    // The current password is empty, then the new ones mismatch, then the current one is wrong.
    answers(change, R.id.more_button_updatePwd, R.string.current_password_empty);
    fill(change, R.id.more_current_pwd, "secret123", R.id.more_confirm_pwd, "fresh4568");
    answers(change, R.id.more_button_updatePwd, R.string.account_signup_password_mismatch);
    fill(change, R.id.more_current_pwd, "wrong9999", R.id.more_confirm_pwd, "fresh4567");
    click(change, R.id.more_button_updatePwd);
    // A wrong current password shows a dialog titled Error, and the saved password stays the old
    // one.
    assertEquals("Error", ((TextView) awaitDialog().findViewById(R.id.alertTitle)).getText().toString());
    assertEquals("secret123", PreferenceManager.getInstance().getPassword());
  }

  // ---- helpers ----

  private final Set<Dialog> seen = Collections.newSetFromMap(new IdentityHashMap<>());
  /**
   * The dialog awaitDialog returned last; ok() taps its positive button.
   */
  private Dialog last;

  private static void addUser(String username, String password) {
    // Each user gets their own sample id, "S-" plus the name (ann.lee gives S-ann.lee), with the
    // shared report seeded for it.
    String sampleId = "S-" + username;
    CognitoUserPools.addConfirmedUser(username, password, Map.of("email", username + "@example.org",
        "custom:sampleId", sampleId));
    CloudLogic.addSample(sampleId, REPORTS, "{}");
  }

  /** Launches the app and opens its sign-in screen from the welcome screen, with the fields filled when given. */
  private static Activity signInScreen(String username, String password) throws Exception {
    Activity signIn = open(AppHost.launch(), R.id.button_login, SignInActivity.class);
    // Without a name the screen is only opened: nothing is filled or clicked.
    if (username != null) {
      fill(signIn, R.id.signin_username, username, R.id.signin_password, password);
      click(signIn, R.id.button_signin);
    }
    return signIn;
  }

  /** Signs in from the welcome screen; the job ends when the sign-in screen opens the tour. */
  private static void signIn(String username, String password) throws Exception {
    awaitStarted(signInScreen(username, password), TourActivity.class);
  }

  /** Starts the screen from a plain intent, as the app's callers of it do. */
  private static Activity start(Class<? extends Activity> screen) {
    // A bare intent with no extras, started from the application context.
    return AppHost.startActivity(new Intent(RuntimeEnvironment.getApplication(), screen));
  }

  /** Clicks the view and starts the activity that the click starts, which must be of the given class. */
  private static Activity open(Activity from, int id, Class<? extends Activity> expected) throws Exception {
    click(from, id);
    // Fails if the click started a different activity than expected.
    return AppHost.startActivity(awaitStarted(from, expected));
  }

  /** Clicks a view, which must be shown, once the screens' one-second double-tap guard has passed. */
  private static void click(Activity activity, int id) {
    Ui.click(activity, id);
  }

  /** Fills text fields: pairs of view id and text. */
  private static void fill(Activity activity, Object... idsAndTexts) {
    // Takes the arguments in pairs. An odd count throws on the missing text; an id that is not an
    // Integer or a text that is not a String throws ClassCastException.
    for (int i = 0; i < idsAndTexts.length; i += 2) {
      ((TextView) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** Opens the birth popup of the field and taps the row with the value, as the popup's adapter binds it. */
  private static void pick(Activity profile, int field, String value) {
    click(profile, field);
    // The popup the click on the field just opened.
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    ListView list = popup.getContentView().findViewById(R.id.popup_birth);
    // Every row is scanned. A view fresh from getView carries the adapter's click listener, so
    // clicking it acts like a tap. If no row matches, nothing is clicked and the assert below
    // fails.
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (value.equals(list.getAdapter().getItem(i))) {
        list.getAdapter().getView(i, null, list).findViewById(R.id.birth_month_rl).performClick();
      }
    }
    assertEquals(value, text(profile, field));
  }

  /** Idles the main looper while the SDK's threads talk to the stand-ins, until the activity starts another. */
  private static Intent awaitStarted(Activity from, Class<? extends Activity> expected) throws Exception {
    // A one-element array lets the lambda store the intent it finds.
    Intent[] next = new Intent[1];
    StartUpTest.waitFor(() -> (next[0] = AppHost.nextStarted(from)) != null);
    // The started component is compared by class name.
    assertEquals(expected.getName(), next[0].getComponent().getClassName());
    return next[0];
  }

  /** Clicks the button and returns the message of the dialog that answers it. */
  private String submit(Activity activity, int button) throws Exception {
    click(activity, button);
    return awaitMessage();
  }

  /** Clicks the button and checks that the dialog answering it shows the string. */
  private void answers(Activity activity, int button, int message) throws Exception {
    assertEquals(activity.getString(message), submit(activity, button));
  }

  /** The message of the next message dialog shown. */
  private String awaitMessage() throws Exception {
    return ((TextView) awaitDialog().findViewById(android.R.id.message)).getText().toString();
  }

  /** The next message dialog shown (the loading dialog aside). */
  private Dialog awaitDialog() throws Exception {
    // A one-element array lets the polling lambda hand back the dialog it finds.
    Dialog[] found = new Dialog[1];
    StartUpTest.waitFor(() -> {
      for (Dialog dialog : ShadowDialog.getShownDialogs()) {
        // If several unseen alerts are showing, the last one in the list is taken.
        if (dialog instanceof AlertDialog && dialog.isShowing() && !seen.contains(dialog)) found[0] = dialog;
      }
      return found[0] != null;
    });
    // Marked as seen, so the next call waits for a new dialog even if this one is still showing.
    seen.add(found[0]);
    return last = found[0];
  }

  /** Taps OK on the dialog last returned. */
  private void ok() {
    ((AlertDialog) last).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs the work the click posted, such as dismissing the dialog and starting the next screen.
    ShadowLooper.idleMainLooper();
  }
}
