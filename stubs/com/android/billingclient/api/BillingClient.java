// Stand-in for Google Play Billing Library's BillingClient (com.android.billingclient:billing), which no
// public registry serves, and for the Play Store behind it. It connects at once; its product listing is
// the one the server stand-in sells (GET <app's base URL>/store/productDetails, with the prices the server
// keeps); the purchases it owns are the store account's, kept in the shared preferences file
// "billingclient_store" (key "purchases_<type>": a JSON array of purchase JSON). The account has no payment
// method (key "payment_method" unset), so a purchase flow ends BILLING_UNAVAILABLE and nothing is owned:
// every purchase and subscription check answers unpaid. Callbacks arrive on the main thread, as the
// library delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;

        private ConnectionState() {
        }
    }

    static final String STORE = "billingclient_store";

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void startConnection(BillingClientStateListener listener) {
        if (connectionState == ConnectionState.CONNECTED) {
            mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
            return;
        }
        connectionState = ConnectionState.CONNECTING;
        mainHandler.post(() -> {
            connectionState = ConnectionState.CONNECTED;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    private BillingResult notReady() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    /** The listing of the requested products, read from the server that sells them. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!isReady()) {
            listener.onProductDetailsResponse(notReady(), new ArrayList<>());
            return;
        }
        executor.execute(() -> {
            List<ProductDetails> details = new ArrayList<>();
            BillingResult outcome;
            try {
                StringBuilder ids = new StringBuilder();
                for (QueryProductDetailsParams.Product product : params.productList) {
                    ids.append(ids.length() == 0 ? "" : ",").append(product.productId);
                }
                JSONArray listing = fetchListing(ids.toString());
                for (int i = 0; i < listing.length(); i++) {
                    JSONObject item = listing.getJSONObject(i);
                    for (QueryProductDetailsParams.Product product : params.productList) {
                        if (product.productId.equals(item.optString("productId")) && product.productType.equals(item.optString("type"))) {
                            details.add(new ProductDetails(item));
                        }
                    }
                }
                outcome = result(BillingResponseCode.OK, "");
            } catch (IOException | JSONException e) {
                outcome = result(BillingResponseCode.NETWORK_ERROR, "The store listing could not be read: " + e.getMessage());
            }
            BillingResult response = outcome;
            mainHandler.post(() -> listener.onProductDetailsResponse(response, details));
        });
    }

    private JSONArray fetchListing(String ids) throws IOException, JSONException {
        String base = ((MeetMobileApplication) context).getBaseUrl(null);
        URL url = new URL(base.replaceAll("/+$", "") + "/store/productDetails?ids=" + URLEncoder.encode(ids, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        try (InputStream in = connection.getResponseCode() == 200 ? connection.getInputStream() : null) {
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            JSONObject body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray results = body.optJSONArray("results");
            return results == null ? new JSONArray() : results;
        } finally {
            connection.disconnect();
        }
    }

    private SharedPreferences store() {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private JSONArray owned(String productType) {
        try {
            return new JSONArray(store().getString("purchases_" + productType, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void saveOwned(String productType, JSONArray purchases) {
        store().edit().putString("purchases_" + productType, purchases.toString()).apply();
    }

    /** The purchases the store account owns of one type. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!isReady()) {
            listener.onQueryPurchasesResponse(notReady(), new ArrayList<>());
            return;
        }
        List<Purchase> purchases = new ArrayList<>();
        JSONArray owned = owned(params.productType);
        try {
            for (int i = 0; i < owned.length(); i++) {
                purchases.add(new Purchase(owned.getString(i), ""));
            }
        } catch (JSONException e) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.ERROR, e.getMessage()), new ArrayList<>()));
            return;
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    /**
     * Opens the store's purchase sheet. Without a payment method on the store account nothing can be
     * bought: the flow ends at once with BILLING_UNAVAILABLE.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return notReady();
        }
        if (!store().getBoolean("payment_method", false)) {
            return result(BillingResponseCode.BILLING_UNAVAILABLE, "The store account has no payment method.");
        }
        List<Purchase> bought = new ArrayList<>();
        try {
            for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
                String type = item.productDetails.getProductType();
                JSONArray owned = owned(type);
                for (int i = 0; i < owned.length(); i++) {
                    if (new Purchase(owned.getString(i), "").getProducts().contains(item.productDetails.getProductId())) {
                        return result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
                    }
                }
                JSONObject json = new JSONObject()
                        .put("orderId", "GPA." + UUID.randomUUID())
                        .put("packageName", context.getPackageName())
                        .put("productId", item.productDetails.getProductId())
                        .put("productIds", new JSONArray().put(item.productDetails.getProductId()))
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0)
                        .put("purchaseToken", UUID.randomUUID().toString())
                        .put("quantity", 1)
                        .put("autoRenewing", ProductType.SUBS.equals(type))
                        .put("acknowledged", false);
                owned.put(json.toString());
                saveOwned(type, owned);
                bought.add(new Purchase(json.toString(), ""));
            }
        } catch (JSONException e) {
            return result(BillingResponseCode.ERROR, e.getMessage());
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), bought));
        return result(BillingResponseCode.OK, "");
    }

    /** Changes the owned purchase with this token; false when the account owns none. */
    private boolean update(String purchaseToken, boolean consume) {
        for (String type : new String[]{ProductType.INAPP, ProductType.SUBS}) {
            JSONArray owned = owned(type);
            JSONArray kept = new JSONArray();
            boolean found = false;
            try {
                for (int i = 0; i < owned.length(); i++) {
                    JSONObject json = new JSONObject(owned.getString(i));
                    if (purchaseToken.equals(json.optString("purchaseToken"))) {
                        found = true;
                        if (consume) {
                            continue;
                        }
                        json.put("acknowledged", true);
                    }
                    kept.put(json.toString());
                }
            } catch (JSONException e) {
                return false;
            }
            if (found) {
                saveOwned(type, kept);
                return true;
            }
        }
        return false;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!isReady()) {
            listener.onAcknowledgePurchaseResponse(notReady());
            return;
        }
        boolean owned = update(params.purchaseToken, false);
        BillingResult outcome = owned ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(outcome));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        if (!isReady()) {
            listener.onConsumeResponse(notReady(), params.purchaseToken);
            return;
        }
        boolean owned = update(params.purchaseToken, true);
        BillingResult outcome = owned ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        mainHandler.post(() -> listener.onConsumeResponse(outcome, params.purchaseToken));
    }
}
