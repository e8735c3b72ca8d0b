package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pelvivio.aps.meetmobile.util.ConnectionTapListener;

/**
 * Stands in for Material's bottom sheet drag handle (Material 1.7+, which the build's resource
 * linker can't link): a handle that expands a collapsed bottom sheet, or collapses an expanded
 * one, when tapped; a double tap hides a hideable sheet. Its gestures go through
 * {@link ConnectionTapListener} mode 1.
 */
public class BottomSheetDragHandleView extends ImageView {
    public BottomSheetBehavior bottomSheetBehavior;
    private final GestureDetector gestureDetector;

    public BottomSheetDragHandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ConnectionTapListener(this, 1));
        setOnTouchListener((v, event) -> bottomSheetBehavior != null && gestureDetector.onTouchEvent(event));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        while (parent instanceof View) {
            ViewGroup.LayoutParams params = ((View) parent).getLayoutParams();
            if (params instanceof CoordinatorLayout.LayoutParams
                    && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof BottomSheetBehavior) {
                bottomSheetBehavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) params).getBehavior();
                setClickable(true);
                return;
            }
            parent = parent.getParent();
        }
    }

    public boolean expandOrCollapseBottomSheetIfPossible() {
        if (!isClickable() || bottomSheetBehavior == null) {
            return false;
        }
        bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
        return true;
    }
}
