/*
 * Describes a subscription purchase and derives its expiry and reminder dates.
 * fromConsumedPurchase and fromHistoryPurchase copy the token, order id, raw JSON and purchase
 * time from a Billing Library Purchase. Only the history variant marks the result subscribed and
 * copies the auto-renew state. getExpiredDate adds one month for product ids containing monthly
 * and one year otherwise, and getNotificationDate takes fourteen days off that date. Both dates
 * are computed lazily and cached, and isExpired and isNotificationEnabled compare them with the
 * current clock.
 */
package com.pelvivio.aps.meetmobile.lib.purchase.billing.model;

import com.pelvivio.logger.ActiveLog;
import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SubscribeResult extends BillingResult {

    private static final String TAG = "SubscribeResult";

    /**
     * Number of days before expiry at which the renewal reminder window opens.
     */
    private static final int DAYS_OF_TWO_WEEKS = 14;

    private String productId;
    private String subType;
    private String originalJson;
    private String orderId;
    private int purchaseState;
    private long purchaseTime;
    private String packageName;
    private String token;
    private boolean subscribed;
    private String price;
    /**
     * Cached after its first computation. Later changes to purchaseTime or productId do not update
     * it.
     */
    private Date expiredDate;
    private Date notificationDate;
    private boolean autoRenewing;

    public SubscribeResult() {
    }

    public SubscribeResult(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public SubscribeResult(int resultCode, boolean subscribed) {
        super(resultCode);
        this.subscribed = subscribed;
    }

    /**
     * Takes the product id from the caller rather than from the Purchase. Unlike
     * fromHistoryPurchase, it leaves subscribed false and purchaseState and autoRenewing at their
     * defaults.
     */
    public static SubscribeResult fromConsumedPurchase(Purchase purchase, String skus) {
        SubscribeResult productResult = new SubscribeResult();
        productResult.setResultCode(80002);
        productResult.setToken(purchase.getPurchaseToken());
        productResult.setPurchaseTime(purchase.getPurchaseTime());

        productResult.setProductId(skus);
        productResult.setOrderId(purchase.getOrderId());
        productResult.setOriginalJson(purchase.getOriginalJson());
        productResult.setSubType("subs");
        productResult.setPackageName(purchase.getPackageName());
        return productResult;
    }

    public static SubscribeResult fromHistoryPurchase(Purchase purchase) {
        SubscribeResult productResult = new SubscribeResult();
        productResult.setSubscribed(true);
        productResult.setResultCode(80002);

        List<String> skuList = purchase.getProducts();

        // Only the first product id is kept. An empty product list leaves productId null, which
        // makes both date getters return null.
        if (!skuList.isEmpty()) {
            productResult.setProductId((String) purchase.getProducts().get(0));
        }

        productResult.setSubType("subs");

        productResult.setOriginalJson(purchase.getOriginalJson());
        productResult.setOrderId(purchase.getOrderId());
        productResult.setPurchaseState(0);
        productResult.setPurchaseTime(purchase.getPurchaseTime());
        productResult.setToken(purchase.getPurchaseToken());
        productResult.setAutoRenewing(purchase.isAutoRenewing());

        ActiveLog.w(TAG, "SubscribeResult queryPurchasedSubscriptions successful.");

        ActiveLog.w(TAG, "SubscribeResult queryPurchasedSubscriptions google response: "
                + productResult.getOriginalJson());

        return productResult;
    }

    public Date getExpiredDate() {
        // With a zero purchase time or no product id there is nothing to compute from, so null is
        // returned and nothing is cached.
        if (purchaseTime == 0 || productId == null) {
            return null;
        }

        if (expiredDate == null) {
            // Calendar uses the default time zone, so month and year steps follow local calendar
            // rules.
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            Date date = new Date(purchaseTime);
            calendar.setTime(date);

            // Example: a monthly purchase on the 31st of a month that is followed by a 30-day
            // month expires on the 30th, because Calendar.add clamps the day to the month's
            // length. Any id without monthly, including ids containing neither word, is treated as
            // yearly.
            if (productId.contains("monthly")) {
                calendar.add(Calendar.MONTH, 1);
            } else {
                calendar.add(Calendar.YEAR, 1);
            }

            expiredDate = calendar.getTime();
        }

        return expiredDate;
    }

    public Date getNotificationDate() {
        if (purchaseTime == 0 || productId == null) {
            return null;
        }

        if (notificationDate == null) {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            Date date = new Date(purchaseTime);
            calendar.setTime(date);

            ActiveLog.d(TAG, "SubscribeResult: " + productId);

            // Example: a monthly purchase on the 10th of a 31-day month expires on the 10th of the
            // next month. Its reminder date is 14 days earlier, on the 27th of the purchase month.
            if (productId.contains("monthly")) {
                calendar.add(Calendar.MONTH, 1);
                calendar.add(Calendar.DATE, -DAYS_OF_TWO_WEEKS);
            } else {
                calendar.add(Calendar.YEAR, 1);
                // DATE and DAY_OF_YEAR both step by whole days when added, so both branches
                // subtract the same span.
                calendar.add(Calendar.DAY_OF_YEAR, -DAYS_OF_TWO_WEEKS);
            }

            notificationDate = calendar.getTime();
        }

        return notificationDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getSubType() {
        return subType;
    }

    public String getToken() {
        return token;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public boolean isExpired() {
        final Date expiredDate = getExpiredDate();

        // A missing expiry date counts as expired, so a result with no purchase time or product id
        // never reads as active.
        if (expiredDate == null) {
            return true;
        }

        final long nowTime = System.currentTimeMillis();
        final long expiredTime = expiredDate.getTime();
        return nowTime > expiredTime;
    }

    public boolean isNotificationEnabled() {
        Date notificationDate = getNotificationDate();
        Date expiredDate = getExpiredDate();

        if (notificationDate != null && expiredDate != null && productId != null) {
            // Only ids containing annual get a reminder window. Any other id returns false, even
            // when its dates are yearly.
            if (productId.contains("annual")) {
                Date now = new Date();

                // True only strictly between the notification date and the expiry date, which for
                // a yearly product is the last fourteen days before expiry.
                return now.getTime() - notificationDate.getTime() > 0
                        && expiredDate.getTime() - now.getTime() > 0;
            }
        }
        return false;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed into
     * the primitive field.
     */
    public void setAutoRenewing(Boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints productId under the subsId label. The date fields show only cached values, so
        // they read null until the date getters have run.
        return "SubscribeResult{"
                + "subsId='" + productId + '\''
                + ", subType='" + subType + '\''
                + ", originalJson='" + originalJson + '\''
                + ", orderId='" + orderId + '\''
                + ", purchaseState=" + purchaseState
                + ", purchaseTime=" + purchaseTime
                + ", packageName='" + packageName + '\''
                + ", token='" + token + '\''
                + ", subscribed=" + subscribed
                + ", price='" + price + '\''
                + ", expiredDate=" + expiredDate
                + ", notificationDate=" + notificationDate
                + ", autoRenewing=" + autoRenewing
                + '}';
    }
}
