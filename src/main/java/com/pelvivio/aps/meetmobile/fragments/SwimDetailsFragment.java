package com.pelvivio.aps.meetmobile.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import access.FavoriteAccess;

import actions.RxCallback;

import billing.PurchaseManager;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.data.source.swim.SwimRepository;
import com.pelvivio.aps.meetmobile.events.CheckHeatSheetEvent;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.provider.EventDetailsSwimmerComparisonDataProvider;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;
import com.pelvivio.aps.meetmobile.memory.model.EventEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.widget.LineChartView;
import com.pelvivio.aps.meetmobile.widget.SwimComparisonRankingView;
import com.pelvivio.aps.meetmobile.widget.SwimComparisonSplitByView;
import com.pelvivio.aps.meetmobile.widget.SwimComparisonSplitTableView;
import com.pelvivio.logger.ActiveLog;
import com.joanzapata.iconify.widget.IconTextView;

import comparators.HeatEntryComparator;

import display.TimeChangeDisplay;

import entities.Meet;
import entities.Session;
import entities.SwimmerHeatEntry;
import entities.SwimmerWithTeam;

import favorites.FavoritesManager;

import formatting.SwimFormat;

import functions.SwimmerSyncFunction;

import handlers.FavoriteResultCallback;
import handlers.HeatSheetLockedClickListener;
import handlers.SwimDetailsCallback;
import handlers.SwimDetailsClickListener;
import handlers.SwimDetailsCompletedAction;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import listeners.DialogClickListener;

import mb.y_2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import results.ResultsVisibility;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import t0.b_2;

import unlocks.MeetUnlocks;

import widgets.ChartData;
import widgets.ProgressDialogs;
import widgets.ShareDialog;

/**
 * Detail screen for one heat entry. It shows the event and swimmer summary, this round's result
 * against the previous round, a row for each round swum, splits and a comparison. Places, times
 * and changes are masked unless showResults is true.
 */
public class SwimDetailsFragment extends BillingFragment {

    private static final String TAG = "SwimDetailsFragment";

    public long heatEntryId;
    public SwimmerWithTeam swimmer;
    public EventEntity event;
    public Session session;
    public Meet meet;
    public RoundEntity round;
    public HeatEntryWithDetailsData heatEntry;

    public LayoutInflater mLayoutInflater;

    //event summary layout
    public LinearLayout eventSummaryLayout;

    public TextView eventNum;
    public TextView eventName;
    public TextView meetName;
    public TextView sessionWeekday;
    public TextView sessionDate;
    public TextView sessionTime;
    public TextView sessionStatus;
    public LinearLayout sessionStatusLayout;

    //swimmer info
    public RelativeLayout swimmerInfoLayout;
    public LinearLayout swimmerInitialsLayout;
    public TextView swimmerInitials;
    public TextView swimmerName;
    public TextView swimmerDetailsFirst;
    public TextView swimmerDetailsSecond;
    public LinearLayout swimmerDetailsSecondLayout;
    public IconTextView swimmerArrow;

    //swim details layout
    public TextView swimPlace;
    public TextView roundType;
    public TextView swimTime;
    public TextView entryTime;
    public TextView entryLabel;
    public TextView pointsScoredText;
    public LinearLayout pointsScoredLayout;
    public TextView roundStatusText;
    public TextView swimTimeChangeLabel;
    public TextView swimTimeChange;

    //detail info or check in info
    public TextView detailInfoText;
    public LinearLayout detailInfoLayout;

    //details
    public LinearLayout detailsLayout;

    //details - time not started
    public LinearLayout notStartedLayout;

    public TextView notStartedEntryLabel;
    public TextView notStartedEntryTime;
    public TextView notStartedRoundStatus;

    //splits
    public LinearLayout splitsLayout;

    //heat summary
    public View heatSummaryView;
    public TextView heatSummaryPlaceText;
    public TextView heatSummaryPlaceLabel;
    public LinearLayout heatSummaryPlaceLayout;
    public TextView heatSummaryHeat;
    public TextView heatSummaryLane;
    public TextView heatSummaryHeatLabel;
    public TextView heatSummaryLaneLabel;
    public View heatSummaryHeatLocked;
    public View heatSummaryLaneLocked;

    // event summary list
    public LinearLayout eventSummaryList;
    public LinearLayout improvedLayout;
    public TextView eventSummaryImprovedTime;
    public TextView eventSummaryImprovedTimeDescription;

    // Unlock
    public LinearLayout heatSheetLockedLayout;

    // New Comparison
    public SwimComparisonRankingView rankingView;
    public SwimComparisonSplitByView splitByView;
    public LineChartView lineChart;
    public SwimComparisonSplitTableView splitTableView;
    public EventDetailsSwimmerComparisonDataProvider comparisonProvider;

    // rounds of this swimmer in the event
    public HeatEntryWithDetailsData seedEntry;
    public HeatEntryWithDetailsData preliminaryEntry;
    public HeatEntryWithDetailsData finalEntry;
    public HeatEntryWithDetailsData swimOffEntry;

    public MenuItem mFavMenuItem;
    public FavoritesManager mFavoritesManager;
    public boolean isFavorite = false;
    public boolean favoriteLoaded = false;
    public long swimmerId;
    public boolean scored;

    public int place;
    public int seedPlace;
    public boolean showResults;

    public boolean hasValidHeat = false;
    public boolean loadingData = false;
    public ConsumerSingleObserver loadObserver;
    public SwimRepository repository;


    /**
     * default constructor
     */
    public SwimDetailsFragment() {
        super();
    }

    /**
     * creates instance with required arguments
     * @param meetId The meet id
     * @param heatEntryId The heat entry id
     * @return SwimDetailsFragment
     */
    public static SwimDetailsFragment newInstance(long meetId, long heatEntryId) {
        // The swimmer id starts at -1 and is taken from the heat entry once it is loaded. No place
        // argument is set here, so getCurrentPlace relies on stored or counted places.
        final SwimDetailsFragment f = new SwimDetailsFragment();
        final Bundle args = new Bundle();
        args.putLong("ARGS_HEAT_ENTRY_ID", heatEntryId);
        args.putLong("ARGS_SWIMMER_ID", -1L);

        f.initArguments(args, meetId);

        return f;
    }

    /**
     * The repository needs meetId, so it is created before any load. showResults is computed only
     * here, from the purchase or the meet unlock.
     */
    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        repository = new SwimRepository(getContext(), meetId);
        heatEntryId = getArguments().getLong("ARGS_HEAT_ENTRY_ID", -1L);
        ActiveLog.d(TAG, "mHeatEntryId: " + heatEntryId);

