/*
 * Steps through a fixed list of five page texts with a Next button, shows "n/5", and turns the
 * button into "Done" on the last page; that button then opens HomeActivity. Skip opens home from
 * any page, and Back steps one page back. The tour is marked as seen in onCreate, before the user
 * does anything.
 */
package com.obdalix.android.features.tour;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.home.HomeActivity;
import com.obdalix.android.shared.base.BaseActivity;

/** Walks through the five tabs of the main screen, then opens HomeActivity (passing on the "Recreate" extra). */
public class TourActivity extends BaseActivity {

    private static final String[] PAGES = {
            "Diary: your shopping log and the messages from your band.",
            "MyDNA: your nutrition and skincare reports.",
            "Scan: scan a barcode or search a product to see if it suits your DNA.",
            "Social: share and compare with your friends.",
            "More: your details, ingredients to avoid, band settings and help."
    };

    private TextView pageText;
    private TextView pageNumberText;
    private Button nextButton;
    /**
     * Index into PAGES, from 0 to PAGES.length - 1; only the Next handler and onBackPressed change
     * it.
     */
    private int page = 0;
    /**
     * Time of the last accepted Next tap, in SystemClock.elapsedRealtime milliseconds; taps within
     * 500 ms of it are ignored, so a double tap can't skip a page.
     */
    private long lastClickTime = 0;

    private void showPage() {
        pageText.setText(PAGES[page]);
        // For example, page 4 shows "5/5" and the button reads "Done".
        pageNumberText.setText(String.format("%d/%d", page + 1, PAGES.length));
        nextButton.setText(page == PAGES.length - 1 ? "Done" : "Next");
    }

    private void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // finish() takes the tour off the back stack; the "Recreate" extra is forwarded only when
        // the incoming intent had it set to true.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (getIntent().getBooleanExtra("Recreate", false)) {
            intent.putExtra("Recreate", true);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so on the first page Back does nothing and the tour can only be
        // left with Next or Skip.
        if (page > 0) {
            page--;
            showPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);
        PreferenceManager.getInstance(this).setFirstTimeTour(false);

        pageText = findViewById(R.id.tour_text);
        pageNumberText = findViewById(R.id.tour_page_number);
        nextButton = findViewById(R.id.tour_next);
        TextView skipText = findViewById(R.id.tour_skip);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (page < PAGES.length - 1) {
                    page++;
                    showPage();
                } else {
                    openHome();
                }
            }
        });
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHome();
            }
        });
        showPage();
    }
}
