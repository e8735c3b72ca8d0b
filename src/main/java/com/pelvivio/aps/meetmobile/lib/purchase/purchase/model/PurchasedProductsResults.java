package com.pelvivio.aps.meetmobile.lib.purchase.purchase.model;

/**
 * The products an account has bought, as the older getPurchasedProducts action answers them: the
 * same answer as purchasedProductDetails.
 */
public class PurchasedProductsResults extends PurchasedProductDetailsResults {
}
