/*
 * Declares Retrofit endpoints for subscriptions and promotions, each returning an RxJava Single
 * that sends its HTTP request when subscribed. getSubscription and getSubscriptionProducts read
 * the current subscription and the offered products. submitSubscriptionReceipt sends a receipt for
 * one device and product. getProductPromotion returns a PromotionEntity, the same type that
 * decreasePopRemainCount posts back as its body.
 */
package com.pelvivio.aps.meetmobile.lib.purchase.product;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.purchase.product.model.PromotionEntity;
import com.pelvivio.aps.meetmobile.lib.purchase.product.model.ReceiptEntity;
import com.pelvivio.aps.meetmobile.lib.purchase.product.model.SubscriptionEntity;
import com.pelvivio.aps.meetmobile.lib.purchase.product.model.SubscriptionInfoEntity;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.SubscriptionProductsResults;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

/**
 * This API manages product purchases and subscriptions in the Google Play Store.
 *
 */
public interface ProductApi
{
    @GET("/rest/v4/mmo/product/android/subscription")
    Single<Result<SubscriptionEntity>> getSubscription(@Query("deviceId") String deviceId);

    @GET("/rest/v4/mmo/product/subscriptionProducts?platform=GOOGLE")
    Single<SubscriptionProductsResults> getSubscriptionProducts();

    /**
     * Both path segments come from the arguments, so deviceGuid and productId must be non-null,
     * because Retrofit rejects a null path value.
     */
    @PUT("/rest/v4/mmo/product/android/{deviceGuid}/subscription/{productId}")
    Single<Result<SubscriptionInfoEntity>> submitSubscriptionReceipt(
        @Path("deviceGuid") String deviceGuid,
        @Path("productId") String productId,
        @Body ReceiptEntity receiptEntity);

    @GET("/rest/v4/mmo/product/promoteProduct?platform=GOOGLE")
    Single<Result<PromotionEntity>> getProductPromotion(@Query("deviceGuid") String deviceGuid);

    @POST("/rest/v4/mmo/product/decreasePopRemainCount")
    Single<Result<Boolean>> decreasePopRemainCount(@Body PromotionEntity promotionEntity);
}
