/*
 * Shows a summary of one category's bought items, passed in through intent extras, with total,
 * suitable and unsuitable counts, a progress bar and a list of the bought products. onCreate reads
 * the extras and fills the header and counters. It then attaches the list adapter at once if the
 * product database is ready. Otherwise it attaches it after a background poll finishes, behind a
 * non-cancelable progress dialog. Tapping a row looks the product up, builds a ShoppingLog holding
 * the owner user alone, and opens the product detail screen with it.
 */
package com.obdalix.android.features.lifestyle;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.lifeStyle.DNAList;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.dataTypes.model.ShoppingLogUser;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.dataTypes.scanData.ProductScore;
import com.obdalix.android.features.lifestyle.bandmatch.BoughtProductListAdapter;
import com.obdalix.android.features.scan.ProductDetailActivity;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LifeStyleMessageBoughtProductListActivity extends BaseActivity {
    /**
     * Holds the parcelable list from the "productList" extra; the click handler casts its entries
     * to DNAList, so the extra has to carry DNAList items.
     */
    private List productList;

    private View headerView;
    private TextView titleView, totalCountView, suitableCountView, unsuitableCountView, middleCircleTextView;
    private RecyclerView categoryList;
    private ProgressBar progressBar;

    LinearLayoutManager layoutManager;

    /**
     * Filled from the extras in onCreate; categoryTotalCount is the base for percentOf, and
     * unsuitableCount is recomputed from the other two.
     */
    int categoryTotalCount;
    int suitableCount;
    int unsuitableCount;
    private ProgressDialog progressDialog;

    /**
     * Returns n as a percentage of categoryTotalCount, e.g. 3 of 12 gives 25.0; when the total is
     * zero or negative it returns 0 instead of dividing.
     */
    private double percentOf(int n) {
        double r = 0;

        if (categoryTotalCount > 0) {
            r = ((double) n / categoryTotalCount) * 100;
        }

        return r;
    }

    /**
     * Runs both after the list is attached and from onDestroy, so it can be reached when no dialog
     * was ever shown; the null check covers that case.
     */
    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Both callers run this on the UI thread and only after DNAServerManager reports the database
     * ready; the click handler then looks products up through DNAServerManager on the UI thread.
     */
    private void initProductList () {
        BoughtProductListAdapter adapter = new BoughtProductListAdapter(this,
                productList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The value returned by getImage is what gets passed as the barcode to the lookup.
                String barcode = ((DNAList) productList.get(position)).getImage();

                Bundle extra = new Bundle();

                ProductProfile product = DNAServerManager.scanWithResult(barcode);

                // The score is fetched with the barcode of the resolved profile, not with the raw
                // value from the list entry.
                ProductScore productScore = DNAServerManager.getOwnerProductScore(product.getBarcode());

                ShoppingLog shopCardModel = new ShoppingLog();
                shopCardModel.setBarcode(product.getBarcode());

                // The category id comes from the nutrition info when present, and otherwise from
                // the profile's own categories.
                if (product.getNutInfo() != null) {
                    shopCardModel.setCategoryId(product.getNutInfo().getCategoryid());
                } else {
                    shopCardModel.setCategoryId(product.getCategories());
                }

                shopCardModel.setNudgeFoodId(product.getNudgeID());
                shopCardModel.setProductName(product.getProductName());
                // The buy type is fixed at 1 for every row of this list.
                shopCardModel.setBuyType(1);
                // Only a recommended value equal to "1" maps to 1; any other string maps to 0.
                shopCardModel.setRecommend(((DNAList) productList.get(position)).getRecommended().equals("1") ? 1 : 0);

                // The log carries a single user, the owner, scored with the owner's product score.
                ShoppingLogUser shoppingLogUser = ShoppingLogUser.createFromUser(CognitoAuthHelper.getOwnerUser(), productScore);

                List<ShoppingLogUser> shoppingLogUserList = new ArrayList<>(Arrays.asList(shoppingLogUser));
                shopCardModel.setUsers(shoppingLogUserList);

                ProductDetailActivity.launch(LifeStyleMessageBoughtProductListActivity.this, shopCardModel);
            }
        });
        categoryList.setAdapter(adapter);
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching data...");
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diary_category);

        Bundle bundle = getIntent().getExtras();

        // This is null when the extra is absent; item_total then stays 0.
        productList = bundle.getParcelableArrayList("productList");

        // Item Bought count
        categoryTotalCount = bundle.getInt("categoryTotalCount", 0);
        suitableCount = bundle.getInt("suitableCount", 0);
        unsuitableCount = bundle.getInt("unsuitableCount", 0);

        int item_total = 0;
        if (productList != null) {
            item_total = productList.size();
        }

        headerView = findViewById(R.id.header01);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go back
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.title);
        // Only the wording depends on the list size, so 0 or 1 items both give the singular title.
        if (item_total > 1) {
            titleView.setText("All items bought last week");
        } else {
            titleView.setText("All item bought last week");
        }

        totalCountView = findViewById(R.id.txt_item_bought_total_count);
        suitableCountView = findViewById(R.id.txt_suitable_item_bought_count);
        unsuitableCountView = findViewById(R.id.txt_unsuitable_item_bought_count);
        middleCircleTextView = findViewById(R.id.middle_circle_text);
        progressBar = findViewById(R.id.diary_main_progress);

        // Replaces the value read from the "unsuitableCount" extra so the three counters always
        // add up, e.g. a total of 10 with 7 suitable shows 3.
        unsuitableCount = categoryTotalCount - suitableCount;

        // The bar shows the unsuitable share: a total of 3 with 1 suitable gives 33.33, truncated
        // to 33, so the bar is set to 67; a zero total gives 0, so the bar shows 100.
        int value = 100 - (int)percentOf(suitableCount);

        progressBar.setProgress(value);

        totalCountView.setText(Integer.toString(categoryTotalCount));
        suitableCountView.setText(Integer.toString(suitableCount));
        unsuitableCountView.setText(Integer.toString(unsuitableCount));

        middleCircleTextView.setText(getText(R.string.items_bought));

        categoryList = findViewById(R.id.category_list);
        categoryList.setHasFixedSize(true);
        categoryList.setNestedScrollingEnabled(false);

        layoutManager = new LinearLayoutManager(this);
        categoryList.setLayoutManager(layoutManager);
        // If the database is not ready yet, the dialog blocks input while a background task waits
        // for it.
        if (DNAServerManager.isDatabaseReady()) {
            initProductList();
        } else {
            showProgressDialog();
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // poll until the product database is ready
                    do {
                        try {
                            // Sleeps 250 ms before every readiness check, so even a database that
                            // turns ready at once costs one sleep; an interrupt is only logged and
                            // polling goes on.
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } while (!DNAServerManager.isDatabaseReady());

                    LifeStyleMessageBoughtProductListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may already be gone when polling ends; its views are
                            // then left alone, and onDestroy has already cancelled the dialog.
                            if (isDestroyed()) return;
                            initProductList();
                            hideProgressDialog();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the dialog so it is not left on a dead window when the activity closes during
        // polling.
        hideProgressDialog();
        super.onDestroy();
    }
}
