/*
 * Tests the Social tab end to end. Each test seeds users, friendships, messages, photos or green
 * DNA bar sharing through the GraphQl, CognitoUserPools and Ui helpers, signs in, selects the
 * Social tab and drives its screens, polling with Ui.waitFor until the expected result shows. The
 * PreferenceManager singleton is the state the tests share with the app: the helpers that open
 * Social screens set the subscription flag before selecting the tab, and only the unpaid test
 * leaves it unset. Dialogs and bottom sheets are read through ShadowDialog after the main looper
 * is idled, so work already posted by a click has run.
 */
package com.obdalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import band.DnaBand;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.login.StartActivity;
import com.obdalix.android.features.social.AcceptMatchSyncBandActivity;
import com.obdalix.android.features.social.AddFriendActivity;
import com.obdalix.android.features.social.ChatMessageAdapter;
import com.obdalix.android.features.social.FriendsActivity;
import com.obdalix.android.features.social.MessagingActivity;
import com.obdalix.android.features.social.ProfilePictureActivity;
import com.obdalix.android.features.social.SearchUsersAdapter;
import com.obdalix.android.features.social.friend.FriendDetailActivity;
import com.obdalix.android.features.social.friend.GreenFriendsActivity;
import com.obdalix.android.features.social.friend.NudgeMatchActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.CognitoUserPools;
import standin.GraphQl;
import standin.StandIns;
import standin.StandInRunner;

/** The Social tab (NudgeNetwork) behind its subscription check, with users of the GraphQL stand-in's network. */
@RunWith(StandInRunner.class)
public class SocialTest {
  @Test
  public void unpaidTheTabShowsTheSubscriptionLayoutAlone() throws Exception {
    Activity home = Ui.signedInHome("sol", true);
    social(home);
    Ui.waitFor(() -> home.findViewById(R.id.layoutSubscription).getVisibility() == View.VISIBLE);
    // Runs any main-thread work still queued after the subscription layout appeared, so the GONE
    // check below sees the layout the tab settles on.
    ShadowLooper.idleMainLooper();
    assertEquals(View.GONE, home.findViewById(R.id.socialMainLayout).getVisibility());
  }

  /**
   * The three seeded messages are the history; the fourth is sent only after the chat screen has
   * its own subscription, so it can reach the open chat only live.
   */
  @Test
  public void aMessageReachesTheOpenChatLiveAndIsInTheHistory() throws Exception {
    Ui.addUser("carl", "secret123", Ui.REPORTS, "nickname", "Carl Orr");
    Activity home = Ui.signedInHome("cara", true);
    GraphQl.addFriends("cara", "carl");
    GraphQl.sendMessage("carl", "cara", "hello cara");
    GraphQl.sendMessage("cara", "carl", "hi carl");
    GraphQl.sendMessage("carl", "cara", "how are you?");
    PreferenceManager.getInstance().setIsUserSubscribed(true);
    social(home);
    RecyclerView list = home.findViewById(R.id.friends_friend_adapter_view);
    // One conversation, with Carl, is listed.
    Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    Ui.waitFor(() -> GraphQl.subscriptions("onSendMessage", "cara") == 1); // the tab's, for its conversation list
    list.getChildAt(0).findViewById(R.id.content_view).performClick();
    Activity chat = AppHost.startActivity(Ui.awaitStarted(home, MessagingActivity.class));
    assertEquals(List.of("hello cara", "hi carl", "how are you?"), shown(chat));
    // The count rises from 1 to 2 once the chat screen subscribes; sending earlier could let the
    // message arrive before anything listens.
    Ui.waitFor(() -> GraphQl.subscriptions("onSendMessage", "cara") == 2);

    GraphQl.sendMessage("carl", "cara", "are you there?");
    Ui.waitFor(() -> shown(chat).size() == 4);
    // the input, not the bubbles' texts of the same id
    ((TextView) chat.findViewById(R.id.send_message_view).findViewById(R.id.message_content)).setText("yes");
    Ui.click(chat, R.id.send_message_btn);
    // Five messages in all: the four before plus "yes". The expected order shows that this call
    // returns both directions of the conversation.
    Ui.waitFor(() -> GraphQl.messages("carl", "cara").size() == 5);
    assertEquals(List.of("hello cara", "hi carl", "how are you?", "are you there?", "yes"),
        GraphQl.messages("carl", "cara"));
  }

