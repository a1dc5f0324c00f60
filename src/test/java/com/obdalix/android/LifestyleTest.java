/*
 * Exercises the Lifestyle tab end to end: messages put into the GraphQl history are listed, live
 * additions and paging are checked, and a band sync is checked for what it sends and shows.
 * withMessages() and openFromMessage() seed the history and sign a user in with a paired band.
 * bandWithDays() pins the phone's clock to today's noon and loads the in-reach band with one
 * sitting record per day. sync() then grants Bluetooth, points the app at the band and taps sync
 * until a sync time is stored. messageList() lays the message RecyclerView out at full height, so
 * every row is a child that titles() and the tests can read.
 */
package com.obdalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import band.DnaBand;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.lifestyle.LifeStyleMessageBoughtProductListActivity;
import com.obdalix.android.features.lifestyle.LifeStyleMessageProductListActivity;
import com.obdalix.android.features.lifestyle.LifestyleSitMessageListActivity;
import com.obdalix.android.features.lifestyle.SevenDaySittingActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;
import standin.GraphQl;
import standin.StandInRunner;

/** The Lifestyle tab: its messages from the lifestyle history, live and paged, and the band sync. */
@RunWith(StandInRunner.class)
public class LifestyleTest {
  /**
   * The product scanned in the amber-buy test; the history is later searched for this barcode
   * inside each message's JSON.
   */
  private static final String GEL_CREAM = "5000000000135";

  @Test
  public void theMessagesAreListedFromTheHistory() throws Exception {
    // withMessages gives Tip i the timestamp 08:0i, so the newest, Tip 3, must be listed first.
    Activity home = withMessages("ada.lind", 3);
    Ui.waitFor(() -> titles(home).equals(List.of("Tip 3", "Tip 2", "Tip 1")));
  }

  @Test
  public void aMessageMadeOnTheServerArrivesLive() throws Exception {
    Activity home = withMessages("bo.chan", 1);
    Ui.waitFor(() -> titles(home).size() == 1);
    // The new item carries a later date than the seeded one, so it must appear above Tip 1 without
    // the tab being reopened.
    GraphQl.putLifestyleItem("bo.chan", "m9", "DummyMessage", json("m9", "Fresh tip"), "2026-12-18T09:00:00.000Z");
    Ui.waitFor(() -> titles(home).equals(List.of("Fresh tip", "Tip 1")));
  }

