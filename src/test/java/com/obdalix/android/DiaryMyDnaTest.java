/*
 * Drives the home screen's diary (My scans) and My DNA tabs for a signed-in user whose reports are
 * given as JSON strings, and asserts what the screens list, count and open. The diary tests write
 * shopping-log rows through ShoppingLogDbManager as the product screen would, open the diary tab
 * and switch its product-type tabs. They read rows by binding them through the list's adapter. The
 * My DNA tests open a report from the landing, wait for the tile grid to fill and read tiles built
 * by the grid's adapter. Views are looked up only in the visible fragment, because the other tabs'
 * fragments stay in the view tree.
 */
package com.obdalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.dataTypes.profile.NutritionalScore;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.dataTypes.scanData.DNANutritionInfo;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.home.HomeActivity;
import com.obdalix.android.features.myScan.LogHistoryListActivity;
import com.obdalix.android.features.scan.ProductDetailActivity;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.features.mydna.AboutDNABarActivity;
import com.obdalix.android.features.mydna.AboutLifeStyleBarActivity;
import com.obdalix.android.features.mydna.DetailReportGreyChildV3Activity;
import com.obdalix.android.features.mydna.DetailReportGreyV3Activity;
import com.obdalix.android.features.mydna.MyDnaAboutActivity;
import com.obdalix.android.features.mydna.MyDnaChildAboutActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.CognitoUserPools;
import standin.StandInRunner;

/** The diary of scans with its backup and restore, and My DNA: its reports, skin needs, green bar and about screens. */
@RunWith(StandInRunner.class)
public class DiaryMyDnaTest {
  /**
   * Nutrition report: a Report Type of "1" and eight topics, each with a level, so the grid shows
   * eight tiles; the assertions show level 3 as Typical and level 1 as Very high.
   */
  private static final String NUTRITION = "{\"Report Type\":\"1\",\"Obesity Risk\":\"3\",\"Calorie Sensitivity\":\"4\","
      + "\"Fat Sensitivity\":\"2\",\"Saturated Fat Sensitivity\":\"5\",\"Carbohydrate Sensitivity\":\"1\","
      + "\"Sugar Sensitivity\":\"3\",\"Salt Sensitivity\":\"2\",\"Caffeine Metabolism\":\"3\"}";
  /**
   * Skincare report: a Report Type of "2" and ten topics, which is why the skincare test waits for
   * ten tiles.
   */
  private static final String SKINCARE = "{\"Report Type\":\"2\",\"Fine Lines\":\"3\",\"Deep Wrinkles\":\"4\","
      + "\"Collagen Degradation\":\"2\",\"Oxidative Stress\":\"1\",\"Photoageing\":\"5\",\"Skin Irritation\":\"2\","
      + "\"Loss of Hydration\":\"4\",\"Eyelid Sagging\":\"3\",\"Crows Feet\":\"5\",\"Stretch Marks\":\"3\"}";
  /**
   * Both reports as one JSON array, for a user who has the nutrition and the skincare report.
   */
  private static final String BOTH = "[" + NUTRITION + "," + SKINCARE + "]";

  /**
   * Under the skincare tab only the moisturiser counts. Under All, the header counts the three
   * rows and splits them by the recommend flag each was logged with: one recommended (the loaf)
   * and two not. The adapter's count is the header at position 0 plus one row per log entry.
   */
  @Test
  public void rowsFromTheProductScreenShowInTheDiaryAndItsFilters() throws Exception {
    Activity home = Ui.signedInHome("dee.diary", true, BOTH);
    writeRows();
    RecyclerView diary = diary(home);
    filter(home, 2); // Skincare
    assertEquals("All scans (1)", header(diary, R.id.bt_all_scan));
    assertEquals("Daily moisturiser", rowName(diary, 1));
    filter(home, 0); // All
    assertEquals("All scans (3)", header(diary, R.id.bt_all_scan));
    assertEquals("1", header(diary, R.id.like_textview));
    assertEquals("2", header(diary, R.id.dislike_textview));
    assertEquals(1 + 3, diary.getAdapter().getItemCount());

    // The header's Items bought filter keeps the two rows logged as bought, the loaf and the
    // moisturiser, so the count drops to the header plus two.
    tap(row(diary, 0).findViewById(R.id.bt_Item_bought));
    assertEquals(1 + 2, diary.getAdapter().getItemCount());
    assertEquals("Items bought (2)", header(diary, R.id.bt_Item_bought));
  }

