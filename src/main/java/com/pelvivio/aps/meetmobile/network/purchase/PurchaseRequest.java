/*
 * Request body for purchaseProduct in InAppPurchaseApi. The only constructor sets appName and
 * market to InAppPurchaseApi.APP_NAME and MARKET, and neither field has a setter, so every
 * instance carries "MEETMOBILE" and "GOOGLE". The other four fields come from the caller and can
 * be replaced through setters.
 */
package com.pelvivio.aps.meetmobile.network.purchase;

public class PurchaseRequest {

    private String appId;
    private String appName;
    private String awProductId;
    private String market;
    private String productId;
    private String transactionId;

    /**
     * Stores the arguments as given, null included; no check is made on any of them.
     */
    public PurchaseRequest(String appId, String awProductId, String productId, String transactionId) {
        appName = InAppPurchaseApi.APP_NAME;
        market = InAppPurchaseApi.MARKET;
        this.appId = appId;
        this.awProductId = awProductId;
        this.productId = productId;
        this.transactionId = transactionId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAwProductId() {
        return awProductId;
    }

    public String getMarket() {
        return market;
    }

    public String getProductId() {
        return productId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAwProductId(String awProductId) {
        this.awProductId = awProductId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