  @Test
  public void aConversationDeletedAfterConfirmationIsGone() throws Exception {
    Ui.addUser("dave", "secret123", Ui.REPORTS, "nickname", "Dave Ng");
    Activity home = Ui.signedInHome("dana", true);
    GraphQl.addFriends("dana", "dave");
    GraphQl.sendMessage("dave", "dana", "hello dana");
    PreferenceManager.getInstance().setIsUserSubscribed(true);
    social(home);
    RecyclerView list = home.findViewById(R.id.friends_friend_adapter_view);
    Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    // Lets the row finish binding before its trash button is clicked.
    ShadowLooper.idleMainLooper();
    list.getChildAt(0).findViewById(R.id.trash).performClick();
    // Lets the confirmation dialog show, so getLatestDialog returns it.
    ShadowLooper.idleMainLooper();
    ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Ui.waitFor(() -> list.getAdapter().getItemCount() == 0);
    // Deleting is per side: Dana's view, keyed by her name first, is empty, while Dave's view
    // below still holds the message.
    assertEquals(List.of(), GraphQl.messages("dana", "dave"));
    assertEquals(List.of("hello dana"), GraphQl.messages("dave", "dana"));
  }

  /**
   * Three sign-ins in turn: Avi finds Bea and sends a request, Bea accepts, and Avi's band sync
   * turns the pending friendship into Accepted.
   */
  @Test
  public void aUserFoundBySearchGetsARequestTheOtherAcceptsThenTheSendersBandCompletesTheMatch() throws Exception {
    // The band in reach records each match written to it in virtualMatches, which is checked at
    // the end.
    DnaBand band = DnaBand.inReach();
    // Bea is added with no friendship, so Avi can reach her only through search.
    Ui.addUser("bea", "secret123", Ui.REPORTS, "nickname", "Bea Quill", "custom:band_paired", "1"); // only in the pool
    Activity home = Ui.signedInHome("avi", true, Ui.REPORTS, "nickname", "Avi Stone");
    Activity add = addFriend(home);
    Ui.fill(add, R.id.search_input_text_view, "quill");
    RecyclerView found = add.findViewById(R.id.match_request_adapter_view);
    Ui.waitFor(() -> found.getAdapter() instanceof SearchUsersAdapter && found.getChildCount() == 1);
    // The click is retried on each poll, because performClick returns false until a listener is
    // set; the poll ends once the bottom sheet is shown.
    Ui.waitFor(() -> found.getChildAt(0).findViewById(R.id.primary_action_button).performClick() && sheet() != null);
    Dialog sheet = sheet();
    sheet.findViewById(R.id.send_match_view).performClick();
    Ui.waitFor(() -> GraphQl.friendship("bea", "avi").equals("Pending"));
    // After sending, the add friend screen starts itself again.
    Ui.awaitStarted(add, AddFriendActivity.class); // sent: the screen reloads
    // Leaves the add screen for home, then logs out from the More tab.
    signOut(home, add);

    home = Ui.signIn("bea", true);
    add = addFriend(home);
    RecyclerView pending = add.findViewById(R.id.match_request_adapter_view);
    Ui.waitFor(() -> pending.getChildCount() == 1);
    pending.getChildAt(0).findViewById(R.id.accept_button).performClick();
    Activity accept = AppHost.startActivity(Ui.awaitStarted(add, AcceptMatchSyncBandActivity.class));
    Ui.click(accept, R.id.sync_band_button); // "Accept": the match waits for the sender's band
    // Avi's pending list carries friendHasAccepted once Bea has accepted; the match is not
    // Accepted yet.
    Ui.waitFor(() -> GraphQl.call("avi", "GetFriends", "{\"status\":\"pending\"}").contains("friendHasAccepted"));
    Ui.waitFor(accept::isFinishing);
    signOut(home, add);

    home = Ui.signIn("avi", true);
    // The sync needs these Bluetooth permissions and the saved device address of the band in
    // reach.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT);
    PreferenceManager.getInstance().setDeviceAddress(DnaBand.ADDRESS);
    add = addFriend(home);
    RecyclerView accepted = add.findViewById(R.id.match_request_adapter_view);
    // tapped once shown: the row can first show the list as it stood before this load
    Ui.waitFor(() -> accepted.getChildCount() == 1 && accepted.getChildAt(0).findViewById(R.id.view_match_button).isShown());
    accepted.getChildAt(0).findViewById(R.id.view_match_button).performClick();
    Activity sync = AppHost.startActivity(Ui.awaitStarted(add, AcceptMatchSyncBandActivity.class));
    Ui.click(sync, R.id.sync_band_button);
    // Each poll moves the main looper clock on by 200 ms, so timed work for the band keeps
    // running.
    Ui.waitFor(() -> { // with the clock running, as the band's radio needs
      ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
      return GraphQl.friendship("bea", "avi").equals("Accepted");
    });
    Ui.waitFor(sync::isFinishing);
    assertEquals(List.of(), errors());
    assertEquals(List.of("100,255"), band.virtualMatches); // nutrition 100%, no skincare reports
    // Once synced, Bea is Avi's one match.
    assertEquals(List.of("Bea Quill"), matches(home));
  }

