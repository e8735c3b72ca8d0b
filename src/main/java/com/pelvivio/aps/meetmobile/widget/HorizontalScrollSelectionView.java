/*
 * Horizontally scrolling strip of selectable items with gradient views at the left and right
 * edges. init inflates the layout, finds the scroll view, container and gradients, and attaches a
 * ScrollChangeListener bound to this view. It then converts the item width and edge padding from
 * dp. styleItem switches an item's title color, font and background between the selected and
 * unselected looks.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.pelvivio.aps.meetmobile.R;

import support.ItemClickListener;
import app.ui.support.ScrollChangeListener;

import resources.FontResources;

public class HorizontalScrollSelectionView extends FrameLayout {

    public static final int INITIAL_INDEX = 0;

    /**
     * Set in init and used by dpToPx and styleItem, so init must run first.
     */
    public Context context;

    public HorizontalScrollView scrollView;
    public LinearLayout containerView;

    public View gradientLeft;
    public View gradientRight;

    public View placeholderView;

    public int itemWidth;
    public int edgePadding;

    public ItemClickListener onItemClickListener;

    public HorizontalScrollSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalScrollSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Truncates to whole pixels; at density 2.625, 48 dp gives 126 px and 24 dp gives 63 px.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public final void init(Context context) {
        // The context is stored before dpToPx is called below, since dpToPx reads this field.
        this.context = context;
        inflate(context, R.layout.horizontal_scroll_selection_view, this);
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        // Scroll events go to a listener bound to this view.
        scrollView.setOnScrollChangeListener(new ScrollChangeListener(this));

        containerView = (LinearLayout) findViewById(R.id.containerView);
        gradientLeft = findViewById(R.id.gradientLeft);
        gradientRight = findViewById(R.id.gradientRight);
        // The left gradient starts hidden.
        gradientLeft.setVisibility(View.GONE);

        // Item width is 48 dp and edge padding is 24 dp.
        itemWidth = dpToPx(48);
        edgePadding = dpToPx(24);
    }

    public final void styleItem(View itemView, boolean selected) {
        // Each item view must contain a TextView with the item_title id.
        TextView textView = itemView.findViewById(R.id.item_title);
        if (selected) {
            textView.setTextColor(context.getColor(R.color.white));
            textView.setTypeface(FontResources.getFont(context, R.font.active_bold));
            itemView.setBackground(
                    AppCompatResources.getDrawable(
                            context, R.drawable.bg_horizontal_scroll_selection_item_selected
                    )
            );
        } else {
            textView.setTextColor(context.getColor(R.color.dark_gray));
            textView.setTypeface(FontResources.getFont(context, R.font.active_regular));
            itemView.setBackground(
                    AppCompatResources.getDrawable(
                            context, R.drawable.bg_horizontal_scroll_selection_item_unselected
                    )
            );
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        // Only stores the listener; nothing in this view calls it.
        this.onItemClickListener = listener;
    }
}
