/*
 * Keeps the subscription product list in the private SharedPreferences file KEY_PRODUCT_SP through
 * a MultiHandler, under the key key_subscription_products. On construction, when that key holds
 * nothing, the constructor parses the bundled asset subscription_products.json with Gson and
 * stores the result. Reads emit the stored list or complete empty. Saves run a CallbackDispatcher
 * bound to this source, then map the value with CursorMapper(14).
 */
package app.subscription;

import android.content.Context;
import android.content.SharedPreferences;

import app.callback.CursorMapper;
import app.data.DelegatingHandler;
import app.eventdetails.callbacks.CallbackDispatcher;
import app.multi.MultiHandler;

import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.SubscriptionProductsResults;
import com.pelvivio.dblogger.DbLogger;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;

import rx.Observable;

public final class SubscriptionLocalSource implements SubscriptionSource {
    public final Context context;
    public final SharedPreferences preferences;
    public final MultiHandler store;

    public SubscriptionLocalSource(Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("KEY_PRODUCT_SP", 0);
        this.preferences = sharedPreferences;
        MultiHandler multiHandler = new MultiHandler(sharedPreferences);
        this.store = multiHandler;
        // Seed the store from the bundled asset when nothing has been saved yet
        if (multiHandler.getObject(SubscriptionProductsResults.class, "key_subscription_products") == null) {
            Gson buildGson = DelegatingHandler.buildGson();
            InputStreamReader inputStreamReader = null;
            SubscriptionProductsResults subscriptionProductsResults = null;
            try {
                inputStreamReader = new InputStreamReader(context.getResources().getAssets().open("subscription_products.json"));
                subscriptionProductsResults = buildGson.fromJson(inputStreamReader, SubscriptionProductsResults.class);
            } catch (Exception e) {
                DbLogger.logWarn("Subscription", "get default value of subscription_products.json exception: " + e.getMessage());
            } finally {
                // The reader is closed on both success and failure; an error while closing is only
                // logged.
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (IOException e2) {
                        DbLogger.logWarn("Subscription", "close reader error: " + e2.getMessage());
                    }
                }
            }
            this.store.putObject(subscriptionProductsResults, "key_subscription_products");
        }
    }

    @Override
    public final Observable saveSubscriptionProducts(SubscriptionProductsResults subscriptionProductsResults) {
        // Observable.just is cold, so the dispatcher and mapper run only once something
        // subscribes.
        return Observable.just(subscriptionProductsResults).doOnNext(new CallbackDispatcher(this, 1)).map(new CursorMapper(14));
    }

    @Override
    public final Observable getSubscriptionProducts() {
        SubscriptionProductsResults subscriptionProductsResults = (SubscriptionProductsResults) this.store.getObject(SubscriptionProductsResults.class, "key_subscription_products");
        // A missing entry completes without emitting, so subscribers get no item instead of a
        // null.
        return subscriptionProductsResults == null ? Observable.empty() : Observable.just(subscriptionProductsResults);
    }
}
