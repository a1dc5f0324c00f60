/*
 * Wraps one Play Billing client for the whole app. create() runs on ON_CREATE, builds the client
 * and starts connecting. Once setup reports OK, onBillingSetupFinished queries one subscription
 * SKU, and onSkuDetailsResponse publishes the results as a map in skuDetailsLiveData. Purchase
 * updates arrive in onPurchasesUpdated, which records a subscribed flag through PreferenceManager.
 * A lost connection is retried a limited number of times, and destroy() ends the connection on
 * ON_DESTROY. create() has to run before any other callback, because billingClient stays null
 * until then.
 */
package com.obdalix.android.features.billing;

import android.app.Application;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds a single {@link BillingClient} for the {@link Application}. The constructor is private;
 * use the getInstance(Application) method to obtain the instance.
 * <p/>
 * This class is a lifecycle observer so the billing connection is closed on ON_DESTROY.
 */
public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {
    private static final String TAG = "BillingLifecycle";
    /**
     * Marked volatile so the double-checked locking in getInstance gives other threads a fully
     * constructed instance.
     */
    private static volatile BillingClientLifecycle instance = null;
    public AtomicBoolean connecting = new AtomicBoolean(false);
    private Application application;
    /**
     * Counts reconnect attempts and is never reset, so reconnects stop after four disconnect
     * callbacks over the object's whole life.
     */
    private int retryCount = 0;
    /**
     * Latest SKU details, keyed by SKU id. It is written with postValue, so observers receive it
     * on the main thread, and it stays unset until the first OK query.
     */
    public MutableLiveData<Map<String, SkuDetails>> skuDetailsLiveData = new MutableLiveData<>();
    /**
     * Null until create() runs; every other method dereferences it.
     */
    private BillingClient billingClient;

    private BillingClientLifecycle(Application app) {
        application = app;
    }

    /**
     * Returns the singleton instance of this class.
     */
    public static BillingClientLifecycle getInstance(Application app) {
        // The unlocked check keeps the common path lock-free, and the second check under the class
        // lock stops two threads from both constructing. The Application passed on later calls is
        // ignored, so the first caller's is kept.
        if (instance == null) {
            synchronized (BillingClientLifecycle.class) {
                if (instance == null) {
                    instance = new BillingClientLifecycle(app);
                }
            }
        }
        return instance;
    }

    /**
     * Requests the {@link SkuDetails} for the subscription. This is an asynchronous call whose
     * result arrives in {@link #onSkuDetailsResponse(BillingResult, List)}.
     */
    private void querySkuDetails() {
        // Only this one product id is requested, and only as a subscription type;
        // onSkuDetailsResponse keys whatever comes back by SKU id.
        List<String> skuList = new ArrayList<>();
        skuList.add("one_off_00_06");
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build();

        Log.i(TAG, "querySkuDetailsAsync");
        billingClient.querySkuDetailsAsync(params, this);
    }

    // BillingClientStateListener

    @Override
    public void onBillingServiceDisconnected() {
        // Retries while retryCount is 0 to 3. The count rises even when the client is already
        // ready and no reconnect is started.
        if (retryCount <= 3) {
            ++retryCount;
            if (!billingClient.isReady()) {
                billingClient.startConnection(this);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {

        // The listener set here is this object, so purchase results come back to
        // onPurchasesUpdated; enablePendingPurchases lets the client report purchases that are not
        // yet complete.
        billingClient = BillingClient.newBuilder(application)
                .enablePendingPurchases()
                .setListener(BillingClientLifecycle.this)
                .build();

        /*
         * Establishes a connection to Google Play.
         *
         * onBillingSetupFinished(BillingResult) tells us when the connection is ready for use,
         * onBillingServiceDisconnected() tells us when the connection is lost.
         */
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // endConnection is called only when the client is ready, so a client that is still
        // connecting or already disconnected is left alone.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        String logMessage = "onBillingSetupFinished: " + responseCode + " " + debugMessage;
        // Only an OK setup triggers the query. Any other code does nothing and makes no retry, so
        // skuDetailsLiveData stays unset.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // the billing client is ready; load the SKU details
            querySkuDetails();
        }
    }

    // SkuDetailsResponseListener

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Returns before reading anything, so a null result publishes nothing.
        if (billingResult == null) {
            Log.wtf(TAG, "onSkuDetailsResponse: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                // A null list with an OK code is published as an empty map, so observers still
                // receive a value.
                if (skuDetailsList == null) {
                    Log.w(TAG, "onSkuDetailsResponse: null SkuDetails list");
                    skuDetailsLiveData.postValue(Collections.<String, SkuDetails>emptyMap());
                } else {
                    Map<String, SkuDetails> newSkuDetailsListLiveData = new HashMap<String,
                            SkuDetails>();
                    // Entries are keyed by getSku(), so a repeated SKU keeps the last details in
                    // the list.
                    for (SkuDetails skuDetails : skuDetailsList) {
                        newSkuDetailsListLiveData.put(skuDetails.getSku(), skuDetails);
                    }
                    skuDetailsLiveData.postValue(newSkuDetailsListLiveData);
                    Log.i(TAG, "onSkuDetailsResponse: count " + newSkuDetailsListLiveData.size());
                }
                break;
            // Error codes publish nothing, so observers keep the previous map or none at all.
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                String errorMessage = "onSkuDetailsResponse: " + responseCode + " " + debugMessage;
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            // These response codes are not expected.
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
            // The unexpected codes listed above and any unknown code share the wtf log.
            default:
                Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }

    /**
     * Called to notify that an update to one or more purchases has occurred.
     * <p>
     * The list of purchases will be included in this update. This will also be triggered when
     * the user completes the checkout process successfully.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
                  @Nullable List<Purchase> purchases) {

        if (billingResult == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            // Each purchase in an OK update sets the subscribed flag to true. An empty or null
            // list leaves the flag unchanged, and nothing here ever clears it.
            case BillingClient.BillingResponseCode.OK:
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        PreferenceManager.getInstance().setIsUserSubscribed(true);
                        String msg = "token id " + purchase.getPurchaseToken();
                    }
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            // This code is only logged and does not set the flag; codes not listed fall out of the
            // switch with no effect.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                break;
        }
    }
}
