/*
 * A titleless dialog that shows a caller-supplied heading and message, with a close button that
 * dismisses it. setTitleAndMessage stores both strings and returns the dialog for chaining.
 * onCreate copies them into the layout's text views, so values set after the dialog is first
 * created do not appear.
 */
package com.obdalix.android.features.social.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obdalix.android.R;

public class MessageWithTitleDialog extends Dialog implements View.OnClickListener {

    Activity activity;

    String title = "";
    String message = "";

    public MessageWithTitleDialog(Activity context) {
        super(context);

        this.activity = context;
    }


    public MessageWithTitleDialog setTitleAndMessage(String title, String message){
        this.title = title;
        this.message = message;
        return this;
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.message_dialog_with_title);

        findViewById(R.id.close_button).setOnClickListener(this);

        TextView titleTextView = findViewById(R.id.messageTitle);
        TextView messageTextView = findViewById(R.id.messageTextView);

        titleTextView.setText(this.title);
        messageTextView.setText(this.message);

    }
}
