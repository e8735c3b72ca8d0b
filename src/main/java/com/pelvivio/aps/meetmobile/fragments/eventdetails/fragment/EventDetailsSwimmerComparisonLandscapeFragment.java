/*
 * Shows the same swimmer comparison as a full-screen landscape view, built from a parcelable data
 * provider in the arguments. onCreateView shows exactly one of two headers depending on
 * showRoundType: the event header when it is false, or a swimmer header taken from the first heat
 * entry when it is true. It then binds the ranking, the split-by options and the chart for the
 * provider's selected multiple. System bars are hidden while the fragment is resumed and shown
 * again on pause. Back presses go to a handler tied to the view's lifecycle.
 */
package com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment;


import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;

import app.eventdetails.callbacks.BackPressHandler;
import app.format.TimeFormatter;
import app.listeners.DispatchAdapter;
import app.task.LoginFragmentHolder;
import app.ui.support.InsetsHolder;

import text.StringUtils;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.provider.EventDetailsSwimmerComparisonDataProvider;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.widget.LineChartView;
import com.pelvivio.aps.meetmobile.widget.SwimComparisonRankingView;
import com.pelvivio.aps.meetmobile.widget.SwimComparisonSplitByView;

import async.AsyncResult;

import java.util.List;

public class EventDetailsSwimmerComparisonLandscapeFragment extends Fragment {

    public EventDetailsSwimmerComparisonDataProvider dataProvider;

