/*
 * Tests the More tab and the screens it opens, checking each change against what the GraphQl
 * profile, the user pool attributes and the stored files hold afterwards. moreTab() grants
 * location and storage, signs a user in with a band and opens More. personalDetails() then waits
 * for the app's profile and opens the details screen. edit() handles the round trip through the
 * text editor and back, which the name and bio tests rely on. Several steps run asynchronously
 * against the stored data, so the tests wait on the stored value before asserting on the screen.
 */
package com.obdalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.AllergenDTO;
import com.obdalix.android.dataTypes.model.Allergens;
import com.obdalix.android.features.more.AboutActivity;
import com.obdalix.android.features.more.AllergenExpandableAdapter;
import com.obdalix.android.features.more.DisplayPersonalDetails;
import com.obdalix.android.features.more.FAQActivity;
import com.obdalix.android.features.more.IngredientsToAvoidActivity;
import com.obdalix.android.features.more.PrivacyPolicyActivity;
import com.obdalix.android.features.more.SubscriptionDetails;
import com.obdalix.android.features.more.TncActivity;
import com.obdalix.android.features.share.AddProfileActivity;
import com.obdalix.android.features.social.BlockedUsersActivity;
import com.obdalix.android.features.social.SocialRepository;
import com.obdalix.android.features.social.TextEditActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import standin.CognitoUserPools;
import standin.GraphQl;
import standin.StandIns;
import standin.StandInRunner;

/** The More tab: personal details (name, bio, photo, privacy, NudgeNetwork, QR code), blocked users, ingredients to avoid, help. */
@RunWith(StandInRunner.class)
public class MoreTest {
  @Test
  public void nameAndBioEditedAreReadBackFromTheGraphQlStandIn() throws Exception {
    // Waiting in personalDetails for the profile means the edit screens start from loaded data.
    Activity details = personalDetails("mia.berg");
    edit(details, R.id.llChangeDisplayname, "Mia B"); // the name alone
    // The repository's copy is awaited first, showing the app took the new name before the stored
    // profile is read.
    Ui.waitFor(() -> "Mia B".equals(SocialRepository.getInstance(details).getUserProfile2().displayName()));
    assertEquals("Mia B", GraphQl.profile("mia.berg").get("displayName"));
    // A freshly started details screen shows the name from the profile, not from the edit just
    // made on screen.
    assertEquals("Mia B", Ui.text(AppHost.startActivity(new Intent(details, DisplayPersonalDetails.class)), R.id.txtDisplayname));

    edit(details, R.id.llChangeBio, "Cooks with less salt");
    Ui.waitFor(() -> "Cooks with less salt".equals(GraphQl.profile("mia.berg").get("bio")));
    // Bio is checked in both places, stored first and then in the repository, since the two may
    // update at different times.
    Ui.waitFor(() -> "Cooks with less salt".equals(SocialRepository.getInstance(details).getUserProfile2().bio()));
    Activity again = AppHost.startActivity(new Intent(details, DisplayPersonalDetails.class));
    assertEquals("Cooks with less salt", Ui.text(again, R.id.txtBio));
  }

  @Test
  public void privacyAndNudgeNetworkSwitchesChangeTheStoredProfile() throws Exception {
    Activity details = personalDetails("noor.haddad");
    // A new profile starts public, so one tap sets isPrivate to "true".
    Ui.click(details, R.id.switch1); // shown as public: now private
    Ui.waitFor(() -> "true".equals(GraphQl.profile("noor.haddad").get("isPrivate")));

    Ui.click(details, R.id.switchNudgeNetwork); // off, then Cancel: the profile stays as it was
    ((ShadowDialog) shadowOf(ShadowDialog.getLatestDialog())).clickOn(R.id.cancel__nudgenetwork_removal);
    edit(details, R.id.llChangeBio, "Private cook"); // AppSync sends mutations in turn: any made before are through
    // Once the bio is through, the privacy change sent before it must be too, so isPrivate can be
    // checked as still "true".
    Ui.waitFor(() -> "Private cook".equals(GraphQl.profile("noor.haddad").get("bio")));
    assertEquals("true", GraphQl.profile("noor.haddad").get("isPrivate"));

    Ui.click(details, R.id.switchNudgeNetwork); // off: leave, after the two confirmations
    ((ShadowDialog) shadowOf(ShadowDialog.getLatestDialog())).clickOn(R.id.continue_nudgenetwork_removal);
    ((ShadowDialog) shadowOf(ShadowDialog.getLatestDialog())).clickOn(R.id.confirm_nudgenetwork_removal);
    // Leaving removes the profile outright, so null is awaited.
    Ui.waitFor(() -> GraphQl.profile("noor.haddad") == null); // the screen hides the bio once the answer is back
    Ui.waitFor(() -> details.findViewById(R.id.llChangeBio).getVisibility() == View.GONE);

    // Joining again builds a fresh profile, which starts public even though the old one was
    // private.
    Ui.click(details, R.id.switchNudgeNetwork); // on: join again
    Ui.waitFor(() -> details.findViewById(R.id.llChangeBio).getVisibility() == View.VISIBLE);
    // Confirms the rejoined profile starts public again rather than keeping the earlier private
    // setting.
    assertEquals("false", GraphQl.profile("noor.haddad").get("isPrivate"));
  }

