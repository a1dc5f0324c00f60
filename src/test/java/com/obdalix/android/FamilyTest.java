/*
 * Runs NudgeShare between accounts of the user pool that sign in in turn on one device, and
 * asserts each side's member list after QR sharing, scanning, answering the request dialog,
 * removing a member, refused scans, syncing to a band and the four-member cap. Users and
 * friendships are seeded in the pool through addUsers and Friends, and each test then reaches the
 * NudgeShare screen from HomeActivity's More tab. Dialogs are found by their text among the shown
 * dialogs and answered by button. Member lists are read only after the screen has put in a new
 * adapter, so a list loaded before a change is not taken as the result.
 */
package com.obdalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import band.DnaBand;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.login.StartActivity;
import com.obdalix.android.features.share.AddProfileActivity;
import com.obdalix.android.features.share.AddProfilePreviewActivity;
import com.obdalix.android.features.share.ShareActivity;
import com.obdalix.android.features.share.ShareProfileActivity;
import com.obdalix.android.features.share.ShareProfileDetailActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.Friends;
import standin.StandInRunner;

/**
 * Family sharing (NudgeShare) between two users of the pool stand-in on one device, one signed in after the other:
 * a profile shared by QR code, added by scanning it, the friend request answered in the polling dialog, removal.
 */
@RunWith(StandInRunner.class)
public class FamilyTest {
  /**
   * Ann's QR bitmap is read from her share screen and shown to Ben's scanner after she signs out.
   * Ben's request is then answered by Ann in the dialog her QR screen shows when it polls.
   */
  @Test
  public void aScannedProfileIsRequestedAndAcceptedInTheDialogThenBothListsShowEachOther() throws Exception {
    addUsers("ann", "Ann Lee", "ben", "Ben Ito");
    Activity home = Ui.signIn("ann", false);
    Activity share = share(home);
    Activity qr = Ui.open(share, R.id.llShareProfile, ShareProfileActivity.class);
    Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
    signOut(home, qr, share);

    home = Ui.signIn("ben", false);
    share = share(home);
    AppHost.grantCamera();
    Activity scanner = Ui.open(share, R.id.btn_add_profile, AddProfileActivity.class);
    // Hands the bitmap to the scanner activity through its result handler.
    AppHost.showToScanner((ZXingScannerView.ResultHandler) scanner, code);
    Activity preview = AppHost.startActivity(Ui.awaitStarted(scanner, AddProfilePreviewActivity.class));
    assertEquals("Ann Lee", Ui.text(preview, R.id.screen_name_tv));
    Ui.click(preview, R.id.add_friend_btn);
    signOut(home, preview, share);

    home = Ui.signIn("ann", false);
    share = share(home);
    qr = Ui.open(share, R.id.llShareProfile, ShareProfileActivity.class);
    // Accepting is followed by a second dialog that asks to sync the band.
    answer(dialog("Ben Ito wants to NudgeShare with you."), DialogInterface.BUTTON_POSITIVE);
    answer(dialog("Please"), DialogInterface.BUTTON_NEGATIVE); // the band is synced later; the QR screen closes
    assertEquals(List.of("Ben Ito"), back(qr, share));
    signOut(home, share);

    assertEquals(List.of("Ann Lee"), listed(share(Ui.signIn("ben", false)), null));
  }

  /**
   * Friends.addRequest("ben", "ann") seeds a pending request that Ann sees as Ben Ito's. Rejecting
   * it leaves no member on either side, and the request is not asked again.
   */
  @Test
  public void aRejectedRequestLeavesBothListsAsTheyWere() throws Exception {
    addUsers("ann", "Ann Lee", "ben", "Ben Ito");
    Friends.addRequest("ben", "ann");
    Activity home = Ui.signIn("ann", false);
    Activity share = share(home);
    Activity qr = Ui.open(share, R.id.llShareProfile, ShareProfileActivity.class);
    answer(dialog("Ben Ito wants to NudgeShare with you."), DialogInterface.BUTTON_NEGATIVE);
    Ui.click(qr, R.id.btn_share_profile_done);
    assertEquals(List.of(), back(qr, share));
    qr = Ui.open(share, R.id.llShareProfile, ShareProfileActivity.class);
    // Runs in real time for 7 s, idling the looper every 50 ms so the QR screen's polling gets to
    // run.
    for (long end = System.currentTimeMillis() + 7000; System.currentTimeMillis() < end; Thread.sleep(50)) {
      ShadowLooper.idleMainLooper(); // longer than the QR screen takes to poll the requests
    }
    assertNull("asked again", showing("Ben Ito wants to NudgeShare with you."));
    signOut(home, qr, share);

    assertEquals(List.of(), listed(share(Ui.signIn("ben", false)), null));
  }

