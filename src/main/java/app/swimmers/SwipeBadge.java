/*
 * Holds one swipe badge's label, text size, typeface, fill color and action; bounds and position
 * stay mutable so the swipe callback can record where the badge was last drawn.
 */
package app.swimmers;

import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.room.a0_2;

public final class SwipeBadge { // badge of the swipe action
    public final a0_2 action;
    public RectF bounds;
    public final int color;
    public int position;
    public final Integer textSize;
    public final String text;
    public final Typeface typeface;

    public SwipeBadge(String text2, Integer num, Typeface typeface2, int i, a0_2 action2) {
        this.text = text2;
        this.textSize = num;
        this.typeface = typeface2;
        this.color = i;
        this.action = action2;
    }
}
