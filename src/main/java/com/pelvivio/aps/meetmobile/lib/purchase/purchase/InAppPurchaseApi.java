/*
 * Declares Retrofit endpoints for one-off purchases and the product catalogue, with the app name
 * and market fixed in each URL's query string. The Call methods leave the caller to run the
 * request with execute or enqueue. getSubscriptionProducts returns a Single that runs when
 * subscribed. purchaseProduct posts a PurchaseRequest and yields a PurchaseProductResults.
 */
package com.pelvivio.aps.meetmobile.lib.purchase.purchase;

import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.ProductInfoResults;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchaseProductResults;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchaseRequest;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchasedProductDetailsResults;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchasedProductsResults;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.SubscriptionProductsResults;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Single;

public interface InAppPurchaseApi
{
    @Deprecated
    @GET("/iap?action=getProductInfo&appName=MEETMOBILE&market=GOOGLE")
    Call<ProductInfoResults> getProductInfo(
            @Query("productId") String productId,
            @Query("language") String language,
            @Query("country") String country);
    @GET("/iap?action=getPurchasedProducts&appName=MEETMOBILE&market=GOOGLE")
    Call<PurchasedProductsResults> getPurchasedProducts(
            @Query("appId") String appId);
    @GET("/iap?action=getSubscriptionProducts&appName=MEETMOBILE&market=GOOGLE")
    Single<SubscriptionProductsResults> getSubscriptionProducts();


    @GET("/rest/v4/mmo/purchase/purchasedProductDetails?appName=MEETMOBILE&market=GOOGLE")
    Call<PurchasedProductDetailsResults> getPurchasedProductDetails(
            @Query("appId") String appId);

    @POST("/rest/v4/mmo/purchase/purchasedProduct")
    Call<PurchaseProductResults> purchaseProduct(
            @Body PurchaseRequest purchaseRequest);

}