  /**
   * The detail's remove button asks for confirmation. After that and the sync prompt, going back
   * makes NudgeShare load a new adapter, which comes up empty for both users.
   */
  @Test
  public void aMemberRemovedInItsDetailIsGoneFromBothLists() throws Exception {
    addUsers("ann", "Ann Lee", "ben", "Ben Ito");
    Friends.addFriends("ann", "ben");
    Activity home = Ui.signIn("ann", false);
    Activity share = share(home);
    RecyclerView list = share.findViewById(R.id.recyclerView);
    assertEquals(List.of("Ben Ito"), listed(share, null));
    // Kept so that listed waits for the adapter loaded after the removal rather than reading this
    // one.
    RecyclerView.Adapter<?> before = list.getAdapter();
    list.getChildAt(0).findViewById(R.id.profileItem).performClick();
    Activity detail = AppHost.startActivity(Ui.awaitStarted(share, ShareProfileDetailActivity.class));
    assertEquals("Ben Ito", Ui.text(detail, R.id.screen_name_tv));
    Ui.click(detail, R.id.remove_friend_btn);
    answer(dialog(detail.getString(R.string.remove_friend)), DialogInterface.BUTTON_POSITIVE);
    answer(dialog("Please"), DialogInterface.BUTTON_NEGATIVE); // the band is synced later; the detail closes
    AppHost.back(detail, share);
    assertEquals(List.of(), listed(share, before));
    signOut(home, share);

    assertEquals(List.of(), listed(share(Ui.signIn("ben", false)), null));
  }

  /**
   * Scanning a current member's code shows the already-sharing dialog. A QR code whose text is no
   * profile starts nothing and leaves the scanner open.
   */
  @Test
  public void theScannerRefusesTheCodeOfAMemberAndKeepsScanningPastACodeThatIsNoProfile() throws Exception {
    addUsers("ann", "Ann Lee", "ben", "Ben Ito");
    Friends.addFriends("ann", "ben");
    Activity home = Ui.signIn("ann", false);
    Activity share = share(home);
    Activity qr = Ui.open(share, R.id.llShareProfile, ShareProfileActivity.class);
    Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
    signOut(home, qr, share);

    share = share(Ui.signIn("ben", false));
    AppHost.grantCamera();
    Activity scanner = Ui.open(share, R.id.btn_add_profile, AddProfileActivity.class);
    AppHost.showToScanner((ZXingScannerView.ResultHandler) scanner, code);
    dialog("You are already NudgeSharing with this user");
    // Draws a 200 x 200 QR code pixel by pixel, black for set modules, with x as the matrix column
    // and y as the row.
    BitMatrix other = new QRCodeWriter().encode("https://example.org/", BarcodeFormat.QR_CODE, 200, 200);
    Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    for (int x = 0; x < 200; x++) {
      for (int y = 0; y < 200; y++) picture.setPixel(x, y, other.get(x, y) ? Color.BLACK : Color.WHITE);
    }
    AppHost.showToScanner((ZXingScannerView.ResultHandler) scanner, picture);
    assertNull(AppHost.nextStarted(scanner));
    assertFalse(scanner.isFinishing());
  }

