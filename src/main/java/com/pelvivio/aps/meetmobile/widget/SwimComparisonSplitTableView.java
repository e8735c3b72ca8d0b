/*
 * Builds a vertical table comparing up to three swimmers' splits. populate is the entry point: it
 * clears the view, wraps the first three results in SectionGroups with color configs, and adds an
 * optional title row. It then adds one row per split of the first group, optional section
 * aggregate rows where that group's labels or codes change, and a final total row. When more than
 * one group is present, split, aggregate and total rows each highlight the entry whose distance
 * equals the smallest nonzero distance in that row. The timesVisible flag, set by populate,
 * decides whether the bind and style methods show time text or a locked placeholder.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import async.AsyncResult;

import app.eventdetails.keys.EventMetrics;

import app.format.TimeFormatter;

import app.ui.support.SectionGroup;

import cache.MemorySizes;

import com.pelvivio.aps.meetmobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SwimComparisonSplitTableView extends LinearLayout {

    /**
     * Picks which bottom corner of a total-row cell styleAggregateTime rounds: Left for the first
     * column, Right for the last present one, and Middle for a square center cell.
     */
    public enum SplitLayoutStyle {
        Left, Middle, Right
    }

    public final Context context;
    /**
     * Set by populate before any row is bound. False makes every time cell show the
     * heat_sheet_locked_placeholder string instead of the split text.
     */
    public boolean timesVisible;

    public SwimComparisonSplitTableView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public SwimComparisonSplitTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    /**
     * Returns the smallest of three values while ignoring zeros, by mapping each zero to
     * Float.MAX_VALUE; e.g. (0, 31.2, 30.5) gives 30.5. Callers pass Float.MAX_VALUE for missing
     * swimmers so those can never win. If every value is zero, the result is Float.MAX_VALUE and
     * none of those entries is highlighted.
     */
    public static float minNonZero(float value1, float value2, float value3) {
        float v1 = (value1 == 0 ? Float.MAX_VALUE : value1);
        float v2 = (value2 == 0 ? Float.MAX_VALUE : value2);
        float v3 = (value3 == 0 ? Float.MAX_VALUE : value3);
        return Math.min(v1, Math.min(v2, v3));
    }

    /**
     * Builds a total-row entry: distance is the sum over all splits, and the displayed notes text
     * is the last split's address, the same value bindSplitItem shows in the cumulative column.
     * The list must be non-empty, since an empty one makes get(size() - 1) throw
     * IndexOutOfBoundsException.
     */
    public static EventMetrics aggregateTotals(List<EventMetrics> splits) {
        EventMetrics result = new EventMetrics();
        result.distance = (float) EventMetrics.sumDistances(splits);
        result.notes = splits.get(splits.size() - 1).address;
        return result;
    }

    /**
     * Builds a section aggregate from the splits gathered since the last boundary. notes is the
     * summed distance formatted by TimeFormatter.formatSeconds, and code comes from the first
     * split. rank is the sum of rank / (count + 1) per split in integer division; e.g. (rank 4,
     * count 1) and (rank 3, count 0) give 2 + 3 = 5. The list must be non-empty because of get(0).
     */
    public static EventMetrics aggregateSplits(String partName, ArrayList<EventMetrics> splits) {
        EventMetrics result = new EventMetrics();
        result.label = partName;
        result.distance = (float) EventMetrics.sumDistances(splits);
        result.notes = TimeFormatter.formatSeconds(result.distance);

        int avgRank = 0;
        for (EventMetrics split : splits) {
            int ranks = split.rank;
            int firstPlaceLapCount = split.count;
            avgRank += ranks / (firstPlaceLapCount + 1);
        }
        result.rank = avgRank;
        result.code = splits.get(0).code;
        return result;
    }

    /**
     * Inflates one aggregate row. split1 must be non-null, since its distance and code are read
     * directly. split2 and split3 may be null, and bindSplitTime then hides their cells. The
     * header text is built only when split1 has a code; otherwise the layout's own text stays.
     */
    public final View createAggregateView(EventMetrics split1, EventMetrics split2, EventMetrics split3, MemorySizes swimmer1Cfg, MemorySizes swimmer2Cfg, MemorySizes swimmer3Cfg, boolean uniquePartsByName, boolean hasMultipleSwimmers) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.swim_comparison_split_aggregate_view, null);

        // Sub-total
        {
            TextView splitInfo = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitAggregateInfo);

            if (split1.code != null) {
                String partNumber = String.valueOf(split1.rank);
                // Capitalizes only the first letter, so a code like BACK becomes Back, and the
                // header reads as the rank, that code, then the swim_details_split string.
                String partCode = split1.code.substring(0, 1).toUpperCase() + split1.code.substring(1).toLowerCase();
                String partTitle = getResources().getString(R.string.swim_details_split);
                splitInfo.setText(partNumber + " " + partCode + " " + partTitle);
            }
        }

        // Absent columns pass Float.MAX_VALUE so only present entries compete for the highlight.
        float min = minNonZero(split1.distance, (split2 == null) ? Float.MAX_VALUE : split2.distance, (split3 == null) ? Float.MAX_VALUE : split3.distance);

        LinearLayout splitLayout1 = (LinearLayout) view.findViewById(R.id.linearLayoutAggregateTimeFirst);
        TextView aggregateTime1 = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitAggregateTimeFirst);
        TextView swimmerName1 = (TextView) view.findViewById(R.id.textViewSwimDetailsSwimmerFirst);
        bindSplitTime(split1, splitLayout1, aggregateTime1, swimmer1Cfg, min, hasMultipleSwimmers);

        LinearLayout splitLayout2 = (LinearLayout) view.findViewById(R.id.linearLayoutAggregateTimeSecond);
        TextView aggregateTime2 = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitAggregateTimeSecond);
        TextView swimmerName2 = (TextView) view.findViewById(R.id.textViewSwimDetailsSwimmerSecond);
        bindSplitTime(split2, splitLayout2, aggregateTime2, swimmer2Cfg, min, hasMultipleSwimmers);

        LinearLayout splitLayout3 = (LinearLayout) view.findViewById(R.id.linearLayoutAggregateTimeThird);
        TextView aggregateTime3 = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitAggregateTimeThird);
        TextView swimmerName3 = (TextView) view.findViewById(R.id.textViewSwimDetailsSwimmerThird);
        bindSplitTime(split3, splitLayout3, aggregateTime3, swimmer3Cfg, min, hasMultipleSwimmers);

        // populate passes its section-by-name flag here, so labels appear only when sections are
        // split on label changes. Each label shown is the section label chosen by the
        // aggregateSplits call.
        if (uniquePartsByName) {
            // Show swimmer names
            swimmerName1.setVisibility(View.VISIBLE);
            swimmerName1.setText(split1.label);

            if (split2 != null) {
                swimmerName2.setVisibility(View.VISIBLE);
                swimmerName2.setText(split2.label);
            }

            if (split3 != null) {
                swimmerName3.setVisibility(View.VISIBLE);
                swimmerName3.setText(split3.label);
            }
        }

        // With a single swimmer no cell is highlighted, so the whole row gets a light gray
        // background instead.
        if (!hasMultipleSwimmers) {
            view.setBackgroundColor(context.getResources().getColor(R.color.split_time_light_gray, null));
        }

        return view;
    }

    /**
     * Fills one aggregate cell; a null split sets its layout to GONE so the row collapses to the
     * present columns. When comparing, a cell whose distance equals min gets the config's
     * bitmapPoolSize color resource and the others its arrayPoolSize one. Equal distances tie, so
     * several cells can be highlighted.
     */
    public final void bindSplitTime(EventMetrics split, LinearLayout layout, TextView textView, MemorySizes swimmerCfg, float min, boolean hasMultipleSwimmers) {
        if (split == null) {
            layout.setVisibility(View.GONE);
            return;
        }

        layout.setVisibility(View.VISIBLE);

        if (timesVisible) {
            textView.setText(split.notes);
        } else {
            textView.setText(context.getString(R.string.heat_sheet_locked_placeholder));
        }

        if (hasMultipleSwimmers) {
            boolean isFaster = (split.distance == min);
            if (isFaster) {
                layout.setBackgroundColor(context.getResources().getColor(swimmerCfg.bitmapPoolSize, null));
            } else {
                layout.setBackgroundColor(context.getResources().getColor(swimmerCfg.arrayPoolSize, null));
            }
        }
    }

    /**
     * Rebuilds the table from scratch on each call. Only the first three results are used; each
     * result's first value becomes a group label and its second the split list. The first group's
     * list drives every row, and groups two and three are read at the same index, so their lists
     * must be at least as long as the first's.
     */
    public final void populate(List<AsyncResult<String, List<EventMetrics>>> allSwimmerSplits, boolean uniquePartsByName, boolean timesVisible) {
        // Views are cleared before the null check, so a null argument leaves an empty table while
        // timesVisible keeps its previous value.
        removeAllViews();
        if (allSwimmerSplits == null) {
            return;
        }
        this.timesVisible = timesVisible;

        MemorySizes swim1Cfg = null;
        MemorySizes swim2Cfg = null;
        MemorySizes swim3Cfg = null;

        ArrayList<SectionGroup> list = new ArrayList<>();
        if (!allSwimmerSplits.isEmpty()) {
            // Each config carries the color resources that styleTitle reads as memoryCacheSize and
            // the bind methods read as bitmapPoolSize and arrayPoolSize.
            swim1Cfg = new MemorySizes(R.color.mariner_blue, R.color.mariner_blue_bright, R.color.mariner_blue_light);
            list.add(new SectionGroup(allSwimmerSplits.get(0).first, allSwimmerSplits.get(0).second, swim1Cfg));
        }

        if (allSwimmerSplits.size() > 1) {
            swim2Cfg = new MemorySizes(R.color.cornflower_blue, R.color.cornflower_blue_bright, R.color.cornflower_blue_light);
            list.add(new SectionGroup(allSwimmerSplits.get(1).first, allSwimmerSplits.get(1).second, swim2Cfg));
        }

        if (allSwimmerSplits.size() > 2) {
            // The third palette is the only color choice that depends on uniquePartsByName.
            if (uniquePartsByName) {
                swim3Cfg = new MemorySizes(R.color.chateau_grey, R.color.chateau_grey_bright, R.color.chateau_grey_light);
            } else {
                swim3Cfg = new MemorySizes(R.color.haze_green, R.color.haze_green_bright, R.color.haze_green_light);
            }
            list.add(new SectionGroup(allSwimmerSplits.get(2).first, allSwimmerSplits.get(2).second, swim3Cfg));
        }

        if (uniquePartsByName) {
            // Reversing moves the last given result into the first column and makes its split list
            // drive the rows; e.g. results A, B, C become columns C, B, A, each keeping the
            // palette picked above.
            Collections.reverse(list);
        }

        if (list.isEmpty()) {
            return;
        }

        SectionGroup swimmer1 = list.get(0);
        SectionGroup swimmer2 = (list.size() > 1) ? list.get(1) : null;
        SectionGroup swimmer3 = (list.size() > 2) ? list.get(2) : null;

        // The title row and all highlight colors depend on having at least two groups.
        boolean hasMultipleSwimmers = (swimmer2 != null);

        LayoutInflater inflater = LayoutInflater.from(context);

        // Title row
        if (hasMultipleSwimmers) {
            View splitTitleContainer = inflater.inflate(R.layout.swim_comparison_split_title_view, null);

            TextView title1 = (TextView) splitTitleContainer.findViewById(R.id.textViewSplitTitleFirst);
            if (swimmer1 != null) {
                // Each title is tinted with its group's memoryCacheSize color.
                styleTitle(swimmer1.label, title1, swimmer1.config.memoryCacheSize);
                title1.setVisibility(View.VISIBLE);
            } else {
                title1.setVisibility(View.GONE);
            }

            TextView title2 = (TextView) splitTitleContainer.findViewById(R.id.textViewSplitTitleSecond);
            if (swimmer2 != null) {
                styleTitle(swimmer2.label, title2, swimmer2.config.memoryCacheSize);
                title2.setVisibility(View.VISIBLE);
            } else {
                title2.setVisibility(View.GONE);
            }

            TextView title3 = (TextView) splitTitleContainer.findViewById(R.id.textViewSplitTitleThird);
            if (swimmer3 != null) {
                styleTitle(swimmer3.label, title3, swimmer3.config.memoryCacheSize);
                title3.setVisibility(View.VISIBLE);
            } else {
                title3.setVisibility(View.GONE);
            }

            addView(splitTitleContainer, LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.v3_split_title_height));
        }

        // The first group's list sets the row count and the row labels, and its config colors the
        // first column.
        List<EventMetrics> splits = swimmer1.items;
        MemorySizes splitCfg = swimmer1.config;
        int splitCount = splits.size();

        // A first pass over the first group decides whether to insert section aggregates. byName
        // is set when the label changes between consecutive non-null splits, byCode when the code
        // changes, and the scan stops once both are set. E.g. labels A, A, B with one code
        // throughout set only byName.
        boolean aggregateSectionByName = false;
        boolean aggregateSectionByCode = false;
        {
            String prevPartName = null;
            String prevPartCode = null;

            for (int i = 0; i < splitCount; i++) {
                EventMetrics split = splits.get(i);

                if (split != null) {
                    String partName = split.label;
                    String partCode = split.code;

                    if (prevPartName != null) {
                        // A null label after a non-null one counts as a change, since equals
                        // returns false.
                        if (!prevPartName.equals(partName)) {
                            if (aggregateSectionByCode) {
                                aggregateSectionByName = true;
                                break;
                            }
                            aggregateSectionByName = true;
                        }
                    }

                    if (prevPartCode != null) {
                        if (!prevPartCode.equals(partCode)) {
                            if (aggregateSectionByName) {
                                aggregateSectionByCode = true;
                                break;
                            }
                            aggregateSectionByCode = true;
                        }
                    }

                    prevPartCode = partCode;
                    prevPartName = partName;
                }
            }
        }

        int splitHeight = getResources().getDimensionPixelSize(R.dimen.v3_split_height);
        int aggregateHeight = getResources().getDimensionPixelSize(R.dimen.v3_split_aggregate_height);

        // Per-column accumulators for the current section's splits, cleared each time an aggregate
        // row is emitted.
        ArrayList<EventMetrics> partialWith1 = new ArrayList<>();
        ArrayList<EventMetrics> partialWith2 = new ArrayList<>();
        ArrayList<EventMetrics> partialWith3 = new ArrayList<>();

        String prevPartName = null;
        String prevPartCode = null;

        // A second pass adds one row per split, inserting an aggregate row before the first split
        // of each new section. E.g. codes fly, fly, back, back give rows fly, fly, aggregate,
        // back, back, then the trailing aggregate and the total.
        for (int i = 0; i < splitCount; i++) {
            EventMetrics split1 = splits.get(i);
            EventMetrics split2 = (swimmer2 == null) ? null : (EventMetrics) swimmer2.items.get(i);
            EventMetrics split3 = (swimmer3 == null) ? null : (EventMetrics) swimmer3.items.get(i);

            String partName = split1.label;
            String partCode = split1.code;

            if (aggregateSectionByName || aggregateSectionByCode) {
                // Once either flag is set, a code change always closes a section, while a label
                // change closes it only in by-name mode. Both checks need a previous split, and
                // every row is accumulated right after, so partialWith1 is never empty here and
                // partial1 is never null.
                if ((aggregateSectionByName && (prevPartName != null) && !prevPartName.equals(partName))
                        || ((prevPartCode != null) && !prevPartCode.equals(partCode))) {
                    EventMetrics partial1 = partialWith1.isEmpty() ? null : aggregateSplits(partialWith1.get(0).label, partialWith1);
                    EventMetrics partial2 = partialWith2.isEmpty() ? null : aggregateSplits(partialWith2.get(0).label, partialWith2);
                    EventMetrics partial3 = partialWith3.isEmpty() ? null : aggregateSplits(partialWith3.get(0).label, partialWith3);

                    MemorySizes memorySizes2 = swimmer2 != null ? swimmer2.config : null;
                    MemorySizes memorySizes3 = swimmer3 != null ? swimmer3.config : null;

                    View aggregateView = createAggregateView(partial1, partial2, partial3, splitCfg, memorySizes2, memorySizes3, aggregateSectionByName, hasMultipleSwimmers);
                    addView(aggregateView, LayoutParams.MATCH_PARENT, aggregateHeight);

                    partialWith1.clear();
                    partialWith2.clear();
                    partialWith3.clear();
                }
            }

            MemorySizes memorySizes2 = swimmer2 != null ? swimmer2.config : null;
            MemorySizes memorySizes3 = swimmer3 != null ? swimmer3.config : null;

            LayoutInflater inflater2 = LayoutInflater.from(context);

            View view = inflater2.inflate(R.layout.swim_comparison_split_item_view, null);

            TextView splitPartNumber = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitDistance);
            TextView splitPartCode = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitStroke);

            LinearLayout splitLayout1 = (LinearLayout) view.findViewById(R.id.linearLayoutSplitTimeFirst);
            TextView splitTime1 = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitTimeFirst);
            TextView aggregateTime1 = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitCumulativeTimeFirst);

            LinearLayout splitLayout2 = (LinearLayout) view.findViewById(R.id.linearLayoutSplitTimeSecond);
            TextView splitTime2 = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitTimeSecond);
            TextView aggregateTime2 = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitCumulativeTimeSecond);

            LinearLayout splitLayout3 = (LinearLayout) view.findViewById(R.id.linearLayoutSplitTimeThird);
            TextView splitTime3 = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitTimeThird);
            TextView aggregateTime3 = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitCumulativeTimeThird);

            // Locale.US keeps the row number in ASCII digits whatever the device locale.
            splitPartNumber.setText(String.format(Locale.US, "%d", split1.rank));

            if (split1.code == null) {
                splitPartCode.setText("");
            } else {
                String upperString = split1.code.substring(0, 1).toUpperCase() + split1.code.substring(1).toLowerCase();
                splitPartCode.setText(upperString);
            }

            // Each row computes its own minimum, so the highlight can move between columns from
            // row to row.
            float min = minNonZero(split1.distance, (split2 == null) ? Float.MAX_VALUE : split2.distance, (split3 == null) ? Float.MAX_VALUE : split3.distance);

            bindSplitItem(split1, splitLayout1, splitTime1, aggregateTime1, splitCfg, min, hasMultipleSwimmers);
            bindSplitItem(split2, splitLayout2, splitTime2, aggregateTime2, memorySizes2, min, hasMultipleSwimmers);
            bindSplitItem(split3, splitLayout3, splitTime3, aggregateTime3, memorySizes3, min, hasMultipleSwimmers);

            // Without a comparison the row has no colored cells, so the number and code text
            // switch to dark gray.
            if (!hasMultipleSwimmers) {
                Resources resources = context.getResources();
                int textColor = resources.getColor(R.color.dark_gray, null);
                splitPartNumber.setTextColor(textColor);
                splitPartCode.setTextColor(textColor);
            }

            addView(view, LayoutParams.MATCH_PARENT, splitHeight);

            // Accumulated after the row is added, so the current split belongs to the section that
            // the next boundary closes.
            partialWith1.add(split1);
            if (split2 != null) {
                partialWith2.add(split2);
            }
            if (split3 != null) {
                partialWith3.add(split3);
            }

            prevPartCode = partCode;
            prevPartName = partName;
        }

        // Closes the last section, which no boundary in the loop did. It is labeled with the last
        // split's label rather than the first. It always holds at least one split, because the
        // flags can only be set when the loop ran.
        if (aggregateSectionByName || aggregateSectionByCode) {
            int lastSplit = splitCount - 1;

            EventMetrics partial1 = aggregateSplits(splits.get(lastSplit).label, partialWith1);
            EventMetrics partial2 = (swimmer2 == null) ? null : aggregateSplits(((EventMetrics) swimmer2.items.get(lastSplit)).label, partialWith2);
            EventMetrics partial3 = (swimmer3 == null) ? null : aggregateSplits(((EventMetrics) swimmer3.items.get(lastSplit)).label, partialWith3);

            MemorySizes memorySizes2 = swimmer2 != null ? swimmer2.config : null;
            MemorySizes memorySizes3 = swimmer3 != null ? swimmer3.config : null;

            View aggregateView = createAggregateView(partial1, partial2, partial3, splitCfg, memorySizes2, memorySizes3, aggregateSectionByName, hasMultipleSwimmers);
            addView(aggregateView, LayoutParams.MATCH_PARENT, aggregateHeight);

            partialWith1.clear();
            partialWith2.clear();
            partialWith3.clear();
        }

        // Total
        {
            // Totals span each group's whole list regardless of sections.
            EventMetrics total1 = aggregateTotals(splits);
            EventMetrics total2 = (swimmer2 == null) ? null : aggregateTotals(swimmer2.items);
            EventMetrics total3 = (swimmer3 == null) ? null : aggregateTotals(swimmer3.items);

            int totalViewHeight = getResources().getDimensionPixelSize(R.dimen.v3_split_aggregate_total_height);
            MemorySizes memorySizes2 = swimmer2 != null ? swimmer2.config : null;
            MemorySizes memorySizes3 = swimmer3 != null ? swimmer3.config : null;

            LayoutInflater inflater2 = LayoutInflater.from(context);

            View view = inflater2.inflate(R.layout.swim_comparison_split_aggregate_view, null);

            TextView splitInfo = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitAggregateInfo);

            String gShowTotal = getResources().getString(R.string.swim_details_total);

            splitInfo.setText(gShowTotal);

            float min = minNonZero(total1.distance, (total2 == null) ? Float.MAX_VALUE : total2.distance, (total3 == null) ? Float.MAX_VALUE : total3.distance);

            styleAggregateTime(total1, (LinearLayout) view.findViewById(R.id.linearLayoutAggregateTimeFirst), (TextView) view.findViewById(R.id.textViewSwimDetailsSplitAggregateTimeFirst), hasMultipleSwimmers, splitCfg, min, SplitLayoutStyle.Left);
            // The second column rounds its right corner only when it is the last present column;
            // with a third column it is a square Middle cell.
            styleAggregateTime(total2, (LinearLayout) view.findViewById(R.id.linearLayoutAggregateTimeSecond), (TextView) view.findViewById(R.id.textViewSwimDetailsSplitAggregateTimeSecond), hasMultipleSwimmers, memorySizes2, min, (total3 == null) ? SplitLayoutStyle.Right : SplitLayoutStyle.Middle);
            styleAggregateTime(total3, (LinearLayout) view.findViewById(R.id.linearLayoutAggregateTimeThird), (TextView) view.findViewById(R.id.textViewSwimDetailsSplitAggregateTimeThird), hasMultipleSwimmers, memorySizes3, min, SplitLayoutStyle.Right);

            addView(view, LayoutParams.MATCH_PARENT, totalViewHeight);
        }
        requestLayout();
    }

    /**
     * Fills one split cell: notes goes to the split column and address to the cumulative column,
     * or both show the locked placeholder when timesVisible is false. A null split hides the cell,
     * and highlight colors follow the same min rule as bindSplitTime.
     */
    public final void bindSplitItem(EventMetrics splitItem, LinearLayout splitTimeLayout, TextView splitTimeTv, TextView aggregateSplitTimeTv, MemorySizes swimMemorySizes, float min, boolean hasMultipleSwimmers) {
        if (splitItem == null) {
            splitTimeLayout.setVisibility(View.GONE);
            return;
        }

        splitTimeLayout.setVisibility(View.VISIBLE);

        if (timesVisible) {
            splitTimeTv.setText(splitItem.notes);
            aggregateSplitTimeTv.setText(splitItem.address);
        } else {
            splitTimeTv.setText(context.getString(R.string.heat_sheet_locked_placeholder));
            aggregateSplitTimeTv.setText(context.getString(R.string.heat_sheet_locked_placeholder));
        }

        // Style for comparison
        if (hasMultipleSwimmers) {
            boolean isFaster = (splitItem.distance == min);
            if (isFaster) {
                splitTimeLayout.setBackgroundColor(context.getResources().getColor(swimMemorySizes.bitmapPoolSize, null));
            } else {
                splitTimeLayout.setBackgroundColor(context.getResources().getColor(swimMemorySizes.arrayPoolSize, null));
            }
        }
    }

    /**
     * Gives a title the top-rounded background tinted with swimColor via SRC_ATOP. The text is
     * white only when swimColor is mariner_blue, and black otherwise.
     */
    public final void styleTitle(String title, TextView titleTextView, int swimColor) {
        Resources resources = context.getResources();

        titleTextView.setVisibility(View.VISIBLE);

        Drawable cornerBackground1 = resources.getDrawable(R.drawable.bg_round_rect_top_corner_8, null);
        // The null check only skips tinting; setBackground still receives whatever getDrawable
        // returned.
        if (cornerBackground1 != null) {
            cornerBackground1.setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(context, swimColor), BlendMode.SRC_ATOP));
        }
        titleTextView.setBackground(cornerBackground1);

        titleTextView.setText(title);

        if (swimColor == R.color.mariner_blue) {
            titleTextView.setTextColor(resources.getColor(R.color.white, null));
        } else {
            titleTextView.setTextColor(resources.getColor(R.color.black, null));
        }
    }

    /**
     * Styles one total-row cell. Left and Right cells get a drawable with one rounded bottom
     * corner, tinted with SRC_IN so the color fills only the drawable's shape. Middle cells get a
     * flat color. Colors here come from ContextCompat.getColor rather than Resources.getColor.
     */
    public final void styleAggregateTime(EventMetrics split, LinearLayout layout, TextView aggregateTimeTv, boolean hasMultipleSwimmers, MemorySizes splitCfg, float min, SplitLayoutStyle splitLayoutStyle) {
        if (split == null) {
            layout.setVisibility(View.GONE);
            return;
        }

        Resources resources = context.getResources();

        layout.setVisibility(View.VISIBLE);

        if (timesVisible) {
            aggregateTimeTv.setText(split.notes);
        } else {
            aggregateTimeTv.setText(context.getString(R.string.heat_sheet_locked_placeholder));
        }

        // With one swimmer this block is skipped, so the cell keeps its layout background.
        if (hasMultipleSwimmers) {
            boolean isFaster = (split.distance == min);
            int backgroundColor;
            if (isFaster) {
                backgroundColor = ContextCompat.getColor(context, splitCfg.bitmapPoolSize);
            } else {
                backgroundColor = ContextCompat.getColor(context, splitCfg.arrayPoolSize);
            }

            // Update first-last section backgrounds to have rounded corners on the left and right side of the column
            Drawable backgroundDrawable = null;
            if (splitLayoutStyle == SplitLayoutStyle.Left) {
                backgroundDrawable = resources.getDrawable(R.drawable.bg_round_rect_bottom_left_corner_8, null);
            } else if (splitLayoutStyle == SplitLayoutStyle.Right) {
                backgroundDrawable = resources.getDrawable(R.drawable.bg_round_rect_bottom_right_corner_8, null);
            } else if (splitLayoutStyle == SplitLayoutStyle.Middle) {
                layout.setBackgroundColor(backgroundColor);
            }

            if (backgroundDrawable != null) {
                backgroundDrawable.setColorFilter(new BlendModeColorFilter(backgroundColor, BlendMode.SRC_IN));
                layout.setBackground(backgroundDrawable);
            }
        }
    }
}
