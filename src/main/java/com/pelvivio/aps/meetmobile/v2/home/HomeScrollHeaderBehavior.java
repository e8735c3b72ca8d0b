/*
 * Fades its child in as a sibling AppBarLayout scrolls up, over a fade distance that is recomputed
 * from the bar's scroll range on each dependency check.
 */
package com.pelvivio.aps.meetmobile.v2.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class HomeScrollHeaderBehavior extends CoordinatorLayout.Behavior<View> {

    public float scrollDistance = 0f;

    public HomeScrollHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            int range = ((AppBarLayout) dependency).getTotalScrollRange();
            // Example: a total scroll range of 250 px gives a fade distance of 100 px.
            scrollDistance = (float) range / 2.5F;
            return true;
        }
        return false;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // With a distance of 100, an app bar at Y 0 gives alpha 0, at Y -50 gives alpha 0.5, and
        // at Y -100 or above gives alpha 1.
        float offset = dependency.getY() + scrollDistance;
        float elapsed = Math.max(0.0F, offset);
        float percent = Math.min(1.0F, elapsed / scrollDistance);
        child.setAlpha(1.0F - percent);
        return true;
    }

    public HomeScrollHeaderBehavior() {}
}
