package com.obdalix.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.mlkit.common.internal.MlKitInitProvider;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Plays the part of the Android host for the start command and the tests: starts activities as a device would. */
public final class AppHost {
  private static boolean started;
  private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

  private AppHost() {}

  /** The library content providers and WorkManager start before the first activity, as on a device. */
  public static Application start() {
    Application app = RuntimeEnvironment.getApplication();
    if (!started) {
      Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
      Robolectric.setupContentProvider(MlKitInitProvider.class);
      WorkManager.initialize(app, new Configuration.Builder().build());
      started = true;
    }
    return app;
  }

  /** Starts the manifest's MAIN/LAUNCHER activity and follows the activities it starts; returns the one on top. */
  public static Activity launch() {
    Application app = start();
    return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
  }

  /** Starts the activity of the intent, then each activity started after it, until none is; returns the last. */
  public static Activity follow(Intent intent) {
    Activity top = null;
    while (intent != null) {
      top = startActivity(intent);
      intent = nextStarted(top);
    }
    return top;
  }

  /** Starts one activity from its intent and lets the main looper settle. */
  public static Activity startActivity(Intent intent) {
    try {
      Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
      controllers.put(controller.get(), controller);
      idle();
      return controller.get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** Recreates the activity, as a configuration change does, and returns the new instance. */
  public static Activity recreate(Activity activity) {
    ActivityController<? extends Activity> controller = controllers.remove(activity).recreate();
    controllers.put(controller.get(), controller);
    idle();
    return controller.get();
  }

  /** The next activity the given one (or the app) started, if any. */
  public static Intent nextStarted(Activity from) {
    idle();
    Intent next = shadowOf(from).getNextStartedActivity();
    return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /**
   * The camera: answers the IMAGE_CAPTURE request the activity (or one of its fragments) made last, writing the photo
   * as a JPEG to the EXTRA_OUTPUT the app gave, and returns RESULT_OK.
   */
  public static void takePhoto(Activity activity, Bitmap photo) throws IOException {
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    if (request == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction())) {
      throw new AssertionError("no IMAGE_CAPTURE request");
    }
    try (OutputStream out = activity.getContentResolver().openOutputStream(
        request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
      photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
    }
    returnResult(activity, request.intent, Activity.RESULT_OK, null);
  }

  /**
   * An activity started for a result (by {@link #startActivity} or a device part) has finished: the caller, stopped
   * meanwhile, restarts, gets the result before it resumes (as Android does for a target SDK above 29) and resumes.
   */
  public static void returnResult(Activity caller, Intent request, int resultCode, Intent data) {
    ActivityController<? extends Activity> controller = controllers.get(caller);
    controller.pause().stop().restart();
    shadowOf(caller).receiveResult(request, resultCode, data);
    controller.resume();
    idle();
  }

  /** The user leaves the app (home button) and comes back to it: every started activity stops, the top restarts. */
  public static void leaveAndReturn(Activity top) {
    for (ActivityController<? extends Activity> controller : controllers.values()) {
      Lifecycle.State state = ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
      if (state == Lifecycle.State.RESUMED) controller.pause();
      if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop();
    }
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the process lifecycle's stop comes after its delay
    controllers.get(top).restart().resume();
    idle();
  }

  /**
   * The top activity finished, or the user went back from it: Android brings back the one below it (if given) and
   * destroys the top one.
   */
  public static void back(Activity top, Activity below) {
    controllers.get(top).pause();
    if (below != null) controllers.get(below).pause().stop().restart().resume();
    controllers.get(top).stop().destroy();
    idle();
  }

  /** The scanner's camera sees the code in the picture: the scanner hands its handler the decoded zxing Result. */
  public static void showToScanner(ZXingScannerView.ResultHandler handler, Bitmap picture) throws Exception {
    int[] pixels = new int[picture.getWidth() * picture.getHeight()];
    picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
    LuminanceSource source = new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels);
    handler.handleResult(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
        Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE))); // the drawn code itself, not a photo: zxing's finder misreads about one code in fifty
    idle();
  }

  /**
   * The scanner's camera reads a barcode: with the camera permission granted (as the user grants it when asked), the
   * scanner on screen (the activity, or its resumed fragment that is one) is handed the zxing Result, on the main thread.
   */
  public static void scanBarcode(Activity activity, String barcode) {
    grantCamera();
    ZXingScannerView.ResultHandler handler = activity instanceof ZXingScannerView.ResultHandler
        ? (ZXingScannerView.ResultHandler) activity : null;
    for (androidx.fragment.app.Fragment f : activity instanceof androidx.fragment.app.FragmentActivity
        ? ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()
        : java.util.List.<androidx.fragment.app.Fragment>of()) {
      if (f instanceof ZXingScannerView.ResultHandler && f.isResumed()) handler = (ZXingScannerView.ResultHandler) f;
    }
    if (handler == null) throw new AssertionError("no barcode scanner on screen");
    handler.handleResult(new com.google.zxing.Result(barcode, null, null, com.google.zxing.BarcodeFormat.EAN_13));
    idle();
  }

  /** The user grants the app the camera permission. */
  public static void grantCamera() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
  }

  /**
   * Android runs the service of the given class that the app started (startService or startForegroundService): it is
   * created and handed its start intent; an IntentService (the Nordic DfuBaseService) then works on its own thread
   * while the test runs the main looper.
   */
  public static android.app.Service runStartedService(Class<? extends android.app.Service> cls) {
    Intent intent;
    do {
      intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
      if (intent == null) throw new AssertionError("the app started no " + cls.getSimpleName());
    } while (!cls.getName().equals(intent.getComponent().getClassName()));
    return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
  }

  public static void idle() {
    ShadowLooper.idleMainLooper(Long.getLong("launch.seconds", 2), TimeUnit.SECONDS);
  }
}
