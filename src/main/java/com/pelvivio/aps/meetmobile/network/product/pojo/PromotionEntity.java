/*
 * Data holder for a promotion, returned by getProductPromotion and sent as the body of
 * decreasePopRemainCount in ProductApi. The shorter constructors chain down to the four-argument
 * one, filling missing values with defaults.
 */
package com.pelvivio.aps.meetmobile.network.product.pojo;

public class PromotionEntity {
    private int durationInMonths;
    private long id;
    private int popRemainCount;
    private String productId;

    /**
     * Leaves productId null, whereas the id-only constructor sets it to an empty string.
     */
    public PromotionEntity() {
    }

    /**
     * For example PromotionEntity(7) gives id 7, an empty productId, popRemainCount 0 and
     * durationInMonths 0.
     */
    public PromotionEntity(long id) {
        this(id, "");
    }

    public PromotionEntity(long id, String productId) {
        this(id, productId, 0);
    }

    public PromotionEntity(long id, String productId, int popRemainCount) {
        this(id, productId, popRemainCount, 0);
    }

    public PromotionEntity(long id, String productId, int popRemainCount, int durationInMonths) {
        this.id = id;
        this.productId = productId;
        this.popRemainCount = popRemainCount;
        this.durationInMonths = durationInMonths;
    }

    public int getDurationInMonths() {
        return durationInMonths;
    }

    public long getId() {
        return id;
    }

    public int getPopRemainCount() {
        return popRemainCount;
    }

    public String getProductId() {
        return productId;
    }

    public void setDurationInMonths(int durationInMonths) {
        this.durationInMonths = durationInMonths;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPopRemainCount(int popRemainCount) {
        this.popRemainCount = popRemainCount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
