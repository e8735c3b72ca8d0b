/*
 * Describes one subscription as a billing result. The store's purchase fields are set one by one,
 * and expiry and reminder dates are derived from the purchase time and the product id. Both dates
 * are computed on first request and then cached, so purchaseTime and the product id should be set
 * before either date getter, isExpired or isNotificationEnabled runs. Later changes to those
 * fields do not recompute a cached date. Ids containing "monthly" run for one month and any other
 * id runs for one year.
 */
package com.pelvivio.aps.meetmobile.billing.resutls;

import com.pelvivio.logger.ActiveLog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SubscribeResult extends BillingResult {
    /**
     * Lead time of the reminder before expiry, in days.
     */
    private static final int DAYS_OF_TWO_WEEKS = 14;
    private boolean subscribed;
    private String subsId;
    private String subType;
    private String originalJson;
    private String orderId;
    private int purchaseState;
    private long purchaseTime;
    private String packageName;
    private String token;
    private String price;
    private Date expiredDate;
    private Date notificationDate;
    private boolean autoRenewing;

    public SubscribeResult() {
    }

    public SubscribeResult(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public SubscribeResult(int responseCode, boolean subscribed) {
        super(responseCode);
        this.subscribed = subscribed;
    }

    public Date getExpiredDate() {
        // Without a purchase time or a product id there is no expiry, so this returns null and
        // caches nothing. Calendar clamps to the end of a month, so a monthly purchase on the 31st
        // followed by a 30-day month expires on the 30th.
        if (purchaseTime != 0 && subsId != null) {
            if (expiredDate == null) {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.setTime(new Date(purchaseTime));
                if (subsId.contains("monthly")) {
                    calendar.add(Calendar.MONTH, 1);
                } else {
                    calendar.add(Calendar.YEAR, 1);
                }
                expiredDate = calendar.getTime();
            }
            return expiredDate;
        }
        return null;
    }

    public Date getNotificationDate() {
        if (purchaseTime != 0 && subsId != null) {
            if (notificationDate == null) {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.setTime(new Date(purchaseTime));
                ActiveLog.d("SubscribeResult", "SubscribeResult: " + subsId);
                // Uses the same period as getExpiredDate, then steps 14 days back: a monthly
                // purchase on day 20 of a 30-day month expires on day 20 of the next month and
                // notifies on day 6.
                if (subsId.contains("monthly")) {
                    calendar.add(Calendar.MONTH, 1);
                    calendar.add(Calendar.DATE, -DAYS_OF_TWO_WEEKS);
                } else {
                    calendar.add(Calendar.YEAR, 1);
                    calendar.add(Calendar.DAY_OF_YEAR, -DAYS_OF_TWO_WEEKS);
                }
                notificationDate = calendar.getTime();
            }
            return notificationDate;
        }
        return null;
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

    /**
     * Reads the same field that setProductId writes.
     */
    public String getProductId() {
        return subsId;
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

    /**
     * Having no computable expiry counts as expired; the comparison is strict, so the exact expiry
     * millisecond still counts as unexpired.
     */
    public boolean isExpired() {
        Date expired = getExpiredDate();
        if (expired == null) {
            return true;
        } else {
            long now = System.currentTimeMillis();
            return now > expired.getTime();
        }
    }

    public boolean isNotificationEnabled() {
        Date noti = getNotificationDate();
        Date expired = getExpiredDate();
        // Only ids containing "annual" can notify, so ids with neither "annual" nor "monthly" get
        // yearly dates but never a reminder.
        if (noti != null && expired != null
                && subsId != null && subsId.contains("annual")) {
            Date now = new Date();
            // True strictly inside the window after the notification date and before expiry, which
            // for an annual purchase is its last 14 days.
            return now.getTime() - noti.getTime() > 0 && expired.getTime() - now.getTime() > 0;
        }

        return false;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * A null argument throws NullPointerException when it is unboxed into the primitive field.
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
        this.subsId = productId;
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
        // The two dates appear here only after a getter has cached them; until then they print as
        // null.
        return "SubscribeResult{" +
                "subsId='" + subsId + '\'' +
                ", subType='" + subType + '\'' +
                ", originalJson='" + originalJson + '\'' +
                ", orderId='" + orderId + '\'' +
                ", purchaseState=" + purchaseState +
                ", purchaseTime=" + purchaseTime +
                ", packageName='" + packageName + '\'' +
                ", token='" + token + '\'' +
                ", subscribed=" + subscribed +
                ", price='" + price + '\'' +
                ", expiredDate=" + expiredDate +
                ", notificationDate=" + notificationDate +
                ", autoRenewing=" + autoRenewing +
                '}';
    }
}
