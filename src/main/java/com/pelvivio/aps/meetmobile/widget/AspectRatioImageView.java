/*
 * Image view that takes the full width it is offered and picks the height that keeps the
 * drawable's intrinsic aspect ratio.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // With no drawable the view collapses to zero size.
        if (d == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        int i = 0;

        // Only the size part of the spec is used, whatever the measure mode.
        int scaledWidth = MeasureSpec.getSize(widthMeasureSpec);
        int getIntrinsicWidth = getDrawable().getIntrinsicWidth();
        // Guards the division; a zero intrinsic width leaves the height at 0. Example: width 300
        // and a 200 by 100 drawable give 300 * 100 / 200 = 150.
        if (getIntrinsicWidth != 0) {
            i = scaledWidth * getDrawable().getIntrinsicHeight() / getIntrinsicWidth;
        }

        setMeasuredDimension(scaledWidth, i);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
