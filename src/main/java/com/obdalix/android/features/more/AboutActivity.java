/*
 * Builds the About screen. If DNAServerManager returns About content, it inflates an alternate
 * layout and adds one styled TextView per entry, rendered as HTML. Entries containing the
 * radio-icon marker become a horizontal row with a bullet image before the text. With no content
 * it uses the static layout. Both layouts must provide llAboutPage and play_button, which are
 * looked up after either branch. Tapping the page closes the screen, and the play button opens a
 * full-screen video behind a 1 s debounce.
 */
package com.obdalix.android.features.more;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.model.About;
import com.obdalix.android.features.login.FullScreenVideoActivity;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.AppUtils;

public class AboutActivity extends AppCompatActivity {
    private LinearLayout aboutPageLayout;
    private long lastPlayClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        About about = DNAServerManager.loadAboutTheApp(this);
        if (about == null)
            setContentView(R.layout.activity_about);
        else {
            setContentView(R.layout.activity_about_aws);
            LinearLayout layout = (LinearLayout)findViewById(R.id.about_view);
            TextView tv;
            // Each entry becomes one view in about_view, in array order.
            for(int i = 0; i < about.getAbout().length; i++) {
                tv = new TextView(this);
                tv.setTextSize(16);
                Typeface avierNextFont = ResourcesCompat.getFont(this, R.font.avier_next_regular);
                tv.setTypeface(avierNextFont);
                tv.setTextColor(getResources().getColor(R.color.header_words));
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params2.gravity=Gravity.CENTER_HORIZONTAL;
                tv.setLayoutParams(params2);
                // Any entry containing the marker text gets the bullet. Only the exact
                // "<i>icon_radio_on</i>" form is removed from the text, so other spellings of the
                // marker stay visible.
                if(about.getAbout()[i].contains("icon_radio_on")) {
                    LinearLayout mLinearItem = new LinearLayout(this);
                    mLinearItem.setOrientation(LinearLayout.HORIZONTAL);
                    String text = about.getAbout()[i].replaceAll("<i>icon_radio_on</i>","");
                    ImageView iv = new ImageView(this);
                    iv.setImageResource(R.drawable.selected_radio);
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // These margins are raw pixels (13 top, 5 end), whereas the text margins below
                    // are converted from 10 dp and 15 dp.
                    ll.setMargins(0, 13, 0, 0);
                    ll.setMarginEnd(5);
                    iv.setLayoutParams(ll);
                    // Html.fromHtml collapses raw newlines, so they become <br> to keep line
                    // breaks: "A\nB" renders as two lines.
                    text = text.replaceAll("\\n", "<br>");
                    tv.setText(Html.fromHtml(text));
                    LinearLayout.LayoutParams linearItemLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearItemLL.setMargins(AppUtils.dpToPx(10.0f,getApplicationContext()), 0, 0, AppUtils.dpToPx(15.0f,getApplicationContext()));
                    // This replaces the centred params set earlier, so the text in a bullet row
                    // carries only these margins.
                    tv.setLayoutParams(linearItemLL);
                    mLinearItem.addView(iv);
                    mLinearItem.addView(tv);
                    layout.addView(mLinearItem);
                } else {
                    String text = about.getAbout()[i].replaceAll("\\n", "<br>");
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Plain entries also replace the centred params, here with zero margins.
                    ll.setMargins(0, 0, 0, 0);
                    tv.setLayoutParams(ll);
                    tv.setText(Html.fromHtml(text));
                    layout.addView(tv);
                }
            }
        }
        // Looked up after both branches, so the static and the server-driven layout must each
        // contain this id.
        aboutPageLayout = findViewById(R.id.llAboutPage);
        aboutPageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageButton playVideo = findViewById(R.id.play_button);
        playVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 1 s debounce as elsewhere: a second tap less than 1000 ms after an accepted
                // one is ignored.
                if (SystemClock.elapsedRealtime() - lastPlayClickTime < 1000)
                    return;
                lastPlayClickTime = SystemClock.elapsedRealtime();
                Intent includeStraighteningVideoIntent = new Intent(AboutActivity.this, FullScreenVideoActivity.class);
                startActivity(includeStraighteningVideoIntent);
            }
        });
    }
}
