/*
 * Menu of sign-up routes. The registration-code, access-code and request-code controls each open a
 * screen through `open`, which shares a 1000 ms debounce and keeps this menu on the stack. Login
 * has its own handler, which passes a caller tag and finishes the menu. The back button closes the
 * screen.
 */
package com.obdalix.android.features.signup;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.features.login.StartActivity3;
import com.obdalix.android.features.login.StartActivity5;
import com.obdalix.android.features.signin.SignInActivity;
import com.obdalix.android.shared.base.BaseActivity;

/** Sign-up choices: with a registration code, with a capsule access code, or asking for a registration code. */
public class SignUpDashboard extends BaseActivity {

    /**
     * One timestamp for all four debounced controls; an accepted tap on any of them blocks the
     * others for 1000 ms.
     */
    private long lastClickTime = 0;

    /**
     * Starts `target` unless the last accepted tap was under 1000 ms ago; it does not finish this
     * screen, so back returns to the menu.
     */
    private void open(Class<?> target) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        startActivity(new Intent(SignUpDashboard.this, target));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_dashboard);

        ImageView backButton = findViewById(R.id.back_button_signup);
        Button registrationCodeButton = findViewById(R.id.button_signup_registration_code);
        Button accessCodeButton = findViewById(R.id.button_signup_access_code);
        TextView requestCodeText = findViewById(R.id.request_registration_code);
        TextView loginText = findViewById(R.id.button_gotologin);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        registrationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(SignUpActivity.class);
            }
        });
        accessCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(StartActivity3.class);
            }
        });
        requestCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(StartActivity5.class);
            }
        });
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the debounce inline because this route also adds an extra and finishes
                // the menu, which `open` does not do.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(SignUpDashboard.this, SignInActivity.class);
                // "SignUpDashboard" is not `StartActivity`'s name, and this menu is finished, so
                // backing out of sign-in opens `StartActivity`.
                intent.putExtra("CALLER", "SignUpDashboard");
                startActivity(intent);
                finish();
            }
        });
    }
}
