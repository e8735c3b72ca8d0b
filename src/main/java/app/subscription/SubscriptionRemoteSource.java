/*
 * The network-backed subscription source. It builds two Retrofit services, InAppPurchaseApi and
 * ProductApi, on ApiConfig.baseUrl, each with its own OkHttp client and Jackson ObjectMapper.
 * Reads go through ProductApi; saving does nothing here, as the remote side holds no local copy.
 */
package app.subscription;

import com.pelvivio.aps.meetmobile.lib.network.repo.BaseRemoteSource;
import com.pelvivio.aps.meetmobile.lib.purchase.product.ProductApi;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.InAppPurchaseApi;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.SubscriptionProductsResults;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import rx.Observable;

import app.config.ApiConfig;
import app.network.NetworkHelpers;

public final class SubscriptionRemoteSource extends BaseRemoteSource implements SubscriptionSource {
    public final InAppPurchaseApi purchaseApi;
    public final ProductApi api;

    public SubscriptionRemoteSource() {
        // The connect timeout is 30 s and the read timeout 40 s.
        OkHttpClient.Builder readTimeout = new OkHttpClient.Builder().connectTimeout(30000L, TimeUnit.MILLISECONDS).readTimeout(40000L, TimeUnit.MILLISECONDS);
        OkHttpClient httpClient = NetworkHelpers.buildClient(readTimeout);
        ObjectMapper objectMapper = new ObjectMapper();
        DeserializationFeature deserializationFeature = DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES;
        // The builder is layered inside out: base URL first, then the Jackson converter with
        // FAIL_ON_UNKNOWN_PROPERTIES and false, then the RxJava IO adapter.
        Retrofit.Builder withRxJavaIoAdapter = NetworkHelpers.withRxJavaIoAdapter(NetworkHelpers.withJacksonConverter(objectMapper, deserializationFeature, false, NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder())));
        this.purchaseApi = (InAppPurchaseApi) NetworkHelpers.createRxJava2Service(ApiConfig.baseUrl, withRxJavaIoAdapter, httpClient, InAppPurchaseApi.class);
        // The second service gets a fresh builder, client and mapper with the same settings, so
        // the two services share no client instance.
        OkHttpClient.Builder readTimeout2 = new OkHttpClient.Builder().connectTimeout(30000L, TimeUnit.MILLISECONDS).readTimeout(40000L, TimeUnit.MILLISECONDS);
        OkHttpClient httpClient2 = NetworkHelpers.buildClient(readTimeout2);
        ObjectMapper objectMapper2 = new ObjectMapper();
        DeserializationFeature deserializationFeature2 = DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES;
        Retrofit.Builder withRxJavaIoAdapter2 = NetworkHelpers.withRxJavaIoAdapter(NetworkHelpers.withJacksonConverter(objectMapper2, deserializationFeature2, false, NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder())));
        this.api = (ProductApi) NetworkHelpers.createRxJava2Service(ApiConfig.baseUrl, withRxJavaIoAdapter2, httpClient2, ProductApi.class);
    }

    @Override
    public final Observable saveSubscriptionProducts(SubscriptionProductsResults subscriptionProductsResults) {
        // Completes at once without emitting anything.
        return Observable.empty();
    }

    @Override
    public final Observable getSubscriptionProducts() {
        // The ProductApi call's result is converted with toObservable into the Observable this
        // interface returns.
        return this.api.getSubscriptionProducts().toObservable();
    }
}