  @Test
  public void aSearchLeftWithinItsDelayEndsQuietly() throws Exception {
    Activity home = Ui.signedInHome("sam.search", true, BOTH);
    diary(home);
    List<Throwable> crashes = new ArrayList<>();
    Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    // Collects exceptions that reach the default handler from any thread, such as a delayed search
    // running against the recreated screen.
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    try {
      ((TextView) onScreen(home, R.id.search_input_text_view)).setText("crisps");
      AppHost.recreate(home); // the phone turns within the search's one-second delay
      // Waits past the one-second delay, so the pending search has run before the old handler is
      // put back.
      Thread.sleep(1500);
    } finally {
      // Restored in finally, so later tests keep the usual handler even if a step above throws.
      Thread.setDefaultUncaughtExceptionHandler(before);
    }
    assertEquals(List.of(), crashes);
  }

  /**
   * Row 1 is the first row below the header under the skincare filter. Its tap passes the barcode
   * and the whole log entry as JSON, and the product screen opened with them hides its area for
   * adding to the shopping log.
   */
  @Test
  public void aDiaryRowOpensTheProductScreenInDiaryMode() throws Exception {
    Activity home = Ui.signedInHome("rio.row", true, BOTH);
    writeRows();
    RecyclerView diary = diary(home);
    filter(home, 2);
    tap(row(diary, 1).findViewById(R.id.raw));
    Intent product = Ui.awaitStarted(home, ProductDetailActivity.class);
    assertEquals("5000000000111", product.getStringExtra("barcode"));
    assertEquals("Daily moisturiser",
        new Gson().fromJson(product.getStringExtra("LOG_JSON"), ShoppingLog.class).getProductName());
    Activity detail = AppHost.startActivity(product);
    assertEquals(View.GONE, detail.findViewById(R.id.shopping_log_add_area_ll).getVisibility());
    assertEquals("Daily moisturiser", Ui.text(detail, R.id.scan_product_name));
  }

  /**
   * The trash icon asks first. Cancelling keeps all three stored rows; confirming removes the
   * moisturiser from the store and leaves the skincare list with only its header.
   */
  @Test
  public void deletingARowAsksFirstThenRemovesItFromTheDiaryAndTheLog() throws Exception {
    Activity home = Ui.signedInHome("del.row", true, BOTH);
    writeRows();
    RecyclerView diary = diary(home);
    filter(home, 2);
    tap(row(diary, 1).findViewById(R.id.trash));
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    assertEquals(3, storedRows().size());

    tap(row(diary, 1).findViewById(R.id.trash));
    confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Are you sure you want to delete this shopping log?",
        ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Lets the UI updates the deletion posted run before the list and the counts are read.
    ShadowLooper.idleMainLooper();
    assertEquals(1, diary.getAdapter().getItemCount());
    assertEquals("All scans (0)", header(diary, R.id.bt_all_scan));
    assertFalse(storedRows().contains("Daily moisturiser"));
    assertEquals(2, storedRows().size());
  }

  /**
   * Going to skincare and back makes All a new selection, because selecting a tab that is already
   * selected counts only as a reselect. The row's dislike then opens the history with the two rows
   * not logged as recommended.
   */
  @Test
  public void dislikeOpensTheLogHistoryWithTheUnsuitableRows() throws Exception {
    Activity home = Ui.signedInHome("dot.dislike", true, BOTH);
    writeRows();
    RecyclerView diary = diary(home);
    filter(home, 2);
    filter(home, 0);
    tap(row(diary, 0).findViewById(R.id.dislike));
    Activity history = AppHost.startActivity(Ui.awaitStarted(home, LogHistoryListActivity.class));
    assertEquals(home.getString(R.string.not_suitable_for_you), Ui.text(history, R.id.title));
    assertEquals("2 items", Ui.text(history, R.id.itemcount));
    RecyclerView list = history.findViewById(R.id.suitable_list);
    assertEquals(List.of("Daily moisturiser", "Sea salt crisps"),
        List.of(rowText(list, 0, R.id.des), rowText(list, 1, R.id.des)));
  }

