/*
 * A titleless dialog that shows one string resource as scrollable text, with a close button that
 * dismisses it. Callers set the resource id through the chainable setMessageResId before showing
 * the dialog, because onCreate reads the id only once to fill the text.
 */
package com.obdalix.android.features.social.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obdalix.android.R;

public class MessageDialog extends Dialog implements View.OnClickListener {

    Activity activity;

    /**
     * Stays zero until it is set. getString throws for an id that names no string, so this must be
     * set before the first show.
     */
    int messageResId = 0;

    public MessageDialog(Activity context) {
        super(context);

        this.activity = context;
    }


    public MessageDialog setMessageResId(int resId){
        this.messageResId = resId;
        return this;
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.message_dialog);

        findViewById(R.id.close_button).setOnClickListener(this);

        TextView textView = findViewById(R.id.messageTextView);

        textView.setText(activity.getString(this.messageResId));
        textView.setMovementMethod(new ScrollingMovementMethod());
    }
}
