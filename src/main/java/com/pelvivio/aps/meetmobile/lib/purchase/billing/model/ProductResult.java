/*
 * Builds a displayable product summary from Billing Library ProductDetails. fromProductDetail
 * fills in prices according to the product type. One-time products use their single formatted
 * price as both the price and the introductory price. For subscriptions, getOfferDetail picks an
 * offer, and readPriceFromProductDetail derives the normal price, introductory price and discount
 * percent from its pricing phases. Title, description, type and product id are also copied, and
 * the result code records whether details were present.
 */
package com.pelvivio.aps.meetmobile.lib.purchase.billing.model;

import android.text.TextUtils;

import java.util.List;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetails.PricingPhase;
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails;

public class ProductResult extends BillingResult {
    private String productId;
    private String price;
    private String introductoryPrice;
    /**
     * Whole percent saved by the introductory phase compared with the recurring price. It is zero
     * when there is no cheaper introductory phase.
     */
    private int discountPercent;
    private String description;
    private String title;
    private String type;
    private String sku;
    private String offerToken;

    public static ProductResult fromProductDetail(String productId,
                                                  ProductDetails productDetails) {
        ProductResult productResult = new ProductResult();
        productResult.setProductId(productId);

        // A null ProductDetails skips all price and text fields, leaving only the product id and
        // result code 70003.
        if (productDetails != null) {
            List<SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
            String productType = productDetails.getProductType();

            // The Billing Library reports inapp as the type of one-time products and subs as the
            // type of subscriptions.
            if (TextUtils.equals(productType, "inapp")
                    && productDetails.getOneTimePurchaseOfferDetails() != null) {
                String price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                productResult.setPrice(price);
                productResult.setIntroductoryPrice(price);
            } else if (TextUtils.equals(productType, "subs")
                    && offerDetails != null && !offerDetails.isEmpty()
                    && !offerDetails.get(0).getPricingPhases().getPricingPhaseList().isEmpty()) {
                // With several offers, the first one with more than one pricing phase is
                // preferred, since a single-phase offer yields no introductory price or discount.
                SubscriptionOfferDetails offer = getOfferDetail(offerDetails);
                ProductPrice localProduct = readPriceFromProductDetail(offer.getPricingPhases().getPricingPhaseList());

                productResult.setPrice(localProduct.price);
                productResult.setIntroductoryPrice(localProduct.introductoryPrice);
                productResult.setDiscountPercent(localProduct.discountPercent);
                productResult.setOfferToken(offer.getOfferToken());
            } else {
                // Any other type, or a subscription without offers or phases, gets empty price
                // strings rather than null.
                productResult.setPrice("");
                productResult.setIntroductoryPrice("");
            }

            productResult.setTitle(productDetails.getTitle());
            productResult.setDescription(productDetails.getDescription());
            productResult.setType(productType);
            productResult.setSku(productDetails.getProductId());
            // 80001 is set for every non-null ProductDetails, even when no price could be read.
            productResult.setResultCode(80001);
            return productResult;
        } else {
            productResult.setResultCode(70003);
            return productResult;
        }
    }

    private static SubscriptionOfferDetails getOfferDetail(List<SubscriptionOfferDetails> productDetails) {
        if (productDetails.size() == 1) {
            return productDetails.get(0);
        }

        SubscriptionOfferDetails offerWithMultiPrice = null;
        SubscriptionOfferDetails defOffer = null;

        for (SubscriptionOfferDetails productDetail : productDetails) {
            // Example: offers with [one phase, two phases, three phases] give the second offer.
            // defOffer keeps the first offer not taken as the multi-phase pick, and serves as the
            // fallback.
            if (productDetail.getPricingPhases().getPricingPhaseList().size() > 1 && offerWithMultiPrice == null) {
                offerWithMultiPrice = productDetail;
            } else if (defOffer == null) {
                defOffer = productDetail;
            }
        }

        // Returns null only for an empty list, which fromProductDetail never passes.
        return offerWithMultiPrice != null ? offerWithMultiPrice : defOffer;
    }

    private static ProductPrice readPriceFromProductDetail(List<PricingPhase> pricingPhaseList) {
        int size = pricingPhaseList.size();

        // A single phase is the full price, so the price and the introductory price are the same
        // and the discount is zero.
        if (size == 1) {
            PricingPhase pricingPhase = pricingPhaseList.get(0);
            return new ProductPrice(pricingPhase.getFormattedPrice(), pricingPhase.getFormattedPrice(), 0);
        }

        PricingPhase startDeal = null;
        PricingPhase normalPrice = null;

        for (PricingPhase pricingPhase : pricingPhaseList) {

            // Billing Library recurrence mode 2 is FINITE_RECURRING and 1 is INFINITE_RECURRING.
            // The first phase of each kind is kept, and phases with any other mode are ignored.
            if (pricingPhase.getRecurrenceMode() == 2 && startDeal == null) {
                startDeal = pricingPhase;
            } else if (pricingPhase.getRecurrenceMode() == 1 && normalPrice == null) {
                normalPrice = pricingPhase;
            }
        }

        // Without an infinitely recurring phase there is no base price, so all prices come back
        // empty and the discount is zero.
        if (normalPrice == null) {
            return new ProductPrice("", "", 0);
        }

        String localPrice = normalPrice.getFormattedPrice();
        String introductoryPrice = localPrice;

        int discountPercent = 0;

        if (startDeal != null) {
            long normalPriceMicroAmount = normalPrice.getPriceAmountMicros();
            long startDealMicroAmount = startDeal.getPriceAmountMicros();

            introductoryPrice = startDeal.getFormattedPrice();

            // Example: a normal price of 9,990,000 micros and a deal of 4,990,000 give a ratio of
            // about 0.5005, which truncates to 50 percent. A deal priced at or above normal gives
            // a ratio of zero or below, and the discount stays 0.
            float ratio = ((float) (normalPriceMicroAmount - startDealMicroAmount))
                    / normalPriceMicroAmount;
            if (ratio > 0) {
                discountPercent = (int) (100 * ratio);
            }
        }

        return new ProductPrice(localPrice, introductoryPrice, discountPercent);
    }

    public String getDescription() {
        return description;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }

    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    public String getOfferToken() {
        return offerToken;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountPercent(int discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setIntroductoryPrice(String introductoryPrice) {
        this.introductoryPrice = introductoryPrice;
    }

    public void setOfferToken(String offerToken) {
        this.offerToken = offerToken;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ProductResult{"
                + "productId='" + productId + '\''
                + ", price='" + price + '\''
                + ", introductoryPrice='" + introductoryPrice + '\''
                + ", description='" + description + '\''
                + ", title='" + title + '\''
                + ", type='" + type + '\''
                + ", sku='" + sku + '\''
                + ", offerToken='" + offerToken + '\''
                + '}';
    }

    /**
     * Plain value triple returned by readPriceFromProductDetail. Its fields are package-private
     * and read directly.
     */
    public static class ProductPrice {
        String price;
        String introductoryPrice;
        int discountPercent;

        public ProductPrice(String price, String introductoryPrice, int discountPercent) {
            this.price = price;
            this.introductoryPrice = introductoryPrice;
            this.discountPercent = discountPercent;
        }
    }

}
