/*
 * Change-password form. It reads the current, new and confirm fields, validates them in a fixed
 * order, and when all checks pass it hands the request to CognitoAuthHelper with a
 * ChangePasswordHandler. That handler carries this activity, the preference manager and the new
 * password. Only the first failing check is reported.
 */
package com.obdalix.android.features.more;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePassword extends AppCompatActivity {
    private Button updateButton;
    private EditText currentPasswordField,newPasswordField,confirmPasswordField;
    private TextView cancelButton;
    /**
     * Package-visible so the handler can log under this activity's name.
     */
    String TAG = ChangePassword.class.getSimpleName();

    /**
     * Shows a dialog titled "Error" with no message text. It can't be dismissed by back or an
     * outside tap, only by Ok. The handler calls it when the change fails.
     */
    final void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error");

        builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    private void setClickListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }


    private void findViews() {
        currentPasswordField = findViewById(R.id.more_current_pwd);
        newPasswordField = findViewById(R.id.more_new_pwd);
        confirmPasswordField = findViewById(R.id.more_confirm_pwd);
        updateButton = findViewById(R.id.more_button_updatePwd);
        cancelButton = findViewById(R.id.more_cancel);
    }

    private void changePassword() {
        // Helper state is reset before each attempt, including attempts that fail validation.
        CognitoAuthHelper.resetState();
        String currentPassword = currentPasswordField.getText().toString();
        String newPassword = newPasswordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();
        boolean valid = false;
        // The lookahead requires a digit somewhere, and with matches() the whole string must be
        // 8–20 characters. "abcdefg1" passes, "abcdefgh" fails (no digit), and a 21-character
        // string fails even with digits.
        Pattern PASSWORD_PATTERN = Pattern.compile("((?=.*\\d).{8,20})");
        Matcher matcher = PASSWORD_PATTERN.matcher(newPassword);
        // Check order: current password present, then both new fields present, then equality, then
        // strength.
        if (currentPassword.isEmpty()) {
            CognitoAuthHelper.showMessage(this, getString(R.string.title_error), getString(R.string.current_password_empty));
        } else if (newPassword.isEmpty() || confirmPassword.isEmpty()) {
            CognitoAuthHelper.showMessage(this, getString(R.string.title_error), getString(R.string.account_password_empty));
        } else if (!newPassword.equals(confirmPassword)) {
            CognitoAuthHelper.showMessage(this, getString(R.string.title_error), getString(R.string.account_signup_password_mismatch));
        } else if (newPassword.length() < 8 || !matcher.matches()) {
            CognitoAuthHelper.showMessage(this, getString(R.string.title_error), getString(R.string.account_signup_password_invalid));
        } else {
            valid = true;
        }
        if(valid) {
            final PreferenceManager preferenceManager = PreferenceManager.getInstance();
            // The user id comes from preferences. The outcome arrives later through the handler,
            // not as a return value.
            CognitoAuthHelper.changePassword(this, preferenceManager.getUserId(), currentPassword, newPassword, new ChangePasswordHandler(this,preferenceManager,newPassword));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ch_password);
        findViews();
        setClickListeners();
    }

}
