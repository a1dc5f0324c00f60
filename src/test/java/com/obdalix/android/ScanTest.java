package com.obdalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import de.hdodenhof.circleimageview.CircleImageView;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.features.crowdsourcing.CSActivity;
import com.obdalix.android.features.diary.AlternativeItemBuyingActivity;
import com.obdalix.android.features.mydna.AboutAmberAndCaffeineActivity;
import com.obdalix.android.features.scan.ProductDetailActivity;
import com.obdalix.android.features.scan.ScanFragment;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DNAServerManager;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.CloudLogic;
import standin.Friends;
import standin.StandInRunner;

/**
 * Scanning, signed in with a paired band, on the product database and user score seeds (stubs/host/seed): a barcode
 * to the product result, search by name, alternatives and buying one, a barcode not in the database; then the engine
 * rules these rest on, through the app's DNAServerManager.
 */
@RunWith(StandInRunner.class)
public class ScanTest {
  static final String SEA_SALT_CRISPS = "5000000000050";
  static final String LENTIL_CRISPS = "5000000000067";
  static final String BAKED_CRISPS = "5000000000074";

  @Test
  public void scannedProductShowsItsResultForEachMemberAndYesLogsTheBuy() throws Exception {
    Ui.addUser("aiko", "secret123", Ui.REPORTS, "custom:band_paired", "1", "nickname", "Aiko Sato",
        "custom:initials", "AS");
    Ui.addUser("kai", "secret123", Ui.REPORTS, "nickname", "Kai Sato", "custom:initials", "KS");
    CloudLogic.addSample("S-kai", Ui.REPORTS, Ui.userScore("relaxed"));
    Friends.addFriends("aiko", "kai");
    Activity home = scanner(Ui.signIn("aiko", true));
    Ui.waitFor(() -> DNAServerManager.getProductScore(SEA_SALT_CRISPS, "S-kai") != null); // kai's user score is in

    Activity crisps = scan(home, SEA_SALT_CRISPS);
    assertEquals("Sea salt crisps", Ui.text(crisps, R.id.scan_product_name));
    assertEquals(crisps.getColor(R.color.amber), headerColour(crisps)); // fat and salt over aiko's amber values
    assertEquals(crisps.getColor(R.color.amber), memberColour(crisps, "AS"));
    Ui.click(crisps, R.id.question); // the amber header's "?" explains amber
    Ui.awaitStarted(crisps, AboutAmberAndCaffeineActivity.class);
    assertEquals(crisps.getColor(R.color.fruit_veg_background), memberColour(crisps, "KS")); // they suit kai
    TextView mark = member(crisps, "AS").findViewById(R.id.mark); // its circle squares itself once, not on every draw
    Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
    mark.draw(canvas);
    mark.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    mark.layout(0, 0, mark.getMeasuredWidth(), mark.getMeasuredHeight());
    mark.draw(canvas);
    assertFalse(mark.isLayoutRequested());
    Ui.waitFor(() -> new File(crisps.getCacheDir(), SEA_SALT_CRISPS + ".jpg").exists()); // its picture came

    Ui.click(crisps, R.id.btn_yes_negative);
    assertTrue(crisps.isFinishing());
    List<ShoppingLog> bought = bought();
    assertEquals(1, bought.size());
    assertEquals(SEA_SALT_CRISPS, bought.get(0).getBarcode());
    assertEquals(ShoppingLog.DNABuyType.DNABuyType_Buy.ordinal() | ShoppingLog.DNABuyType.DNABuyType_Amber.getValue(),
        bought.get(0).getBuyType());
    assertEquals(0, bought.get(0).getRecommend()); // not for both
  }

  @Test
  public void searchByNameFindsFoodAndSkincareProducts() throws Exception {
    View scan = scanScreen(scanner("ben"));
    click(scan, R.id.search_bar);
    ((TextView) scan.findViewById(R.id.search_input_text_view)).setText("crisps"); // all products
    assertListed(scan, "Baked potato crisps", "Lentil Crisps lightly salted", "Sea salt crisps"); // term highlighted

    ((TabLayout) scan.findViewById(R.id.tab_layout)).getTabAt(2).select(); // skincare
    assertListed(scan);
    ((TextView) scan.findViewById(R.id.search_input_text_view)).setText("cream");
    assertListed(scan, "Brightening gel cream", "Gentle Cream cleanser", "SPF30 day cream");
    ((TabLayout) scan.findViewById(R.id.tab_layout)).getTabAt(1).select(); // food
    assertListed(scan);
  }

