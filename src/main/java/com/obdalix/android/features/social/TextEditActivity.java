/*
 * Full-screen editor for a single line of text: it takes a title, starting content and character
 * limit from the launching intent, shows how many characters remain, and returns the edited text
 * as "Content" with RESULT_OK when done is tapped. A TextWatcher saves the text about to be
 * replaced before each change and marks the inserted range with a span. Afterwards, if the text
 * contains a line break or exceeds the limit, it puts the saved text back. Back, from the system
 * or the on-screen button, finishes with RESULT_CANCELED.
 */
package com.obdalix.android.features.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdalix.android.R;

public class TextEditActivity extends AppCompatActivity {

    /**
     * The 200 default is replaced by the "Limit" extra; Bundle.getInt gives 0 when that key is
     * missing.
     */
    int maxLength = 200;

    EditText editText;
    TextView textCountView;
    TextView editTitle;
    TextView done_button;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);

        initViews();

    }

    private void initViews(){
        editTitle = findViewById(R.id.editTitle);
        done_button = findViewById(R.id.done_button);
        textCountView = findViewById(R.id.textCountView);
        editText = findViewById(R.id.editText);

        // getExtras must not be null, so the launcher has to pass extras; a missing Title or
        // Content leaves that view empty.
        String title = getIntent().getExtras().getString("Title");
        editTitle.setText(title);
        String content = getIntent().getExtras().getString("Content");
        editText.setText(content);
        // Puts the cursor at the end of the starting text.
        editText.setSelection(editText.getText().length());
        maxLength = getIntent().getExtras().getInt("Limit");
        // e.g. a limit of 50 with 12 characters of content shows 38.
        String remaining = ""+(maxLength-editText.getText().toString().length());
        textCountView.setText(remaining);
        editText.setMaxEms(maxLength);

        editText.addTextChangedListener(new TextWatcher() {
            String intermediateString;
            boolean reverting;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Saves the i1 characters starting at i that this edit replaces, e.g. selecting
                // "ab" and typing "x" saves "ab".
                intermediateString = charSequence.toString().substring(i,i1+i);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // marks the inserted range so it can be reverted in afterTextChanged
                editText.getText().setSpan(SPAN_MARKER,i,i2+i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str1 = editable.toString();
                // The span gives the inserted range, e.g. typing "x" at offset 5 gives s=5 and
                // e=6.
                int s = editable.getSpanStart(SPAN_MARKER);
                int e = editable.getSpanEnd(SPAN_MARKER);

                if(reverting){
                    // nested call caused by the revert below, nothing to undo
                } else if(editable.toString().contains("\n")){
                    // replace restarts the watcher synchronously, so reverting is set first; e.g.
                    // pasting a line break at 10 with nothing selected replaces range 10 to 11
                    // with "" and removes it.
                    reverting = true;
                    editable.replace(s,e,intermediateString);
                    reverting = false;
                } else {
                    // The whole edit is undone rather than truncated, e.g. with limit 5 and
                    // "abcd", pasting "ef" gives 6 characters and both are removed.
                    if (editable.toString().length()> maxLength) {
                        reverting = true;
                        editable.replace(s,e,intermediateString);
                        reverting = false;
                    }
                }
                // Dropped so the next edit marks a fresh range; the count is then computed from
                // the final text.
                editable.removeSpan(SPAN_MARKER);
                String remaining = ""+(maxLength-editable.length());
                textCountView.setText(remaining);

            }

            // One object serves as the span key for setting, finding and removing the marker.
            final Integer SPAN_MARKER = 1;
        });

        done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = editText.getText().toString();
                // Only the text is returned; title and limit are not sent back.
                Intent returnIntent = new Intent()
                        .putExtra("Content",text);
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        });

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves exactly like the system back key.
                onBackPressed();
            }
        });

        // Posted so focus is requested after onCreate returns and the view is attached.
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
            }
        });

    }

}
