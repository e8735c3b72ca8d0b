// Stand-in for Material's DockedToolbarLayout (Material 1.13; the build uses Material 1.2.1): a
// toolbar docked to the top or bottom of its parent that pads itself by the system bars.
package com.google.android.material.dockedtoolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DockedToolbarLayout extends FrameLayout {
    /** Forced on or off when set; null follows fitsSystemWindows and the layout gravity. */
    public Boolean paddingTopSystemWindowInsets;
    public Boolean paddingBottomSystemWindowInsets;

    public DockedToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the layout params dock the toolbar with the given vertical gravity. */
    public static boolean hasGravity(DockedToolbarLayout layout, ViewGroup.LayoutParams params, int gravity) {
        if (params instanceof FrameLayout.LayoutParams) {
            return (((FrameLayout.LayoutParams) params).gravity & Gravity.VERTICAL_GRAVITY_MASK & gravity) != 0;
        }
        return false;
    }
}
