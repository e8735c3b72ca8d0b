/*
 * Holds a swimmer id and a success flag; isSuccess requires both the flag and a non-zero id.
 */
package com.pelvivio.aps.meetmobile.swimmer.repo.entity;

public class SwimmerFavorite {
    private SwimmerFavorite(){}
    /** The Swimmer id */
    private long swimmerId;
    private boolean success;

    public long getSwimmerId() {
        return swimmerId;
    }

    /**
     * Example: success true with swimmerId 0 returns false, while toString still shows the raw
     * flag as true.
     */
    public boolean isSuccess() {
        return success && swimmerId != 0;
    }


    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setSwimmerId(long swimmerId) {
        this.swimmerId = swimmerId;
    }

    @Override
    public String toString() {
        return "SwimmerFavorite{" +
            "swimmerId=" + swimmerId +
            ", success=" + success +
            '}';
    }
}
