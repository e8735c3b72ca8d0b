/*
 * Retrofit interface for product endpoints, each returning an RxJava Single that emits the parsed
 * response. Paths start with "/", so Retrofit resolves them against the root of the base URL's
 * host. The fixed "?platform=GOOGLE" is part of the path template, and any @Query values are
 * appended after it.
 */
package com.pelvivio.aps.meetmobile.network.product;

import com.pelvivio.aps.meetmobile.network.Result;
import com.pelvivio.aps.meetmobile.network.product.pojo.PromotionEntity;
import com.pelvivio.aps.meetmobile.lib.purchase.product.model.ReceiptEntity;
import com.pelvivio.aps.meetmobile.network.product.pojo.SubscriptionInfoEntity;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.SubscriptionProductsResults;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

@SuppressWarnings("PointlessBinaryExpression")
public interface ProductApi {
    String DEVICE_GUID = "deviceGuid";
    String PRODUCT_ID = "productId";

    String PARAM_PLATFORM = "?platform=GOOGLE";
    String PATH_PRODUCT = "/rest/v4/mmo/product/";
    String PATH_SUBMIT_SUBSCRIPTION_RECEIPT = PATH_PRODUCT + "android/{" + DEVICE_GUID + "}/subscription/{" + PRODUCT_ID + "}";

    /**
     * For deviceGuid "abc" this requests
     * /rest/v4/mmo/product/promoteProduct?platform=GOOGLE&deviceGuid=abc.
     */
    @GET(ProductApi.PATH_PRODUCT + "promoteProduct" + PARAM_PLATFORM)
    Single<Result<PromotionEntity>> getProductPromotion(@Query(DEVICE_GUID) String deviceGuid);

    @POST(ProductApi.PATH_PRODUCT + "decreasePopRemainCount")
    Single<Result<Boolean>> decreasePopRemainCount(@Body PromotionEntity promotionEntity);

    @PUT(PATH_SUBMIT_SUBSCRIPTION_RECEIPT)
    Single<Result<SubscriptionInfoEntity>> submitSubscriptionReceipt(@Path(DEVICE_GUID) String deviceGuid
            , @Path(PRODUCT_ID) String productId, @Body ReceiptEntity receipt);

    /**
     * Unlike the other methods here, this response is not wrapped in Result.
     */
    @GET(PATH_PRODUCT + "subscriptionProducts" + PARAM_PLATFORM)
    Single<SubscriptionProductsResults> getSubscriptionProducts();
}
