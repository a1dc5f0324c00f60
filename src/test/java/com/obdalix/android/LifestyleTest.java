package com.obdalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import band.DnaBand;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.lifestyle.LifeStyleMessageBoughtProductListActivity;
import com.obdalix.android.features.lifestyle.LifeStyleMessageProductListActivity;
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
  @Test
  public void theMessagesAreListedFromTheHistory() throws Exception {
    Activity home = withMessages("ada.lind", 3);
    Ui.waitFor(() -> titles(home).equals(List.of("Tip 3", "Tip 2", "Tip 1")));
  }

  @Test
  public void aMessageMadeOnTheServerArrivesLive() throws Exception {
    Activity home = withMessages("bo.chan", 1);
    Ui.waitFor(() -> titles(home).size() == 1);
    GraphQl.putLifestyleItem("bo.chan", "m9", "DummyMessage", json("m9", "Fresh tip"), "2026-12-18T09:00:00.000Z");
    Ui.waitFor(() -> titles(home).equals(List.of("Fresh tip", "Tip 1")));
  }

  @Test
  public void scrollingToTheEndLoadsOlderMessages() throws Exception {
    Activity home = withMessages("cy.ward", 13);
    Ui.waitFor(() -> titles(home).size() == 10);
    NestedScrollView scroll = home.findViewById(R.id.nested);
    scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight()); // to the end, then the frame's draw
    ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    Ui.waitFor(() -> titles(home).size() == 13);
    assertEquals("Tip 1", titles(home).get(12));
  }

  @Test
  public void aBandSyncSendsTheBandsGreenBar() throws Exception {
    DnaBand band = DnaBand.inReach();
    band.dnaBar = true; // NudgeSit on
    band.history.add(new long[] {ShadowSystem.currentTimeMillis() / 1000 - 60, 4200, 2, 9, 300}); // the app's clock
    syncedHome("dan.ruiz");
    Ui.waitFor(() -> GraphQl.greenbar("dan.ruiz") != null);
    assertEquals("9", GraphQl.greenbar("dan.ruiz").get("penaltyPoint"));
    assertNotEquals(Integer.valueOf(-15), GraphQl.greenDnaBar("dan.ruiz"));
  }

  @Test
  public void withNudgeSitOffTheSevenDaysStayHidden() throws Exception {
    DnaBand band = DnaBand.inReach();
    band.history.add(new long[] {ShadowSystem.currentTimeMillis() / 1000 - 60, 4200, 2, 9, 300});
    Activity home = syncedHome("eve.ruiz");
    assertEquals(View.GONE, home.findViewById(R.id.sevenDaySittingLayout).getVisibility());
    Activity sitting = AppHost.startActivity(new Intent(home, SevenDaySittingActivity.class));
    assertTrue(sitting.isFinishing());
  }

  @Test
  public void aBandHistoryMessageOpensItsProductList() throws Exception {
    Ui.addUser("fin.hale", "secret123", Ui.REPORTS, "custom:band_paired", "1");
    GraphQl.putLifestyleItem("fin.hale", "h1", "BandHistory", "{\"id\":\"h1\",\"logs\":["
        + "{\"barcode\":\"5000000000050\",\"productName\":\"Oat bar\",\"users\":[]},"
        + "{\"barcode\":\"5000000000067\",\"productName\":\"Rye bread\",\"users\":[]}]}",
        "2026-12-01T08:00:00.000Z");
    Activity home = Ui.signIn("fin.hale", true);
    Ui.waitFor(() -> messageList(home).getChildCount() == 1);
    messageList(home).getChildAt(0).findViewById(R.id.title_below_see_all).performClick();
    Activity list = AppHost.startActivity(Ui.awaitStarted(home, LifeStyleMessageProductListActivity.class));
    RecyclerView products = list.findViewById(R.id.category_list);
    Ui.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2);
  }

  @Test
  public void aMostBoughtMessageOpensTheBoughtList() throws Exception {
    Ui.addUser("gil.hale", "secret123", Ui.REPORTS, "custom:band_paired", "1");
    GraphQl.putLifestyleItem("gil.hale", "b1", "MostFreqProduct", "{\"id\":\"b1\",\"weekParameterDay\":{"
        + "\"goodbuyCount\":\"1\",\"badbuyCount\":\"1\",\"list\":[{\"image\":\"5000000000050\","
        + "\"recommended\":\"1\"},{\"image\":\"5000000000067\",\"recommended\":\"0\"}]}}",
        "2026-12-01T08:00:00.000Z");
    Activity home = Ui.signIn("gil.hale", true);
    Ui.waitFor(() -> messageList(home).getChildCount() == 1);
    messageList(home).getChildAt(0).findViewById(R.id.title_below_see_all_message3).performClick();
    Activity list = AppHost.startActivity(Ui.awaitStarted(home, LifeStyleMessageBoughtProductListActivity.class));
    RecyclerView products = list.findViewById(R.id.category_list);
    Ui.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2);
  }

  /** A signed-in user on the Lifestyle tab taps sync, with the band in reach; returns once the sync is through. */
  private static Activity syncedHome(String username) throws Exception {
    Activity home = Ui.signedInHome(username, true);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT);
    PreferenceManager.getInstance().setDeviceAddress(DnaBand.ADDRESS);
    Ui.click(home, R.id.syncButtonLifeStyle);
    Ui.waitFor(() -> {
      ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
      return PreferenceManager.getInstance().getBandSyncLastTime() > 0;
    });
    AppHost.idle();
    return home;
  }

  /** A signed-in user with a paired band whose lifestyle history holds n messages, on Home's Lifestyle tab. */
  private static Activity withMessages(String username, int n) throws Exception {
    Ui.addUser(username, "secret123", Ui.REPORTS, "custom:band_paired", "1");
    for (int i = 1; i <= n; i++) {
      GraphQl.putLifestyleItem(username, "m" + i, "DummyMessage", json("m" + i, "Tip " + i),
          String.format("2026-12-01T08:%02d:00.000Z", i));
    }
    return Ui.signIn(username, true);
  }

  private static String json(String id, String title) {
    return "{\"id\":\"" + id + "\",\"weekParameterDay\":{\"messageTitle\":\"" + title + "\",\"message\":\"Sit less\"}}";
  }

  /** The tab's message list, laid out whole as its scroll view lays it out. */
  private static RecyclerView messageList(Activity home) {
    RecyclerView list = home.findViewById(R.id.recycler_viewMessage31);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
    list.layout(0, 0, 1080, list.getMeasuredHeight());
    return list;
  }

  private static List<String> titles(Activity home) {
    RecyclerView list = messageList(home);
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView title = list.getChildAt(i).findViewById(R.id.bulk_message_title);
      if (title != null) titles.add(title.getText().toString());
    }
    return titles;
  }
}
