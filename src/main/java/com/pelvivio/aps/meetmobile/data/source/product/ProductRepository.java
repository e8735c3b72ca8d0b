/*
 * Puts the local and remote product sources behind one object. Calls on the ProductSource
 * interface go through the base class's read, write and sync helpers, which get each source as a
 * function argument. The subscription, receipt and alert flag exist only locally, while promotions
 * and receipt upload exist only remotely. saveSubscription stores a purchase and derives a receipt
 * from its product id and token. syncSubscriptionReceipt later sends that stored receipt to the
 * server and writes the product id into the returned info.
 */
package com.pelvivio.aps.meetmobile.data.source.product;

import com.pelvivio.aps.meetmobile.billing.resutls.SubscribeResult;
import com.pelvivio.aps.meetmobile.data.source.Repository;
import com.pelvivio.aps.meetmobile.network.Result;
import com.pelvivio.aps.meetmobile.network.product.pojo.PromotionEntity;
import com.pelvivio.aps.meetmobile.network.product.pojo.SubscriptionInfoEntity;
import com.pelvivio.aps.meetmobile.network.product.pojo.SubscriptionReceiptEntity;
import com.pelvivio.aps.meetmobile.network.purchase.results.SubscriptionProductsResults;

import rx.Observable;
import rx.Single;
import rx.functions.Action1;
import rx.functions.Func1;

public class ProductRepository extends Repository<ProductSource> implements ProductSource {

    private LocalProductSource mLocalSource;
    private RemoteProductSource mRemoteSource;

    /**
     * Default wiring builds fresh local and remote sources.
     */
    public ProductRepository() {
        this(new LocalProductSource(), new RemoteProductSource());
    }

    /**
     * The sources go to the base class and are also kept with their concrete types, because most
     * methods here use members outside ProductSource.
     */
    public ProductRepository(LocalProductSource localSource, RemoteProductSource remoteSource) {
        super(localSource, remoteSource);
        mLocalSource = localSource;
        mRemoteSource = remoteSource;
    }

    @Override
    public Observable<Integer> getPurchasedState() {
        return read(new Func1<ProductSource, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(ProductSource localSource) {
                return localSource.getPurchasedState();
            }
        });
    }

    @Override
    public Observable<Void> saveSubscriptionProducts(final SubscriptionProductsResults results) {
        // The base class's write helper decides which sources receive the list; on the remote one
        // the save is an empty Observable.
        return write(new Func1<ProductSource, Observable<Void>>() {
            @Override
            public Observable<Void> call(ProductSource productSource) {
                return saveProductsToSource(results, productSource);
            }
        });
    }

    @Override
    public Observable<SubscriptionProductsResults> getSubscriptionProducts() {
        return read(new Func1<ProductSource, Observable<SubscriptionProductsResults>>() {
            @Override
            public Observable<SubscriptionProductsResults> call(ProductSource productSource) {
                return productSource.getSubscriptionProducts();
            }
        });
    }

    public SubscribeResult getSubscription() {
        return mLocalSource.getSubscription();
    }

    public void saveSubscription(SubscribeResult result) {
        mLocalSource.saveSubscription(result);
        // The receipt comes from the same result, so a later syncSubscriptionReceipt has a product
        // id and token to upload. The result must not be null, because its getters are called
        // here.
        saveSubscriptionReceipt(
                new SubscriptionReceiptEntity(result.getProductId(), result.getToken()));
    }

    public SubscriptionReceiptEntity getSubscriptionReceipt() {
        return mLocalSource.getSubscriptionReceipt();
    }

    public void saveSubscriptionReceipt(SubscriptionReceiptEntity receipt) {
        mLocalSource.saveSubscriptionReceipt(receipt);
    }

    /**
     * The first function reads the product list from a source; the action stores it. The action
     * has to subscribe, because the local save writes only when subscribed.
     */
    public Observable<Void> sync() {
        return sync(
                new Func1<ProductSource, Observable<SubscriptionProductsResults>>() {
                    @Override
                    public Observable<SubscriptionProductsResults> call(ProductSource source) {
                        return source.getSubscriptionProducts();
                    }
                },
                new Action1<SubscriptionProductsResults>() {
                    @Override
                    public void call(SubscriptionProductsResults results) {
                        saveSubscriptionProducts(results).subscribe();
                    }
                }
        );
    }

    public Single<Result<Boolean>> decreasePopRemainCount(long promotionId) {
        return mRemoteSource.decreasePopRemainCount(promotionId);
    }

    public Single<Result<PromotionEntity>> getProductPromotion() {
        final SubscribeResult subscription = mLocalSource.getSubscription();
        // Only users with no subscription or an expired one get a promotion request. An active
        // subscription gives an error Single and makes no network call.
        if (subscription == null || subscription.isExpired()) {
            return mRemoteSource.getProductPromotion();
        }
        return Single.error(new Exception("subscription is not expired"));
    }

    public boolean isHideOnHoldAlert() {
        return mLocalSource.isHideOnHoldAlert();
    }

    public void saveHideOnHoldAlert(boolean isHide) {
        mLocalSource.saveHideOnHoldAlert(isHide);
    }

    public Single<Result<SubscriptionInfoEntity>> syncSubscriptionReceipt() {
        final SubscriptionReceiptEntity receiptEntity = getSubscriptionReceipt();
        // Fails at once when no receipt is stored, for example before any saveSubscription call.
        if (receiptEntity == null) {
            return Single.error(new Exception("There is no subscription receipt"));
        }
        // doOnSuccess sets the product id on the result before downstream subscribers receive it.
        return mRemoteSource.saveSubscription(receiptEntity)
                .doOnSuccess(new Action1<Result<SubscriptionInfoEntity>>() {
                    @Override
                    public void call(Result<SubscriptionInfoEntity> result) {
                        applyReceiptId(receiptEntity, result);
                    }
                });
    }

    private static Observable<Void> saveProductsToSource(SubscriptionProductsResults results,
                                                         ProductSource source) {
        return source.saveSubscriptionProducts(results);
    }

    private static void applyReceiptId(SubscriptionReceiptEntity receiptEntity,
                                       Result<SubscriptionInfoEntity> result) {
        // Both the result and its payload are checked for null, so an empty server answer passes
        // through unchanged.
        if (result != null) {
            final SubscriptionInfoEntity info = result.getResults();
            if (info != null) {
                info.setSubscriptionId(receiptEntity.getProductId());
            }
        }
    }
}
