/*
 * Frame layout that inflates line_layout into itself through the system LayoutInflater service
 * when it is constructed.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.pelvivio.aps.meetmobile.R;

public class Line extends FrameLayout {

    public Line(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater systemService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        systemService.inflate(R.layout.line_layout, this);
    }
}
