package androidx.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

/**
 * A pager that keeps each page it has instantiated by position, for its host to reach the page.
 */
public class JazzyViewPager extends ViewPager {
    public final HashMap<Integer, Object> instantiatedItems = new HashMap<>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