  @Test
  public void nudgeMatchShowsTheSimilarityOfTheTwoReports() throws Exception {
    // The two reports agree on Salt Sensitivity (2) and differ on Caffeine (1 against 3): one of
    // two traits alike, which the expected text gives as 50%.
    Ui.addUser("ned", "secret123", "[{\"Report Type\":\"1\",\"Salt Sensitivity\":\"2\",\"Caffeine\":\"1\"}]",
        "nickname", "Ned Hale");
    Activity home = Ui.signedInHome("nina", true,
        "[{\"Report Type\":\"1\",\"Salt Sensitivity\":\"2\",\"Caffeine\":\"3\"}]");
    GraphQl.addFriends("nina", "ned");
    Activity detail = friendProfile(friendsList(home));
    Activity match = Ui.open(detail, R.id.nudge_match, NudgeMatchActivity.class);
    assertEquals("You and Ned Hale have 50% similarity in your nutritional based health DNA traits",
        Ui.text(match, R.id.nutrition_match_text));
  }

  @Test
  public void aGreenMatchOfTheNetworkIsListedAndSentARequest() throws Exception {
    // Both users share these reports, which differ from Ui.REPORTS, so Gus is expected to be the
    // only green match listed.
    String reports = "[{\"Report Type\":\"1\",\"Salt Sensitivity\":\"1\",\"Caffeine\":\"2\"}]"; // unlike others'
    Ui.addUser("gus", "secret123", reports, "nickname", "Gus Lam"); // only in the pool
    Activity home = Ui.signedInHome("gina", true, reports);
    Activity green = Ui.open(addFriend(home), R.id.greenMatchLayout, GreenFriendsActivity.class);
    RecyclerView list = green.findViewById(R.id.green_friends_recyclerview);
    Ui.waitFor(() -> list.getChildCount() == 1);
    assertEquals("Gus Lam", Ui.text(green, R.id.name));
    Ui.waitFor(() -> list.getChildAt(0).findViewById(R.id.primary_action_button).performClick() && sheet() != null);
    Dialog sheet = sheet();
    ((CompoundButton) sheet.findViewById(R.id.switch1)).setChecked(true); // let Gus see my green DNA bar
    sheet.findViewById(R.id.send_match_view).performClick();
    // Sending the request leaves the friendship Pending until Gus answers.
    Ui.waitFor(() -> GraphQl.friendship("gina", "gus").equals("Pending"));
  }

