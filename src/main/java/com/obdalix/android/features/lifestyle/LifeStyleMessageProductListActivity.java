/*
 * Shows a list of products from intent extras in one of two modes, chosen by the
 * "isShowBandHistory" extra: scanned band-history entries or bought items. onCreate reads the
 * extras, sets a count-based title and prepares the RecyclerView. If the product database is
 * ready, it converts the list for the chosen mode and attaches the adapter at once. If not, it
 * shows a blocking dialog, polls on a background thread, and then does the same steps on the UI
 * thread. Tapping a row builds a ShoppingLog with barcode, category, flags and users, and opens
 * the product detail screen with it.
 */
package com.obdalix.android.features.lifestyle;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.CategoryMapping;
import com.obdalix.android.dataTypes.lifeStyle.DNAList;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBandHistory;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.dataTypes.model.ShoppingLogUser;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.dataTypes.scanData.BandHistory;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.dataTypes.scanData.ProductScore;
import com.obdalix.android.features.lifestyle.bandmatch.BandHistoryListAdapter;
import com.obdalix.android.features.lifestyle.bandmatch.BoughtProductListAdapter;
import com.obdalix.android.features.scan.ProductDetailActivity;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LifeStyleMessageProductListActivity extends BaseActivity {
    /**
     * Chooses between band-history mode and bought-products mode; it decides the title, the
     * adapter type and how a tapped row is turned into a ShoppingLog.
     */
    private boolean showBandHistory = false;

    /**
     * In band-history mode this list arrives holding LifeStyleBandHistory entries and is replaced
     * by converted BandHistory entries before setUpAdapter runs; in bought mode it holds DNAList
     * entries.
     */
    private List products;
    private View headerView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private ShoppingLog shoppingLog;

    LinearLayoutManager layoutManager;
    private ProgressDialog progressDialog;

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Must run only after products is in the form the current mode expects, because each click
     * handler casts entries by position to BandHistory or DNAList.
     */
    private void setUpAdapter() {
        if (showBandHistory) {
            BandHistoryListAdapter adapter = new BandHistoryListAdapter(this,
                    products, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BandHistory bandHistory = (BandHistory) products.get(position);
                    Bundle extra = new Bundle();

                    extra.putString("barcode", bandHistory.getBarcode());
                    String json_categories;
                    // The category id comes from the nutrition info when present, and otherwise
                    // from the entry's categories; the same string goes into the log.
                    if (bandHistory.getNutInfo() != null) {
                        json_categories = bandHistory.getNutInfo().getCategoryid();
                    } else {
                        json_categories = bandHistory.getCategories();
                    }
                    extra.putString("category", CategoryMapping.CategoryMappingFromString(LifeStyleMessageProductListActivity.this, json_categories));

                    ShoppingLog shopCardModel = new ShoppingLog();

                    shopCardModel.setBarcode(bandHistory.getBarcode());
                    shopCardModel.setCategoryId(json_categories);
                    shopCardModel.setNudgeFoodId(bandHistory.getNudgeID());
                    shopCardModel.setProductName(bandHistory.getProductName());
                    // Unlike the bought list, the buy type here is taken from the history entry
                    // itself.
                    shopCardModel.setBuyType(bandHistory.getBuy());
                    shopCardModel.setRecommend(bandHistory.isRecommended() ? 1 : 0);

                    List<ShoppingLogUser> shoppingLogUserList = new ArrayList<>();

                    // The owner's allergens are read once per click and passed only to the user
                    // whose sample id matches the owner's; every other user gets null.
                    ArrayList<String> allergens = (ArrayList<String>) CognitoAuthHelper.getOwnerUser().getAllergens();
                    // Each user attached to the history entry becomes a selected ShoppingLogUser,
                    // and those whose sample id equals the owner's are flagged as owner.
                    for (User user : bandHistory.getUsers()) {

                        ShoppingLogUser shoppingLogUser = ShoppingLogUser.createFromUser(user, user.getNutritionalScore(), CognitoAuthHelper.getOwnerUser().getSampleId().equals(user.getSampleId()) ? allergens : null);
                        shoppingLogUser.setSelected(true);
                        shoppingLogUser.setOwner(CognitoAuthHelper.getOwnerUser().getSampleId().equals(shoppingLogUser.getSampleId()));
                        shoppingLogUserList.add(shoppingLogUser);
                    }

                    shopCardModel.setUsers(shoppingLogUserList);

                    ProductDetailActivity.launch(LifeStyleMessageProductListActivity.this, shopCardModel);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            BoughtProductListAdapter adapter = new BoughtProductListAdapter(this,
                    products, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DNAList lifeStyleBought = (DNAList) products.get(position);

                    // The getImage value serves directly as the barcode for both the profile
                    // lookup and the owner score lookup.
                    ProductProfile product = DNAServerManager.scanWithResult(lifeStyleBought.getImage());

                    ProductScore productScore = DNAServerManager.getOwnerProductScore(lifeStyleBought.getImage());

                    ShoppingLog shopCardModel = new ShoppingLog();

                    shopCardModel.setBarcode(product.getBarcode());

                    if (product.getNutInfo() != null) {
                        shopCardModel.setCategoryId(product.getNutInfo().getCategoryid());
                    } else {
                        shopCardModel.setCategoryId(product.getCategories());
                    }

                    shopCardModel.setNudgeFoodId(product.getNudgeID());
                    shopCardModel.setProductName(product.getProductName());
                    // The buy type is fixed at 1, and recommend is 1 only when the recommended
                    // string is "1".
                    shopCardModel.setBuyType(1);
                    shopCardModel.setRecommend(lifeStyleBought.getRecommended().equals("1") ? 1 : 0);

                    // A bought-item log carries only the owner user, scored with the owner's score
                    // for this product.
                    ShoppingLogUser shoppingLogUser = ShoppingLogUser.createFromUser(CognitoAuthHelper.getOwnerUser(), productScore);

                    List<ShoppingLogUser> shoppingLogUserList = new ArrayList<>(Arrays.asList(shoppingLogUser));
                    shopCardModel.setUsers(shoppingLogUserList);

                    ProductDetailActivity.launch(LifeStyleMessageProductListActivity.this, shopCardModel);
                }
            });
            recyclerView.setAdapter(adapter);
        }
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

        setContentView(R.layout.activity_lifestyle_message_product_list);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        shoppingLog = (ShoppingLog) intent.getSerializableExtra("shoppingLogModel");

        // Defaults to false, so an intent without the flag opens bought-products mode.
        showBandHistory = bundle.getBoolean("isShowBandHistory", false);
        products = bundle.getParcelableArrayList("productList");
        // Falls back to an empty string, which leaves a blank first title line in bought mode.
        String category_title = bundle.getString("title", "");

        int count = 0;
        if (products != null) {
            count = products.size();
        }

        headerView = findViewById(R.id.header01);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go back
                finish();
            }
        });

        titleView = findViewById(R.id.back_button_title);
        // A count of 0 or 1 gives the singular wording, e.g. "1 item scanned" or "0 item scanned",
        // while 5 gives "5 items scanned"; bought mode puts the category title on its own line
        // above the count.
        if (showBandHistory) {
            if (count > 1) {
                titleView.setText(String.format("%d items scanned", count));
            } else {
                titleView.setText(String.format("%d item scanned", count));
            }
        } else {
            if (count > 1) {
                titleView.setText(String.format("%s\n%d items bought", category_title, count));
            } else {
                titleView.setText(String.format("%s\n%d item bought", category_title, count));
            }
        }

        recyclerView = (RecyclerView) findViewById(R.id.category_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Both branches run the same conversion and then setUpAdapter; they differ only in whether
        // this happens now or after polling.
        if (DNAServerManager.isDatabaseReady()) {
            if (showBandHistory) {
                List<BandHistory> items = new ArrayList<>();

                // Converts each entry with BandHistory.createBandHistory so the click handler's
                // cast to BandHistory holds; the unchecked cast assumes the extra carries only
                // LifeStyleBandHistory entries.
                for (LifeStyleBandHistory bandHistory : (List<LifeStyleBandHistory>)products) {
                    items.add(BandHistory.createBandHistory(bandHistory));
                }

                products = items;
            }
            setUpAdapter();
        } else {
            showProgressDialog();
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // poll until the product database is ready
                    do {
                        try {
                            // Sleeps 250 ms before every check; an interrupt is only logged, and
                            // polling carries on until the database reports ready.
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } while (!DNAServerManager.isDatabaseReady());

                    // The conversion, adapter setup and dialog dismissal are posted to the UI
                    // thread because they replace products and touch the RecyclerView.
                    LifeStyleMessageProductListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (showBandHistory) {
                                List<BandHistory> items = new ArrayList<>();

                                for (LifeStyleBandHistory bandHistory : (List<LifeStyleBandHistory>)products) {
                                    items.add(BandHistory.createBandHistory(bandHistory));
                                }

                                products = items;
                            }
                            setUpAdapter();
                            // Cancels the blocking dialog only after the adapter is set, so the
                            // list is ready once input is allowed again.
                            hideProgressDialog();
                        }
                    });
                }
            });
        }
   }

}
