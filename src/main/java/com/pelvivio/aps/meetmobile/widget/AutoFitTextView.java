/*
 * Text view that shrinks its text to fit the available width on one line. The largest size is the
 * text size it was inflated with, and the smallest is 9 dp. Measuring, width changes and text
 * changes all call the same binary search, which writes the chosen size back as pixels.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelvivio.aps.meetmobile.R;

public class AutoFitTextView extends AppCompatTextView {

    public final float maxTextSize;
    public final float minTextSize;
    public final Paint workingPaint;

    public AutoFitTextView(Context context, AttributeSet attrs) {
        // Wraps the context in the AppCompat theme before the view reads its attributes.
        super(new ContextThemeWrapper(context, R.style.Theme_AppCompat), attrs);
        Context viewContext = getContext();
        Resources r = viewContext == null ? Resources.getSystem() : viewContext.getResources();
        // Converts 9 dp to pixels for the current screen; at density 2 this is 18 px.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, r.getDisplayMetrics());
        maxTextSize = getTextSize();
        workingPaint = new Paint();
        workingPaint.set(getPaint());
    }

    public final void fitText(int widthPx, String text) {
        // A zero or negative width, as before the first layout, leaves the size unchanged.
        if (widthPx <= 0) return;

        int width = widthPx - getPaddingLeft() - getPaddingRight();
        float minTextSize = this.minTextSize;
        float maxTextSize = this.maxTextSize;
        float threshold = 0.5f;
        // The working paint is refreshed from the view's paint so measurement uses the current
        // typeface and settings.
        workingPaint.set(getPaint());
        // Binary search for the largest size that still fits the width
        while(maxTextSize - minTextSize > threshold) {
            float size = (maxTextSize + minTextSize) / 2;
            workingPaint.setTextSize(size);
            // A size whose text is as wide as or wider than the space counts as too big. Example:
            // bounds 18 and 40 narrow below 0.5 px after six halvings.
            if (workingPaint.measureText(text) >= width) {
                maxTextSize = size;
            } else {
                minTextSize = size;
            }
        }
        // The lower bound is the largest size found to fit, or the 9 dp floor if nothing fits.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthPx = MeasureSpec.getSize(widthMeasureSpec);
        int height = getMeasuredHeight();
        fitText(widthPx, getText().toString());
        // Keeps the height measured by the superclass even though fitting may have changed the
        // text size.
        setMeasuredDimension(widthPx, height);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only width changes need a refit, since the fit depends only on width.
        if (w != oldw) {
            fitText(w, getText().toString());
        }
    }

    @Override
    public final void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // Uses the current view width, which is 0 before layout, so early text changes are
        // skipped.
        fitText(getWidth(), text.toString());
    }
}