  @Test
  public void theProfilePictureOneUploadedIsShownToTheOther() throws Exception {
    // The custom:myPhoto value is the folder name under which the full-size photo is read below.
    Ui.addUser("pia", "secret123", Ui.REPORTS, "nickname", "Pia Roe", "custom:myPhoto", "photo-pia");
    Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
    // A solid red image, so any part of the shown picture can be checked by colour.
    photo.eraseColor(Color.rgb(200, 40, 40));
    File stored = StandIns.S3_DIR.resolve("prod-profile-photos-live/photo-pia/fullsize.jpg").toFile();
    stored.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(stored)) { // as Pia's app uploaded it (MoreTest)
      photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    Activity home = Ui.signedInHome("piet", true);
    GraphQl.addFriends("piet", "pia");
    Activity detail = friendProfile(friendsList(home));
    // The picture is clicked below, so the test waits until it is visible.
    Ui.waitFor(() -> detail.findViewById(R.id.profileImg).getVisibility() == View.VISIBLE);
    Activity picture = Ui.open(detail, R.id.profileImg, ProfilePictureActivity.class);
    ImageView shown = picture.findViewById(R.id.mainImageView);
    Ui.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
    // The centre pixel of the 300 by 300 image is checked with margins, since JPEG at quality 90
    // can shift the colour a little from (200, 40, 40).
    int pixel = ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(150, 150);
    assertTrue(Color.red(pixel) > 180 && Color.green(pixel) < 70);
  }

  @Test
  public void aSharedGreenDnaBarShowsInTheFriendsRowAndMineIsSharedFromTheirProfile() throws Exception {
    Ui.addUser("ivy", "secret123", Ui.REPORTS, "nickname", "Ivy Park");
    Activity home = Ui.signedInHome("hal", true);
    GraphQl.addFriends("hal", "ivy");
    // Hal's participant id is the target Ivy's sharing call names.
    String hal = GraphQl.profile("hal").get("participant_id");
    GraphQl.call("ivy", "UpdateGreenDnaBar", "{\"input\":{\"percentage\":60}}"); // Ivy's app, after a band sync
    GraphQl.call("ivy", "EnableGreenDnaBarSharing",
        "{\"input\":{\"isSharingGreenDnaBar\":true,\"targetParticipantId\":\"" + hal + "\"}}");
    Activity friends = friendsList(home);
    View row = ((RecyclerView) friends.findViewById(R.id.friends_recyclerview)).getChildAt(0);
    assertEquals(View.VISIBLE, row.findViewById(R.id.greenDnaBarView).getVisibility());
    // The row's progress bar shows the percentage Ivy set, 60.
    assertEquals(60, ((ProgressBar) row.findViewById(R.id.nudgesit_progress)).getProgress());

    Activity detail = friendProfile(friends);
    Ui.click(detail, R.id.friend_action_imageview);
    Ui.waitFor(() -> sheet() != null);
    CompoundButton share = sheet().findViewById(R.id.switchSeeGreenDnaBar);
    // Hal is not sharing his own bar yet; checking the switch shares it with Ivy.
    assertFalse(share.isChecked());
    share.setChecked(true);
    Ui.waitFor(() -> GraphQl.sharesGreenDnaBar("hal", "ivy"));
  }

  /** My matches list, opened by the Social tab's search (the subscription set paid), with its one friend shown. */
  private static Activity friendsList(Activity home) throws Exception {
    // The subscription is set before the tab is selected, so the tab opens on its main layout and
    // the search button is there.
    PreferenceManager.getInstance().setIsUserSubscribed(true);
    social(home);
    Activity friends = Ui.open(home, R.id.search_button, FriendsActivity.class);
    RecyclerView list = friends.findViewById(R.id.friends_recyclerview);
    // Each test calling this has exactly one friend, so one row means the list has loaded.
    Ui.waitFor(() -> list.getChildCount() == 1);
    return friends;
  }

  /** The friend profile of the first row of my matches list. */
  private static Activity friendProfile(Activity friends) throws Exception {
    ((RecyclerView) friends.findViewById(R.id.friends_recyclerview)).getChildAt(0).findViewById(R.id.content_view)
        .performClick();
    // Ui.awaitStarted returns the started intent, which is then launched as an activity.
    return AppHost.startActivity(Ui.awaitStarted(friends, FriendDetailActivity.class));
  }

  /** Opens match requests and search from the Social tab, the subscription set paid by the test. */
  private static Activity addFriend(Activity home) throws Exception {
    PreferenceManager.getInstance().setIsUserSubscribed(true);
    social(home);
    // Waits for the main layout, which shows once the subscription check passes, before tapping
    // the add friend button in it.
    Ui.waitFor(() -> home.findViewById(R.id.socialMainLayout).getVisibility() == View.VISIBLE);
    return Ui.open(home, R.id.add_friend_imageview, AddFriendActivity.class);
  }

