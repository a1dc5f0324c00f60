package com.obdalix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import standin.StandInRunner;

/**
 * Not a test: starts the app under Robolectric with the stand-in hosts running. Surefire's default includes skip
 * it; run it with:  mvn -B test -Dtest=LaunchApp [-Dlaunch.seconds=N] [-Dlaunch.barcode=13 digits]
 * Starts the manifest's MAIN/LAUNCHER activity as a device would, follows the activities it starts, prints the view
 * tree of the one on top and writes target/screenshots/launch.png.
 */
@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
  @Test
  public void launch() throws Exception {
    String barcode = System.getProperty("launch.barcode");
    band.DnaBand.inReach(); // the DNA band stand-in, switched on near the phone
    Activity top = barcode == null ? AppHost.launch() : null;
    if (barcode != null) { // a new user with a paired band signs in, opens the scanner and shows it the barcode
      Activity home = ScanTest.scanner("launch.user");
      AppHost.scanBarcode(home, barcode);
      Intent next = AppHost.nextStarted(home);
      top = next != null ? AppHost.follow(next) : home;
    }
    System.out.println("On top: " + top.getClass().getName());
    View root = top.getWindow().getDecorView();
    dump(root, "");
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File("target/screenshots/launch.png");
    png.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + png.getAbsolutePath());
  }

  private static void dump(View v, String indent) {
    String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    System.out.println(indent + v.getClass().getSimpleName() + id + text);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }
}