    //region Views
    public LineChartView lineChart;
    //endregion

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreateView reads the provider without a null check, so a DATA_PROVIDER argument is
            // required.
            dataProvider = getArguments().getParcelable("DATA_PROVIDER", EventDetailsSwimmerComparisonDataProvider.class);
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_details_swimmer_comparison_landscape_fragment, container, false);
        lineChart = view.findViewById(R.id.line_chart);

        // Bind event details header
        {
            ConstraintLayout containerView = view.findViewById(R.id.event_info);
            // showRoundType swaps the two headers: true hides this event block and shows the
            // swimmer block below it, and false does the reverse.
            if (dataProvider.showRoundType) {
                containerView.setVisibility(View.GONE);
            } else {
                TextView eventName = view.findViewById(R.id.event_name);
                TextView eventDateTime = view.findViewById(R.id.event_date_time);
                TextView roundTypeText = view.findViewById(R.id.round_type_text);
                LinearLayout roundTypeContainer = view.findViewById(R.id.round_type);

                eventDateTime.setText(TimeFormatter.formatDateTime(getContext(), dataProvider.round.startDate));
                eventName.setText(dataProvider.event.eventName);

                // Round type
                String displayType = dataProvider.getRoundDisplayType(getContext());
                // As in the comparison dialog, a null display type hides the round-type row.
                if (displayType == null) {
                    roundTypeContainer.setVisibility(View.GONE);
                } else {
                    roundTypeContainer.setVisibility(View.VISIBLE);
                    roundTypeText.setText(displayType);
                }
            }
        }

        // Bind swimmer header
        {
            LinearLayout containerView = view.findViewById(R.id.swimmer_info);

            // The swimmer block needs at least one heat entry, because its name comes from index
            // 0.
            if (!dataProvider.showRoundType) {
                containerView.setVisibility(View.GONE);
            } else {
                LinearLayout suggestedNameInitialsContainer = view.findViewById(R.id.swimmer_name_initials_container);
                TextView swimmerNameInitials = view.findViewById(R.id.swimmer_name_initials);
                TextView swimmerName = view.findViewById(R.id.swimmer_name);
                TextView swimmerEventName = view.findViewById(R.id.swimmer_event_name);
                TextView swimmerRoundTypeText = view.findViewById(R.id.swimmer_round_type_text);
                LinearLayout swimmerRoundType = view.findViewById(R.id.swimmer_round_type);

                var joinedNames = dataProvider.heatEntries.get(0).getFullSwimmerName();
                // The initials bubble shows only when event names are not included. The regex
                // below keeps the first letter of the first word and of the last word, so "Jane
                // Ann Doe" gives "JD". A single-word name does not match and is left unchanged.
                suggestedNameInitialsContainer.setVisibility(dataProvider.includeEventName ? View.GONE : View.VISIBLE);

                // Regex to get the first letter of the first and last name.  Not quite perfect (first + middle + last -> FL)
                swimmerNameInitials.setText(joinedNames.replaceAll("^\\s*([a-zA-Z]).*\\s+([a-zA-Z])\\S+$", "$1$2"));
                String name;
                // Prepend the team letter to the selected entry's name when one is set
                var myEntry = dataProvider.heatEntry;
                // The selected entry's name replaces the first entry's full name only when event
                // names are included and a selected entry exists. For example, team letter "A" and
                // first name "Jane" give "A - Jane", while a null or empty letter leaves just
                // "Jane".
                if (dataProvider.includeEventName && myEntry != null) {
                    var teamLetter = myEntry.heatEntry.teamLetter;
                    name = teamLetter != null && !teamLetter.isEmpty()
                            ? StringUtils.concat(teamLetter, " - ", myEntry.getDisplayFirstName())
                            : myEntry.getDisplayFirstName();
                } else {
                    name = dataProvider.heatEntries.get(0).getFullSwimmerName();
                }
                swimmerName.setText(name);
                swimmerEventName.setText(dataProvider.event.eventName);

                // Round type
                String displayType = dataProvider.getRoundDisplayType(getContext());
                // The same rule applies to the swimmer header: a null display type hides the
                // swimmer round-type row.
                if (displayType == null) {
                    swimmerRoundType.setVisibility(View.GONE);
                } else {
                    swimmerRoundType.setVisibility(View.VISIBLE);
                    swimmerRoundTypeText.setText(displayType);
                }
            }
        }

        List<HeatEntryWithDetailsData> heatEntries = dataProvider.heatEntries;

        // Bind ranking
        SwimComparisonRankingView ranking = view.findViewById(R.id.swim_comparison_ranking);
        ranking.bindRanking(heatEntries, dataProvider.includeEventName, dataProvider.showRoundType);

        // Bind split by
        var splitBy = (SwimComparisonSplitByView) view.findViewById(R.id.swim_comparison_split_by);
        var options = dataProvider.buildMultipleOptions();
        // The landscape screen passes true here and binds no split table, so only the chart shows
        // split data.
        splitBy.bindSplitBy(options, true, new DispatchAdapter(this, 14));

        {
            // Bind chart
            AsyncResult data = dataProvider.buildComparisonChart(dataProvider.selectedMultiple);
            lineChart.setChartData((InsetsHolder) data.first, 15, 5, dataProvider.showRoundType);
        }
        return view;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering with the view lifecycle owner removes the callback when the view is
        // destroyed, so a recreated view does not stack handlers.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new BackPressHandler(this, 0));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skipped when no activity is attached. Turning off decor fitting lets content draw behind
        // the system bars, and hiding the bars gives the chart the full screen while this fragment
        // is in front.
        if (getActivity() != null) {
            WindowCompat.setDecorFitsSystemWindows(getActivity().getWindow(), false);
            Window window = getActivity().getWindow();
            View decorView = getActivity().getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
            // the system bars
            controller.hide(WindowInsetsCompat.Type.systemBars());
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (getActivity() != null) {
            // Reverses onResume on every pause, so leaving the screen, even for another app,
            // restores normal bars and insets for the rest of the activity.
            WindowCompat.setDecorFitsSystemWindows(getActivity().getWindow(), true);
            Window window = getActivity().getWindow();
            View decorView = getActivity().getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
            // the system bars
            controller.show(WindowInsetsCompat.Type.systemBars());
        }
    }

}
