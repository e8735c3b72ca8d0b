/*
 * Scrolls a list automatically while a touch stays near its edges. onTouch turns each down or move
 * position into a target velocity per axis through computeScrollVelocity and stores both
 * velocities in scrollState. On the first such touch where canScroll finds room, it marks
 * scrolling and runs or posts scrollRunnable. Up and cancel events call updateScroll, which
 * records the ramp-down start. The listener always returns false, so the view still receives its
 * touch events.
 */
package app.ui;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.k1_2;
import androidx.appcompat.widget.l1_2;

public final class EdgeScrollListener implements View.OnTouchListener {
    /**
     * Used as delayMillis, the wait before the first scroll step of a gesture.
     */
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    public final float[] acceleration;
    /**
     * Fraction of the view size, per axis, that counts as the edge zone; index 0 is x, 1 is y.
     */
    public final float[] activationRatio;
    public final int delayMillis;
    public final int edgeMode;
    public final l1_2 listView;
    /**
     * Upper bound in pixels on each axis's edge zone size.
     */
    public final float[] maxScroll;
    /**
     * Velocity bounds per axis in pixels per millisecond, set from screen density in the
     * constructor.
     */
    public final float[] maxVelocity;
    public final float[] minVelocity;
    public boolean mEdgeReached;
    /**
     * Starts false; onTouch ignores every event while it is false.
     */
    public boolean mEnabled;
    public boolean mHandled;
    public boolean mScrolling;
    public boolean mTouching;
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    public final l1_2 view;
    public final ScrollState scrollState = new ScrollState();
    public k1_2 scrollRunnable;

    public EdgeScrollListener(l1_2 target) {
        scrollState.startTime = Long.MIN_VALUE;
        scrollState.stopTime = -1L;
        scrollState.deltaTime = 0L;
        this.activationRatio = new float[]{0.0f, 0.0f};
        this.maxScroll = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.acceleration = new float[]{0.0f, 0.0f};
        this.minVelocity = new float[]{0.0f, 0.0f};
        this.maxVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.view = target;
        float density = Resources.getSystem().getDisplayMetrics().density;
        // 1575 dp per second converted to px per ms: density 2 gives (int)3150.5 / 1000 = 3.15.
        float maxSpeed = (int) (1575.0f * density + 0.5f) / 1000.0f;
        maxVelocity[0] = maxSpeed;
        maxVelocity[1] = maxSpeed;
        // 315 dp per second the same way: density 2 gives 630 / 1000 = 0.63.
        float minSpeed = (int) (density * 315.0f + 0.5f) / 1000.0f;
        minVelocity[0] = minSpeed;
        minVelocity[1] = minSpeed;
        // Mode 1 gives a touch past the leading edge full strength once mEdgeReached is set.
        this.edgeMode = 1;
        maxScroll[0] = Float.MAX_VALUE;
        maxScroll[1] = Float.MAX_VALUE;
        // Edge zones are 20% of each dimension, then capped by maxScroll.
        activationRatio[0] = 0.2f;
        activationRatio[1] = 0.2f;
        acceleration[0] = 0.001f;
        acceleration[1] = 0.001f;
        this.delayMillis = TAP_TIMEOUT;
        // Ramp-up and ramp-down each last 500 ms; updateScroll caps the ramp-down at
        // rampDownDuration.
        scrollState.rampUpDuration = 500;
        scrollState.rampDownDuration = 500;
        this.listView = target;
    }

    /**
     * Clamps f into [f2, f3], testing the upper bound first.
     */
    public static float clamp(float f, float f2, float f3) {
        if (f > f3) {
            return f3;
        }
        return f < f2 ? f2 : f;
    }

    /**
     * Returns a signed speed for one axis: positive near the far edge, negative near the leading
     * edge, zero in the middle. Example on y with size and targetSize 1000: edgeSize is 200, and a
     * touch at 950 gives far strength 1 - 50/200 = 0.75. The interpolator squares that to 0.5625,
     * and times 0.001 * 1000 the speed is 0.5625 px/ms, inside [0.315, 1.575] at density 1.
     */
    public final float computeScrollVelocity(float position, float size, float targetSize, int axis) {
        float edgeSize = clamp(activationRatio[axis] * size, 0.0f, maxScroll[axis]);
        float leading = computeEdgeDistance(position, edgeSize);
        float delta = computeEdgeDistance(size - position, edgeSize) - leading;
        float value = 0.0f;
        if (delta < 0.0f) {
            value = clamp(-this.interpolator.getInterpolation(-delta), -1.0f, 1.0f);
        } else if (delta > 0.0f) {
            value = clamp(this.interpolator.getInterpolation(delta), -1.0f, 1.0f);
        }
        // Outside both zones the axis gets no velocity, so minVelocity is not forced on it.
        if (value == 0.0f) {
            return 0.0f;
        }
        float relative = acceleration[axis];
        float min = minVelocity[axis];
        float max = maxVelocity[axis];
        // The wanted speed grows with the target view's size; min and max then bound it.
        float target = relative * targetSize;
        if (value > 0.0f) {
            return clamp(value * target, min, max);
        }
        return -clamp((-value) * target, min, max);
    }