  @Test
  public void aBackupThenARestoreOnAFreshInstallBringsTheRowsBack() throws Exception {
    Activity home = Ui.signedInHome("bea.backup", true, BOTH);
    PreferenceManager prefs = PreferenceManager.getInstance();
    Ui.waitFor(prefs::isLogHistoryDownload); // the first restore, with nothing stored yet
    writeRows();
    DNAServerManager.startAutoUploadTimer(home.getApplicationContext()); // as the product screen's Yes and No do
    // The upload has finished once the account attribute custom:logdatetime is set in the user
    // pool.
    Ui.waitFor(() -> CognitoUserPools.attributes("bea.backup").get("custom:logdatetime") != null);

    // as on a fresh install: no shopping log, no restore done
    ShoppingLogDbManager.getInstance().destroyAllLog(message -> { });
    // With the flag false, the new HomeActivity runs the restore again, and the wait below detects
    // this by the flag turning true.
    prefs.setLogHistoryDownload(false);
    prefs.setETagLog("");
    assertEquals(List.of(), storedRows());
    Activity again = AppHost.startActivity(new Intent(home, HomeActivity.class));
    Ui.waitFor(prefs::isLogHistoryDownload);
    // The restored rows carry the names written before the backup, in the order queryLog returns
    // them.
    assertEquals(List.of("Daily moisturiser", "Sea salt crisps", "Wholemeal loaf"), storedRows());
    RecyclerView diary = diary(again);
    filter(again, 2);
    filter(again, 0);
    assertEquals("All scans (3)", header(diary, R.id.bt_all_scan));
  }

  /**
   * Caffeine Metabolism at level 3 gets the typical-risk colour and the label Typical, while
   * Carbohydrate at level 1 reads Very high. The caffeine tile opens its detail with the topic as
   * the header, 50% and a "typical" headline.
   */
  @Test
  public void myDnaShowsATilePerNutritionTopicWithItsLevelAndOpensItsDetail() throws Exception {
    Activity home = myDna("mia.dna", R.id.nutrition_image_view, "[" + NUTRITION + "]");
    List<View> tiles = tiles(home, 8);
    View caffeine = tile(tiles, "Caffeine Metabolism\nTypical");
    assertEquals(ContextCompat.getColor(home, R.color.color_typical_risk),
        ((ColorDrawable) caffeine.getBackground()).getColor());
    assertTrue(texts(tiles).contains("Carbohydrate\nVery high"));

    caffeine.performClick();
    Activity detail = AppHost.startActivity(Ui.awaitStarted(home, DetailReportGreyV3Activity.class));
    assertEquals("Caffeine Metabolism", Ui.text(detail, R.id.txt_my_dna_header));
    assertEquals("50%", Ui.text(detail, R.id.my_dna_detail_percentage));
    assertEquals("Caffeine Metabolism: typical", Ui.text(detail, R.id.my_dna_type_header_text_view));
  }

  /**
   * With both reports, the skincare image opens the ten-tile skincare grid. The second tab then
   * shows the skin needs worked out from the skincare levels, each need as a section whose scale
   * icon marks its level.
   */
  @Test
  public void skincareShowsItsTopicsAndTheSkinNeedsTheStandInWorksOutFromTheReport() throws Exception {
    Activity home = myDna("sol.skin", R.id.skincare_image_view, BOTH);
    assertTrue(texts(tiles(home, 10)).contains("Oxidative Stress\nVery high"));

    ((TabLayout) onScreen(home, R.id.tab_layout)).getTabAt(1).select();
    ViewGroup needs = (ViewGroup) onScreen(home, R.id.layoutSkinNeeds);
    Ui.waitFor(() -> needs.getChildCount() == 2 + 4); // the popup's title and headline, then a section per need
    assertEquals(View.VISIBLE, needs.getVisibility());
    assertEquals(View.VISIBLE, section(needs, "Antioxidants").findViewById(R.id.scale_icon_highest).getVisibility());
    assertEquals(View.VISIBLE, section(needs, "Collagen").findViewById(R.id.scale_icon_high).getVisibility());
    assertEquals(View.VISIBLE, section(needs, "Hydration").findViewById(R.id.scale_icon_low).getVisibility());
  }

