/*
 * Models the purchased-product-details response as a set of ProductPurchaseDetail records, each
 * giving a meet id, product id and type, months valid, purchase date and order id. The records can
 * sit in two places: the generic results list from the superclass and the PurchasedProducts array
 * wrapper. Nothing here copies between them, so a value set through one is not visible through the
 * other. getAllObjects returns null.
 */
package com.pelvivio.aps.meetmobile.lib.purchase.purchase.model;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PurchasedProductDetailsResults extends Result<List<PurchasedProductDetailsResults.ProductPurchaseDetail>>
{

    /**
     * Starts with an empty PurchasedProducts wrapper, so getPurchasedProducts is non-null by
     * default, but its product array stays null until set.
     */
    public PurchasedProductDetailsResults()
    {
        this(new PurchasedProducts());
    }

    public PurchasedProductDetailsResults(PurchasedProducts purchasedProducts)
    {
        this.purchasedProducts = purchasedProducts;
    }

    /**
     * An array wrapper that matches one nesting level of the response. product is package-private,
     * so code in this package can read it without the getter.
     */
    public static class PurchasedProducts
    {
        public ProductPurchaseDetail[] getProduct()
        {
            return product;
        }

        public void setProduct(ProductPurchaseDetail[] product)
        {
            this.product = product;
        }

        /**
         * Arrays.toString prints null for a null array and [] for an empty one, so the two cases
         * stay distinguishable in logs.
         */
        @Override
        public String toString()
        {
            return "PurchasedProducts{" +
                    "product=" + Arrays.toString(product) +
                    '}';
        }

        ProductPurchaseDetail[] product;

        public PurchasedProducts()
        {

        }

        public PurchasedProducts(ProductPurchaseDetail[] product)
        {
            this.product = product;
        }
    }

    /**
     * A plain record of one purchase. The boxed types let any field stay null when the response
     * omits it, so unboxing monthsValid or purchaseDate needs a null check.
     */
    public static class ProductPurchaseDetail
    {
        public ProductPurchaseDetail()
        {

        }

        /**
         * Stores the arguments as given, in the order meetId, productId, productType, monthsValid,
         * purchaseDate, orderId.
         */
        public ProductPurchaseDetail(Long meetId, String productId, String productType,
                                     Integer monthsValid, Long purchaseDate, String orderId)
        {
            this.meetId = meetId;
            this.productId = productId;
            this.productType = productType;
            this.monthsValid = monthsValid;
            this.purchaseDate = purchaseDate;
            this.orderId = orderId;

        }

        private Long meetId;
        private String productId;
        private String productType;
        private Integer monthsValid;
        private Long purchaseDate;
        private String orderId;

        public Long getMeetId()
        {
            return meetId;
        }

        public Integer getMonthsValid()
        {
            return monthsValid;
        }

        public String getOrderId()
        {
            return orderId;
        }

        public String getProductId()
        {
            return productId;
        }

        public String getProductType()
        {
            return productType;
        }

        public Long getPurchaseDate()
        {
            return purchaseDate;
        }

        public void setMeetId(Long meetId)
        {
            this.meetId = meetId;
        }

        public void setMonthsValid(Integer monthsValid)
        {
            this.monthsValid = monthsValid;
        }

        public void setOrderId(String orderId)
        {
            this.orderId = orderId;
        }

        public void setProductId(String productId)
        {
            this.productId = productId;
        }

        public void setProductType(String productType)
        {
            this.productType = productType;
        }

        public void setPurchaseDate(Long purchaseDate)
        {
            this.purchaseDate = purchaseDate;
        }

        @Override
        public String toString()
        {
            return "ProductPurchaseDetail{" +
                    "meetId=" + meetId +
                    ", productId='" + productId + '\'' +
                    ", productType='" + productType + '\'' +
                    ", monthsValid=" + monthsValid +
                    ", purchaseDate=" + purchaseDate +
                    ", orderId=" + orderId +
                    '}';
        }
    }

    /**
     * Returns null rather than an empty list, so callers must null-check.
     */
    @Override
    public ArrayList<BaseObject> getAllObjects()
    {
        return null;
    }

    public PurchasedProducts getPurchasedProducts()
    {
        return purchasedProducts;
    }

    /**
     * Replacing the wrapper does not touch the inherited results list.
     */
    public void setPurchasedProducts(PurchasedProducts purchasedProducts)
    {
        this.purchasedProducts = purchasedProducts;
    }

    /**
     * Can be set to null through the setter or by deserialization, which removes the non-null
     * default.
     */
    private PurchasedProducts purchasedProducts;

    @Override
    public String toString()
    {
        return "PurchasedProductDetailsResults{" +
                "purchasedProducts=" + purchasedProducts +
                '}';
    }
}
