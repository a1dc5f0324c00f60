/*
 * Splits the static shoppingLogs list into suitable and unsuitable purchases, shows their counts
 * and a progress bar, and opens LogHistoryListActivity with either group. Whoever launches this
 * screen must first set the static shoppingLogs and categoryName. onCreate inflates the layout and
 * then calls bindViews, which finds the views and fills suitableLogs and unsuitableLogs. It then
 * calls bindListeners, whose handlers use those views and lists, so bindViews must run first.
 */
package com.obdalix.android.features.diary;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.features.myScan.LogHistoryListActivity;
import com.obdalix.android.shared.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DiaryCategoryActivity extends BaseActivity {

    private RelativeLayout backButton;
    private ProgressBar progressBar;
    private TextView boughtTotalCount;
    private TextView suitableCount;
    private TextView unsuitableCount;
    public List<ShoppingLog> suitableLogs = new ArrayList<>();
    public List<ShoppingLog> unsuitableLogs = new ArrayList<>();

    /**
     * Static, so it is set by the launching code and shared across instances; it is passed
     * unchanged to LogHistoryListActivity.start.
     */
    public static String categoryName;
    public static List<ShoppingLog> shoppingLogs;

    LinearLayoutManager layoutManager;
    private RecyclerView categoryList;
    TextView titleView;
    /**
     * Shared by the like and dislike handlers, so a tap on either one blocks the other for the
     * next 1000 ms.
     */
    private long lastClickTime = 0;
    private ImageView likeButton;
    private ImageView dislikeButton;

    private void bindViews(){
        likeButton = (ImageView) findViewById(R.id.like);
        dislikeButton = (ImageView) findViewById(R.id.dislike);

        int suitableCnt = 0;
        int unsuitableCnt = 0;
        progressBar = (ProgressBar) findViewById(R.id.diary_main_progress);

        // Each log is either skipped or added to exactly one of the two lists, so boughtTotal
        // equals the number of logs kept.
        for(ShoppingLog item : shoppingLogs) {
            boolean isZeroNutrition = false;

            // A log is zero-nutrition only when its category id contains one of these four codes
            // and getZeroNutrition() returns 1; a null category id never qualifies.
            if (item.getCategoryId() != null &&
                    (item.getCategoryId().contains("C0058") || item.getCategoryId().contains("C0059") ||
                            item.getCategoryId().contains("C0060") || item.getCategoryId().contains("C0061")) && item.getZeroNutrition() == 1) {
                isZeroNutrition = true;
            }
            // skip zero-nutrition items and entries whose buy type lacks the 0x1 flag
            if ((item.getBuyType() & 1) != 1 ||
                    isZeroNutrition) {
                continue;
            }

            // Suitable needs recommend == 1 and bit 0x40 clear. A buyType of 0x41 with recommend 1
            // goes to unsuitable, while 0x01 with recommend 1 goes to suitable.
            if (item.getRecommend() == 1 && (item.getBuyType() & 0x40) != 0x40) {
                suitableCnt = suitableCnt + 1;
                suitableLogs.add(item);
            } else {
                unsuitableCnt = unsuitableCnt + 1;
                unsuitableLogs.add(item);
            }
        }
        int boughtTotal = suitableCnt + unsuitableCnt;
        float percentScore = 0;
        if(boughtTotal > 0){
            // Integer division truncates before the value becomes a float: 1 suitable out of 3
            // gives 100 / 3 = 33.
            percentScore = (suitableCnt * 100) / boughtTotal;
        }

        // The bar shows the unsuitable share. With 33 from above, progress becomes 67; with no
        // kept logs, it stays at 100.
        percentScore = 100.0f - percentScore;

        progressBar.setProgress((int)(percentScore));
        boughtTotalCount = (TextView)findViewById(R.id.txt_item_bought_total_count);
        suitableCount = (TextView)findViewById(R.id.txt_suitable_item_bought_count);
        unsuitableCount = (TextView)findViewById(R.id.txt_unsuitable_item_bought_count);

        boughtTotalCount.setText(Integer.toString(boughtTotal));
        suitableCount.setText(Integer.toString(suitableCnt));
        unsuitableCount.setText(Integer.toString(unsuitableCnt));
        backButton = (RelativeLayout) findViewById(R.id.diary_category_back_button);
        titleView = findViewById(R.id.title);
        titleView.setVisibility(View.GONE);
        categoryList = (RecyclerView) findViewById(R.id.category_list);
        categoryList.setHasFixedSize(true);
        categoryList.setNestedScrollingEnabled(false);

        layoutManager = new LinearLayoutManager(this);
        categoryList.setLayoutManager(layoutManager);
        // The adapter receives the whole static list, including the logs the loop above skipped.
        SearchLogAdapter logsListAdapter = new SearchLogAdapter(shoppingLogs, this);
        categoryList.setAdapter(logsListAdapter);
    }

    private void bindListeners(){
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // preventing double clicks, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime();
                // Only the suitable subset built in bindViews is handed on, together with the
                // suitable_for_you label.
                LogHistoryListActivity.start(getApplicationContext(), suitableLogs, categoryName,
                        getApplicationContext().getString(R.string.suitable_for_you));
            }
        });

        dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // preventing double clicks, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime();
                LogHistoryListActivity.start(getApplicationContext(), unsuitableLogs, categoryName,
                        getApplicationContext().getString(R.string.not_suitable_for_you));
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the static list, the loop in bindViews would have nothing to iterate, so the
        // screen closes before inflating any layout.
        if (shoppingLogs == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_diary_category);
        bindViews();
        bindListeners();
    }
}