  /**
   * The red segment's width is expected to be the green view's width scaled by the red share.
   * Example: a green share of 0.625 gives (int) 62.5 = 62, so redPercent is 38, and a green view
   * 500 px wide expects a red view of (int) (500 × 0.38) = 190 px.
   */
  @Test
  public void theGreenBarShowsTheEnginesGreenShareOfFood() throws Exception {
    Activity home = myDna("gil.green", R.id.nutrition_image_view, "[" + NUTRITION + "]");
    View green = onScreen(home, R.id.green_progress_view);
    View red = onScreen(home, R.id.red_progress_view);
    // The bar is read only after its loading indicator has gone.
    Ui.waitFor(() -> onScreen(home, R.id.dnabar_loading).getVisibility() == View.GONE);
    double share = DNAServerManager.nudgeBarGreenPercentage(); // of the foods the user's score rates green
    assertTrue(share > 0 && share < 1);
    int redPercent = 100 - (int) (share * 100);
    // This waits rather than asserts, because the widths come from layout and may settle after
    // loading ends.
    Ui.waitFor(() -> green.getWidth() > 0 && red.getWidth() == (int) (green.getWidth() * (redPercent / 100.0)));
  }

  /**
   * Starting from the skincare report, the info mark opens the DNA bar's about screen with the
   * cosmetics description.
   */
  @Test
  public void aboutScreensExplainTheLevelsTheDnaBarAndTheLifestyleBar() throws Exception {
    Activity home = myDna("ada.about", R.id.skincare_image_view, BOTH);
    tap(onScreen(home, R.id.more_info_text_view));
    Activity about = AppHost.startActivity(Ui.awaitStarted(home, MyDnaAboutActivity.class));
    assertTrue(Ui.text(about, R.id.very_high_text).length() > 0);
    tap(onScreen(home, R.id.info_mark));
    Activity bar = AppHost.startActivity(Ui.awaitStarted(home, AboutDNABarActivity.class));
    assertEquals(bar.getString(R.string.about_dna_bar_description_cos), Ui.text(bar, R.id.about_description_text));

    Ui.click(home, R.id.bb_menu_diary); // the lifestyle tab's nudge bar has its own about screen
    AppHost.idle();
    // Row 0 is bound through the adapter, so the listener the adapter sets on its info mark is
    // live when it is tapped.
    tap(row((RecyclerView) onScreen(home, R.id.recycler_view), 0).findViewById(R.id.info_mark));
    Ui.awaitStarted(home, AboutLifeStyleBarActivity.class);
  }

  @Test
  public void aChildSeesTheKidsReportItsDetailAndItsAboutScreen() throws Exception {
    // With custom:isChild given as "0", the landing shows the kids' report: five tiles, Fat first,
    // titled without a level, and the child detail and about screens.
    Activity home = Ui.signedInHome("kit.kid", true, "[" + NUTRITION + "]", "custom:isChild", "0");
    Ui.click(home, R.id.bb_menu_mydna);
    tap(onScreen(home, R.id.nutrition_image_view));
    List<View> tiles = tiles(home, 5);
    assertEquals("Fat", texts(tiles).get(0));
    tile(tiles, "Sugar").performClick();
    Activity detail = AppHost.startActivity(Ui.awaitStarted(home, DetailReportGreyChildV3Activity.class));
    assertEquals("Sugar", Ui.text(detail, R.id.txt_my_dna_header));
    tap(onScreen(home, R.id.more_info_text_view));
    Ui.awaitStarted(home, MyDnaChildAboutActivity.class);
  }

