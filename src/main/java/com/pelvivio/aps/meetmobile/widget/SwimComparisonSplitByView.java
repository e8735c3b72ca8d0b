/*
 * Rebuilds its children on each bind: child 0 is the title and child i+1 is option i. A tap writes
 * the selected flags back into the given SelectionItem objects, so they keep the choice for the
 * next bind, then restyles every choice and calls the listener with the tapped option's position.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.support.SelectionItem;

import com.pelvivio.aps.meetmobile.R;

import java.util.List;

import rx.functions.Action1;

/**
 * "Split by" row of a swim comparison: one choice per split interval the data provider offers
 * (50, 100, ...), the selected one highlighted. A tap selects it and hands its distance to the
 * listener, which rebuilds the chart and the split table. Hidden when there is nothing to choose.
 */
public class SwimComparisonSplitByView extends LinearLayout {

    public SwimComparisonSplitByView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * The options list is captured by the click lambdas and changed in place, so the caller's
     * items change when the user taps.
     */
    public final void bindSplitBy(List<SelectionItem> options, boolean landscape, Action1 listener) {
        removeAllViews();
        setVisibility(options.isEmpty() ? View.GONE : View.VISIBLE);
        if (options.isEmpty()) {
            return;
        }
        TextView title = new TextView(getContext());
        title.setText(R.string.swim_details_split);
        title.setTextColor(getContext().getColor(R.color.dark_gray));
        title.setPadding(0, 0, dpToPx(8), 0);
        // Because the title is added first, choice i sits at child i+1, which the click handler
        // relies on.
        addView(title);
        for (SelectionItem option : options) {
            TextView choice = new TextView(getContext());
            choice.setText(option.name);
            choice.setGravity(Gravity.CENTER);
            // Landscape gives 6dp top and bottom and 12dp at the sides; portrait gives 8dp and
            // 16dp.
            int padding = dpToPx(landscape ? 6 : 8);
            choice.setPadding(padding * 2, padding, padding * 2, padding);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(dpToPx(8));
            addView(choice, params);
            style(choice, option.selected);
            // The listener is called even when the tapped choice was already selected, so the
            // chart and the table are rebuilt again.
            choice.setOnClickListener(v -> {
                for (int i = 0; i < options.size(); i++) {
                    options.get(i).selected = options.get(i) == option;
                    style((TextView) getChildAt(i + 1), options.get(i).selected);
                }
                if (listener != null) {
                    listener.call(option.position);
                }
            });
        }
    }

    private void style(TextView choice, boolean selected) {
        choice.setTextColor(getContext().getColor(selected ? R.color.white : R.color.v3_dark));
        choice.setBackgroundResource(selected ? R.drawable.bg_round_rect_blue : R.drawable.bg_round_rect_gray_corner_9);
    }

    /**
     * Truncates toward zero: 8dp at density 1.5 gives 12px, and 6dp at density 2.625 gives 15.75,
     * then 15px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
