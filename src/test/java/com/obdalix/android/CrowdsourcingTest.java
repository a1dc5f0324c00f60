/*
 * Runs the crowdsourcing wizard for a barcode the database lacks, feeding it drawn bitmaps as
 * camera photos and accepting each crop, then reads back the zip the app uploaded to the
 * crowdsourcing bucket and checks its photos and JSON answers. NATIVE graphics mode makes Canvas
 * draw real pixels, so text recognition has text to read. nutritionStep brings a fresh wizard to
 * the nutrition step, photo answers the camera and crop screens, and awaitScan polls while
 * recognition runs on its own thread. The second test shows that a photo with no text leaves the
 * nutrition fields hidden and shows a dialog.
 */
package com.obdalix.android;

import static com.obdalix.android.Ui.click;
import static com.obdalix.android.Ui.fill;
import static com.obdalix.android.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.obdalix.android.features.crowdsourcing.CSActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.StandInRunner;
import standin.StandIns;

/** Adding a product the database lacks: the crowdsourcing wizard from the scan screen's not-found popup to S3. */
@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrowdsourcingTest {
  /**
   * The barcode is the wizard's extra and also names the upload's folder and files.
   */
  private static final String BARCODE = "0005012345678";

  @Test
  public void aMissingFoodProductIsSentWithPhotosAndAnswers() throws Exception {
    Activity wizard = nutritionStep("mia.kent");
    click(wizard, R.id.btnTakePhoto);
    photo(wizard, picture(Color.WHITE, "NUTRITION per 100g", "Energy 1850kJ", "Fat 12.5g", "Salt 1.20g"));
    // The nutrition fields appear only after recognition has read the photo.
    awaitScan(() -> wizard.findViewById(R.id.layoutNutritionalInfo).getVisibility() == View.VISIBLE);
    // fill takes pairs of field id and text.
    fill(wizard, R.id.txtEnergy, "1850", R.id.txtFat, "12.5", R.id.txtSaturates, "1.5", R.id.txtCarbohydrate, "60.0",
        R.id.txtSugars, "2.0", R.id.txtProtein, "10.0", R.id.txtSalt, "1.20");
    click(wizard, R.id.txtNext);

    click(wizard, R.id.btnTakePhoto);
    photo(wizard, picture(Color.WHITE, "INGREDIENTS", "Oats, sunflower oil, salt"));
    click(wizard, R.id.btnSelectMayContain);
    // Choosing "Nuts" here is what gives the answers' mayContain code below.
    row(wizard, R.id.llMayContain, R.id.txtMayContainName, "Nuts").performClick();
    click(wizard, R.id.txtNext);
    click(wizard, R.id.btnYes);
    // The complete button exists only once the upload has finished.
    waitFor(() -> wizard.findViewById(R.id.btnComplete) != null);

    Map<String, byte[]> zip = storedZip();
    // Every entry sits under one folder, so the first part of any entry name gives it.
    String folder = zip.keySet().iterator().next().split("/")[0];
    // The folder must be Food_, the barcode, a dash, any text, a dash and digits.
    assertTrue(folder.matches("Food_" + BARCODE + "-.*-\\d+"));
    // Three photos are expected: the product, the nutrition label and the ingredients.
    for (String photo : new String[] {".jpg", "_nutrition.jpg", "_ingredient.jpg"}) {
      assertNotNull(photo, zip.get(folder + "/" + BARCODE + photo));
    }
    JSONObject answers = new JSONObject(new String(zip.get(folder + "/" + BARCODE + ".json"), StandardCharsets.UTF_8));
    assertEquals("Oat Crackers", answers.getString("productName"));
    assertEquals("Green Valley", answers.getString("brandName"));
    assertEquals("FC0005", answers.getString("nudgeID"));
    assertEquals(1850, answers.getInt("energy"));
    // The salt typed as "1.20" must come back as the number 1.2 exactly.
    assertEquals(1.2, answers.getDouble("salt"), 0);
    assertEquals("MC0002", answers.getString("mayContain"));
    assertEquals(1, answers.getInt("username"));
  }

  @Test
  public void aNutritionPhotoWithoutTextShowsTheValuesMissingDialog() throws Exception {
    Activity wizard = nutritionStep("noah.reed");
    click(wizard, R.id.btnTakePhoto);
    // A plain white picture has no text to read.
    photo(wizard, picture(Color.WHITE));
    awaitScan(() -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().findViewById(R.id.closeButton) != null);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    // The nutrition fields must stay hidden when nothing was read.
    assertEquals(View.GONE, wizard.findViewById(R.id.layoutNutritionalInfo).getVisibility());
  }

  /** Signed in, the wizard opened as the scan screen's not-found popup opens it, through product and category. */
  private static Activity nutritionStep(String username) throws Exception {
    Activity home = Ui.signedInHome(username, false);
    // The camera and storage permissions are granted first, so the wizard's photo steps run
    // without a request.
    shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    // The wizard starts with only the barcode extra, as the scan screen's not-found popup starts
    // it.
    Activity wizard = AppHost.startActivity(new Intent(home, CSActivity.class).putExtra("barcode", BARCODE));
    click(wizard, R.id.foodNutrition);
    click(wizard, R.id.btnGetStarted);
    click(wizard, R.id.addAPhotoCs);
    // The product photo needs no text, so a plain colour is enough.
    photo(wizard, picture(Color.rgb(200, 160, 90)));
    fill(wizard, R.id.csProductName, "Oat Crackers");
    click(wizard, R.id.csBrandName);
    // The brand list fills after a search, so its row is waited for before the click.
    waitFor(() -> row(wizard, R.id.llBrands, R.id.csSearchBrandName, "Green Valley") != null);
    row(wizard, R.id.llBrands, R.id.csSearchBrandName, "Green Valley").performClick();
    click(wizard, R.id.txtNext);
    // Two categories are chosen; the answers' nudgeID is checked after this choice.
    row(wizard, R.id.llCategories, R.id.txtCategoryName, "Snacks").performClick();
    row(wizard, R.id.llCategories, R.id.txtCategoryName, "Nuts").performClick();
    ShadowLooper.idleMainLooper();
    return wizard;
  }

  /** The camera answers the wizard with the picture, then the user accepts the crop. */
  private static void photo(Activity wizard, Bitmap picture) throws Exception {
    // takePhoto writes the JPEG to the wizard's output and returns RESULT_OK, after which the
    // wizard starts the crop screen.
    AppHost.takePhoto(wizard, picture);
    Intent crop = Ui.awaitStarted(wizard, CropImageActivity.class);
    Activity cropper = AppHost.startActivity(crop);
    Button done = (Button) find(cropper.getWindow().getDecorView(), "Done");
    // The crop screen enables Done only once its image has loaded.
    waitFor(done::isEnabled);
    done.performClick();
    waitFor(cropper::isFinishing);
    // The crop screen's result is handed back to the wizard against the crop intent as its
    // request.
    AppHost.returnResult(wizard, crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
  }

  /** Text recognition runs on its own thread while the nutrition step polls for it every half second. */
  private static void awaitScan(Ui.Condition done) throws Exception {
    waitFor(() -> {
      // Each check first advances the main looper 500 ms, matching the nutrition step's
      // half-second polls.
      ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
      return done.met();
    });
  }

  /** A picture of the background colour with the lines in big black text. */
  private static Bitmap picture(int background, String... lines) {
    // The height fits the lines: 4 lines give 120 + 360 = 480 px with baselines at 110, 200, 290
    // and 380; no lines give a blank 900 x 120 picture.
    Bitmap bitmap = Bitmap.createBitmap(900, 120 + 90 * lines.length, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(background);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.BLACK);
    paint.setTextSize(56);
    for (int i = 0; i < lines.length; i++) {
      canvas.drawText(lines[i], 40, 110 + 90 * i, paint);
    }
    return bitmap;
  }

  /** The row of the list that shows the text, once the main looper has settled. */
  private static View row(Activity activity, int list, int textId, String text) {
    // Returns null when no row shows the text yet, which lets callers wait until the row appears.
    ShadowLooper.idleMainLooper();
    ViewGroup rows = activity.findViewById(list);
    for (int i = 0; i < rows.getChildCount(); i++) {
      TextView label = rows.getChildAt(i).findViewById(textId);
      if (label != null && text.equals(label.getText().toString())) return rows.getChildAt(i);
    }
    return null;
  }

  private static View find(View view, String text) {
    // Unlike the band test's version, any TextView with equal text matches, with or without a
    // click listener.
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The one upload in the crowdsourcing bucket, read back from the S3 stand-in's store: entry name to bytes. */
  private static Map<String, byte[]> storedZip() throws Exception {
    Path bucket = StandIns.S3_DIR.resolve("prod-example-crowdsourcing-db");
    File upload;
    try (Stream<Path> files = Files.walk(bucket)) {
      // The first zip found under the bucket is read; orElseThrow fails the test when there is
      // none.
      upload = files.filter(p -> p.toString().endsWith(".zip")).findFirst().orElseThrow().toFile();
    }
    Map<String, byte[]> entries = new HashMap<>();
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(upload))) {
      for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
        // Directories are skipped; readAllBytes reads only the current entry.
        if (!e.isDirectory()) entries.put(e.getName(), in.readAllBytes());
      }
    }
    return entries;
  }
}