  /** Three rows as the product screen's Yes and No write them: a loaf bought, crisps turned down, a cream bought. */
  private static void writeRows() throws Exception {
    // Only the loaf is logged as recommended (1). The crisps are rejected and the moisturiser is
    // bought but not recommended, which gives the diary a like count of 1 and a dislike count of
    // 2.
    log("5000000000012", "Wholemeal loaf", ProductProfile.ProductDataType.DATATYPE_FOOD, ShoppingLog.DNABuyType.DNABuyType_Buy, 1);
    log("5000000000050", "Sea salt crisps", ProductProfile.ProductDataType.DATATYPE_FOOD, ShoppingLog.DNABuyType.DNABuyType_Reject, 0);
    log("5000000000111", "Daily moisturiser", ProductProfile.ProductDataType.DATATYPE_SKIN, ShoppingLog.DNABuyType.DNABuyType_Buy, 0);
  }

  /**
   * Builds a minimal product and an owner whose every score field carries the recommendation, then
   * adds one log row for them. The nudge ID is "N" plus the barcode from index 8, so 5000000000012
   * gives N00012.
   */
  private static void log(String barcode, String name, ProductProfile.ProductDataType type, ShoppingLog.DNABuyType buy,
      int recommend) throws Exception {
    ProductProfile product = new ProductProfile();
    product.setBarcode(barcode);
    product.setNudgeID("N" + barcode.substring(8));
    product.setProductName(name);
    product.setDataType(type.getValue());
    // The product and its nutrition info share one category code.
    product.setCategories("C0010");
    DNANutritionInfo nutrition = new DNANutritionInfo();
    nutrition.setCategoryid("C0010");
    product.setNutInfo(nutrition);
    // The score is set on a clone of the signed-in owner, not on the owner object itself.
    User owner = (User) CognitoAuthHelper.getOwnerUser().clone();
    NutritionalScore score = new NutritionalScore();
    // Each of the twelve score fields below is "1.0" for a recommended row and "0.0" otherwise.
    String level = recommend == 1 ? "1.0" : "0.0";
    for (java.util.function.Consumer<String> field : List.<java.util.function.Consumer<String>>of(score::setEnergy,
        score::setFat, score::setSaturates, score::setCarbohydrates, score::setSugars, score::setSalt,
        score::setSunDefense, score::setSoothingAgents, score::setAntioxidants, score::setMoisturisers,
        score::setSkinBrighteners, score::setAntiAgeingAgents)) {
      field.accept(level);
    }
    score.setAmberFlags("0");
    owner.setNutritionalScore(score);
    // The owner list holds the one user; the buy type and the product's data type are passed as
    // their numeric values.
    ShoppingLogDbManager.getInstance().addLog(List.of(owner), product, buy.getValue(), recommend,
        ShoppingLogDbManager.DEVICE_TYPE.Android.name(), type.getValue(), message -> { });
  }

  /** The product names of the rows in the shopping log. */
  private static List<String> storedRows() {
    List<String> names = new ArrayList<>();
    // Queries from time 0 to now in epoch seconds. The list is returned right after queryLog, so
    // callers rely on its callback having run by then.
    ShoppingLogDbManager.getInstance().queryLog(0, System.currentTimeMillis() / 1000, false,
        result -> result.getResult().forEach(row -> names.add(row.getProductName())));
    return names;
  }

  /** Opens the diary tab (My scans) and waits for its list of the shopping log. */
  private static RecyclerView diary(Activity home) throws Exception {
    Ui.click(home, R.id.bb_menu_scan);
    RecyclerView diary = (RecyclerView) onScreen(home, R.id.scan_view);
    // At least one item is needed. The header row alone meets this, so the wait also ends for an
    // empty log.
    Ui.waitFor(() -> diary.getAdapter() != null && diary.getAdapter().getItemCount() > 0);
    return diary;
  }

  /** Picks the diary's product type tab: 0 all, 1 food, 2 skincare. */
  private static void filter(Activity home, int tab) {
    ((TabLayout) onScreen(home, R.id.tab_layout)).getTabAt(tab).select();
    // Runs the work the tab change posts, so the list shows the new filter before it is read.
    ShadowLooper.idleMainLooper();
  }

