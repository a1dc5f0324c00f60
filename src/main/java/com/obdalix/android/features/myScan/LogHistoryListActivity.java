/*
 * Lists a filtered set of shopping logs (for example the suitable or not suitable items) with a title and item count.
 */
package com.obdalix.android.features.myScan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.features.diary.SearchLogAdapter;
import com.obdalix.android.shared.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets its rows from the static `shoppingLogs` list that `start` fills, not from intent extras;
 * only the category and title travel in the intent and are read in `onCreate` before `initViews`
 * uses them.
 */
public class LogHistoryListActivity extends BaseActivity {

    /**
     * Shared by every instance and replaced by reference in `start`, so the screen shows the
     * caller's own list object; if the activity is created without `start`, it shows whatever list
     * was stored last, or the initial empty list.
     */
    public static List<ShoppingLog> shoppingLogs = new ArrayList<>();

    private String category;
    private String title;

    private LinearLayout backButton;
    private TextView titleView;
    private TextView itemCountView;
    private RecyclerView logList;
    LinearLayoutManager layoutManager;

    /**
     * Does nothing when `context` or `items` is null; `category` and `title` may be null and are
     * handled in `initViews`.
     */
    public static void start(Context context, List<ShoppingLog> items, String category, String title) {
        if (context == null || items == null)
            return;

        shoppingLogs = items;
        Intent intent = new Intent(context, LogHistoryListActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("title", title);
        // Android requires `FLAG_ACTIVITY_NEW_TASK` when an activity is started from a context
        // that is not an `Activity`, such as an application or service context.
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Must run after `setContentView` and after `category` and `title` are read, because it both
     * finds the views and fills them from those fields.
     */
    private void initViews() {
        titleView = findViewById(R.id.title);
        itemCountView = findViewById(R.id.itemcount);
        backButton = findViewById(R.id.btn_Suitable_list_back);

        logList = findViewById(R.id.suitable_list);
        logList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        logList.setLayoutManager(layoutManager);

        // A null title leaves whatever text the layout gives `titleView`; the category instead
        // sets the window title, and only when it is non-empty.
        if (title != null)
            titleView.setText(title);
        if (category != null && !category.isEmpty())
            setTitle(category);
        // The null guard gives a count of 0. Singular is used only for exactly one: 0 gives "0
        // items", 1 gives "1 item", 3 gives "3 items".
        int count = shoppingLogs != null ? shoppingLogs.size() : 0;
        itemCountView.setText(String.format(count == 1 ? "%d item" : "%d items", count));

        // The adapter gets an empty list in place of null, so it never receives a null data set.
        logList.setAdapter(new SearchLogAdapter(shoppingLogs != null ? shoppingLogs : new ArrayList<ShoppingLog>(), this));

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
        setContentView(R.layout.activity_suitable_category_layout);

        category = getIntent().getStringExtra("category");
        title = getIntent().getStringExtra("title");

        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this list too when a screen it launched returns result code 65261; any other
        // result code leaves it open.
        if (resultCode == 65261) {
            finish();
        }
    }
}