        if (heatEntryId == -1L) {
            ActiveLog.e(TAG, "Heat Entry ID is missing");

            final Activity activity = getActivity();
            Toast.makeText(activity, "Date incomplete", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
        place = getArguments().getInt("ARGS_PLACE", -1);

        mLayoutInflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        showResults = PurchaseManager.getInstance().isPurchased()
                || MeetUnlocks.isUnlocked(requireActivity().getContentResolver(), meetId);
        loadData();

        final Toolbar toolbar = view.findViewById(R.id.top_bar);
        final Menu menu = toolbar.getMenu();
        mFavMenuItem = menu.findItem(R.id.action_fav);

        // The comparison provider is restored from the state written in onSaveInstanceState.
        if (savedInstanceState != null) {
            comparisonProvider = (EventDetailsSwimmerComparisonDataProvider) savedInstanceState.getParcelable("SAVED_PROVIDER");
        }
    }

    /**
     * Reads the heat entry, then its round, event, meet and session, and returns false at the
     * first one missing. It does not touch the views. The swimmer's entries for every round arrive
     * later through the observer, which is kept so onStop can dispose it.
     */
    public final boolean loadData() {
        loadingData = true;
        heatEntry = repository.getHeatEntryById(heatEntryId);
        if (heatEntry == null) {
            ActiveLog.force(TAG, "initData cannot find valid heat entry with details");
            logMeetDetails();
            loadingData = false;
            return false;
        }
        swimmerId = heatEntry.swimmerId;
        swimmer = repository.getSwimmerById(swimmerId);
        round = repository.getRoundById(heatEntry.roundId);
        if (round == null) {
            loadingData = false;
            return false;
        }
        event = repository.getEventById(round.eventId);
        if (event == null) {
            loadingData = false;
            return false;
        }
        scored = event.isScored();

        // Relay events need the relay form of the heat entry. It can only be chosen once the event
        // is known, and it replaces the entry read above.
        if (isRelay()) {
            heatEntry = repository.getHeatEntryRelayById(heatEntryId);
            if (heatEntry == null) {
                ActiveLog.force(TAG, "initData cannot find valid heat entry with details for relay");
                logMeetDetails();
                loadingData = false;
                return false;
            }
            if (heatEntry.swimmerId == null) {
                ActiveLog.force(TAG, "initData cannot find valid swimmer for relay");
                logMeetDetails();
                loadingData = false;
                return false;
            }
        }

        meet = repository.getMeetById(event.meetId);
        if (meet == null) {
            loadingData = false;
            return false;
        }
        session = repository.getSessionById(round.sessionId);
        if (session == null) {
            loadingData = false;
            return false;
        }
        // For a relay, the swimmer id from the swimmer heat entry is used when one exists.
        // Otherwise the heat entry's own swimmer id is used.
        long swimmerId = heatEntry.swimmerId;
        if (isRelay()) {
            final SwimmerHeatEntry swimmerHeatEntry = repository.getSwimmerHeatEntryById(heatEntryId);
            if (swimmerHeatEntry != null) {
                swimmerId = swimmerHeatEntry.swimmerId;
            }
        }
        final y_2<SwimRepository.AllTypeHeatEntries> single = repository.getAllTypeHeatEntries(swimmerId,
                heatEntry.eventId, heatEntry.entry.relayName, heatEntry.categoryId, isRelay());
        // In a ConsumerSingleObserver the first consumer receives the success value and the second
        // receives the error.
        final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new SwimDetailsCallback(this, 0), new SwimDetailsCallback(this, 2));
        single.f(observer);
        loadObserver = observer;
        loadingData = false;
        return true;
    }

    public final void logMeetDetails() {
        if (meet != null) {
            ActiveLog.force(TAG, "meet name: " + meet.name + ", meet id: " + meetId);
        } else{
            ActiveLog.force(TAG, "meet id: " + meetId);
        }

    }

    public final View findView(int id) {
        return requireView().findViewById(id);
    }

    /**
     * index selects a round in the comparison provider, and the chart and table share the
     * provider's split length.
     */
    public final void showSplitComparison(int index) {
        final b_2 roundData = comparisonProvider.getRoundData(index);
        lineChart.setChartData((ChartData) roundData.a, 4, 3, comparisonProvider.splitLength);
        splitTableView.setSplitData((List) roundData.b, comparisonProvider.splitLength, showResults);
    }

    /**
     * Disposes the pending load so its callbacks do not reach a stopped fragment.
     */
    @Override
    public final void onStop() {
        if (loadObserver != null) {
            if (!loadObserver.isDisposed()) {
                loadObserver.dispose();
            }
        }
        favoriteLoaded = false; // reload the favorite state on the next view update
        super.onStop();
    }

    /**
     * Any one condition is enough: results unlocked, ResultsVisibility reporting them unsuppressed
     * for this meet, or a config that does not mark them hidden.
     */
    public final boolean canViewResults() {
        return resultsUnlocked || ResultsVisibility.isUnsuppressed(getActivity(), meetId, resultsConfig)
                || (!ResultsVisibility.isHidden(resultsConfig));
    }

    public final boolean isRelay() {
        return event != null && event.relay;
    }

    /**
     * Only request code 3 for the getSwimmerById action leads to the reload-or-error path. Every
     * result still reaches the superclass first.
     */
    @Override
    public final void onSyncResult(int requestCode, Bundle data) {
        super.onSyncResult(requestCode, data);

        if (requestCode == 3 && "getSwimmerById".equals(
                ((SyncServiceCommand.Action) data.getParcelable("EXTRA_RESULT_ACTION")).taskName)) {
            showLoadError();
        }
    }

