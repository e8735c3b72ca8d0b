package com.pelvivio.aps.meetmobile.lib.purchase.purchase.model;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;

/**
 * Models a product-info response nested three levels deep: the result holds a GetProductInfo,
 * which holds one ProductInfo with a localized price, description and title plus the product id.
 * The no-argument constructors leave every field null, so readers must null-check each level.
 * getAllObjects is overridden to return null.
 */
public class ProductInfoResults extends BaseResults
{
    public ProductInfoResults()
    {
    }

    public ProductInfoResults(GetProductInfo getProductInfo)
    {
        this.getProductInfo = getProductInfo;
    }

    /**
     * A wrapper that matches the extra nesting level of the response; the default constructor
     * leaves productInfo null.
     */
    public static class GetProductInfo
    {
        public GetProductInfo()
        {
        }

        public GetProductInfo(ProductInfo productInfo)
        {
            this.productInfo = productInfo;
        }

        public ProductInfo getProductInfo()
        {
            return productInfo;
        }

        public void setProductInfo(ProductInfo productInfo)
        {
            this.productInfo = productInfo;
        }

        private ProductInfo productInfo;

        @Override
        public String toString()
        {
            return "GetProductInfo{" +
                    "productInfo=" + productInfo +
                    '}';
        }
    }

    /**
     * Stores the localized strings as plain text with no parsing, so the price is a display string
     * and not a number. The four-argument constructor takes its arguments in the order price,
     * description, title, product id.
     */
    public static class ProductInfo
    {
        public ProductInfo()
        {
        }

        public ProductInfo(String localizedPrice, String localizedDescription, String localizedTitle, String productId)
        {
            this.localizedPrice = localizedPrice;
            this.localizedDescription = localizedDescription;
            this.localizedTitle = localizedTitle;
            this.productId = productId;
        }

        public String getLocalizedDescription()
        {
            return localizedDescription;
        }

        public String getLocalizedPrice()
        {
            return localizedPrice;
        }

        public String getLocalizedTitle()
        {
            return localizedTitle;
        }

        public String getProductId()
        {
            return productId;
        }

        public void setLocalizedDescription(String localizedDescription)
        {
            this.localizedDescription = localizedDescription;
        }

        public void setLocalizedPrice(String localizedPrice)
        {
            this.localizedPrice = localizedPrice;
        }

        public void setLocalizedTitle(String localizedTitle)
        {
            this.localizedTitle = localizedTitle;
        }

        public void setProductId(String productId)
        {
            this.productId = productId;
        }

        private String localizedPrice;
        private String localizedDescription;
        private String localizedTitle;
        private String productId;

        @Override
        public String toString()
        {
            final StringBuilder sb = new StringBuilder("ProductInfo{");
            sb.append("localizedPrice='").append(localizedPrice).append('\'');
            sb.append(", localizedDescription='").append(localizedDescription).append('\'');
            sb.append(", localizedTitle='").append(localizedTitle).append('\'');
            sb.append(", productId='").append(productId).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * The doubled Get in getGetProductInfo comes from the field being named getProductInfo, so
     * bean-style tooling sees the property under that name.
     */
    public GetProductInfo getGetProductInfo()
    {
        return getProductInfo;
    }

    public void setGetProductInfo(GetProductInfo getProductInfo)
    {
        this.getProductInfo = getProductInfo;
    }

    private GetProductInfo getProductInfo;

    @Override
    public String toString()
    {
        // Nests the inner toString output, for example
        // ProductInfoResults{getProductInfo=GetProductInfo{productInfo=ProductInfo{...}}}, and
        // prints null at the first empty level.
        return "ProductInfoResults{" +
                "getProductInfo=" + getProductInfo +
                '}';
    }

    /**
     * Returns null, not an empty list, so any caller iterating the result must check for null
     * first.
     */
    @Override
    public ArrayList<BaseObject> getAllObjects()
    {
        return null;
    }
}
