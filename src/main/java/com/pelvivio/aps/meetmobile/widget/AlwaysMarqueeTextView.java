/*
 * TextView that claims focus at all times, because TextView runs a marquee ellipsis only while it
 * is focused.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true even while another view actually holds focus.
     */
    @Override
    public final boolean isFocused() {
        return true;
    }
}
