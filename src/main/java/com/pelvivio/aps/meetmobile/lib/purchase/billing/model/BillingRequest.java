/*
 * Mutable holder for the details of a product to buy: product id, type, offer token, validity in
 * months, name and meet id. Only the product id can be passed to a constructor. Every other field
 * starts null, or zero for meetId, until its setter is called, and toString prints all six fields.
 */
package com.pelvivio.aps.meetmobile.lib.purchase.billing.model;

public class BillingRequest {
    private String productId;
    private String productType;
    private String offerToken;
    /**
     * Kept as a String, so the months value is neither parsed nor checked here.
     */
    private String monthsValid;
    private String productName;
    /**
     * A primitive long, so an unset meet id reads as zero rather than null.
     */
    private long meetId;

    public BillingRequest() {
    }

    public BillingRequest(String productId) {
        this.productId = productId;
    }

    public long getMeetId() {
        return meetId;
    }

    public String getMonthsValid() {
        return monthsValid;
    }

    public String getOfferToken() {
        return offerToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setMeetId(long meetId) {
        this.meetId = meetId;
    }

    public void setMonthsValid(String monthsValid) {
        this.monthsValid = monthsValid;
    }

    public void setOfferToken(String offerToken) {
        this.offerToken = offerToken;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    @Override
    public String toString() {
        return "BillingRequest{"
                + "productId='" + productId + '\''
                + ", productType='" + productType + '\''
                + ", offerToken='" + offerToken + '\''
                + ", monthsValid='" + monthsValid + '\''
                + ", productName='" + productName + '\''
                + ", meetId=" + meetId
                + '}';
    }
}
