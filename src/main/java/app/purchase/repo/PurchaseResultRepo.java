/*
 * Keeps the local purchase table, reached through a ContentResolver at
 * PurchaseContract.CONTENT_URI, in step with the purchase server. New store purchases are written
 * with status "pending", updatePurchaseStatus clears that status after upload, and purchases
 * fetched from the server are written with an empty status. Rows hold the product id in _id, the
 * meet id in awproductId and the product type in type; the update and the purchase checks match on
 * these columns. restoreByDeviceId sends the request and hands the result to
 * RestoreByDeviceCallback.
 */
package app.purchase.repo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.lib.purchase.purchase.InAppPurchaseApi;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchasedProductDetailsResults;
import com.pelvivio.logger.ActiveLog;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.valneria.PurchaseContract;
import app.network.NetworkHelpers;
import query.QueryBuilder2;
import query.QueryParameter;
import api.ApiConfig;
import account.EmptyAccountName;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;

import rx.functions.Action1;

public final class PurchaseResultRepo {
    /**
     * The restore callbacks also read this directly and pass it to insertPastPurchase.
     */
    public final ContentResolver resolver;

    public PurchaseResultRepo(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Marks a stored purchase as synced by setting its status to empty. The ".v3" suffix is cut
     * first, as insertPurchaseStatus does, so "meet_pass.v3" becomes "meet_pass"; a null or empty
     * id is used unchanged.
     */
    public final void updatePurchaseStatus(PurchasedProductDetailsResults.ProductPurchaseDetail detail) {
        String productId = detail.getProductId();
        if (!TextUtils.isEmpty(productId) && productId.endsWith(".v3")) {
            int suffixLength = ".v3".length();
            productId = productId.substring(0, (productId.length() - suffixLength));
        }
        ContentValues values = new ContentValues();
        ActiveLog.d("PurchaseResultRepo",
                "[updatePurchaseStatus] meetId=" + detail.getMeetId()
                        + ", productId=" + productId
                        + ", orderId=" + detail.getOrderId());
        // An empty status marks a synced row; rows not yet uploaded carry "pending".
        values.put("status", "");
        QueryBuilder2 build = new QueryBuilder2();
        build.reset(PurchaseContract.CONTENT_URI);
        // The selection names the product id, the meet id held as text in awproductId, and the
        // product type.
        build.addSelection("_id=?", true);
        build.addSelectionArg(productId);
        build.addSelection("awproductId=?", true);
        build.addSelectionArg(String.valueOf(detail.getMeetId()));
        build.addSelection("type=?", true);
        build.addSelectionArg(detail.getProductType());
        QueryParameter build2 = build.build();
        // The updated row count is not checked: if no row matches, nothing changes and no error is
        // raised.
        this.resolver.update(build2.uri, values, build2.selection, build2.selectionArgs);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("meetId", String.valueOf(detail.getMeetId()));
        hashMap.put("productId", productId);
        hashMap.put("productType", detail.getProductType());
        hashMap.put("sync_successed", "true");
    }

    /**
     * Writes the purchase the store has just made, marked "pending" until the server has it: the
     * sync's ACTION_SYNC_PURCHASE_STATUS sends pending rows, updatePurchaseStatus clears the mark.
     * The product id is kept without the store's ".v3" suffix, as the other rows are.
     */
    public final void insertPurchaseStatus(PurchasedProductDetailsResults.ProductPurchaseDetail detail) {
        String productId = detail.getProductId();
        if (!TextUtils.isEmpty(productId) && productId.endsWith(".v3")) {
            productId = productId.substring(0, productId.length() - ".v3".length());
        }
        ContentValues values = new ContentValues();
        values.put("_id", productId);
        values.put("quantity", Integer.valueOf(1));
        // The purchase time is the device clock in milliseconds at the moment of insert.
        values.put("purchased_time", Long.valueOf(System.currentTimeMillis()));
        values.put("status", "pending");
        values.put("order_id", detail.getOrderId());
        values.put("awproductId", detail.getMeetId());
        values.put("type", detail.getProductType());
        values.put("months_valid", detail.getMonthsValid());
        this.resolver.insert(PurchaseContract.CONTENT_URI, values);
    }

    /**
     * True when at least one row has type HEAT_SHEET for this meet. A null cursor counts as no
     * purchase. The sort order has no effect on the count, and the cursor is closed before
     * returning.
     */
    public static boolean hasHeatSheetPurchase(ContentResolver resolver, long meetId) {
        QueryBuilder2 build = new QueryBuilder2();
        build.reset(PurchaseContract.CONTENT_URI);
        build.addSelection("type=?", true);
        build.addSelectionArg("HEAT_SHEET");
        build.addSelection("awproductId=?", true);
        build.addSelectionArg(String.valueOf(meetId));
        build.addSortOrder("purchased_time", true, false);
        QueryParameter build2 = build.build();
        Cursor query = resolver.query(build2.uri, build2.projection, build2.selection, build2.selectionArgs, build2.sortOrder);
        if (query == null) {
            return false;
        }
        boolean hasRows = query.getCount() > 0;
        query.close();
        return hasRows;
    }

    /**
     * Same check as hasHeatSheetPurchase, but for type MEET_RESULT.
     */
    public static boolean hasMeetResultPurchase(ContentResolver resolver, long meetId) {
        QueryBuilder2 build = new QueryBuilder2();
        build.reset(PurchaseContract.CONTENT_URI);
        build.addSelection("type=?", true);
        build.addSelectionArg("MEET_RESULT");
        build.addSelection("awproductId=?", true);
        build.addSelectionArg(String.valueOf(meetId));
        build.addSortOrder("purchased_time", true, false);
        QueryParameter build2 = build.build();
        Cursor query = resolver.query(build2.uri, build2.projection, build2.selection, build2.selectionArgs, build2.sortOrder);
        if (query == null) {
            return false;
        }
        boolean hasRows = query.getCount() > 0;
        query.close();
        return hasRows;
    }

    /**
     * Writes a purchase fetched from the server. Unlike insertPurchaseStatus, the product id keeps
     * any ".v3" suffix, the time is the server's purchase date, and no order id is stored. The
     * status is empty, so the row already counts as synced.
     */
    public static void insertPastPurchase(ContentResolver resolver, PurchasedProductDetailsResults.ProductPurchaseDetail detail) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", detail.getProductId());
        contentValues.put("quantity", Integer.valueOf(1));
        contentValues.put("purchased_time", detail.getPurchaseDate());
        contentValues.put("status", "");
        contentValues.put("awproductId", detail.getMeetId());
        contentValues.put("type", detail.getProductType());
        contentValues.put("months_valid", detail.getMonthsValid());
        // Insert failures are caught and logged, so the restore callbacks keep looping over the
        // remaining purchases.
        try {
            resolver.insert(PurchaseContract.CONTENT_URI, contentValues);
        } catch (Exception e) {
            ActiveLog.e("PurchaseResultRepo", "Failed inserting past purchase " + detail, e);
        }
    }

