/*
 * Shows a bottom-sheet comparison of several heat entries in one round, all drawn from a
 * parcelable data provider passed in the arguments. onCreate reads the provider. onCreateView
 * binds the event header, ranking and split-by options from it. showSplitData then fills both the
 * line chart and the split table from a single chart build for a chosen split multiple. Cancel and
 * change taps go to listener objects that hold this fragment. On dismiss, unless the view is for a
 * single event, the parent's stored comparison provider is cleared.
 */
package com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.eventdetails.callbacks.ComparisonDialogClickListener;
import app.eventdetails.callbacks.EventDetailsCallback2;
import app.format.TimeFormatter;
import app.task.LoginFragmentHolder;
import app.ui.support.InsetsHolder;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.provider.EventDetailsSwimmerComparisonDataProvider;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.widget.ExpandedFullHeightBottomSheetDialogFragment;
import com.pelvivio.aps.meetmobile.widget.LineChartView;
import com.pelvivio.aps.meetmobile.widget.SwimComparisonRankingView;
import com.pelvivio.aps.meetmobile.widget.SwimComparisonSplitByView;
import com.pelvivio.aps.meetmobile.widget.SwimComparisonSplitTableView;

import async.AsyncResult;

import java.util.ArrayList;
import java.util.List;

public class EventDetailsSwimmerComparisonDialogFragment extends ExpandedFullHeightBottomSheetDialogFragment {

    //region Parcelable data
    public EventDetailsSwimmerComparisonDataProvider dataProvider;
    //endregion

    //region Views
    public LineChartView lineChart;
    public SwimComparisonSplitTableView splitTableView;
    //endregion

    public boolean singleEvent = false;

    /**
     * Set only when the parent fragment implements EventDetailsCallback2; otherwise it stays null,
     * and onDismiss then skips clearing the parent.
     */
    public EventDetailsCallback2 parentCallback;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent instanceof EventDetailsCallback2) {
            parentCallback = (EventDetailsCallback2) parent;
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Everything onCreateView binds comes from this provider, so the dialog must be
            // created with a DATA_PROVIDER argument.
            dataProvider = getArguments().getParcelable("DATA_PROVIDER", EventDetailsSwimmerComparisonDataProvider.class);
        }
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_details_swimmer_comparison_dialog, container, false);

        LinearLayout btnCancel = view.findViewById(R.id.button_cancel);
        // Both buttons use the same listener type; the second argument, 0 here and 1 for the
        // change button, is the only difference between them.
        btnCancel.setOnClickListener(new ComparisonDialogClickListener(this, 0));

        LinearLayout btnChange = view.findViewById(R.id.button_change);
        btnChange.setOnClickListener(new ComparisonDialogClickListener(this, 1));

        TextView eventDateTime = view.findViewById(R.id.event_date_time);
        TextView eventName = view.findViewById(R.id.event_name);

        eventDateTime.setText(TimeFormatter.formatDateTime(getContext(), dataProvider.round.startDate));
        eventName.setText(dataProvider.event.eventName);

        // Bind round type
        var roundTypeText = (TextView) view.findViewById(R.id.round_type_text);
        var roundTypeContainer = (LinearLayout) view.findViewById(R.id.round_type);
        var displayType = dataProvider.getRoundDisplayType(getContext());
        // A null display type hides the whole round-type row instead of showing an empty label.
        if (displayType == null) {
            roundTypeContainer.setVisibility(View.GONE);
        } else {
            roundTypeContainer.setVisibility(View.VISIBLE);
            roundTypeText.setText(displayType);
        }

        ArrayList<HeatEntryWithDetailsData> heatEntries = dataProvider.heatEntries;

        // Bind ranking
        SwimComparisonRankingView ranking = view.findViewById(R.id.swim_comparison_ranking);
        ranking.bindRanking(heatEntries, dataProvider.includeEventName, dataProvider.showRoundType);

        // Bind chart
        lineChart = view.findViewById(R.id.line_chart);

        // Bind table
        splitTableView = view.findViewById(R.id.swim_comparison_split_table);

        // Bind split by
        var splitBy = (SwimComparisonSplitByView) view.findViewById(R.id.swim_comparison_split_by);
        var options = dataProvider.buildMultipleOptions();
        // The split-by options built here also decide below whether a default split is drawn at
        // all.
        splitBy.bindSplitBy(options, false, new LoginFragmentHolder(this, 11));

        // Display defaults
        if (!options.isEmpty()) {
            showSplitData(dataProvider.selectedMultiple);
        }

        return view;
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only the comparison of multiple events clears the parent's provider, and the cast
        // requires that parent to be an EventDetailsFragment.
        if (!singleEvent && parentCallback != null) {
            ((EventDetailsFragment) parentCallback).comparisonDataProvider = null;
        }
    }

    /**
     * Needs lineChart and splitTableView bound by onCreateView first. One buildComparisonChart
     * result feeds both views: its first part is the chart data and its second the rows of the
     * split table, so the chart and table always show the same multiple.
     */
    public final void showSplitData(int multiple) {
        AsyncResult data = dataProvider.buildComparisonChart(multiple);
        lineChart.setChartData((InsetsHolder) data.first, 4, 3, dataProvider.showRoundType);
        splitTableView.populate((List) data.second, dataProvider.showRoundType, true);
    }

}