  /** The names in my matches list, opened by the Social tab's search. */
  private static List<String> matches(Activity home) throws Exception {
    PreferenceManager.getInstance().setIsUserSubscribed(true);
    social(home);
    Activity friends = Ui.open(home, R.id.search_button, FriendsActivity.class);
    RecyclerView list = friends.findViewById(R.id.friends_recyclerview);
    // Waits for the first row; every row then shown is read.
    Ui.waitFor(() -> list.getChildCount() > 0);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
    }
    // Returns to home, so later steps start from the Social tab again.
    AppHost.back(friends, home);
    return names;
  }

  private static Dialog sheet() {
    // Idles first, so a sheet posted by a click is shown; returns null while none is, which
    // callers poll for.
    ShadowLooper.idleMainLooper();
    return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BottomSheetDialog).findFirst().orElse(null);
  }

  private static void signOut(Activity home, Activity... screens) throws Exception {
    // Screens go topmost first: each is backed out to the next one below, the last to home;
    // signOut(home, add) backs add out to home.
    for (int i = 0; i < screens.length; i++) {
      AppHost.back(screens[i], i + 1 < screens.length ? screens[i + 1] : home);
    }
    ((BottomNavigationView) home.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.bb_menu_more);
    Ui.click(home, R.id.btn_logout);
    // Logout ends on the start screen.
    Ui.awaitStarted(home, StartActivity.class);
  }

  @Test
  public void aDeactivationPushedWhenTheAppComesBackShowsOnTheSocialTab() throws Exception {
    Activity home = Ui.signedInHome("dora", true);
    social(home);
    // Sending the app away and back makes it subscribe to token refresh pushes; the wait below
    // ensures the push is heard.
    AppHost.leaveAndReturn(home);
    Ui.waitFor(() -> GraphQl.subscriptions("onRefreshToken", "dora") == 1);
    Map<String, String> attributes = CognitoUserPools.attributes("dora");
    // The stored attributes gain the deactivated group and the user is stored again, then the
    // RefreshToken call pushes the change to the app.
    attributes.put("custom:groups", "social_user_deactivated"); // the back office deactivates her, then pushes
    CognitoUserPools.addConfirmedUser("dora", "secret123", attributes);
    GraphQl.call("dora", "RefreshToken", "{\"participant_id\":\"S-dora\"}");
    // The app records the deactivation in preferences before showing its dialog.
    Ui.waitFor(() -> PreferenceManager.getInstance().deactivatedFromNudgeNetwork());
    // Lets the deactivation dialog show, so getLatestDialog returns it.
    ShadowLooper.idleMainLooper();
    assertEquals("Account deactivated", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle))
        .getText().toString());
  }

  private static void social(Activity home) {
    ((BottomNavigationView) home.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.bb_menu_social);
    // Runs the tab switch queued by the selection, so the Social fragment's views exist on return.
    ShadowLooper.idleMainLooper();
  }

  /** The messages of the error popups shown so far. */
  private static List<String> errors() {
    ShadowLooper.idleMainLooper();
    List<String> errors = new ArrayList<>();
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      // Dialogs with no alertTitle view, such as bottom sheets, are skipped.
      TextView title = dialog.findViewById(R.id.alertTitle);
      if (title != null && title.getText().toString().equals("Error")) {
        errors.add(((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
      }
    }
    return errors;
  }

  /** The message texts the open chat shows, oldest first. */
  private static List<String> shown(Activity chat) {
    // Idles first, so messages received live and posted to the main thread are in the adapter.
    ShadowLooper.idleMainLooper();
    StickyListHeadersListView view = chat.findViewById(R.id.messages_adapter_view);
    List<String> texts = new ArrayList<>();
    for (Object m : ((ChatMessageAdapter) view.getAdapter()).getMessages()) {
      // The adapter holds the generated GraphQL query's Message items; content() is the text shown
      // in each bubble.
      texts.add(((com.amazonaws.amplify.generated.graphql.GetMessagesQuery.Message) m).content());
    }
    return texts;
  }
}
