package access;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.pelvivio.aps.meetmobile.lib.storage.db.table.IMeetTable;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import app.valneria.MeetContract;
import app.valneria.PurchaseContract;

/**
 * Whether a meet's gated content is open: the meet is accessible without purchase (its
 * meetAccessibleWithoutPurchase flag), or a row of the purchased table holds one of the products the
 * meet sells.
 */
public final class MeetAccessChecker {

    private MeetAccessChecker() {
    }

    /** True when the stored meet carries the meetAccessibleWithoutPurchase flag. */
    public static boolean isAccessibleWithoutPurchase(Context context, long meetId) {
        Cursor cursor = context.getContentResolver().query(MeetContract.CONTENT_URI,
                new String[]{IMeetTable.COLUMN_MEET_ACCESSIBLE_WITHOUT_PURCHASE}, "_id=?",
                new String[]{String.valueOf(meetId)}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
        }
    }

    /** True when the purchased table holds a row of this product type for the meet. */
    public static boolean hasPurchasedType(ContentResolver resolver, long meetId, String productType) {
        Cursor cursor = resolver.query(PurchaseContract.CONTENT_URI, null, "awproductId=? AND type=?",
                new String[]{String.valueOf(meetId), productType}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** True when one of the meet's products was bought for it. */
    public static boolean hasPurchased(Context context, long meetId, Meet.MeetProduct[] products) {
        if (products == null) {
            return false;
        }
        for (Meet.MeetProduct product : products) {
            if (product != null && product.getProductType() != null
                    && hasPurchasedType(context.getContentResolver(), meetId, product.getProductType())) {
                return true;
            }
        }
        return false;
    }

    /** The meet is open without purchase or one of its products was bought. */
    public static boolean hasMeetAccess(Context context, long meetId, Meet.MeetProduct[] products) {
        return isAccessibleWithoutPurchase(context, meetId) || hasPurchased(context, meetId, products);
    }

    /** Access to the heat sheet of the meet: the same rule as {@link #hasMeetAccess}. */
    public static boolean checkAccess(Context context, long meetId, Meet.MeetProduct[] products) {
        return hasMeetAccess(context, meetId, products);
    }

    /** Access by one product type: the meet is open without purchase or that product was bought. */
    public static boolean isAllowed(Context context, long meetId, String productType) {
        return isAccessibleWithoutPurchase(context, meetId)
                || hasPurchasedType(context.getContentResolver(), meetId, productType);
    }

    /** True when the meet sells anything: only then does its content need a purchase. */
    public static boolean isPurchaseRequired(Meet.MeetProduct[] products) {
        return products != null && products.length > 0;
    }

    /** True when the meet sells a heat sheet, the product whose lock the swimmer screen shows. */
    public static boolean hasProducts(Meet.MeetProduct[] products) {
        if (products == null) {
            return false;
        }
        for (Meet.MeetProduct product : products) {
            if (product != null && IMeetTable.PRODUCT_TYPE_HEAT_SHEET.equals(product.getProductType())) {
                return true;
            }
        }
        return false;
    }
}