    /**
     * Gives edge strength for a touch current px from an edge with zone size leading: 1 at the
     * edge, falling to 0 at the zone's inner border. For negative positions, mode 1 returns 1 only
     * once mEdgeReached is set, and mode 2 returns current / -leading. A zone of size 0 always
     * gives 0.
     */
    public final float computeEdgeDistance(float current, float leading) {
        if (leading != 0.0f) {
            int mode = this.edgeMode;
            if (mode != 0 && mode != 1) {
                if (mode == 2 && current < 0.0f) {
                    return current / (-leading);
                }
            } else if (current < leading) {
                if (current >= 0.0f) {
                    return 1.0f - (current / leading);
                }
                if (mEdgeReached && mode == 1) {
                    return 1.0f;
                }
            }
        }
        return 0.0f;
    }

    /**
     * Starts the ramp-down by saving stopValue and stopTime; while mScrolling is set it only
     * clears mEdgeReached and returns.
     */
    public final void updateScroll() {
        if (mScrolling) {
            mEdgeReached = false;
            return;
        }
        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        ScrollState state = scrollState;
        int elapsed = (int) (currentAnimationTimeMillis - state.startTime);
        int rampDown = state.rampDownDuration;
        int effective = 0;
        // Elapsed time is kept between 0 and rampDownDuration: 300 ms stays 300, 800 ms becomes
        // 500, and a negative value becomes 0.
        if (elapsed > rampDown) {
            effective = rampDown;
        } else if (elapsed >= 0) {
            effective = elapsed;
        }
        state.effectiveRampDown = effective;
        state.stopValue = state.valueAt(currentAnimationTimeMillis);
        state.stopTime = currentAnimationTimeMillis;
    }

    /**
     * Checks whether the list can move in the vertical direction given by the sign of
     * targetVelocityY. Downward needs items after the visible ones or a last child reaching past
     * the bottom. Upward needs a first visible position above 0 or a first child starting above
     * the top. A zero velocity gives NaN, which casts to 0, so the result is false; horizontal
     * velocity plays no part.
     */
    public final boolean canScroll() {
        ScrollState state = scrollState;
        float velocityY = state.targetVelocityY;
        int direction = (int) (velocityY / Math.abs(velocityY));
        Math.abs(state.targetVelocityX);
        if (direction != 0) {
            l1_2 list = listView;
            int count = list.getCount();
            // An adapter count of 0 means there is nothing to scroll.
            if (count != 0) {
                int childCount = list.getChildCount();
                int firstVisiblePosition = list.getFirstVisiblePosition();
                if (direction > 0
                        ? firstVisiblePosition + childCount < count
                        || list.getChildAt(childCount - 1).getBottom() > list.getHeight()
                        : direction < 0 && (firstVisiblePosition > 0 || list.getChildAt(0).getTop() < 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (mEnabled) {
            int actionMasked = motionEvent.getActionMasked();
            // Action codes are 0 down, 1 up, 2 move and 3 cancel; down resets mHandled so the
            // first step of a new gesture waits delayMillis.
            if (actionMasked != 0) {
                if (actionMasked == 1) {
                    updateScroll();
                    return false;
                }
                // Any other action, such as a pointer change, is ignored.
                if (actionMasked != 2) {
                    if (actionMasked != 3) {
                        return false;
                    }
                    updateScroll();
                    return false;
                }
            } else {
                this.mTouching = true;
                this.mHandled = false;
            }
            // X uses the touched view's width for the edge zone and this.view's width for the
            // speed scale; Y does the same with heights.
            float velocityX = computeScrollVelocity(motionEvent.getX(), (float) view.getWidth(), (float) this.view.getWidth(), 0);
            float velocityY = computeScrollVelocity(motionEvent.getY(), (float) view.getHeight(), (float) this.view.getHeight(), 1);
            ScrollState state = this.scrollState;
            state.targetVelocityX = velocityX;
            state.targetVelocityY = velocityY;
            // While mEdgeReached is set, later moves only update the target velocities.
            if (!this.mEdgeReached) {
                if (canScroll()) {
                    // The runnable is created on first use and then reused.
                    if (this.scrollRunnable == null) {
                        this.scrollRunnable = new k1_2(this, 20);
                    }
                    this.mEdgeReached = true;
                    this.mScrolling = true;
                    // The first start of a gesture waits delayMillis through
                    // postOnAnimationDelayed; once mHandled is set, or with no delay, it runs at
                    // once.
                    if (this.mHandled || this.delayMillis <= 0) {
                        this.scrollRunnable.run();
                    } else {
                        k1_2 runnable = this.scrollRunnable;
                        this.view.postOnAnimationDelayed(runnable, this.delayMillis);
                    }
                    this.mHandled = true;
                }
            }
        }
        // Always false, so the view's own touch handling still runs.
        return false;
    }
}
