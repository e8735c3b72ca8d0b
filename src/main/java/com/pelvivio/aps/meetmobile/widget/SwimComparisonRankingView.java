package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;

import java.util.List;

/**
 * The ranking part of a swim comparison: one row per compared swim, in the order given, each with
 * the colour its line has in the chart and the split table (first, second, third swim), the place,
 * the swimmer (with the event and round when asked) and the time. Place and time show the locked placeholder on a
 * swim details screen without results (its hasResults).
 */
public class SwimComparisonRankingView extends LinearLayout {

    public SwimComparisonRankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public final void bindRanking(List<HeatEntryWithDetailsData> entries, boolean includeEventName, boolean showRoundType) {
        removeAllViews();
        boolean hasResults = hasResults();
        String locked = getContext().getString(R.string.heat_sheet_locked_placeholder);
        int[] colors = {R.color.mariner_blue, R.color.cornflower_blue,
                showRoundType ? R.color.chateau_grey : R.color.haze_green};
        for (int i = 0; i < entries.size(); i++) {
            HeatEntryWithDetailsData entry = entries.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = dpToPx(4);
            row.setPadding(0, padding, 0, padding);

            TextView marker = new TextView(getContext());
            marker.setText("\u25CF");
            marker.setTextColor(getContext().getColor(colors[Math.min(i, colors.length - 1)]));
            row.addView(marker, new LayoutParams(dpToPx(20), LayoutParams.WRAP_CONTENT));

            TextView place = new TextView(getContext());
            Integer heatPlace = entry.heatEntry.heatPlace;
            place.setText(!hasResults ? locked : heatPlace == null || heatPlace <= 0 ? "-" : String.valueOf(heatPlace));
            place.setTextColor(getContext().getColor(R.color.orange));
            row.addView(place, new LayoutParams(dpToPx(32), LayoutParams.WRAP_CONTENT));

            TextView name = new TextView(getContext());
            StringBuilder text = new StringBuilder();
            text.append(entry.getDisplayFirstName()).append(' ').append(entry.swimmerLastName);
            if (includeEventName && entry.categoryName != null) {
                text.append(" - ").append(entry.categoryName);
            }
            if (showRoundType && entry.roundName != null) {
                text.append(" (").append(entry.roundName).append(')');
            }
            name.setText(text);
            name.setTextColor(getContext().getColor(R.color.v3_dark));
            row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

            TextView time = new TextView(getContext());
            time.setText(!hasResults ? locked : entry.heatEntry.time == null ? "" : entry.heatEntry.time);
            time.setTextColor(getContext().getColor(R.color.v3_dark));
            row.addView(time, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The swim details screen's hasResults, which its split table gets too. The comparison dialogs open with results
     * only; they bind while their view is made, before it has its fragment.
     */
    private boolean hasResults() {
        try {
            Fragment host = FragmentManager.findFragment(this);
            return !(host instanceof SwimDetailsFragment) || ((SwimDetailsFragment) host).hasResults;
        } catch (IllegalStateException noFragmentYet) {
            return true;
        }
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
