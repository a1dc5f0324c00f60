package com.obdalix.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Plays the part of the Android host for the start command and the tests: starts activities as a device would. */
public final class AppHost {
  private static boolean started;

  private AppHost() {}

  /** The library content providers and WorkManager start before the first activity, as on a device. */
  public static Application start() {
    Application app = RuntimeEnvironment.getApplication();
    if (!started) {
      Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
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
      idle();
      return controller.get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** The next activity the given one (or the app) started, if any. */
  public static Intent nextStarted(Activity from) {
    idle();
    Intent next = shadowOf(from).getNextStartedActivity();
    return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  public static void idle() {
    ShadowLooper.idleMainLooper(Long.getLong("launch.seconds", 2), TimeUnit.SECONDS);
  }
}
