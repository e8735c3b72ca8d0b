/*
 * Immutable value for one back-gesture frame: touch position, swipe progress, swipe edge and frame
 * time, compared by value. Because equals and hashCode use all five fields, two events taken at
 * different frame times are never equal.
 */
package app.back;

import app.network.NetworkHelpers;

public final class BackEvent2 {
    public final float touchX, touchY;
    /**
     * Stored as given; no range is checked.
     */
    public final int swipeEdge;
    public final long frameTimeMillis;

    /**
     * Progress of the user's swipe.
     */
    public final float progress;

    public BackEvent2(float progress, float touchX, float touchY, int swipeEdge, long frameTimeMillis) {
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
        this.frameTimeMillis = frameTimeMillis;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || BackEvent2.class != other.getClass()) {
            return false;
        }
        BackEvent2 that = (BackEvent2) other;
        // Floats are compared with ==, so an event whose progress is NaN equals only itself, not a
        // copy with the same fields.
        return this.touchX == that.touchX  &&
                this.touchY == that.touchY  &&
                this.progress == that.progress  &&
                this.swipeEdge == that.swipeEdge  &&
                this.frameTimeMillis == that.frameTimeMillis;
    }

    @Override
    public final int hashCode() {
        // Applies the 31-multiplier pattern to touchX, touchY and progress. swipeEdge is folded in
        // through NetworkHelpers.combineHash, and frameTimeMillis is added last without another
        // multiply.
        int result = Float.hashCode(touchX);
        result = 31 * result + Float.hashCode(touchY);
        result = 31 * result + Float.hashCode(progress);
        result = NetworkHelpers.combineHash(swipeEdge, 31 * result, 31);
        result = result + Long.hashCode(frameTimeMillis);
        return result;
    }

    @Override
    public final String toString() {
        // The printed label is NavigationEvent, so logs show that name rather than BackEvent2.
        return "NavigationEvent(" +
                "touchX=" + touchX + ", " +
                "touchY=" + touchY + ", " +
                "progress=" + progress + ", " +
                "swipeEdge=" + swipeEdge + ", " +
                "frameTimeMillis=" + frameTimeMillis +
                ')';
    }
}
