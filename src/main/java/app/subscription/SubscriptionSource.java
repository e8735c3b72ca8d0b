/*
 * The contract shared by the local, remote and combined sources: save a product list and read it
 * back, each as an rx Observable.
 */
package app.subscription;

import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.SubscriptionProductsResults;

import rx.Observable;

public interface SubscriptionSource {

    Observable saveSubscriptionProducts(SubscriptionProductsResults subscriptionProductsResults);

    Observable getSubscriptionProducts();
}
