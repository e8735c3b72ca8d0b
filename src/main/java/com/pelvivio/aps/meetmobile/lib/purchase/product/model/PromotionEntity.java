/*
 * Holds one promotion offer for serialization: an id, a product id, a remaining pop count and a
 * duration in months. @Keep keeps the class and its field names through shrinking.
 */
package com.pelvivio.aps.meetmobile.lib.purchase.product.model;

import androidx.annotation.Keep;

@Keep
public class PromotionEntity
{
    private long id;
    private String productId;
    private int popRemainCount;
    private int durationInMonths;

    public int getDurationInMonths()
    {
        return durationInMonths;
    }

    public long getId()
    {
        return id;
    }

    public int getPopRemainCount()
    {
        return popRemainCount;
    }

    public String getProductId()
    {
        return productId;
    }

    public void setDurationInMonths(int durationInMonths)
    {
        this.durationInMonths = durationInMonths;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setPopRemainCount(int popRemainCount)
    {
        this.popRemainCount = popRemainCount;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public PromotionEntity()
    {
    }

    /**
     * Each shorter constructor passes down the chain to the four-argument one and fills the
     * missing values with an empty productId and zeros. new PromotionEntity(7) gives id 7, an
     * empty productId, popRemainCount 0 and durationInMonths 0, but the no-argument constructor
     * leaves productId null.
     */
    public PromotionEntity(long id)
    {
        this(id, "");
    }

    public PromotionEntity(long id, String productId)
    {
        this(id, productId, 0);
    }

    public PromotionEntity(long id, String productId, int popRemainCount)
    {
        this(id, productId, popRemainCount, 0);
    }

    public PromotionEntity(long id, String productId, int popRemainCount, int durationInMonths)
    {
        this.id = id;
        this.productId = productId;
        this.popRemainCount = popRemainCount;
        this.durationInMonths = durationInMonths;
    }
}
