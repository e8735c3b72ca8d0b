/*
 * Models the subscription-products response and answers lookups over it. The products live in a
 * SubscriptionProductResults wrapper that holds an array. setResults copies a list given to the
 * superclass into that wrapper, so both views match after that call, and both finder methods read
 * only the wrapper. getActiveSubscription collects the non-null entries, and
 * getActiveSubscriptionByDuration returns the first active, non-discount product with a given
 * duration.
 */
package com.pelvivio.aps.meetmobile.lib.purchase.purchase.model;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubscriptionProductsResults extends Result<List<SubscriptionProductsResults.SubscriptionProduct>>
{
    /**
     * Starts with an empty wrapper, so subscriptionProductResults is non-null while its array
     * stays null until set.
     */
    public SubscriptionProductsResults()
    {
        this(new SubscriptionProductResults());
    }

    public SubscriptionProductsResults(SubscriptionProductResults subscriptionProductResults)
    {
        this.setSubscriptionProductResults(subscriptionProductResults);
    }

    /**
     * Builds a new list on each call and skips a null wrapper, a null array and null entries. It
     * does not test isActive, so inactive products are included. A missing wrapper or array gives
     * an empty list, never null.
     */
    public ArrayList<SubscriptionProduct> getActiveSubscription()
    {
        ArrayList<SubscriptionProduct> subscriptionProducts = new ArrayList<SubscriptionProduct>();
        if (this.subscriptionProductResults != null)
        {
            SubscriptionProduct[] subscriptionProductsResults = this.subscriptionProductResults.getSubscriptionProducts();
            if (subscriptionProductsResults != null)
            {
                for (SubscriptionProduct subscriptionProduct : subscriptionProductsResults)
                {
                    if (subscriptionProduct != null)
                    {
                        subscriptionProducts.add(subscriptionProduct);
                    }
                }
            }
        }

        return subscriptionProducts;
    }

    /**
     * Scans in array order and returns the first match, so later matching entries are ignored; a
     * missing wrapper or array, or no match, gives null. For example, given the entries null,
     * {active, 12 months, discount} and {active, 12 months, no discount}, a request for 12 skips
     * the null, rejects the discount and returns the third.
     */
    public SubscriptionProduct getActiveSubscriptionByDuration(int durationInMonth)
    {
        if (this.subscriptionProductResults == null)
        {
            return null;
        }

        SubscriptionProduct[] subscriptionProductsResults = this.subscriptionProductResults.getSubscriptionProducts();
        if (subscriptionProductsResults == null)
        {
            return null;
        }

        for (SubscriptionProduct subscriptionProduct : subscriptionProductsResults)
        {
            if (subscriptionProduct == null)
            {
                continue;
            }

            // Boolean.TRUE.equals treats a null isActive as inactive. Comparing the int argument
            // with the Integer duration unboxes it, so an entry with a null durationInMonths
            // throws NullPointerException here.
            if (Boolean.TRUE.equals(subscriptionProduct.isActive) &&
                durationInMonth == subscriptionProduct.durationInMonths &&
                !subscriptionProduct.isDiscount)
            {
                return subscriptionProduct;
            }
        }

        return null;
    }

    /**
     * The constructors are private, so code outside this file cannot create this wrapper directly;
     * within this file the outer class builds it.
     */
    public static class SubscriptionProductResults
    {
        private SubscriptionProductResults()
        {
        }

        private SubscriptionProductResults(SubscriptionProduct[] subscriptionProducts)
        {
            this.subscriptionProducts = subscriptionProducts;
        }

        public SubscriptionProduct[] getSubscriptionProducts()
        {
            return subscriptionProducts;
        }

        public void setSubscriptionProducts(SubscriptionProduct[] subscriptionProducts)
        {
            this.subscriptionProducts = subscriptionProducts;
        }

        private SubscriptionProduct[] subscriptionProducts;

        @Override
        public String toString()
        {
            return "SubscriptionProductResults{" +
                    "subscriptionProducts=" + Arrays.toString(subscriptionProducts) +
                    '}';
        }
    }

    /**
     * One offered product. isDiscount is a primitive, so it defaults to false when absent, while
     * the boxed durationInMonths and isActive default to null.
     */
    public static class SubscriptionProduct
    {
        private SubscriptionProduct()
        {

        }

        private SubscriptionProduct(String productId, String appName, String market, Integer duration,
                                    Boolean isActive)
        {
            this.productId = productId;
            this.appName = appName;
            this.market = market;
            this.durationInMonths = duration;
            this.isActive = isActive;
        }

        public String getAppName()
        {
            return appName;
        }

        public Integer getDurationInMonths()
        {
            return durationInMonths;
        }

        public Boolean getIsActive()
        {
            return isActive;
        }

        public String getMarket()
        {
            return market;
        }

        public String getProductId()
        {
            return productId;
        }

        public boolean isDiscount()
        {
            return isDiscount;
        }

        public void setAppName(String appName)
        {
            this.appName = appName;
        }

        public void setDurationInMonths(Integer durationInMonths)
        {
            this.durationInMonths = durationInMonths;
        }

        public void setIsActive(Boolean isActive)
        {
            this.isActive = isActive;
        }

        public void setIsDiscount(boolean discount)
        {
            isDiscount = discount;
        }

        public void setMarket(String market)
        {
            this.market = market;
        }

        public void setProductId(String productId)
        {
            this.productId = productId;
        }

        private String productId;
        private String appName;
        private String market;
        private Integer durationInMonths;
        private Boolean isActive;
        private boolean isDiscount;

        @Override
        public String toString()
        {
            return "SubscriptionProduct{" +
                    "productId='" + productId + '\'' +
                    ", appName='" + appName + '\'' +
                    ", market='" + market + '\'' +
                    ", durationInMonths=" + durationInMonths +
                    ", isActive=" + isActive +
                    ", isDiscount=" + isDiscount +
                    '}';
        }
    }


    public SubscriptionProductResults getSubscriptionProductResults()
    {
        return subscriptionProductResults;
    }

    public void setSubscriptionProductResults(SubscriptionProductResults subscriptionProductResults)
    {
        this.subscriptionProductResults = subscriptionProductResults;
    }

    private SubscriptionProductResults subscriptionProductResults;

    /**
     * Copies the new list into the wrapper after the superclass stores it. results must be
     * non-null, because toArray is called on it. An empty list gives an empty array, so
     * getActiveSubscription then returns an empty list and getActiveSubscriptionByDuration returns
     * null.
     */
    @Override
    public void setResults(List<SubscriptionProduct> results)
    {
        super.setResults(results);
        setSubscriptionProductResults(new SubscriptionProductResults(results.toArray(new SubscriptionProduct[results.size()])));
    }

    @Override
    public ArrayList<BaseObject> getAllObjects()
    {
        return null;
    }

    @Override
    public String toString()
    {
        // Appends the superclass's toString after this class's wrapper text.
        return "SubscriptionProductsResults{" +
                "subscriptionProductResults=" + subscriptionProductResults +
                "} " + super.toString();
    }


}
