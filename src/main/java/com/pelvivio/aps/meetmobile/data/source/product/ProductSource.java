package com.pelvivio.aps.meetmobile.data.source.product;

import com.pelvivio.aps.meetmobile.network.purchase.results.SubscriptionProductsResults;

import rx.Observable;

/**
 * Implemented by a local cache and a remote API. An operation a side doesn't support returns an
 * empty Observable that completes without items.
 */
public interface ProductSource {

    /**
     * Get device purchased state.
     *
     * @return device purchased state
     */
    Observable<Integer> getPurchasedState();

    /**
     * Save the device's subscription products.
     *
     * @param productResults contains device's product information
     */
    Observable<Void> saveSubscriptionProducts(final SubscriptionProductsResults productResults);

    /**
     * Get the device's subscription products.
     *
     * @return subscription products
     */
    Observable<SubscriptionProductsResults> getSubscriptionProducts();

}