  @Test
  public void aBlockedUserIsUnblocked() throws Exception {
    // The blocked user must exist in the pool for the list to find it.
    Ui.addUser("pat.quinn", "secret123", Ui.REPORTS);
    Activity details = personalDetails("olga.ivanova");
    GraphQl.block("olga.ivanova", "pat.quinn");
    Activity blocked = Ui.open(details, R.id.blocked_users, BlockedUsersActivity.class);
    RecyclerView list = blocked.findViewById(R.id.blocked_users_recyclerview);
    // Both the adapter count and a laid-out child are awaited, so the row's name can be read.
    Ui.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
    assertEquals("pat.quinn", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

    list.getChildAt(0).findViewById(R.id.unblock_user).performClick();
    // The empty view appearing shows the list emptied on screen; the stored block list must be
    // empty too.
    Ui.waitFor(() -> blocked.findViewById(R.id.no_blocked_users_view).getVisibility() == View.VISIBLE);
    assertTrue(GraphQl.blocked("olga.ivanova").isEmpty());
  }

  @Test
  public void ingredientsToAvoidAreShownAsWordsAndSavedToThePool() throws Exception {
    Activity home = moreTab("rosa.diaz");
    Activity avoid = Ui.open(home, R.id.llIngredientstoavoid, IngredientsToAvoidActivity.class);
    ExpandableListView groups = avoid.findViewById(R.id.i2Avoid_expandable_list);
    // The groups load after the screen opens, so at least one row is awaited.
    Ui.waitFor(() -> groups.getChildCount() > 0);
    TextView first = groups.getChildAt(0).findViewById(R.id.lblListHeader);
    assertEquals("Cereals containing gluten", first.getText().toString());

    // The group's check area selects all its entries at once.
    groups.getChildAt(0).findViewById(R.id.check_view).performClick(); // the whole group
    avoid.onBackPressed();
    // Leaving with changes brings up a dialog, and its negative button saves without syncing the
    // band now.
    ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick(); // save, sync with the band later
    Ui.waitFor(() -> CognitoUserPools.attributes("rosa.diaz").containsKey("custom:ita"));
    // The saved choice is stored in the custom:ita attribute as the group's codes run together.
    assertEquals("G1G2H1", CognitoUserPools.attributes("rosa.diaz").get("custom:ita")); // wheat, barley, may contain
  }

  @Test
  public void aChildsCaffeineAndAlcoholRowsLockOnlyTheirOwnCheckArea() throws Exception {
    Activity avoid = Ui.open(moreTab("uma.kidd"), R.id.llIngredientstoavoid, IngredientsToAvoidActivity.class);
    // The child flag is set before the adapter is built, so it applies to the rows made below.
    PreferenceManager.getInstance().setChildCheck("1"); // a child: caffeine and alcohol stay avoided
    Allergens allergens = new Allergens();
    allergens.setAllergens(new ArrayList<>(List.of(group("Caffeine", "G0035"), group("Milk", "G0003", "H0002"),
        group("Drinks", "G0036", "G0037"))));
    allergens.setMapping(new HashMap<>(Map.of("G0035", "Caffeine", "G0003", "Milk", "H0002", "May Contain Milk",
        "G0036", "Alcohol", "G0037", "Juice")));
    // Built directly with three groups so each row can be rendered and checked alone.
    AllergenExpandableAdapter adapter = new AllergenExpandableAdapter(avoid, allergens, new ArrayList<>(), null);
    ViewGroup parent = avoid.findViewById(R.id.i2Avoid_expandable_list);
    View row = adapter.getGroupView(0, false, null, parent);
    // Caffeine's group row is locked for a child.
    assertFalse(row.findViewById(R.id.check_view).isEnabled());
    adapter.getGroupView(1, false, row, parent); // the row reused for Milk
    // Reusing the same row for Milk must unlock its check area again, so a recycled row keeps no
    // lock.
    assertTrue(row.findViewById(R.id.check_view).isEnabled());
    adapter.getChildView(2, 0, false, null, parent); // Alcohol as a child row, which has no check area
    // A child row built for Alcohol gets its own view and must leave the reused group row's check
    // area unlocked.
    assertTrue(row.findViewById(R.id.check_view).isEnabled());
  }

  @Test
  public void theQrCodeHoldsTheEncryptedProfileThatTheScannerReadsBack() throws Exception {
    Activity details = personalDetails("sven.olsen");
    Ui.click(details, R.id.my_qr_code);
    // The QR image is read straight from the view's drawable once the tap has drawn it.
    Bitmap qr = ((BitmapDrawable) ((ImageView) details.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
    AddProfileActivity scanner = (AddProfileActivity) AppHost.startActivity(new Intent(details, AddProfileActivity.class));
    // The code is shown to the scanning screen, which decodes and decrypts it.
    AppHost.showToScanner(scanner, qr);
    // the decrypted profile names this user's own sample, which this app already shares
    assertEquals("You are already NudgeSharing with this user",
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
  }

  @Test
  public void theHelpScreensOpenWithTheirContent() throws Exception {
    // About and FAQ are checked only for having content.
    Activity home = moreTab("tara.nolan");
    Activity about = Ui.open(home, R.id.llAbout, AboutActivity.class);
    assertTrue(((ViewGroup) about.findViewById(R.id.about_view)).getChildCount() > 0);
    Activity faq = Ui.open(home, R.id.llFAQ, FAQActivity.class);
    assertTrue(((ExpandableListView) faq.findViewById(R.id.faq_expandable_list)).getExpandableListAdapter()
        .getGroupCount() > 0);

    TextView links = home.findViewById(R.id.privacy_textview);
    // The policy text holds two clickable spans: the first opens the privacy policy, the second
    // the terms.
    ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
    spans[0].onClick(links);
    Activity privacy = AppHost.startActivity(Ui.awaitStarted(home, PrivacyPolicyActivity.class));
    assertFalse(Ui.text(privacy, R.id.txtPolicyText).isEmpty());
    spans[1].onClick(links);
    Activity terms = AppHost.startActivity(Ui.awaitStarted(home, TncActivity.class));
    assertFalse(Ui.text(terms, R.id.txtPolicyText).isEmpty());

    // Support opens a mail chooser; the wrapped intent's address is read from its data URI.
    Ui.click(home, R.id.llSupport);
    Intent mail = AppHost.nextStarted(home);
    assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
    assertEquals("customer-care@example.com",
        ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());

    Activity details = Ui.open(home, R.id.llEditpersonaldetails, DisplayPersonalDetails.class);
    // A user with no subscription sees this status.
    Activity subscription = Ui.open(details, R.id.subscription_details, SubscriptionDetails.class);
    assertEquals("Not subscribed", Ui.text(subscription, R.id.txtSubscriptionStatus));
  }

  @Test
  public void aPhotoFromTheGalleryIsCroppedUploadedAndShownAgain() throws Exception {
    // A photo key is preset in the pool, so the uploaded file goes under that key.
    Activity details = personalDetails("uma.patel", "custom:myPhoto", "photo-uma");
    Ui.click(details, R.id.llEditCamera);
    ((ShadowDialog) shadowOf(ShadowDialog.getLatestDialog())).clickOn(R.id.imgFromGallery);
    // The gallery request is taken from the started-for-result intents so a picked image can be
    // handed back to it.
    ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
    File picture = new File(details.getCacheDir(), "gallery.jpg");
    Bitmap photo = Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888);
    // A solid 600 × 450 image is written as a JPEG in the cache dir to stand for the picked photo.
    photo.eraseColor(Color.rgb(30, 160, 90));
    try (FileOutputStream out = new FileOutputStream(picture)) {
      photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    AppHost.returnResult(details, pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));

    // The gallery result leads straight to a crop request, which must go to the cropper's
    // activity.
    ShadowActivity.IntentForResult crop = shadowOf(details).getNextStartedActivityForResult();
    assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
    Activity cropper = AppHost.startActivity(crop.intent);
    // The Done button is found by its text, as the cropper's layout is not this app's; it is
    // awaited until enabled.
    Button done = button(cropper.getWindow().getDecorView(), "Done");
    Ui.waitFor(done::isEnabled);
    done.performClick();
    Ui.waitFor(cropper::isFinishing);
    // The cropper's own result code and intent are passed back, as a real return would deliver
    // them.
    AppHost.returnResult(details, crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

    File stored = StandIns.S3_DIR.resolve("prod-profile-photos-live/photo-uma/fullsize.jpg").toFile();
    Ui.waitFor(stored::isFile);
    // The uploaded file must decode to a 400-pixel-wide image, smaller than the 600-pixel source.
    assertEquals(400, android.graphics.BitmapFactory.decodeByteArray(Files.readAllBytes(stored.toPath()), 0,
        (int) stored.length()).getWidth());
    // The pool still holds the preset photo key after the upload.
    assertEquals("photo-uma", CognitoUserPools.attributes("uma.patel").get("custom:myPhoto"));
    Activity again = AppHost.startActivity(new Intent(details, DisplayPersonalDetails.class));
    // A fresh details screen shows the photo once it has loaded.
    Ui.waitFor(() -> again.findViewById(R.id.profileImg).getVisibility() == View.VISIBLE);
  }

  /**
   * Signs in as a new user with a band, with the given pool attributes, who has let the app have location and storage,
   * and opens the More tab; returns Home.
   */
  /** A food allergen group: its name and keys. */
  private static AllergenDTO group(String name, String... keys) {
    // The group name goes in the key and the allergen codes in the value list.
    AllergenDTO group = new AllergenDTO();
    group.setKey(name);
    group.setValue(new ArrayList<>(List.of(keys)));
    return group;
  }

  private static Activity moreTab(String username, String... attributes) throws Exception {
    // Permissions are granted on what AppHost.start() returns before sign-in, so the app finds
    // them already given.
    shadowOf(AppHost.start()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Activity home = Ui.signedInHome(username, true, Ui.REPORTS, attributes);
    // Home opens on another tab, so More is tapped and left to settle.
    Ui.click(home, R.id.bb_menu_more);
    AppHost.idle();
    return home;
  }

  /** The personal details screen from the More tab, once the app holds the user's profile. */
  private static Activity personalDetails(String username, String... attributes) throws Exception {
    Activity home = moreTab(username, attributes);
    // The details screen is opened only once the app holds the profile, so its fields are filled
    // when read.
    Ui.waitFor(() -> SocialRepository.getInstance(home).getUserProfile2() != null);
    return Ui.open(home, R.id.llEditpersonaldetails, DisplayPersonalDetails.class);
  }

  /** Taps the row, types the text on the edit screen it opens, taps done and hands the result back. */
  private static void edit(Activity details, int row, String text) throws Exception {
    Ui.click(details, row);
    // The row starts the editor for a result; the intent is checked to be the text editor before
    // it is started.
    ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
    assertEquals(TextEditActivity.class.getName(), request.intent.getComponent().getClassName());
    Activity editor = AppHost.startActivity(request.intent);
    Ui.fill(editor, R.id.editText, text);
    editor.findViewById(R.id.done_button).performClick();
    // The editor's result is handed back to the details screen as its onActivityResult would get
    // it.
    AppHost.returnResult(details, request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
  }

  private static Button button(View view, String text) {
    // Depth first over the view tree; contentEquals compares the Button's CharSequence text with
    // the wanted string, and null comes back if no button matches.
    if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        Button found = button(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