  /** The list's item at the position, as its adapter binds it. */
  @SuppressWarnings({"rawtypes", "unchecked"})
  private static View row(RecyclerView list, int position) {
    // Builds and binds a fresh holder instead of reading laid-out children. Any position works
    // whether or not it is on screen, and the click listeners set during binding are live on the
    // returned view.
    RecyclerView.Adapter adapter = list.getAdapter();
    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
    adapter.bindViewHolder(holder, position);
    return holder.itemView;
  }

  private static String rowText(RecyclerView list, int position, int id) {
    return ((TextView) row(list, position).findViewById(id)).getText().toString();
  }

  private static String header(RecyclerView diary, int id) {
    // The header with the filter buttons and counts is position 0; log rows start at 1.
    return rowText(diary, 0, id);
  }

  private static String rowName(RecyclerView diary, int position) {
    return rowText(diary, position, R.id.des);
  }

  /** Signs in with a paired band and the given reports, opens My DNA and taps one of the landing's two reports. */
  private static Activity myDna(String username, int report, String reports) throws Exception {
    Activity home = Ui.signedInHome(username, true, reports);
    Ui.click(home, R.id.bb_menu_mydna);
    AppHost.idle();
    View image = onScreen(home, report);
    // Fails, with the image's width x height as the message, unless the image is laid out larger
    // than 100 px each way.
    assertTrue(image.getWidth() + "x" + image.getHeight(), image.getWidth() > 100 && image.getHeight() > 100);
    tap(image);
    return home;
  }

  /** The view with the id in the fragment Home shows (its tabs' other fragments stay in the view tree, hidden). */
  private static View onScreen(Activity home, int id) {
    // Searches only visible fragments, and the first match wins; if none holds the id, it throws
    // with the id's resource name.
    for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
      View view = fragment.isVisible() ? fragment.getView().findViewById(id) : null;
      if (view != null) return view;
    }
    throw new AssertionError("not on screen: " + home.getResources().getResourceEntryName(id));
  }

  private static void tap(View view) {
    // Advances the main looper 1.1 s before clicking, so work posted with a delay up to that, such
    // as the one-second search delay, runs first.
    ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    view.performClick();
  }

  /** The tiles of the report grid as its adapter draws them, once it holds the expected number. */
  private static List<View> tiles(Activity home, int count) throws Exception {
    // Polls until the grid's adapter holds exactly count items, finding the grid again on each
    // check.
    Ui.waitFor(() -> {
      GridView grid = (GridView) onScreen(home, R.id.dna_tile_grid_view);
      return grid.getAdapter() != null && grid.getAdapter().getCount() == count;
    });
    GridView grid = (GridView) onScreen(home, R.id.dna_tile_grid_view);
    List<View> tiles = new ArrayList<>();
    // Each tile is built by the adapter with no view to reuse.
    for (int i = 0; i < count; i++) tiles.add(grid.getAdapter().getView(i, null, grid));
    return tiles;
  }

  private static List<String> texts(List<View> tiles) {
    List<String> texts = new ArrayList<>();
    for (View tile : tiles) {
      texts.add(((TextView) tile.findViewById(R.id.my_dna_tile_cell_title_text_view)).getText().toString());
    }
    return texts;
  }

  private static View tile(List<View> tiles, String text) {
    // A text that is not among the tiles gives index -1 and an IndexOutOfBoundsException.
    return tiles.get(texts(tiles).indexOf(text)).findViewById(R.id.my_dna_tile_cell_view);
  }

  private static View section(ViewGroup needs, String title) {
    for (int i = 0; i < needs.getChildCount(); i++) {
      // Children without a skin_needs_title view give null and are skipped.
      TextView name = needs.getChildAt(i).findViewById(R.id.skin_needs_title);
      if (name != null && title.equals(name.getText().toString())) return needs.getChildAt(i);
    }
    throw new AssertionError("no skin need " + title);
  }
}