    /**
     * Retries loadData first and shows the error dialog only if that also fails. Nothing happens
     * while the fragment is not resumed.
     */
    public final void showLoadError() {
        hideProgress();

        if (isResumed()) {
            if (loadData()) {
                return;
            }

            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.meet_mobile);
            builder.setMessage(R.string.error_api_call);
            builder.setPositiveButton(android.R.string.ok, new DialogClickListener(this, 5));
            builder.create().show();
        }
    }

    public final void updateViews() {

        // eventSummaryLayout item
        heatSheetLockedLayout = (LinearLayout) findView(R.id.linearLayoutHeatSheetLocked);

        final boolean viewResults = canViewResults();
        // A heat of -1 means no heat is assigned. This class sets the flag but never clears it.
        if (heatEntry.entry.getHeat().intValue() != -1) {
            hasValidHeat = true;
        }

        // Without access to the results only a lock bar is shown,
        // asking the user to unlock
        if (!viewResults && hasValidHeat) {
            heatSheetLockedLayout.setVisibility(View.VISIBLE);
            heatSheetLockedLayout.setClickable(true);
            heatSheetLockedLayout.setOnClickListener(new HeatSheetLockedClickListener(this));
        } else {
            heatSheetLockedLayout.setVisibility(View.GONE);
        }

        eventNum.setText(String.valueOf(event.eventNumber));
        eventName.setText(event.name);
        meetName.setText(meet.name);
        sessionWeekday.setText(SwimFormat.formatWeekday(round.startTime.longValue()));
        sessionDate.setText(SwimFormat.formatDate(round.startTime.longValue()));
        sessionTime.setText(SwimFormat.formatTimeOfDay(getContext(), round.startTime.longValue()));
        // A missing or empty round name hides the whole status box.
        String displayRoundName = Round.getDisplayRoundName(getActivity(), round.roundType);
        if (displayRoundName == null || displayRoundName.isEmpty()) {
            sessionStatusLayout.setVisibility(View.GONE);
        } else {
            sessionStatus.setText(displayRoundName);
            sessionStatus.setAutoSizeTextTypeUniformWithConfiguration(8, 11, 1, 1);
        }
        eventSummaryLayout.setOnClickListener(new SwimDetailsClickListener(this, 0));

        // The favorite flag is read from the heat entry once. Later updates keep the local value
        // until onStop clears favoriteLoaded.
        if (!favoriteLoaded) {
            isFavorite = heatEntry.favorite;
            favoriteLoaded = true;
        }
        updateFavIcon();

        // swimmer info item
        if (!isRelay()) {
            final String swimmerName = heatEntry.getFirstName() + " " + heatEntry.lastName;
            this.swimmerName.setText(swimmerName);
            // Initials are the first letter of the first word and of a last word of at least two
            // characters: "Ab Cde" gives "AC". A name that does not match, such as "Ab C" or one
            // starting with a non-ASCII letter, is shown whole.
            swimmerInitials.setText(swimmerName.replaceAll("^\\s*([a-zA-Z]).*\\s+([a-zA-Z])\\S+$", "$1$2"));
        } else {
            if (heatEntry.entry.relayName != null && !heatEntry.entry.relayName.isEmpty()) {
                swimmerName.setText(heatEntry.entry.relayName + " - " + heatEntry.getFirstName());
            } else {
                String Name = "";
                Name += heatEntry.getFirstName();
                swimmerName.setText(Name);
            }
            swimmerInitialsLayout.setVisibility(View.INVISIBLE);
            swimmerArrow.setVisibility(View.GONE);
            swimmerInfoLayout.setEnabled(false);
        }

        swimmerDetailsFirst.setText(heatEntry.getTeamName());

        // A positive age is shown as a number. Otherwise the age text is shown, and with neither
        // the row is hidden.
        if (heatEntry.age > 0) {
            swimmerDetailsSecond.setText(String.format(Locale.US, "%d", heatEntry.age));
        } else if (heatEntry.ageText != null && !heatEntry.ageText.isEmpty()) {
            swimmerDetailsSecond.setText(heatEntry.ageText);
        } else {
            swimmerDetailsSecondLayout.setVisibility(View.GONE);
        }
        swimmerInfoLayout.setOnClickListener(new SwimDetailsClickListener(this, 1));

        roundType.setText(Round.getDisplayRoundName(getActivity(), round.roundType).toUpperCase());

        // find and compare with previous round
        String swimTime = heatEntry.entry.entryTime;
        String entryLabel = getString(R.string.round_display_type_e);
        if ("F".contentEquals(round.roundCode)) {
            if (finalEntry != null) {
                entryLabel = getString(R.string.round_display_type_s);
                swimTime = finalEntry.entry.resultTime;
            } else if (preliminaryEntry != null) {
                entryLabel = getString(R.string.round_display_type_p);
                swimTime = preliminaryEntry.entry.resultTime;
            }
        } else if ("S".contentEquals(round.roundCode)) {
            if (preliminaryEntry != null) {
                entryLabel = getString(R.string.round_display_type_p);
                swimTime = preliminaryEntry.entry.resultTime;
            }
        }

        // time comparison only when results may be shown
        if (showResults) {
            if (heatEntry.isDisqualified()) {
                // dq
            } else {
                // 999999.0 means one time was empty, and no change is shown. An exact 0.0 shows
                // the no-value text instead of a coloured badge.
                final double diff = timeDifference(heatEntry.entry.resultTime, swimTime);
                if (diff != 999999.0) {
                    TimeChangeDisplay.showTimeChange(diff, scored, swimTimeChange, false);

                    swimTimeChange.setTextColor(Color.WHITE);
                    if (Double.compare(diff, 0.0) == 0.0) {
                        swimTimeChange.setText(getString(R.string.swim_details_no_value_text));
                    } else {
                        swimTimeChange.setBackgroundResource( TimeChangeDisplay.isImproved(diff, scored) ?
                                        R.drawable.bg_round_rect_green : R.drawable.bg_round_rect_red);
                    }
                    swimTimeChangeLabel.setText(TimeChangeDisplay.
                            isImproved(diff, scored) ? getString(R.string.time_dropped) : getString(R.string.time_added));
                }
            }
        }

        // With results hidden, the points row still takes its visibility from the points value,
        // but its text is not filled.
        if (showResults && heatEntry.entry.points > 0.0) {
            pointsScoredText.setText(getString(R.string.scored_points, String.format(Locale.US, "%.1f", heatEntry.entry.points)));
            pointsScoredText.setVisibility(View.VISIBLE);
        } else {
            pointsScoredLayout.setVisibility(heatEntry.entry.points > 0.0 ? View.VISIBLE : View.GONE);
        }
        this.entryLabel.setText(entryLabel.toUpperCase());
        entryTime.setText(swimTime);
        // Round status picks the layout. Completed shows place and time. In progress shows them
        // only once the entry has a result. Any other status switches to the not-started layout
        // with entry time and check-in.
        if (round.status.equals(IRoundTable.RoundStatus.COMPLETED.getStatus())) {
            roundStatusText.setText(getRoundStatusText(getContext(), round));

            // place and time only when results may be shown
            if (showResults) {
                // This local shadows the place field, which getCurrentPlace reads as the argument
                // place.
                int place = getCurrentPlace(heatEntry, isRelay());
                this.swimPlace.setText(SwimFormat.formatPlace(place));
                this.swimTime.setText(valueOrPlaceholder(heatEntry.entry.resultTime));
            } else {
                this.swimPlace.setText(R.string.swim_details_no_place_text);
                this.swimTime.setText(R.string.swim_details_no_value_text);
            }

            String msg = "";
            if (heatEntry.entry.timeStandard != null && !heatEntry.entry.timeStandard.isEmpty()) {
                msg += heatEntry.entry.timeStandard;
                msg += " " + getResources().getString(R.string.swim_details_standard);
            }
            msg = msg.trim();
            if (!msg.isEmpty()) {
                detailInfoLayout.setVisibility(View.VISIBLE);
                detailInfoText.setText(msg);
            } else {
                detailInfoLayout.setVisibility(View.GONE);
            }
        } else if (round.status.equals(IRoundTable.RoundStatus.IN_PROGRESS.getStatus())) {
            roundStatusText.setText(getRoundStatusText(getContext(), round));
            if (heatEntry.entry.hasResult()) {
                int place = getCurrentPlace(heatEntry, isRelay());
                // Unlike a completed round, an in-progress disqualified entry shows no place.
                if (showResults && !heatEntry.isDisqualified()) {
                    this.swimPlace.setText(SwimFormat.formatPlace(place));
                } else {
                    this.swimPlace.setText(R.string.swim_details_no_place_text);
                }
                if (showResults) {
                    this.swimTime.setText(valueOrPlaceholder(heatEntry.entry.resultTime));
                } else {
                    this.swimTime.setText(R.string.swim_details_no_value_text);
                }
                String msg = "";
                if (heatEntry.entry.timeStandard != null && !heatEntry.entry.timeStandard.isEmpty()) {
                    msg += heatEntry.entry.timeStandard;
                    msg += " " + getResources().getString(R.string.swim_details_standard);
                }
                msg = msg.trim();
                if (!msg.isEmpty()) {
                    detailInfoLayout.setVisibility(View.VISIBLE);
                    detailInfoText.setText(msg);
                } else {
                    detailInfoLayout.setVisibility(View.GONE);
                }
            } else {
                // hide detail layout and show not started layout
                heatSummaryPlaceLayout.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.GONE);
                notStartedLayout.setVisibility(View.VISIBLE);
                notStartedEntryLabel.setText(entryLabel.toUpperCase());
                notStartedEntryTime.setText(swimTime);
                notStartedRoundStatus.setText(getRoundStatusText(getContext(), round));
                // Check-in is shown as a time of day followed by the session start date, not the
                // round date.
                if (round.checkInTime != null && !round.checkInTime.isEmpty()) {
                    detailInfoText.setText(getResources().getString(R.string.swim_details_check_in) + " "
                            + SwimFormat.formatCheckInTime(getContext(), round.checkInTime) + ", "
                            + SwimFormat.formatDate(session.startDate.longValue()));
                    detailInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    detailInfoLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // hide detail layout and show not started layout
            heatSummaryPlaceLayout.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.GONE);
            notStartedLayout.setVisibility(View.VISIBLE);
            notStartedEntryLabel.setText(entryLabel.toUpperCase());
            notStartedEntryTime.setText(swimTime);
            notStartedRoundStatus.setText(getRoundStatusText(getContext(), round));
            if (round.checkInTime != null && !round.checkInTime.isEmpty()) {
                detailInfoText.setText(getResources().getString(R.string.swim_details_check_in) + " "
                        + SwimFormat.formatCheckInTime(getContext(), round.checkInTime) + ", "
                        + SwimFormat.formatDate(session.startDate.longValue()));
                detailInfoLayout.setVisibility(View.VISIBLE);
            } else {
                detailInfoLayout.setVisibility(View.GONE);
            }
        }

        // -1 stands for a round the swimmer has no entry in. All three ids go to one split query,
        // whose result is handled on the main thread.
        long preliminaryId = (preliminaryEntry != null && preliminaryEntry.entry != null) ? preliminaryEntry.entry.id : -1;
        long finalId = (finalEntry != null && finalEntry.entry != null) ? finalEntry.entry.id : -1;
        long swimOffId = (swimOffEntry != null && swimOffEntry.entry != null) ? swimOffEntry.entry.id : -1;

        repository.getSplitTimesAsync(preliminaryId, finalId, swimOffId)
        .observeOn(AndroidSchedulers.mainThread())
        .map(new SwimDetailsCallback(this, 1))
        .subscribe(new SwimDetailsCallback(this, 6), new RxCallback(14));

        // dynamic create event summary item for preliminary, finals and swim off
        eventSummaryList.removeAllViews();

        //seed rounds
        eventSummaryList.addView(createEntryLayoutItem());

        //previous rounds also compare against seed round
        if (preliminaryEntry != null || swimOffEntry != null) {
            //preliminary round
            if (hasResult(preliminaryEntry)) {
                eventSummaryList.addView(createEntryLine());
                final double diff = entryDifference(null, preliminaryEntry);
                eventSummaryList.addView(createSummaryItem(preliminaryEntry, diff));
            }

            //final rounds
            if (hasResult(finalEntry)) {
                eventSummaryList.addView(createEntryLine());
                //compare against preliminary
                final double diff = hasResult(preliminaryEntry) ? entryDifference(preliminaryEntry, finalEntry)
                        : entryDifference(null, finalEntry);

                eventSummaryList.addView(createSummaryItem(finalEntry, diff));
            }

            //swim off rounds
            if (hasResult(swimOffEntry)) {
                eventSummaryList.addView(createEntryLine());
                //compare against final, or preliminary, or seed
                double diff = hasResult(finalEntry) ? entryDifference(finalEntry, swimOffEntry)
                        : hasResult(preliminaryEntry) ? entryDifference(preliminaryEntry, swimOffEntry)
                        : entryDifference(null, swimOffEntry);

                eventSummaryList.addView(createSummaryItem(swimOffEntry, diff));
            }

            // best time of the rounds swum (not disqualified), compared with the entry time
            final HeatEntryWithDetailsData prelim = preliminaryEntry;
            final HeatEntryWithDetailsData fin = finalEntry;
            final HeatEntryWithDetailsData swim = swimOffEntry;

            // Finds the fastest valid result among the rounds swum, skipping disqualified rounds
            // and non-positive parses. Example: preliminary 62.50, final 61.90 and entry time
            // 63.00 give a best of 61.90 and a difference of -1.10.
            double previousTime = 999999.0;
            double previousEntryTime;
            if (prelim != null && !prelim.isDisqualified()) {
                previousEntryTime = SwimFormat.parseTime(prelim.entry.resultTime);
                // Only the preliminary is checked against the 999999.0 ceiling. Later rounds only
                // have to beat the current best, which starts at that value.
                if (previousEntryTime > 0 && previousEntryTime < 999999.0) {
                    previousTime = previousEntryTime;
                }
            }
            if (fin != null && !fin.isDisqualified()) {
                previousEntryTime = SwimFormat.parseTime(fin.entry.resultTime);
                if (previousEntryTime > 0 && previousEntryTime < previousTime) {
                    previousTime = previousEntryTime;
                }
            }
            if (swim != null && !swim.isDisqualified()) {
                previousEntryTime = SwimFormat.parseTime(swim.entry.resultTime);
                if (previousEntryTime > 0 && previousEntryTime < previousTime) {
                    previousTime = previousEntryTime;
                }
            }

            double calDiff;
            if (previousTime != 999999.0) {
                // The entry time is read from the preliminary, or from the swim-off when there is
                // no preliminary. A final entry is never the reference.
                final HeatEntryWithDetailsData reference = prelim != null ? prelim : swim;
                if (reference != null) {
                    previousEntryTime = SwimFormat.parseTime(reference.entry.entryTime);
                    calDiff = previousEntryTime > 0 && previousEntryTime != 999999.0
                            ? previousTime - previousEntryTime : 999999.0;
                } else {
                    calDiff = 999999.0;
                }
            } else {
                // No valid result in any round gives 0.0. When results are shown, this hides the
                // improved row below.
                calDiff = 0.0;
            }

            // An unusable entry time falls back to this round's change against its previous round.
            final double diff = calDiff == 999999.0 ? getImprovement() : calDiff;

            // The overall improvement appears only for completed or in-progress rounds, with a
            // divider added before it.
            if (diff != 999999.0 && (round.status.equals(IRoundTable.RoundStatus.COMPLETED.getStatus()) || round.status.equals(IRoundTable.RoundStatus.IN_PROGRESS.getStatus()))) {
                improvedLayout.setVisibility(View.VISIBLE);
                eventSummaryList.addView(createEntryLine());
                if (showResults) {
                    TimeChangeDisplay.showImprovement(diff, scored, eventSummaryImprovedTime, eventSummaryImprovedTimeDescription);
                    if (Double.compare(diff,0) < 0) {
                        if (scored) {
                            eventSummaryImprovedTimeDescription.setText(R.string.diving_fewer);
                        } else {
                            eventSummaryImprovedTimeDescription.setText(R.string.time_dropped);
                        }
                    } else if (Double.compare(diff,0) > 0) {
                        if (scored) {
                            eventSummaryImprovedTimeDescription.setText(R.string.diving_improved);
                        } else {
                            eventSummaryImprovedTimeDescription.setText(R.string.time_added);
                        }
                    } else {
                        improvedLayout.setVisibility(View.GONE);
                    }
                } else {
                    eventSummaryImprovedTime.setText(getString(R.string.swim_details_no_value_text));
                    eventSummaryImprovedTimeDescription.setText(getString(R.string.swim_details_no_value_text));
                }
            } else {
                improvedLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This round's result against the previous round, chosen as in updateViews. Returns 999999.0
     * when either time is empty.
     */
    public final double getImprovement() {
        String previousRoundTime = heatEntry.entry.entryTime;

        if ("F".contentEquals(round.roundCode)) {
            if (finalEntry != null) {
                previousRoundTime = finalEntry.entry.resultTime;
            } else if (preliminaryEntry != null) {
                previousRoundTime = preliminaryEntry.entry.resultTime;
            }
        } else if ("S".contentEquals(round.roundCode)) {
            if (preliminaryEntry != null) {
                previousRoundTime = preliminaryEntry.entry.resultTime;
            }
        }

        return timeDifference(heatEntry.entry.resultTime, previousRoundTime);
    }

    /**
     * The full share text, ending with the ad and link lines. The share menu uses it for email and
     * message.
     */
    public final String buildShareText() {
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.share_content_swim_meet, meet.name)).append("\n");
        builder.append(getString(R.string.share_content_swimmer,
                heatEntry.getFirstName(), heatEntry.lastName)).append("\n");
        builder.append(getString(R.string.share_content_event,
                event.name)).append("\n");
        // place and time only when results may be shown
        if (showResults) {
            builder.append(getString(R.string.share_content_place,
                    SwimFormat.formatPlace(heatEntry.entry.hasResult() ? getCurrentPlace(heatEntry, isRelay()) : 0)))
                    .append("\n");
            builder.append(getString(scored ?
                    R.string.share_content_score : R.string.share_content_time,
                    heatEntry.entry.resultTime));

            // 999999.0 and 0.0 leave the improvement line out. For times a negative value is a
            // drop: -1.25 is written as the dropped text with a minus sign and the formatted 1.25.
            // For scored events a positive value reads as improved.
            double improvement = getImprovement();
            if (improvement != 999999.0 && improvement != 0.0) {
                builder.append("\n");
                if (scored) {
                    builder.append(getString(R.string.share_content_improved,
                            improvement > 0 ? getString(R.string.diving_improved) :
                                    getString(R.string.diving_fewer),
                            String.format(Locale.US, " %.2f", Math.abs(improvement))));
                } else {
                    builder.append(getString(R.string.share_content_improved,
                            improvement < 0 ? getString(R.string.time_dropped) + " -" :
                                    getString(R.string.time_added) + " +",
                            SwimFormat.formatTimeDifference(Math.abs(improvement))));
                }
            }
        } else {
            builder.append(getString(R.string.share_content_place,
                    getString(R.string.heat_sheet_locked_placeholder))).append("\n");
            builder.append(getString(scored ?
                            R.string.share_content_score : R.string.share_content_time,
                    getString(R.string.heat_sheet_locked_placeholder)))
                    .append(getString(R.string.heat_sheet_locked_placeholder));
        }

        return builder.append("\n\n").append(getString(R.string.share_content_ad))
                .append("\n").append(getString(R.string.share_content_url)).toString();
    }

    @Override
    public final int getMenuResource() {
        return R.menu.fav_share;
    }

    /**
     * Favorites can only change for a loaded swimmer whose favorite id FavoriteAccess accepts.
     * Otherwise an unavailable notice is shown.
     */
    @Override
    public final void handleMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.action_fav) {
            if (swimmer == null || !FavoriteAccess.canAddFavorite(swimmer.getFavoriteId())) {
                FavoriteAccess.showUnavailable(getActivity());
                return;
            }

            final Dialog progress = ProgressDialogs.create(requireContext(), false);

            /*
                Set value 2 SwimmerData
                 */
            final UniqueSwimmer swimmerData = new UniqueSwimmer();

            swimmerData.setId(swimmer.info.id);
            swimmerData.setFirstName(swimmer.info.firstName);
            swimmerData.setLastName(swimmer.info.lastName);
            swimmerData.setAgeBirthOrSchoolYear(swimmer.info.ageBirthOrSchoolYear);
            swimmerData.setGender(swimmer.info.gender);
            swimmerData.setTeamName(swimmer.teamName);
            swimmerData.setTeamAbbrv(swimmer.teamAbbrv);
            swimmerData.setTeamLsc(swimmer.teamLsc);

            // The current isFavorite decides between add and remove. FavoriteResultCallback gets
            // code 0 or 2 on success and 1 or 3 on error.
            if (!isFavorite) {
                y_2 singleObservable = mFavoritesManager.addFavorite(swimmerData).b(applySchedulers());
                singleObservable.f(
                        new ConsumerSingleObserver<>(
                                new FavoriteResultCallback(this, progress, 0),
                                new FavoriteResultCallback(this, progress, 1)));
            } else {
                // The stored favorite id is passed only when the swimmer has one, else null.
                y_2 singleObservable =
                        mFavoritesManager.removeFavorite(swimmerData, swimmer.hasFavoriteId ?
                                swimmer.getFavoriteId()
                                : null)
                                .b(applySchedulers());
                singleObservable.f(
                        new ConsumerSingleObserver<>(
                                new FavoriteResultCallback(this, progress, 2),
                                new FavoriteResultCallback(this, progress, 3)));
            }
        }

        if (item.getItemId() == R.id.action_share) {
            ShareDialog dialog = new ShareDialog(requireContext());

            // share text without the link line
            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.share_content_swim_meet, meet.name)).append("\n");
            builder.append(getString(R.string.share_content_swimmer,
                    heatEntry.getFirstName(), heatEntry.lastName)).append("\n");
            builder.append(getString(R.string.share_content_event,
                    event.name)).append("\n");
            if (showResults) {
                builder.append(getString(R.string.share_content_place,
                        SwimFormat.formatPlace(heatEntry.entry.hasResult() ? getCurrentPlace(heatEntry, isRelay()) : 0)))
                        .append("\n");
                builder.append(getString(scored ?
                        R.string.share_content_score : R.string.share_content_time,
                        heatEntry.entry.resultTime));

                double improvement = getImprovement();
                if (improvement != 999999.0 && improvement != 0.0) {
                    builder.append("\n");
                    if (scored) {
                        builder.append(getString(R.string.share_content_improved,
                                improvement > 0 ? getString(R.string.diving_improved) :
                                        getString(R.string.diving_fewer),
                                String.format(Locale.US, " %.2f", Math.abs(improvement))));
                    } else {
                        builder.append(getString(R.string.share_content_improved,
                                improvement < 0 ? getString(R.string.time_dropped) + " -" :
                                        getString(R.string.time_added) + " +",
                                SwimFormat.formatTimeDifference(Math.abs(improvement))));
                    }
                }
            } else {
                builder.append(getString(R.string.share_content_place,
                        getString(R.string.heat_sheet_locked_placeholder))).append("\n");
                builder.append(getString(scored ?
                                R.string.share_content_score : R.string.share_content_time,
                        getString(R.string.heat_sheet_locked_placeholder)))
                        .append(getString(R.string.heat_sheet_locked_placeholder));
            }
            // The plain share text stops after the ad line. Email and message get the link line
            // through buildShareText.
            dialog.text = builder.append("\n\n").append(getString(R.string.share_content_ad)).toString();
            dialog.emailText = buildShareText();
            dialog.messageText = buildShareText();
            dialog.dialog.show();
        }
    }

    @Override
    public final void refreshData() {
        syncSwim(false);
    }

    @Override
    public final void onBillingUpdated() {
        super.onBillingUpdated();
        updateViews();
    }

    /**
     * A missing argument bundle gives 0 as the swimmer id, and a missing key gives -1. The
     * pipeline works on the io scheduler and delivers on the main thread. A forced sync follows
     * unless loadData is running.
     */
    @Override
    public final void loadContent() {
        final Bundle arguments = getArguments();
        long swimmerId;
        if (arguments != null) {
            swimmerId = arguments.getLong("ARGS_SWIMMER_ID", -1L);
        } else {
            swimmerId = 0L;
        }
        Observable.create(new SwimDetailsCallback(this, 3), Emitter.BackpressureMode.NONE)
                .flatMap(new SwimmerSyncFunction(this, swimmerId, 3))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback(10), new SwimDetailsCallback(this, 4),
                        new SwimDetailsCompletedAction(this, swimmerId));
        if (!loadingData) {
            syncSwim(true);
        }
    }

    /**
     * Does nothing while a sync is already running. Before the round is loaded, -1 is sent as the
     * round id.
     */
    public final void syncSwim(boolean force) {
        if (syncInProgress) {
            return;
        }
        showProgress();
        final long roundId = round == null ? -1L : round.id.longValue();
        repository.syncSwimById(swimmerId, roundId, isRelay(), force).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback(10), new SwimDetailsCallback(this, 5), new SwimDetailsCompletedAction(this));
    }

    /**
     * The favorites manager is created with the view, before any menu action can use it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mFavoritesManager = new FavoritesManager();
        return inflater.inflate(R.layout.v3_fragment_swim_details, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        setActionBarTitle(R.string.action_bar_title_swim);
    }

    /**
     * Only the comparison provider is saved; onViewCreated reads it back.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (comparisonProvider != null) {
            outState.putParcelable("SAVED_PROVIDER", comparisonProvider);
        }
    }

    @Override
    public final void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);

        updateFavIcon();
    }

    /**
     * The icon is changed only when the menu item exists. A swimmer that is not loaded yet still
     * gets the add or remove icon from isFavorite.
     */
    public final void updateFavIcon() {
        if (mFavMenuItem != null) {
            if (swimmer != null) {
                if (swimmer.info == null) {
                    mFavMenuItem.setVisible(false);
                    return;
                }
                final String firstName = swimmer.info.firstName;
                // No favorite for placeholder swimmers like "[relay]"
                if (TextUtils.equals(firstName, "[relay]")
                    || TextUtils.equals(firstName,"Unknown")
                    || TextUtils.equals(swimmer.info.lastName, "Anonymous")
                    && !TextUtils.isEmpty(firstName)
                    && firstName.startsWith("Anonymous")) {
                    mFavMenuItem.setVisible(false);
                    return;
                }
            }

            if (isFavorite) {
                mFavMenuItem.setIcon(R.drawable.ic_ab_fav);
            } else {
                mFavMenuItem.setIcon(R.drawable.ic_ab_add_fav);
            }
        }
    }

    /**
     * seedPlace -1 shows the no-place text, 0 leaves the place blank, and any other value is shown
     * as the number.
     */
    private View createEntryLayoutItem() {
        final View v = mLayoutInflater
                .inflate(R.layout.swim_details_event_summary_item_layout, null);

        TextView entryName = (TextView) v.findViewById(
                R.id.textViewSwimDetailsEventSummaryItemName);
        entryName.setText(scored ? R.string.swim_details_round_entry_scores : R.string.swim_details_round_entry_time);

        if (seedPlace == -1) {
            TextView textViewEntryPlace = (TextView) v.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceNum);
            textViewEntryPlace.setText(getString(R.string.swim_details_no_place_text));
        } else if (seedPlace == 0) {
            TextView textViewEntryPlace = (TextView) v.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceNum);
            textViewEntryPlace.setText("");
        } else {
            TextView textViewEntryPlace = (TextView) v.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceNum);
            textViewEntryPlace.setText(String.valueOf(seedPlace));
        }

        // Default place label of the seed round is "Seed"
        TextView textViewEntryPlaceLabel = (TextView) v.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceLabel);
        textViewEntryPlaceLabel.setText(R.string.swim_details_seed);
        TextView entryTime = (TextView) v.findViewById(R.id.textViewSwimDetailsEventSummaryItemTime);
        entryTime.setText(seedEntry != null ? seedEntry.entry.entryTime : "");
        TextView entryScoreLabel = (TextView) v
                .findViewById(R.id.textViewSwimDetailsEventSummaryItemTimeLabel);
        entryScoreLabel
                .setText(scored ? R.string.entry_score : R.string.entry_time);
        return v;
    }

    private View createEntryLine() {
        final View view = mLayoutInflater
                .inflate(R.layout.swim_details_event_summary_item_divier, null);
        return view;
    }

    /**
     * Builds one row per round. The place is always counted as non-relay. A diff of 999999.0, or
     * of 0 with results shown, makes the change area INVISIBLE, which unlike GONE keeps its space.
     */
    public final View createSummaryItem(final HeatEntryWithDetailsData heatEntry, final double diff) {
        final View v = mLayoutInflater.inflate(R.layout.swim_details_event_summary_item_layout, null);

        String longName = Round.getDisplayRoundName(getActivity(), heatEntry.roundType);
        TextView entryName = (TextView) v.findViewById(R.id.textViewSwimDetailsEventSummaryItemName);
        entryName.setText(longName);

        if (!showResults) {
            TextView textViewEntryPlaceLabel = (TextView) v
                    .findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceLabel);
            textViewEntryPlaceLabel.setText(getString(R.string.swim_details_no_value_text));
        }

        int place = getCurrentPlace(heatEntry, false);

        TextView textViewEntryPlace = (TextView) v.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceNum);
        textViewEntryPlace.setText(showResults ? SwimFormat.formatPlace(place) : getString(R.string.swim_details_no_value_text));

        TextView swimTime = (TextView) v.findViewById(R.id.textViewSwimDetailsEventSummaryItemTime);
        swimTime.setText(showResults ? valueOrPlaceholder(heatEntry.entry.resultTime) : getString(R.string.swim_details_no_value_text));

        LinearLayout improvedLayout = (LinearLayout) v.findViewById(R.id.linearLayoutSwimDetailsEventSummaryImproved);
        if (diff == 999999.0) {
            improvedLayout.setVisibility(View.INVISIBLE);
        } else {
            improvedLayout.setVisibility(View.VISIBLE);
            TextView improvedSwimTime = (TextView) v.findViewById(R.id.textViewSwimDetailsEventSummaryImprovedTime);
            TextView improvedSwimResult = (TextView) v.findViewById(R.id.textViewSwimDetailsEventSummaryImprovedTimeDescription);

            if (showResults) {
                TimeChangeDisplay.showImprovement(diff, scored, improvedSwimTime, improvedSwimResult);
                if (Double.compare(diff, 0 ) < 0) {
                    if (scored) {
                        improvedSwimResult.setText(R.string.diving_fewer);
                    } else {
                        improvedSwimResult.setText(R.string.time_dropped);
                    }
                } else if (Double.compare(diff, 0) > 0) {
                    if (scored) {
                        improvedSwimResult.setText(R.string.diving_improved);
                    } else {
                        improvedSwimResult.setText(R.string.time_added);
                    }
                } else {
                    improvedLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                improvedSwimTime.setText(getString(R.string.swim_details_no_value_text));
                improvedSwimResult.setText(getString(R.string.swim_details_no_value_text));
            }
        }

        if (showResults) {
            TextView scoreLabel = (TextView) v.findViewById(R.id.textViewSwimDetailsEventSummaryItemTimeLabel);
            scoreLabel.setText(scored ? R.string.score : R.string.time);
        } else {
            TextView scoreLabel = (TextView) v.findViewById(R.id.textViewSwimDetailsEventSummaryItemTimeLabel);
            scoreLabel.setText(getString(R.string.swim_details_no_value_text));
        }
        return v;
    }

    /**
     * Maps the stored round status to display text. An unknown status gives an empty string.
     */
    public static String getRoundStatusText(final Context context,
                                             final RoundEntity roundEntity) {
        switch (roundEntity.status) {
            case "completed":
                return context.getString(R.string.status_completed);
            case "in_progress":
                return context.getString(R.string.status_in_progress);
            case "not_started":
                return context.getString(R.string.status_not_started);
            case "pending_result":
                return context.getString(R.string.pending_results);
            default:
                return "";
        }
    }

    /**
     * The literal text null, in any case, counts as missing, like an empty value.
     */
    public final String valueOrPlaceholder(String value) {
        return (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) ? getString(R.string.swim_details_no_value_text) : value;
    }

    /**
     * find current heat entry (by id from all result data) place
     *
     * @return the place, or 0 when none is found
     */
    public final int getCurrentPlace(final HeatEntryWithDetailsData heatEntry, final boolean isRelay) {
        int result = heatEntry.entry.getPlace();
        int currentPlace = 0;
        final int NO_PLACE_VALUE = 100000000;
        final long roundId = heatEntry.roundId;
        final RoundEntity round = repository.getRoundById(roundId);
        // A completed round returns the stored place as it is, even when that is zero.
        if (round.status.equals(IRoundTable.RoundStatus.COMPLETED.getStatus())) {
            return result;
        }

        // A place passed in the arguments wins over the stored one for whichever entry is passed
        // here, not only the screen's own entry. -1 means no argument was given.
        currentPlace = place != -1 ? place : result;
        // Zero, or anything of 100000000 or more, counts as no usable place and falls through to
        // counting the round.
        if ((currentPlace != 0) && (currentPlace < NO_PLACE_VALUE)) {
            return currentPlace;
        }

        final long swimmerId = heatEntry.swimmerId;
        // just count by place
        result = 0;
        currentPlace = 1;
        final List<HeatEntryWithDetailsData> heatEntries = repository.getHeatEntriesByRound(roundId, isRelay);
        // With one entry or none the loop is skipped and 0 is returned, so a lone swimmer in an
        // unfinished round shows no place.
        if (heatEntries.size() > 1) {
            final HeatEntryComparator heatEntryComparator = new HeatEntryComparator(0);
            heatEntryComparator.minuteFormat = new SimpleDateFormat("mm:ss.SS", Locale.US);
            heatEntryComparator.secondFormat = new SimpleDateFormat("ss.SS", Locale.US);
            // The counting below depends on this order: the place is the position in the sorted
            // list, restarted for each category.
            heatEntries.sort(heatEntryComparator);
            long lastCategoryId = -1L;

            for (HeatEntryWithDetailsData entry : heatEntries) {
                final Long entryCategoryId = entry.categoryId;

                // A null category neither resets the count nor replaces lastCategoryId, so that
                // row is counted as part of the category before it.
                if (entryCategoryId == null) { // category id is null but shouldn't be
                    ActiveLog.force(TAG, "getCurrentPlaceInRound he.getCategoryId() is null");
                    ActiveLog.force(TAG, "getCurrentPlaceInRound meet name: " + meet.name + ", meet id: " + meetId + ", round id: " + roundId);
                } else {
                    // Long is unboxed here, so values are compared, not references. Example:
                    // sorted rows (category 4, swimmer 11), (category 4, swimmer 12), (category 9,
                    // swimmer 12) count places 1, 2, 1. Swimmer 12 gets 2, or 1 from the third row
                    // when the second is disqualified.
                    if (entryCategoryId != lastCategoryId) {
                        currentPlace = 1; // reset this on new category
                    }
                    lastCategoryId = entryCategoryId;
                }

                if (entry.swimmerId == swimmerId) { // same swimmer
                    // A disqualified match keeps searching, because the same swimmer may appear
                    // again further down the sorted list. With no later match, 0 is returned.
                    if (entry.isDisqualified()) { // DQ
                        result = 0; // set result place to 0, continue to find next result
                    } else {
                        result = currentPlace;
                        break; // find it, stop
                    }
                }
                currentPlace++; // increment place, even dq
            }
        }

        return result;
    }

    /**
     * Safe for a null wrapper and for a null inner entry.
     */
    public static boolean hasResult(final HeatEntryWithDetailsData entry) {
        return entry != null && entry.entry != null && entry.entry.hasResult();
    }

    /**
     * Returns time1 minus time2 in seconds, so a positive value means time1 is larger. An empty
     * argument gives 999999.0, which callers treat as no comparison. A 0.0 from an unparseable
     * time is treated as no change. Example: times parsing to 65.30 and 63.10 give 2.20.
     */
    public static double timeDifference(final String time1, final String time2) {
        double diff;

        if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)) {
            diff = 999999.0;
        } else {
            /*
            Convert both times to numeric in seconds,
            999999.0 marks an invalid time, in that case 0 is returned
             */
            final double ft1 = SwimFormat.parseTime(time1);
            final double ft2 = SwimFormat.parseTime(time2);
            diff = (ft1 == 999999.0 || ft2 == 999999.0) ? 0.0 : ft1 - ft2;
        }

        return diff;
    }

    /**
     * With no earlier entry, entry2's result is measured against its own entry time. Otherwise it
     * is measured against entry1's result. entry2 must not be null; entry1 may be.
     */
    public static double entryDifference(HeatEntryWithDetailsData entry1, final HeatEntryWithDetailsData entry2) {

        return entry1 == null ? timeDifference(entry2.entry.resultTime, entry2.entry.entryTime) : timeDifference(entry2.entry.resultTime, entry1.entry.resultTime);
    }

    /**
     * Runs on the main thread and binds every view again each time the event arrives. It then
     * updates only when the heat entry is loaded or there is no swimmer id to sync for.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onCheckHeatSheetEvent(final CheckHeatSheetEvent event) {
        ActiveLog.d(TAG, "SwimDetailsFragment onCheckHeatSheetEvent called " + this.getClass().getSimpleName());

        // item 1 data
        eventSummaryLayout = (LinearLayout) findView(R.id.relativeLayoutSwimDetailsEventSummary);
        eventNum = (TextView) findView(R.id.textViewSwimDetailsEventSummaryEventNum);
        eventName = (TextView) findView(R.id.textViewSwimDetailsEventSummaryEventName);
        meetName = (TextView) findView(R.id.textViewSwimDetailsEventSummaryMeetName);
        sessionWeekday = (TextView) findView(R.id.textViewSwimDetailsEventSummarySessionWeekday);
        sessionDate = (TextView) findView(R.id.textViewSwimDetailsEventSummarySessionDate);
        sessionTime = (TextView) findView(R.id.textViewSwimDetailsEventSummarySessionTime);
        sessionStatus = (TextView) findView(R.id.textViewSwimDetailsEventSummarySessionStatus);
        sessionStatusLayout = (LinearLayout) findView(R.id.linearLayoutSessionStatus);

        // item 2 data
        swimmerInfoLayout = (RelativeLayout) findView(R.id.relativeLayoutEventDetailsSwimmerInfo);
        swimmerInitialsLayout = (LinearLayout) findView(R.id.swimmerNameInitials);
        swimmerInitials = (TextView) findView(R.id.textViewSwimDetailsSwimmerNameInitials);
        swimmerName = (TextView) findView(R.id.textViewSwimDetailsSwimmerName);
        swimmerDetailsFirst = (TextView) findView(R.id.textViewSwimDetailsSwimmerDetailsFirst);
        swimmerDetailsSecond = (TextView) findView(R.id.textViewSwimDetailsSwimmerDetailsSecond);
        swimmerDetailsSecondLayout = (LinearLayout) findView(R.id.linearLayoutSwimmerDetailsSecond);
        swimmerArrow = (IconTextView) findView(R.id.imageViewSwimDetailsSwimmerArrow);

        // item 3 data
        swimPlace = (TextView) findView(R.id.textViewSwimPlace);
        roundType = (TextView) findView(R.id.textViewSwimRoundType);
        swimTime = (TextView) findView(R.id.textViewSwimTime);
        entryTime = (TextView) findView(R.id.textViewSwimEntryTime);
        entryLabel = (TextView) findView(R.id.textViewSwimEntryLabel);
        pointsScoredText = (TextView) findView(R.id.textViewPointsScored);
        pointsScoredLayout = (LinearLayout) findView(R.id.linearLayoutPointsScored);
        roundStatusText = (TextView) findView(R.id.textViewSwimRoundStatus);
        swimTimeChangeLabel = (TextView) findView(R.id.textViewSwimTimeChangeLabel);
        swimTimeChange = (TextView) findView(R.id.textViewSwimTimeChange);

        // detail info text field
        detailInfoText = (TextView) findView(R.id.textViewSwimDetailsDetailInfo);
        detailInfoLayout = (LinearLayout) findView(R.id.linearLayoutSwimDetailsDetailInfo);

        // details
        detailsLayout = (LinearLayout) findView(R.id.linearLayoutDetails);

        // details not started
        notStartedLayout = (LinearLayout) findView(R.id.linearLayoutDetailsNotStarted);
        notStartedEntryLabel = (TextView) findView(R.id.textViewSwimEntryLabelNotStarted);
        notStartedEntryTime = (TextView) findView(R.id.textViewSwimEntryTimeNotStarted);
        notStartedRoundStatus = (TextView) findView(R.id.textViewSwimRoundStatusNotStarted);

        // splits
        splitsLayout = (LinearLayout) findView(R.id.linearLayoutSwimDetailsSplitsMain);

        // heat summary
        heatSummaryView = findView(R.id.viewHeatSummary);
        heatSummaryPlaceText = (TextView) findView(R.id.textViewHeatSummaryPlace);
        heatSummaryPlaceLabel = (TextView) findView(R.id.textViewHeatSummaryPlaceLabel);
        heatSummaryPlaceLayout = (LinearLayout) findView(R.id.linearLayoutHeatSummaryPlace);
        heatSummaryHeat = (TextView) findView(R.id.textViewHeatSummaryHeat);
        heatSummaryLane = (TextView) findView(R.id.textViewHeatSummaryLane);
        heatSummaryHeatLabel = (TextView) findView(R.id.textViewHeatSummaryHeatLabel);
        heatSummaryLaneLabel = (TextView) findView(R.id.textViewHeatSummaryLaneLabel);
        heatSummaryHeatLocked = findView(R.id.viewHeatSummaryHeatLocked);
        heatSummaryLaneLocked = findView(R.id.viewHeatSummaryLaneLocked);

        eventSummaryList = (LinearLayout) findView(R.id.linearLayoutSwimDetailsEventSummaryList);
        improvedLayout = (LinearLayout) findView(R.id.linearLayoutEventSummaryImproved);
        eventSummaryImprovedTime = (TextView) findView(R.id.textViewEventSummaryImprovedTime);
        eventSummaryImprovedTimeDescription = (TextView) findView(R.id.textViewEventSummaryImprovedTimeDescription);

        // New Comparison
        rankingView = (SwimComparisonRankingView) findView(R.id.swim_comparison_ranking);
        splitByView = (SwimComparisonSplitByView) findView(R.id.swim_comparison_split_by);
        lineChart = (LineChartView) findView(R.id.line_chart);
        splitTableView = (SwimComparisonSplitTableView) findView(R.id.swim_comparison_split_table);

        // A swimmer id not yet set by loadData falls back to the argument; newInstance stores -1
        // there.
        if (swimmerId <= 0) {
            swimmerId = getArguments().getLong("ARGS_SWIMMER_ID", -1L);
        }
        if (heatEntry != null || swimmerId <= 0) {
            if (loadingData) {
                // Don't update if loading is in process
                return;
            }
            updateViews();
        } else {
            // Try again to load missing data
            if (heatEntry == null && swimmerId > 0) {
                requestSync();
            }
        }
    }

}
