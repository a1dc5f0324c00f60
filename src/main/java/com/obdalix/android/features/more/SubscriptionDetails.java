/*
 * Fills a price line when the billing lifecycle publishes product details, refreshes the
 * subscribed status from preferences on every resume, and sends the manage button to Google Play.
 * The price comes from a LiveData observed with this activity as owner, so updates stop when the
 * activity is destroyed.
 */
package com.obdalix.android.features.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.SkuDetails;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.billing.BillingClientLifecycle;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

import java.util.Map;

/** Shows whether the Google Play subscription is active and its price, and opens Google Play to manage it. */
public class SubscriptionDetails extends AppCompatActivity {
    /**
     * Key looked up in the published details map; it is also put in the Play link.
     */
    private static final String SUBSCRIPTION_SKU = "one_off_00_06";
    private LinearLayout backLayout;
    private TextView statusText;
    private TextView priceText;
    private Button manageButton;

    private void showSkuDetails(Map<String, SkuDetails> skuDetailsMap) {
        // A null map, or a map without this key, leaves the price text as set in the layout.
        SkuDetails skuDetails = skuDetailsMap == null ? null : skuDetailsMap.get(SUBSCRIPTION_SKU);
        if (skuDetails != null) {
            priceText.setText(skuDetails.getTitle() + " " + skuDetails.getPrice());
        }
    }

    private void openPlaySubscriptions() {
        // The link carries the product id and this app's package name as query parameters.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku="
                + SUBSCRIPTION_SKU + "&package=" + getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CognitoAuthHelper.showMessage(this, "Error", "Google Play is not available on this phone");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_details);

        backLayout = findViewById(R.id.llSubscriptionBack);
        statusText = findViewById(R.id.txtSubscriptionStatus);
        priceText = findViewById(R.id.txtSubscriptionPrice);
        manageButton = findViewById(R.id.btnManageSubscription);

        backLayout.setOnClickListener(v -> finish());
        manageButton.setOnClickListener(v -> openPlaySubscriptions());
        BillingClientLifecycle.getInstance(getApplication()).skuDetailsLiveData.observe(this, this::showSkuDetails);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume, so returning from Google Play shows the latest stored status.
        statusText.setText(PreferenceManager.getInstance().isUserSubscribed() ? "Subscribed" : "Not subscribed");
    }
}