  @Test
  public void anAcceptedProfileIsSyncedToTheBand() throws Exception {
    // Ann has the band paired and its address stored, with the Bluetooth permissions granted.
    // Accepting Ben and agreeing to sync writes him to the band, where the entry under S-ben holds
    // 1.
    DnaBand band = DnaBand.inReach();
    addUsers("ben", "Ben Ito");
    Ui.addUser("ann", "secret123", Ui.REPORTS, "nickname", "Ann Lee", "custom:initials", "AL",
        "custom:band_paired", "1");
    Friends.addRequest("ben", "ann");
    Activity home = Ui.signIn("ann", true);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT);
    PreferenceManager.getInstance().setDeviceAddress(DnaBand.ADDRESS);
    Ui.open(share(home), R.id.llShareProfile, ShareProfileActivity.class);
    answer(dialog("Ben Ito wants to NudgeShare with you."), DialogInterface.BUTTON_POSITIVE);
    answer(dialog("Please sync your DnaBand now."), DialogInterface.BUTTON_POSITIVE);
    Ui.waitFor(() -> { // with the clock running, as the band's radio needs
      // Each check advances the looper 200 ms before looking for the success message.
      ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
      return showing("Profile added successfully") != null;
    });
    assertEquals(Integer.valueOf(1), band.userSlots.get("S-ben"));
  }

  @Test
  public void noMoreThanFourMembersShareOrAdd() throws Exception {
    // With four members, both Share profile and Add profile show the cap dialog and open nothing.
    addUsers("ann", "Ann Lee", "ben", "Ben Ito", "cal", "Cal Ng", "dee", "Dee Roy", "eve", "Eve Poe");
    for (String friend : new String[] {"ben", "cal", "dee", "eve"}) Friends.addFriends("ann", friend);
    Activity share = share(Ui.signIn("ann", false));
    assertEquals(4, listed(share, null).size());
    for (int button : new int[] {R.id.llShareProfile, R.id.btn_add_profile}) {
      Ui.click(share, button);
      answer(dialog("Up to 4 users can be added to your NudgeShare group"), DialogInterface.BUTTON_POSITIVE);
      assertNull(AppHost.nextStarted(share));
    }
  }

  /** Users of the pool: pairs of username and screen name (whose initials they take). */
  private static void addUsers(String... namesAndScreenNames) {
    // Steps through the names two at a time, so an odd count fails on the missing screen name.
    // Initials are the first letter of each space-separated word: Ann Lee gives AL.
    for (int i = 0; i < namesAndScreenNames.length; i += 2) {
      String screenName = namesAndScreenNames[i + 1];
      String initials = Arrays.stream(screenName.split(" ")).map(w -> w.substring(0, 1)).reduce("", String::concat);
      Ui.addUser(namesAndScreenNames[i], "secret123", Ui.REPORTS, "nickname", screenName, "custom:initials", initials);
    }
  }

  /** Opens NudgeShare from the More tab, once it has loaded its members, as its buttons and the scanner use them. */
  private static Activity share(Activity home) throws Exception {
    ((BottomNavigationView) home.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.bb_menu_more);
    Activity share = Ui.open(home, R.id.llNudgeShare, ShareActivity.class);
    Ui.waitFor(() -> ((RecyclerView) share.findViewById(R.id.recyclerView)).getAdapter() != null);
    return share;
  }

  /** Goes back from the screens opened over HomeActivity (top first) and signs out from the More tab. */
  private static void signOut(Activity home, Activity... screens) throws Exception {
    for (int i = 0; i < screens.length; i++) {
      // Each screen goes back to the next one given, and the last goes back to home. For (home,
      // qr, share), qr returns to share and share returns to home.
      AppHost.back(screens[i], i + 1 < screens.length ? screens[i + 1] : home);
    }
    ((BottomNavigationView) home.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.bb_menu_more);
    Ui.click(home, R.id.btn_logout);
    Ui.awaitStarted(home, StartActivity.class);
  }

  /** Back from my QR code on NudgeShare: the names listed once it has loaded the friends again. */
  private static List<String> back(Activity qr, Activity share) throws Exception {
    // Taken before going back so that listed waits for the adapter loaded on return.
    RecyclerView.Adapter<?> before = ((RecyclerView) share.findViewById(R.id.recyclerView)).getAdapter();
    AppHost.back(qr, share);
    return listed(share, before);
  }

  /** The names NudgeShare lists once it has loaded the friends (into another list than the one it had before). */
  private static List<String> listed(Activity share, RecyclerView.Adapter<?> before) throws Exception {
    RecyclerView list = share.findViewById(R.id.recyclerView);
    // With before null, any adapter passes; otherwise only one that differs from before.
    Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
    // Lets the new adapter's rows lay out, because the names are read from child views and only
    // rows that are laid out are counted.
    ShadowLooper.idleMainLooper();
    List<String> names = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtProfileName)).getText().toString());
    }
    return names;
  }

  /** The showing dialog with a text that starts with the given one, once it is shown. */
  private static Dialog dialog(String text) throws Exception {
    Ui.waitFor(() -> showing(text) != null);
    return showing(text);
  }

  private static Dialog showing(String text) {
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      // Returns the first shown dialog that is still showing and whose view tree holds a matching
      // text, or null if none does.
      if (dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text)) return dialog;
    }
    return null;
  }

  private static boolean hasText(View view, String text) {
    // Searches depth-first from the decor view: a TextView matches by prefix, and a ViewGroup's
    // children are searched in order.
    if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return true;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
    }
    return false;
  }

  private static void answer(Dialog dialog, int button) {
    ((AlertDialog) dialog).getButton(button).performClick();
    // Runs what the button's handler posted before the next step.
    ShadowLooper.idleMainLooper();
  }
}
