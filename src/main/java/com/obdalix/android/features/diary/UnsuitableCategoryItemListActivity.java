/*
 * Shows how many unsuitable items exist, counted either among the scanned products of one category
 * or among all logged items. onCreate reads the category and categoryFilter extras and calls
 * setupList, which sets the title and chooses a counting path. setupBackButton then wires the back
 * control found during setupList. With the filter on, the count comes synchronously from
 * NudgeDbManager scans. With it off, ShoppingLogDbManager is queried and the count arrives through
 * a callback.
 */
package com.obdalix.android.features.diary;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.NudgeDbManager;
import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.dataTypes.model.ShoppingLogResult;
import com.obdalix.android.dataTypes.scanData.ProductScan;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

import java.util.ArrayList;
import java.util.List;

public class UnsuitableCategoryItemListActivity extends BaseActivity {

    /* Holds the content of the category for the items list to be filtered upon */
    private String category;

    /* Decides whether the unsuitable items of @category are counted or all unsuitable logged items */
    private boolean categoryFilter;

    private LinearLayout backButton;

    private ShoppingLogDbManager dbManager;

    LinearLayoutManager layoutManager;

    TextView titleView;
    TextView itemCountView;

    RecyclerView unsuitableList;

    private void setupList(){

        titleView = findViewById(R.id.title);
        itemCountView = findViewById(R.id.itemcount);
        // The ids are those of the shared suitable-items layout inflated in onCreate;
        // setupBackButton relies on this lookup.
        backButton = (LinearLayout)findViewById(R.id.btn_Suitable_list_back);

        unsuitableList = (RecyclerView)findViewById(R.id.suitable_list);
        unsuitableList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        unsuitableList.setLayoutManager(layoutManager);

        // The layout is the same one used by SuitableCategoryItemListActivity, so the title is set
        // here to the not-suitable text.
        titleView.setText(this.getString(R.string.not_suitable_for_you));

        if (categoryFilter){
            /* Get the scanned items of this category from nudge db, and keep the unsuitable ones */
            List<ProductScan> productScanFromNudgeVarTableList =
                    NudgeDbManager.getInstance().getCategoryFromScanProductSyncList(category);
            List<ShoppingLog> dummyLogs = new ArrayList<>();
            List<Object> suitableProducts = new ArrayList<>();

            for(int i=0; i<productScanFromNudgeVarTableList.size();i++){
                // Only scans whose suitable flag is exactly "n" are counted; any other value,
                // including "y", is left out.
                if(productScanFromNudgeVarTableList.get(i).getSuitable().equals("n")){
                    // Every matching scan adds one entry whatever the lookup returns, so count
                    // equals the number of "n" scans.
                    suitableProducts.add(DNAServerManager.scanBarcodeIfReady(productScanFromNudgeVarTableList.get(i).getBarcode()));
                    ShoppingLog temp = new ShoppingLog();
                    temp.setDate(productScanFromNudgeVarTableList.get(i).getLogTimeId());
                    dummyLogs.add(temp);
                }
            }
            int count = suitableProducts.size();

            // Updated directly, since this path runs synchronously inside onCreate.
            itemCountView.setText(Integer.toString(count) + " items");
        } else {
            /* Without the category filter all the unsuitable logged items are counted */
            dbManager.queryLogByAllCriteria(CognitoAuthHelper.totalCount, CognitoAuthHelper.processedCount, true, 0, new ShoppingLogDbManager.OnDbDataListener() {
                @Override
                public void onSuccess(ShoppingLogResult shoppingLogResult) {
                    List<Object> foodInfos = new ArrayList<>();
                    List<ShoppingLog> shoppingLogs = new ArrayList<>();
                    for(int i=0; i<shoppingLogResult.getResult().size(); i++){
                        foodInfos.add(DNAServerManager.scanByNudgeFoodIdIfReady(shoppingLogResult.getResult().get(i).getNudgeFoodId()));
                        shoppingLogs.add(shoppingLogResult.getResult().get(i));
                    }

                    // Each result contributes one entry, so count matches the size of the query
                    // result: 3 results show "3 items".
                    final int count = foodInfos.size();

                    // The callback may run off the UI thread, so the view is changed through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            itemCountView.setText(Integer.toString(count) + " items");
                        }
                    });


                }

            });

        }
    }

    private void setupBackButton(){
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

        dbManager = ShoppingLogDbManager.getInstance();

        // Extras must be present on the launching intent. categoryFilter falls back to false, so
        // without it the all-items query runs and category goes unused.
        Bundle bundle = getIntent().getExtras();
        category = bundle.getString("category");
        categoryFilter = bundle.getBoolean("categoryFilter",false);


        setupList();
        setupBackButton();

    }
}
