/*
 * Keeps product data on the device: the subscription product list as JSON in shared preferences,
 * the subscription receipt and an on-hold alert flag through typed preferences, and the current
 * subscription through the application's billing storage. The constructor builds the preferences
 * and then seeds the product list from a bundled asset, so reads usually find a stored list.
 * Saving products is lazy and happens only when the returned Observable is subscribed. Purchase
 * details from saveSubscription go into a separate preference file under keys prefixed by the
 * subscriber id.
 */
package com.pelvivio.aps.meetmobile.data.source.product;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.billing.resutls.SubscribeResult;
import com.pelvivio.aps.meetmobile.data.source.BaseLocalSource;
import com.pelvivio.aps.meetmobile.data.source.GsonAdapter;
import com.pelvivio.aps.meetmobile.network.product.pojo.SubscriptionReceiptEntity;
import com.pelvivio.aps.meetmobile.network.purchase.results.SubscriptionProductsResults;
import com.pelvivio.logger.ActiveLog;

import q4.Subscriber;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import s2.BillingStorage;

import y5.Preference;

public class LocalProductSource extends BaseLocalSource implements ProductSource {

    private static final String KEY_SUBSCRIPTION_PRODUCTS = "key_subscription_products";
    private static final String KEY_SUBSCRIPTION_RECEIPT = "key_subscription_receipt";
    private static final String KEY_HIDE_ON_HOLD_ALERT = "key_hide_on_hold_alert";
    private static final String FILE_DEFAULT_SUBSCRIPTION = "subscription_products.json";

    private BillingStorage mBillingStorage;
    private Preference<SubscriptionReceiptEntity> mSubscriptionReceiptPreference;
    private Preference<Boolean> mHideOnHoldAlertPreference;

    /**
     * The preferences are built from the base class's shared preference fields before
     * initDefaultValue runs, and the billing storage may be null when the application supplies
     * none.
     */
    public LocalProductSource() {
        // Create SharedPreference for SubscriptionReceiptEntity
        mSubscriptionReceiptPreference = new Preference<>(
                mSharedPreferences.preferences,
                KEY_SUBSCRIPTION_RECEIPT,
                null,
                new GsonAdapter<>(SubscriptionReceiptEntity.class),
                mSharedPreferences.keyChanges);

        mHideOnHoldAlertPreference = mSharedPreferences.preference(KEY_HIDE_ON_HOLD_ALERT);

        mBillingStorage = MeetMobileApplication.instance.getBillingStorage();

        initDefaultValue();
    }

    /**
     * Seeds only when nothing is stored, so a product list saved from the server is not
     * overwritten by the asset when this class is constructed again. On a first launch the stored
     * value is null and the asset's contents become the list.
     */
    private void initDefaultValue() {
        if (jsonSharedPreference.get(SubscriptionProductsResults.class,
                KEY_SUBSCRIPTION_PRODUCTS) == null) {
            SubscriptionProductsResults savedProducts = getDefaultValueFromAssets(FILE_DEFAULT_SUBSCRIPTION,
                    SubscriptionProductsResults.class);
            jsonSharedPreference.put(savedProducts, KEY_SUBSCRIPTION_PRODUCTS);
        }
    }

    @Override
    public Observable<Integer> getPurchasedState() {
        // Completes without emitting, so the purchase state can only come from the remote source.
        return Observable.empty();
    }

    @Override
    public Observable<Void> saveSubscriptionProducts(final SubscriptionProductsResults results) {
        // Nothing is written until a subscriber arrives: just emits the list, doOnNext stores it,
        // and map turns the item into one null Void to signal completion.
        return Observable.just(results)
                .doOnNext(new Action1<SubscriptionProductsResults>() {
                    @Override
                    public void call(SubscriptionProductsResults productsResults) {
                        storeProducts(results);
                    }
                })
                .map(new Func1<SubscriptionProductsResults, Void>() {
                    @Override
                    public Void call(SubscriptionProductsResults subscriptionProductsResults) {
                        return null;
                    }
                });
    }

    @Override
    public Observable<SubscriptionProductsResults> getSubscriptionProducts() {
        SubscriptionProductsResults savedProducts = jsonSharedPreference
                .get(SubscriptionProductsResults.class, KEY_SUBSCRIPTION_PRODUCTS);

        // Empty rather than an error when nothing is stored, for example when seeding from the
        // asset produced null.
        return savedProducts == null ?
                Observable.<SubscriptionProductsResults>empty() :
                Observable.just(savedProducts);
    }

    public SubscribeResult getSubscription() {
        // Gives null when the application has no billing storage; otherwise it reads the static
        // current subscription.
        return mBillingStorage == null ? null : BillingStorage.current();
    }

    public SubscriptionReceiptEntity getSubscriptionReceipt() {
        return mSubscriptionReceiptPreference.get();
    }

    public boolean isHideOnHoldAlert() {
        return mHideOnHoldAlertPreference.get();
    }

    public void saveHideOnHoldAlert(boolean isHide) {
        mHideOnHoldAlertPreference.set(isHide);
    }

    /**
     * Does nothing without billing storage. Each value's key is prefixed with the subscriber id,
     * so subscriber "abc" gets "abc_SubsId", "abc_purchaseTime", "abc_purchaseToken" and
     * "abc_auto_renewing".
     */
    public void saveSubscription(SubscribeResult subscribeResult) {
        if (mBillingStorage != null) {
            final SharedPreferences sp =
                    MeetMobileApplication.instance.getSharedPreferences("PREFERENCE_SUBSCRIBER",
                            Context.MODE_PRIVATE);

            final SharedPreferences.Editor editor = sp.edit();
            final String subscriptionId = subscribeResult.getProductId();
            Subscriber.getInstance();
            final String subscriber = Subscriber.subscriberId();

            ActiveLog.d("p", "p saveSubscriber subscriber=" + subscriber);

            final long purchaseTime = subscribeResult.getPurchaseTime();
            final String purchaseToken = subscribeResult.getToken();

            editor.putString(subscriber + "_SubsId", subscriptionId);
            editor.putLong(subscriber + "_purchaseTime", purchaseTime);
            editor.putString(subscriber + "_purchaseToken", purchaseToken);
            editor.putBoolean(subscriber + "_auto_renewing", subscribeResult.isAutoRenewing());
            // apply stores the edits in memory at once and writes them to disk in the background.
            editor.apply();
        }
    }

    /**
     * Replaces the whole stored list under one key; lists are not merged.
     */
    private void storeProducts(SubscriptionProductsResults results) {
        jsonSharedPreference.put(results, KEY_SUBSCRIPTION_PRODUCTS);
    }

    public void saveSubscriptionReceipt(SubscriptionReceiptEntity receipt) {
        mSubscriptionReceiptPreference.set(receipt);
    }
}
