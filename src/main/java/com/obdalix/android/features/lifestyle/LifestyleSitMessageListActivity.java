/*
 * Lists ShoppingLog entries handed over through a static field and opens the product detail screen
 * for a tapped entry. Callers pass the list to start2, which stores it and launches this activity.
 * onCreate builds the adapter from that shared list and wires the back button. onDestroy drops the
 * list when the activity is finishing.
 */
package com.obdalix.android.features.lifestyle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.features.lifestyle.bandmatch.ShoppingLogAdapter;
import com.obdalix.android.features.scan.ProductDetailActivity;
import com.obdalix.android.shared.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LifestyleSitMessageListActivity extends BaseActivity {

    LinearLayoutManager layoutManager;

    /**
     * Shared between start2 and initViews; it has to be set before the activity is created, and it
     * is set to null once the activity finishes.
     */
    public static List<ShoppingLog> shoppingLogs = new ArrayList<>();

    RecyclerView suitableList;
    private LinearLayout backButton;
    private long lastClickTime = 0L;
    /**
     * Has to run before setBackListener, which uses the backButton assigned here.
     */
    private void initViews() {
        backButton = findViewById(R.id.btn_Suitable_list_back);

        suitableList = findViewById(R.id.suitable_list);
        suitableList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        suitableList.setLayoutManager(layoutManager);

        ShoppingLogAdapter shoppingLogAdapter = new ShoppingLogAdapter(getBaseContext(), shoppingLogs, new ShoppingLogAdapter.ShoppingLogClickListener() {
            @Override
            public void onItemClick(ShoppingLog shoppingLog) {
                // ignore repeated clicks within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                ProductDetailActivity.launch(LifestyleSitMessageListActivity.this, shoppingLog);
            }
        });

        suitableList.setAdapter(shoppingLogAdapter);
    }

    private void setBackListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Does nothing if either argument is null; NEW_TASK lets the call start the activity from a
     * context that is not itself an activity.
     */
    public static void start2(Context context, List<ShoppingLog> items) {
        if (context == null || items  == null)
            return;

        shoppingLogs = items;
        Intent intent = new Intent(context, LifestyleSitMessageListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 65261 from an activity started for result closes this list as well.
        if(resultCode == 65261){
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nudge_sit_message_list_layout);

        initViews();

        setBackListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared list only on a real finish, so a recreation such as a rotation still
        // finds it.
        if (isFinishing()) shoppingLogs = null;
    }
}
