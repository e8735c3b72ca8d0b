/*
 * Retrofit interface for purchase endpoints on two URL schemes: action calls under "/iap?action="
 * and REST calls under "/rest/v4/mmo/purchase/". Most GET templates build appName=MEETMOBILE and
 * market=GOOGLE into the path, and Retrofit appends each @Query value after them. Methods
 * returning Call send their request only when the caller executes or enqueues the Call, and those
 * returning Single send it on subscription.
 */
package com.pelvivio.aps.meetmobile.network.purchase;

import com.pelvivio.aps.meetmobile.network.meet.results.PurchaseStateResult;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.ProductInfoResults;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchaseProductResults;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchasedProductDetailsResults;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchasedProductsResults;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.SubscriptionProductsResults;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Single;

@SuppressWarnings("DeprecatedIsStillUsed")
public interface InAppPurchaseApi {
    /**
     * Also copied into every PurchaseRequest body, together with MARKET.
     */
    String APP_NAME = "MEETMOBILE";

    String PARAMETER_ACTION = "action";
    /**
     * Evaluates to "/iap?action=", so each action template opens its query string here and later
     * pairs are joined with '&'.
     */
    String IAP_API_PREFIX = "/iap?" + PARAMETER_ACTION + "=";
    String PATH_PURCHASE = "/rest/v4/mmo/purchase/";

    String MARKET = "GOOGLE";

    String ACTION_GET_DEVICE_PURCHASED_STATE = "getDevicePurchasedState";
    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    String ACTION_GET_PRODUCT_INFO = "getProductInfo";
    String ACTION_GET_PURCHASED_PRODUCTS = "getPurchasedProducts";
    String ACTION_GET_PURCHASED_PRODUCT_DETAILS = "getPurchasedProductDetails";
    String ACTION_GET_SUBSCRIPTION_PRODUCTS = "getSubscriptionProducts";
    String ACTION_PURCHASE_PRODUCT = "purchaseProduct";

    String PARAMETER_AW_PRODUCT_ID = "awProductId";
    String PARAMETER_APP_ID = "appId";
    String PARAMETER_APP_NAME = "appName";
    String PARAMETER_MARKET = "market";
    String PARAMETER_COUNTRY = "country";
    String PARAMETER_LANGUAGE = "language";
    String PARAMETER_PRODUCT_ID = "productId";
    String PARAMETER_SHA_DEVICE_ID = "shaDeviceId";
    String PARAMETER_TRANSACTION_ID = "transactionId";

    @SuppressWarnings("deprecation")
    @Deprecated
    @GET(IAP_API_PREFIX + ACTION_GET_PRODUCT_INFO + "&" + PARAMETER_APP_NAME + '=' + APP_NAME + '&' + PARAMETER_MARKET + '=' + MARKET)
    Call<ProductInfoResults> getProductInfo(@Query(PARAMETER_PRODUCT_ID) String aProductId
            , @Query(PARAMETER_LANGUAGE) String language, @Query(PARAMETER_COUNTRY) String country);

    /**
     * Resolves to
     * "/iap?action=getPurchasedProducts&appName=MEETMOBILE&market=GOOGLE&appId=<appId>"; mixing
     * chars like '=' and '&' into these templates works only because a String already stands to
     * their left, since two chars added first would sum as numbers.
     */
    @GET(IAP_API_PREFIX + ACTION_GET_PURCHASED_PRODUCTS + '&' + PARAMETER_APP_NAME + '=' + APP_NAME + '&' + PARAMETER_MARKET + '=' + MARKET)
    Call<PurchasedProductsResults> getPurchasedProducts(@Query(PARAMETER_APP_ID) String appId);

    /**
     * REST path that still carries its fixed parameters after '?', with appId appended by
     * Retrofit.
     */
    @GET(PATH_PURCHASE + "purchasedProductDetails?" + PARAMETER_APP_NAME + '=' + APP_NAME + '&' + PARAMETER_MARKET + '=' + MARKET)
    Call<PurchasedProductDetailsResults> getPurchasedProductDetails(@Query(PARAMETER_APP_ID) String appId);

    @GET(IAP_API_PREFIX + ACTION_GET_SUBSCRIPTION_PRODUCTS + '&' + PARAMETER_APP_NAME + '=' + APP_NAME + '&' + PARAMETER_MARKET + '=' + MARKET)
    Single<SubscriptionProductsResults> getSubscriptionProducts();

    /**
     * Posts a PurchaseRequest as the body, whose appName and market come from this interface's
     * constants.
     */
    @POST(PATH_PURCHASE + "purchasedProduct")
    Call<PurchaseProductResults> purchaseProduct(@Body PurchaseRequest requestBody);

    /**
     * Sends only the action and shaDeviceId, without the appName and market pairs the other GET
     * templates carry.
     */
    @GET(IAP_API_PREFIX + ACTION_GET_DEVICE_PURCHASED_STATE)
    Single<PurchaseStateResult> getDevicePurchasedState(@Query(PARAMETER_SHA_DEVICE_ID) String deviceId);
}