    /**
     * Starts an asynchronous fetch of past purchases with EmptyAccountName.VALUE and returns at
     * once. RestoreByDeviceCallback later calls callback with each restored meet id.
     */
    public final void restoreByDeviceId(Context context, Action1 callback) {
        ActiveLog.d("PurchaseResultRepo", "[restoreByDeviceId] Starting restore by device ID");

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // Sets a 30 s connect timeout and a 40 s read timeout, then passes the builder through the
        // debug interceptor helper.
        OkHttpClient client = NetworkHelpers.withDebugInterceptor(
                clientBuilder.connectTimeout(30000L, timeUnit).readTimeout(40000L, timeUnit));
        Retrofit.Builder retrofit = NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder());
        // The Jackson converter is given FAIL_ON_UNKNOWN_PROPERTIES with false, and an RxJava
        // adapter is added on top.
        retrofit = NetworkHelpers.withRxJavaIoAdapter(
                NetworkHelpers.withJacksonConverter(new ObjectMapper(),
                        DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, retrofit));

        InAppPurchaseApi service = (InAppPurchaseApi) NetworkHelpers.createRxJava2Service(
                ApiConfig.BASE_URL, retrofit, client, InAppPurchaseApi.class);
        Call<PurchasedProductDetailsResults> call =
                service.getPurchasedProductDetails(EmptyAccountName.VALUE);
        call.enqueue(new RestoreByDeviceCallback(this, callback, context));
    }
}
