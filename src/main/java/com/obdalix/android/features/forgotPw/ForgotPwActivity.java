/*
 * Runs a two-stage password reset screen: a username stage in forgotPwBody, then a
 * confirmation-code and new-password stage in resetPwBody. initViews must run before
 * setupClickListeners, because the listeners read the view fields it fills. The forgot button
 * gives DnaUserManager.forgotPassword the username and all three stage layouts. The update button
 * gives confirmPasswordReset the username and the three reset inputs. The header acts as a back
 * step: from the reset stage it returns to the username stage, otherwise it leaves for
 * SignInActivity.
 */
package com.obdalix.android.features.forgotPw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdalix.android.R;
import com.obdalix.android.features.signin.SignInActivity;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

public class ForgotPwActivity extends Activity {
    private static final String className = ForgotPwActivity.class.getName();
    private String tag = ForgotPwActivity.class.getName();
    private LinearLayout forgotPwBody, resetPwBody, usernameDetailsBody, headerLayout;
    private EditText usernameField, confirmCodeField, newPwField, confirmNewPwField;
    private Button forgotButton, updatePwButton;

    /**
     * Clears only the code and password inputs and keeps usernameField, so the username typed in
     * the first stage is still there when the user goes back to it.
     */
    private void clearFields(){
        confirmCodeField.setText("");
        newPwField.setText("");
        confirmNewPwField.setText("");
    }
    /**
     * Sets up the click listeners of the header and the buttons.
     */
    private void setupClickListeners() {
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset stage counts as active while resetPwBody is visible; going back from
                // it also hides usernameDetailsBody and wipes the secret fields.
                if (resetPwBody.getVisibility() == View.VISIBLE) {
                    forgotPwBody.setVisibility(View.VISIBLE);
                    resetPwBody.setVisibility(View.GONE);
                    usernameDetailsBody.setVisibility(View.GONE);
                    clearFields();
                }else {
                    Intent intent = new Intent(ForgotPwActivity.this, SignInActivity.class);
                    // The CALLER extra carries this activity's simple class name to
                    // SignInActivity, and finish removes this screen from the back stack.
                    intent.putExtra("CALLER", ForgotPwActivity.class.getSimpleName());
                    startActivity(intent);
                    finish();
                }
            }
        });

        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is read when the button is clicked, not when the listener is
                // created, so it always sends the field's current text.
                CognitoAuthHelper.forgotPassword(ForgotPwActivity.this, usernameField.getText().toString(),
                        forgotPwBody, resetPwBody, usernameDetailsBody);
            }
        });

        updatePwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username comes from the first-stage field again, which still holds it
                // because clearFields never empties it.
                CognitoAuthHelper.confirmPasswordReset(ForgotPwActivity.this,
                        usernameField.getText().toString(),
                        confirmCodeField.getText().toString(),
                        newPwField.getText().toString(),
                        confirmNewPwField.getText().toString());
            }
        });
    }

    private void initViews(){
        setContentView(R.layout.activity_forgot_pw);
        forgotPwBody = (LinearLayout)findViewById(R.id.forgot_pw_body);
        resetPwBody = (LinearLayout)findViewById(R.id.reset_pw_body);
        usernameDetailsBody = (LinearLayout)findViewById(R.id.passwordUsernameDetails);
        headerLayout = (LinearLayout)findViewById(R.id.header01);
        forgotButton = (Button)findViewById(R.id.button_forgot_pw);
        usernameField = (EditText)findViewById(R.id.textview_username);
        confirmCodeField = (EditText)findViewById(R.id.cfm_code_edit_text);
        newPwField = (EditText)findViewById(R.id.new_pw_edit_text);
        confirmNewPwField = (EditText)findViewById(R.id.cfm_new_pw_edit_text);
        updatePwButton = (Button)findViewById(R.id.update_pw_btn);

        // The screen opens with only the username stage showing.
        resetPwBody.setVisibility(View.GONE);
        usernameDetailsBody.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupClickListeners();
    }
}
