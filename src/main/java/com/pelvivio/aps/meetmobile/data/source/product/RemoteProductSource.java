/*
 * Reaches the server through two Retrofit APIs created from the base class's mRetrofit. The device
 * id is read once at construction and identifies the device in each request. Purchase state and
 * the product list are turned from Single into Observable to fit ProductSource. Saving products
 * completes empty, because this source does not write products. Promotions, the pop count and
 * receipt upload return the API's Single directly.
 */
package com.pelvivio.aps.meetmobile.data.source.product;

import com.pelvivio.aps.meetmobile.data.source.BaseRemoteSource;
import com.pelvivio.aps.meetmobile.lib.network.config.NetworkConfig;
import com.pelvivio.aps.meetmobile.network.Result;
import com.pelvivio.aps.meetmobile.network.meet.results.PurchaseStateResult;
import com.pelvivio.aps.meetmobile.network.product.ProductApi;
import com.pelvivio.aps.meetmobile.network.product.pojo.PromotionEntity;
import com.pelvivio.aps.meetmobile.network.product.pojo.ReceiptEntity;
import com.pelvivio.aps.meetmobile.network.product.pojo.SubscriptionInfoEntity;
import com.pelvivio.aps.meetmobile.network.product.pojo.SubscriptionReceiptEntity;
import com.pelvivio.aps.meetmobile.network.purchase.InAppPurchaseApi;
import com.pelvivio.aps.meetmobile.network.purchase.results.SubscriptionProductsResults;
import com.pelvivio.logger.ActiveLog;

import p4.DeviceIdProvider;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

public class RemoteProductSource extends BaseRemoteSource implements ProductSource {

    private String mDeviceId;
    private InAppPurchaseApi mInAppPurchaseApi;
    private ProductApi mProductApi;

    public RemoteProductSource() {
        mInAppPurchaseApi = mRetrofit.create(InAppPurchaseApi.class);
        mProductApi = mRetrofit.create(ProductApi.class);
        mDeviceId = DeviceIdProvider.deviceId();
    }

    @Override
    public Observable<Integer> getPurchasedState() {
        // This request sends the device id encoded through NetworkConfig; the promotion and
        // receipt calls send the raw id.
        return mInAppPurchaseApi.getDevicePurchasedState(NetworkConfig.encode(mDeviceId))
                .toObservable()
                .map(new Func1<PurchaseStateResult, Integer>() {
                    @Override
                    public Integer call(PurchaseStateResult result) {
                        return extractState(result);
                    }
                });
    }

    @Override
    public Observable<Void> saveSubscriptionProducts(SubscriptionProductsResults productResults) {
        // Completes without emitting, so a write that reaches this source stores nothing on the
        // server.
        return Observable.empty();
    }

    @Override
    public Observable<SubscriptionProductsResults> getSubscriptionProducts() {
        return mProductApi.getSubscriptionProducts()
                .toObservable();
    }

    public Single<Result<Boolean>> decreasePopRemainCount(long promotionId) {
        return mProductApi.decreasePopRemainCount(new PromotionEntity(promotionId));
    }

    public Single<Result<PromotionEntity>> getProductPromotion() {
        return mProductApi.getProductPromotion(mDeviceId);
    }

    public Single<Result<SubscriptionInfoEntity>> saveSubscription(
            SubscriptionReceiptEntity subscriptionReceipt) {
        // The receipt is split for the request: its product id is a separate argument and its
        // token is wrapped in a ReceiptEntity body.
        return mProductApi.submitSubscriptionReceipt(mDeviceId,
                subscriptionReceipt.getProductId(),
                new ReceiptEntity(subscriptionReceipt.getToken()));
    }

    /**
     * Logs the device id and the raw result, then reads the state from the result's payload.
     */
    private Integer extractState(PurchaseStateResult result) {
        ActiveLog.i("white_list", "check purchase state deviceId: " + mDeviceId);
        ActiveLog.i("white_list", "check purchase state result: " + result);
        return result.getResults().getState();
    }

}
