/*
 * Entry screen offering three actions (sign in, sign up and the welcome video), each opened as a
 * new activity on top of this one. All three buttons share one last-click timestamp, so a tap on
 * any of them within a second of the previous accepted tap is ignored. The back key is swallowed,
 * and each resume triggers an app update check.
 */
package com.obdalix.android.features.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.obdalix.android.R;
import com.obdalix.android.features.signin.SignInActivity;
import com.obdalix.android.features.signup.SignUpDashboard;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.AppUtils;

public class StartActivity extends BaseActivity {

    private Button loginButton;
    private Button signupButton;

    private static final String TAG2 = StartActivity.class.getSimpleName();

    /**
     * Holds the elapsedRealtime of the last accepted tap; starting at 0 lets the first tap through
     * once the device has been up for more than a second.
     */
    private long lastClickTime =0;

    /**
     * Empty override that does not call super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);

        loginButton = findViewById(R.id.button_login);
        signupButton = findViewById(R.id.button_signup);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // elapsedRealtime counts from boot and is not affected by wall-clock changes, so
                // this 1000 ms debounce cannot be skewed by them; e.g. taps at 5000 ms and 5600 ms
                // keep only the first.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(StartActivity.this, SignInActivity.class);
                // Tells the sign-in screen which screen opened it.
                intent.putExtra("CALLER", "StartActivity");
                startActivity(intent);
        }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                startActivity(new Intent(StartActivity.this, SignUpDashboard.class));
            }
        });

        ImageButton playBtn = findViewById(R.id.play_button);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                startActivity(new Intent(StartActivity.this, FullScreenVideoActivity.class));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including each return from the screens pushed above.
        AppUtils.checkForAppUpdate(StartActivity.this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
