/*
 * Activity that finishes as soon as it is created, so launching it shows nothing on screen.
 */
package no.nordicsemi.android.nrftoolbox.uart;

import android.app.Activity;
import android.os.Bundle;

public class NotificationActivity extends Activity {
	/**
	 * Finishes the activity immediately; it shows no UI.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
