/*
 * Builds the request body for purchaseProduct from an app id, two product ids and a transaction id
 * given at construction.
 */
package com.pelvivio.aps.meetmobile.lib.purchase.purchase.model;

public class PurchaseRequest
{
    /**
     * No argument is checked, so null ids pass through into the request as given.
     */
    public PurchaseRequest(String appId, String awProductId, String productId, String transactionId)
    {
        this.appId = appId;
        this.awProductId = awProductId;
        this.productId = productId;
        this.transactionId = transactionId;
    }

    private String appId;
    private String awProductId;
    private String productId;
    private String transactionId;
    /**
     * appName and market have no setters and no constructor arguments, so every request carries
     * these fixed values. Changing the target app or market means editing these initializers.
     */
    private String appName = "MEETMOBILE";  //default set to MEETMOBILE
    private String market = "GOOGLE";      //default set to GOOGLE


    public String getAppId()
    {
        return appId;
    }

    public String getAppName()
    {
        return appName;
    }

    public void setAwProductId(String awProductId)
    {
        this.awProductId = awProductId;
    }

    public String getAwProductId()
    {
        return awProductId;
    }

    public String getMarket()
    {
        return market;
    }

    public String getProductId()
    {
        return productId;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }
}