  @Test
  public void scrollingToTheEndLoadsOlderMessages() throws Exception {
    // Thirteen messages exceed the first page, which the wait shows holds ten.
    Activity home = withMessages("cy.ward", 13);
    Ui.waitFor(() -> titles(home).size() == 10);
    NestedScrollView scroll = home.findViewById(R.id.nested);
    // Child bottom minus view height is the largest scroll offset, so the view ends up at the very
    // end of its content.
    scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight()); // to the end, then the frame's draw
    // Calling the observer's scroll dispatch directly runs the listeners registered on it, which
    // is how the paging listener learns of the scroll here.
    ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    Ui.waitFor(() -> titles(home).size() == 13);
    // After paging, the oldest message, Tip 1, is last at index 12.
    assertEquals("Tip 1", titles(home).get(12));
  }

  @Test
  public void aBandSyncSendsTheBandsGreenBarAndItsSittingMessage() throws Exception {
    // One day of records with NudgeSit on gives exactly one sitting message for the sync to send.
    DnaBand band = bandWithDays(1);
    band.dnaBar = true; // NudgeSit on
    Activity home = syncedHome("dan.ruiz");
    Ui.waitFor(() -> GraphQl.greenbar("dan.ruiz") != null);
    // The green bar is checked by its stored strings: a penalty of 9 and a DNA bar value other
    // than -15.
    assertEquals("9", GraphQl.greenbar("dan.ruiz").get("penaltyPoint"));
    assertNotEquals(Integer.valueOf(-15), GraphQl.greenDnaBar("dan.ruiz"));
    Ui.waitFor(() -> GraphQl.lifestyleHistory("dan.ruiz").size() == 1);
    assertEquals("NudgeNudgeSedentary", GraphQl.lifestyleHistory("dan.ruiz").get(0).get("messageType"));
    // The sitting message must reach the open tab without a reload.
    Ui.waitFor(() -> messageList(home).getChildCount() == 1); // arrived live
    TextView sat = messageList(home).getChildAt(0).findViewById(R.id.nudgesit_subtitle);
    assertTrue(sat.getText().toString(), sat.getText().toString().contains("4.5 hours today"));

    // the bar's step count and steps per point, each under its own name, read back when the tab comes again
    PreferenceManager prefs = PreferenceManager.getInstance();
    // Steps per point is read before the values are zeroed, so it can be compared with what the
    // later fetch restores.
    int perPoint = prefs.getEquivalentSteps();
    assertEquals("4200", GraphQl.greenbar("dan.ruiz").get("stepCount"));
    assertEquals(String.valueOf(perPoint), GraphQl.greenbar("dan.ruiz").get("penaltyPointWithStepCountDeduction"));
    // Zeroing both values makes any non-zero value after the tab round trip come from the fetch,
    // not from the sync.
    prefs.setNudgeNudgeBarStepCount(0);
    prefs.setEquivalentSteps(0);
    BottomNavigationView bar = home.findViewById(R.id.bottom_nav_view);
    // Switching to Scan and back shows the Lifestyle tab again, which makes it fetch the bar.
    bar.setSelectedItemId(R.id.bb_menu_scan);
    AppHost.idle();
    bar.setSelectedItemId(R.id.bb_menu_diary);
    Ui.waitFor(() -> prefs.getNudgeNudgeBarStepCount() != 0); // the fetch sets it after the steps per point
    assertEquals(4200, prefs.getNudgeNudgeBarStepCount());
    // Because the fetch sets steps per point first, a non-zero step count means both values are
    // already back.
    assertEquals(perPoint, prefs.getEquivalentSteps());
  }

  @Test
  public void withNudgeSitOnTheSevenDaysShowTheBandsDays() throws Exception {
    // Seven daily records with NudgeSit on fill the whole seven-day panel.
    bandWithDays(7).dnaBar = true;
    Activity home = syncedHome("eli.ruiz");
    assertEquals(View.VISIBLE, home.findViewById(R.id.sevenDaySittingLayout).getVisibility());
    assertEquals("31.5", Ui.text(home, R.id.sitting_total_hr)); // 7 x 4.5 hours
    assertEquals("31,500", Ui.text(home, R.id.sitting_total_steps)); // 4,200 + 4,300 + ... + 4,800
    Activity sitting = Ui.open(home, R.id.seeLast7Days, SevenDaySittingActivity.class);
    // Day 1 is today's record with 4,200 steps; day 7 is six days back with 4,200 + 6 × 100 =
    // 4,800.
    assertEquals("Today - Sitting: 4.5hr / Steps: 4,200", Ui.text(sitting, R.id.txtDay1Details));
    assertTrue(Ui.text(sitting, R.id.txtDay7Details).endsWith("Sitting: 4.5hr / Steps: 4,800"));
  }

  @Test
  public void withNudgeSitOffTheSevenDaysStayHidden() throws Exception {
    // dnaBar is left at whatever the band starts with, so NudgeSit is off, which the hidden panel
    // and self-finishing screen both follow from.
    bandWithDays(1);
    Activity home = syncedHome("eve.ruiz");
    assertEquals(View.GONE, home.findViewById(R.id.sevenDaySittingLayout).getVisibility());
    // Opening the seven-day screen directly, bypassing the hidden panel, must still end at once.
    Activity sitting = AppHost.startActivity(new Intent(home, SevenDaySittingActivity.class));
    assertTrue(sitting.isFinishing());
  }

  @Test
  public void aSyncAfterAnAmberBuyReplacesTheSittingGoalMessage() throws Exception {
    Ui.addUser("fay.moss", "secret123", "[{\"Report Type\":\"1\"},{\"Report Type\":\"2\"}]", // food and skincare
        "custom:band_paired", "1");
    // An earlier goal message with id 104 and a different product; a new amber buy must replace it
    // rather than add a third message.
    GraphQl.putLifestyleItem("fay.moss", "104:S-fay.moss", "NudgeNudgeSedentaryGoalExceeded",
        sitGoalJson("fay.moss", "5000000000012"), "2026-12-01T08:00:00.000Z"); // an earlier day's
    bandWithDays(1).dnaBar = true;
    Activity home = ScanTest.scanner(Ui.signIn("fay.moss", true));
    Ui.click(ScanTest.scan(home, GEL_CREAM), R.id.btn_yes_negative); // suits fay, amber on the nudge bar
    home.findViewById(R.id.bb_menu_diary).performClick(); // the Lifestyle tab
    // The scan has already happened; syncing on the Lifestyle tab is what sends the new goal
    // message.
    sync(home);
    Ui.waitFor(() -> GraphQl.lifestyleHistory("fay.moss").stream().anyMatch(m -> m.get("messageJson")
        .contains(GEL_CREAM)));
    // Two messages mean the new goal message took the old one's place, and the old barcode must be
    // gone from every message.
    assertEquals(2, GraphQl.lifestyleHistory("fay.moss").size()); // the sitting message and the new goal message
    assertTrue(GraphQl.lifestyleHistory("fay.moss").stream().noneMatch(m -> m.get("messageJson")
        .contains("5000000000012")));
  }

  @Test
  public void aSittingGoalMessageOpensTheProductsBought() throws Exception {
    Ui.addUser("hal.moss", "secret123", Ui.REPORTS, "custom:band_paired", "1");
    // The replace turns the JSON id into 103, matching the item key, so this older message stays
    // separate from the 104 one.
    GraphQl.putLifestyleItem("hal.moss", "103:S-hal.moss", "NudgeNudgeSedentaryGoalExceeded", sitGoalJson("hal.moss",
        "5000000000012", "5000000000029", "5000000000036").replace("104:", "103:"), "2026-11-30T08:00:00.000Z");
    GraphQl.putLifestyleItem("hal.moss", "104:S-hal.moss", "NudgeNudgeSedentaryGoalExceeded", sitGoalJson("hal.moss",
        "5000000000012", "5000000000029", "5000000000036", "5000000000043", "5000000000050"), "2026-12-01T08:00:00.000Z");
    Activity home = Ui.signIn("hal.moss", true);
    // Row 0 is the newer message with five products and row 1 the older with three, since rows are
    // listed newest first.
    Ui.waitFor(() -> messageList(home).getChildCount() == 2);
    assertFalse(messageList(home).getChildAt(1).findViewById(R.id.nudgeBarSeeAllProducts).isShown()); // 3 products
    messageList(home).getChildAt(0).findViewById(R.id.nudgeBarSeeAllProducts).performClick();
    Activity list = AppHost.startActivity(Ui.awaitStarted(home, LifestyleSitMessageListActivity.class));
    RecyclerView products = list.findViewById(R.id.suitable_list);
    assertEquals(5, products.getAdapter().getItemCount());
    // Recreating the activity, as on rotation, must still show all five products.
    Activity turned = AppHost.recreate(list); // a configuration change keeps the products
    assertEquals(5, ((RecyclerView) turned.findViewById(R.id.suitable_list)).getAdapter().getItemCount());
  }

  @Test
  public void aBandHistoryMessageOpensItsProductList() throws Exception {
    // BandHistory JSON with two logged products; the row's see-all button must open a list of
    // exactly those two.
    Activity list = openFromMessage("fin.hale", "h1", "BandHistory", "{\"id\":\"h1\",\"logs\":["
        + "{\"barcode\":\"5000000000050\",\"productName\":\"Oat bar\",\"users\":[]},"
        + "{\"barcode\":\"5000000000067\",\"productName\":\"Rye bread\",\"users\":[]}]}",
        R.id.title_below_see_all, LifeStyleMessageProductListActivity.class);
    RecyclerView products = list.findViewById(R.id.category_list);
    Ui.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2);
  }

  @Test
  public void aMostBoughtMessageOpensTheBoughtList() throws Exception {
    // MostFreqProduct JSON with one good and one bad buy; its see-all button must open the bought
    // list with both.
    Activity list = openFromMessage("gil.hale", "b1", "MostFreqProduct", "{\"id\":\"b1\",\"weekParameterDay\":{"
        + "\"goodbuyCount\":\"1\",\"badbuyCount\":\"1\",\"list\":[{\"image\":\"5000000000050\","
        + "\"recommended\":\"1\"},{\"image\":\"5000000000067\",\"recommended\":\"0\"}]}}",
        R.id.title_below_see_all_message3, LifeStyleMessageBoughtProductListActivity.class);
    RecyclerView products = list.findViewById(R.id.category_list);
    Ui.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2);
  }

  /**
   * The band in reach with a sitting record for each of the last n days, today first (4.5 hours sat, steps 4,200
   * then 100 more each day before), the phone's clock at today's noon (Robolectric's starts in 1970), clear of midnight.
   */
  private static DnaBand bandWithDays(int n) {
    // Host time in ms is cut to the start of its UTC day and noon is added, so records a minute
    // before now and whole days back never cross midnight.
    SystemClock.setCurrentTimeMillis(System.currentTimeMillis() / 86_400_000L * 86_400_000L + 43_200_000L);
    DnaBand band = DnaBand.inReach();
    // Seconds, one minute before the clock just set, so today's record is already in the past.
    long now = ShadowSystem.currentTimeMillis() / 1000 - 60;
    // One record per day back; with n = 7, i = 6 gives 4,800 steps six days ago.
    for (int i = 0; i < n; i++) band.history.add(new long[] {now - i * 86400L, 4200 + i * 100, 2, 9, 300});
    return band;
  }

  /** A paired user with one stored message of the given type signs in and taps its row's button; returns the list opened. */
  private static Activity openFromMessage(String username, String id, String type, String json, int button,
      Class<? extends Activity> screen) throws Exception {
    // The paired-band attribute "1" is what brings Home up on the Lifestyle tab with its message
    // list.
    Ui.addUser(username, "secret123", Ui.REPORTS, "custom:band_paired", "1");
    GraphQl.putLifestyleItem(username, id, type, json, "2026-12-01T08:00:00.000Z");
    Activity home = Ui.signIn(username, true);
    // The single row must be in place before its button is found and clicked.
    Ui.waitFor(() -> messageList(home).getChildCount() == 1);
    messageList(home).getChildAt(0).findViewById(button).performClick();
    return AppHost.startActivity(Ui.awaitStarted(home, screen));
  }

  /** A signed-in user on the Lifestyle tab taps sync, with the band in reach; returns once the sync is through. */
  private static Activity syncedHome(String username) throws Exception {
    // The true flag signs in with a band, which opens on the Lifestyle tab where the sync button
    // lives.
    Activity home = Ui.signedInHome(username, true);
    sync(home);
    return home;
  }

  private static void sync(Activity home) throws Exception {
    // Both permissions are granted up front so the sync can reach the band without a permission
    // prompt.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT);
    // Storing the band's address tells the app which device to connect to.
    PreferenceManager.getInstance().setDeviceAddress(DnaBand.ADDRESS);
    Ui.click(home, R.id.syncButtonLifeStyle);
    // Each poll advances the main looper by 200 ms, letting delayed band callbacks run, until a
    // last sync time is stored.
    Ui.waitFor(() -> {
      ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
      return PreferenceManager.getInstance().getBandSyncLastTime() > 0;
    });
    AppHost.idle();
  }

  /** A signed-in user with a paired band whose lifestyle history holds n messages, on Home's Lifestyle tab. */
  private static Activity withMessages(String username, int n) throws Exception {
    // The attribute "1" marks the band as paired, so sign-in lands on the Lifestyle tab.
    Ui.addUser(username, "secret123", Ui.REPORTS, "custom:band_paired", "1");
    for (int i = 1; i <= n; i++) {
      // %02d keeps the minute two digits wide, so 1 to 13 give 08:01 to 08:13 and timestamps sort
      // in order for any n up to 59.
      GraphQl.putLifestyleItem(username, "m" + i, "DummyMessage", json("m" + i, "Tip " + i),
          String.format("2026-12-01T08:%02d:00.000Z", i));
    }
    return Ui.signIn(username, true);
  }

  /** A "bought while over the sitting goal" message (its id 104:<sample id>) of the products bought, amber. */
  private static String sitGoalJson(String username, String... barcodes) {
    // The separator is skipped only while the builder is empty, so two barcodes give two objects
    // joined by a single comma.
    StringBuilder list = new StringBuilder();
    for (String barcode : barcodes) {
      list.append(list.length() == 0 ? "" : ",")
          .append("{\"image\":\"").append(barcode).append("\",\"buy\":65,\"recommend\":1}");
    }
    // The id has the same 104:S-<username> form as the stored item's key, so a later goal message
    // for the same user shares it.
    return "{\"id\":\"104:S-" + username + "\",\"groupedList\":[" + list + "]}";
  }

  private static String json(String id, String title) {
    // Only the title varies; each message has the same body text.
    return "{\"id\":\"" + id + "\",\"weekParameterDay\":{\"messageTitle\":\"" + title + "\",\"message\":\"Sit less\"}}";
  }

  /** The tab's message list, laid out whole as its scroll view lays it out. */
  private static RecyclerView messageList(Activity home) {
    RecyclerView list = home.findViewById(R.id.recycler_viewMessage31);
    // Exact width with unspecified height lets the list grow to fit every row, so no row is left
    // off screen and unbound.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
    // Redone on each call, so the child count reflects the adapter's current items.
    list.layout(0, 0, 1080, list.getMeasuredHeight());
    return list;
  }

  private static List<String> titles(Activity home) {
    RecyclerView list = messageList(home);
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      // Rows without this title view are skipped, so only message types that show a title are
      // counted.
      TextView title = list.getChildAt(i).findViewById(R.id.bulk_message_title);
      if (title != null) titles.add(title.getText().toString());
    }
    return titles;
  }
}