  @Test
  public void alternativesAreListedBestFirstAndBuyingOneLogsIt() throws Exception {
    Activity crisps = scan(scanner("chen"), SEA_SALT_CRISPS);
    RecyclerView list = crisps.findViewById(R.id.product_match_list);
    Ui.waitFor(() -> list.getChildCount() == 2);
    // both suit chen fully (sea salt crisps do not): the one lower in energy first
    assertEquals("Lentil crisps lightly salted", rowText(list, 0, R.id.product_item_name));
    assertEquals("Baked potato crisps", rowText(list, 1, R.id.product_item_name));

    click(list.getChildAt(1), R.id.raw);
    Activity buying = AppHost.startActivity(Ui.awaitStarted(crisps, AlternativeItemBuyingActivity.class));
    Ui.click(buying, R.id.btn_yes_negative);
    Ui.waitFor(() -> bought().size() == 1);
    assertEquals(BAKED_CRISPS, bought().get(0).getBarcode());
  }

  @Test
  public void barcodeNotInTheDatabaseOffersToAddItThroughCrowdsourcing() throws Exception {
    Activity home = scanner("dora");
    AppHost.scanBarcode(home, "4006381333931");
    Dialog popup = ShadowDialog.getLatestDialog();
    assertTrue(popup.isShowing());
    popup.findViewById(R.id.positiveButton).performClick();
    Intent wizard = Ui.awaitStarted(home, CSActivity.class);
    assertEquals("4006381333931", wizard.getStringExtra("barcode"));
  }

  @Test
  public void amberMarksFollowTheAmberValuesAndTheNudgeBarsAllowance() throws Exception {
    scanner("emi");
    PreferenceManager prefs = PreferenceManager.getInstance();
    String owner = CognitoAuthHelper.getOwnerUser().getSampleId();
    assertTrue(DNAServerManager.isAmberProduct(SEA_SALT_CRISPS, owner, 0, 0));
    assertFalse(DNAServerManager.isAmberProduct(LENTIL_CRISPS, owner, 0, 0));
    assertEquals(33, DNAServerManager.getProductScore(SEA_SALT_CRISPS, owner).getAmberFlags(), 0); // fat 32, salt 1

    prefs.setNudgeBarMaxBinNoAllowed(1); // two amber values are more than the bar allows
    assertTrue(CognitoAuthHelper.isProductNudgeBarVisible(SEA_SALT_CRISPS));
    prefs.setNudgeBarMaxBinNoAllowed(13); // the goal is reached
    assertFalse(CognitoAuthHelper.isProductNudgeBarVisible(SEA_SALT_CRISPS));
  }

  @Test
  public void alternativesAreSortedAsAskedAndSuitEveryoneSelected() throws Exception {
    scanner("fumi");
    User owner = CognitoAuthHelper.getOwnerUser();
    ArrayList<User> users = new ArrayList<>(List.of(owner));
    long crisps = Long.parseLong(SEA_SALT_CRISPS);
    assertEquals(List.of("Lentil crisps lightly salted", "Baked potato crisps"),
        names(DNAServerManager.getAlternatives(owner.getSampleId(), users, 0, crisps))); // best score, lower energy
    assertEquals(List.of("Baked potato crisps", "Lentil crisps lightly salted"),
        names(DNAServerManager.getAlternatives(owner.getSampleId(), users, 1, crisps))); // product name

    assertEquals(2, DNAServerManager.getAlternativesCount(SEA_SALT_CRISPS, users, 0));
    assertEquals(List.of("Baked potato crisps"), names(DNAServerManager.getAlternativesFromIdex(1, 10)));
    owner.setSelected(false); // no one selected: nothing can suit
    assertEquals(0, DNAServerManager.getAlternativesCount(SEA_SALT_CRISPS, users, 0));
  }

