/*
 * Plain data holder for a product: app name, market, product id, duration in months and an active
 * flag, with no logic beyond accessors; unset fields stay null, 0 or false.
 */
package com.pelvivio.aps.meetmobile.network.product.pojo;

public class ProductEntity {
    private String appName;
    private int durationInMonths;
    private boolean isActive;
    private String market;
    private String productId;

    public String getAppName() {
        return appName;
    }

    public int getDurationInMonths() {
        return durationInMonths;
    }

    public String getMarket() {
        return market;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDurationInMonths(int durationInMonths) {
        this.durationInMonths = durationInMonths;
    }

    /**
     * The getter is isActive but this setter is setIsActive, so accessor-based mappers derive
     * different property names from the two ("active" and "isActive"); keep that in mind before
     * renaming either.
     */
    public void setIsActive(boolean active) {
        isActive = active;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