  @Test
  public void greenPercentageIsTheShareOfProductsGreenForTheOwner() throws Exception {
    scanner("gina");
    // green for the default user score seed: 7 of the 10 foods, 2 of the 4 skincare products
    assertEquals(0.7, DNAServerManager.nudgeBarGreenPercentage(), 1e-9);
    assertEquals(0.5, DNAServerManager.nudgeBarSkincareGreenPercentage(), 1e-9);
    DNAServerManager.removeUser(CognitoAuthHelper.getOwnerUser().getSampleId());
    assertEquals(0, DNAServerManager.nudgeBarGreenPercentage(), 0);
  }

  /** A new user signed in with a paired band, on the Scan tab's scanner. */
  static Activity scanner(String username) throws Exception {
    return scanner(Ui.signedInHome(username, true));
  }

  /** Home (signed in, band paired) -> Scan tab -> the scanner, once the product database and user score are read. */
  static Activity scanner(Activity home) throws Exception {
    AppHost.grantCamera();
    Ui.waitFor(DNAServerManager::isDatabaseReady);
    home.findViewById(R.id.bb_menu_scan).performClick();
    AppHost.idle();
    Ui.click(home, R.id.scan_button);
    AppHost.idle();
    assertTrue(scanScreen(home).isShown());
    return home;
  }

  /** Scans the barcode and opens the product result the scanner starts. */
  static Activity scan(Activity home, String barcode) throws Exception {
    AppHost.scanBarcode(home, barcode);
    Intent result = Ui.awaitStarted(home, ProductDetailActivity.class);
    assertEquals(barcode, result.getStringExtra("barcode"));
    return AppHost.startActivity(result);
  }

  static int headerColour(Activity detail) {
    return ((ColorDrawable) detail.findViewById(R.id.product_detail_header_id).getBackground()).getColor();
  }

  /** The border colour of the member's avatar (found by their initials) in the product result's member strip. */
  static int memberColour(Activity detail, String initials) {
    return ((CircleImageView) member(detail, initials).findViewById(R.id.profile_image)).getBorderColor();
  }

  /** The member's avatar (found by their initials) in the product result's member strip. */
  static View member(Activity detail, String initials) {
    RecyclerView strip = detail.findViewById(R.id.userlist);
    for (int i = 0; i < strip.getChildCount(); i++) {
      View row = strip.getChildAt(i);
      if (initials.equals(((TextView) row.findViewById(R.id.mark)).getText().toString())) {
        return row;
      }
    }
    throw new AssertionError("no member " + initials);
  }

  static List<ShoppingLog> bought() {
    List<ShoppingLog> rows = new ArrayList<>();
    ShoppingLogDbManager.getInstance().queryLog(0, Long.MAX_VALUE, true, result -> rows.addAll(result.getResult()));
    return rows;
  }

  /** The scanner's screen (ScanFragment's view) over the Scan tab. */
  static View scanScreen(Activity home) {
    for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager()
        .getFragments()) {
      if (f instanceof ScanFragment && f.isResumed()) return f.getView();
    }
    throw new AssertionError("no scanner on screen");
  }

  /** Clicks a view, which must be shown, once the screens' one-second double-tap guard has passed. */
  static void click(View root, int id) {
    ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    assertTrue("not shown", root.findViewById(id).isShown());
    root.findViewById(id).performClick();
  }

  /** The search list comes to show these product names (none: the no-result text) once the search has run. */
  static void assertListed(View scan, String... expected) throws Exception {
    RecyclerView list = scan.findViewById(R.id.search_list);
    View none = scan.findViewById(R.id.no_result_text_view);
    List<String> names = new ArrayList<>();
    try {
      Ui.waitFor(() -> {
        names.clear();
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) names.add(rowText(list, i, R.id.des));
        return names.equals(List.of(expected)) && (expected.length > 0 || none.isShown());
      });
    } catch (AssertionError e) {
      assertEquals(List.of(expected), names);
      throw e;
    }
  }

  static String rowText(RecyclerView list, int row, int id) {
    return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
  }

  static List<String> names(List<ProductProfile> products) {
    List<String> names = new ArrayList<>();
    for (ProductProfile p : products) names.add(p.getProductName());
    return names;
  }
}
