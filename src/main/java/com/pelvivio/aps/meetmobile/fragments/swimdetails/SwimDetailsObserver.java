/*
 * Routes LiveData values for the swim details screen into one SwimDetailsFragment, with each
 * observer built for a single kind code that fixes the value type onChanged casts to and the
 * branch it runs. Kind 0 stores a loaded request on the fragment and redraws it. Kind 3 starts an
 * async split-time query, computes per-round and overall time improvements, and publishes an
 * EventSummary to the view model's feedbackLiveData. Kind 5 renders that same EventSummary type
 * into summary rows. The remaining kinds toggle progress, error dialogs, splits, heat summary,
 * coach-feedback entrances and the feedback editor, and several of them skip or hide content in
 * edit mode. State is shared through public fields of the fragment and its view model, plus two
 * observer references held here so that repeated emissions replace observers instead of stacking
 * them.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.ui.support.InsetsHolder;
import androidx.appcompat.app.AlertDialog;
import display.EmptyAccountName;
import feedback.ui.FeedbackItem;
import app.format.TimeFormatter;
import async.AsyncResult;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.source.favorite.FavorTeamFunction;
import com.pelvivio.aps.meetmobile.data.source.swim.SwimRepository;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Badge;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionStatus;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Feedbacks;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Notes;
import com.pelvivio.aps.meetmobile.feedback.presentation.feedbacks.FeedbacksView;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.provider.EventDetailsSwimmerComparisonDataProvider;
import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.util.ActivityHolder;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One raw Observer serves several LiveData streams, told apart by kind. onChanged receives a plain
 * Object and each branch casts it, so attaching an instance to LiveData of a different value type
 * throws ClassCastException on the first emission.
 */
public final class SwimDetailsObserver implements Observer {
    /**
     * Fixed at construction: 0 expects a request, 1 a progress Boolean, 2 an error String, 3 heat
     * entries, 4 a comparison flag, 5 an event summary and 6 a feedback state; any other value
     * falls to the default branch, which expects a Boolean.
     */
    public final int kind;

    /**
     * Every branch reads and writes this fragment's views and public fields. LiveData delivers
     * values to observe-registered observers on the main thread, so these view calls run there.
     */
    public final SwimDetailsFragment fragment;

    /**
     * Created for each ACTIVE connection state and kept so the next ACTIVE emission can detach the
     * old one first; without that, every emission would add another FeedbackButtonObserver driving
     * the same button.
     */
    private MediatorLiveData feedbackMediator;

    /**
     * Last observer added to feedbacksData for VIEW_FEEDBACK, kept so it can be removed before a
     * new one is registered.
     */
    private Observer feedbacksObserver;

    public SwimDetailsObserver(SwimDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object object) {
        SwimDetailsFragment host = fragment;
        switch (kind) {
            case 0: {
                // The request's values are stored under the names these assignments show, which do
                // not all match (meet goes to swimmerInfo, swimmer to meet, team to
                // swimmerSummary); go by the assignments when tracing where each value lands.
                SwimDetailsRequest request = (SwimDetailsRequest) object;
                host.heatEntry = request.heatEntry;
                host.swimmerInfo = request.meet;
                host.round = request.round;
                host.event = request.event;
                host.meet = request.swimmer;
                host.swimmerSummary = request.team;
                // isRelay comes from isDivingOrPlatform. Later branches use it to pick score,
                // flight and position wording over time, heat and lane wording.
                host.isRelay = host.event.isDivingOrPlatform();
                host.swimmerId = host.heatEntry.swimmerId;
                // Called last so it sees all the values stored above; heatEntry must be non-null
                // or the swimmerId read throws before this point.
                host.populateDetails();
                break;
            }
            case 1: {
                // Unboxed directly, so a null emission throws NullPointerException; true starts
                // the rotation and false stops it.
                Boolean visible = (Boolean) object;
                if (visible) {
                    host.startRotating();
                } else {
                    host.stopRotating();
                }
                break;
            }
            case 2: {
                String error = (String) object;
                // Only a non-null message opens a dialog. The dialog always shows the fixed
                // error_api_call text, not the emitted message, and a null value changes nothing.
                if (error != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(host.requireContext());
                    builder.setTitle(R.string.meet_mobile);
                    builder.setMessage(R.string.error_api_call);
                    // OK is handled by SwimDetailsDialogActions with action code 0.
                    builder.setPositiveButton(android.R.string.ok, new SwimDetailsDialogActions(host, 0));
                    builder.create().show();
                }
                break;
            }
            case 3: {
                // Overall improvement against the seed time; it stays 0.0 unless a valid best time
                // is found further down.
                double improvement = 0.0;
                SwimRepository.AllTypeHeatEntries allHeatEntries = (SwimRepository.AllTypeHeatEntries) object;
                SwimDetailsViewModel splitViewModel = host.viewModel;
                long heatEntryId = host.heatEntryId;
                // Passed to SwimmerComparisonLoader and taken from isRelayEvent, not from isRelay.
                boolean compareSplits = host.isRelayEvent();
                // Split loading reads the view model's current heatEntries value, not the emitted
                // object. While that LiveData holds no value yet, no split request is made, but
                // the summary below is still built.
                SwimRepository.AllTypeHeatEntries currentEntries = (SwimRepository.AllTypeHeatEntries) splitViewModel.heatEntries.getValue();
                if (currentEntries != null) {
                    splitViewModel.prelimHeatEntry = currentEntries.getPrelimsHeatEntry();
                    splitViewModel.semifinalHeatEntry = currentEntries.getSemisHeatEntry();
                    splitViewModel.finalHeatEntry = currentEntries.getFinalsHeatEntry();
                    HeatEntryWithDetailsData prelims = splitViewModel.prelimHeatEntry;
                    // Each round id defaults to -1 when its entry or entity is missing, so
                    // getSplitTimesAsync always gets three ids; for example prelims entry 42, no
                    // semis and finals 57 produce (42, -1, 57).
                    long finalsId = -1L;
                    HeatEntryEntity prelimsEntity;
                    long prelimsId;
                    if (prelims != null && (prelimsEntity = prelims.heatEntry) != null) {
                        prelimsId = prelimsEntity.entryId;
                    } else {
                        prelimsId = -1L;
                    }
                    HeatEntryWithDetailsData semis = splitViewModel.semifinalHeatEntry;
                    HeatEntryEntity semisEntity;
                    long semisId;
                    if (semis != null && (semisEntity = semis.heatEntry) != null) {
                        semisId = semisEntity.entryId;
                    } else {
                        semisId = -1L;
                    }
                    HeatEntryWithDetailsData finals = splitViewModel.finalHeatEntry;
                    if (finals != null) {
                        HeatEntryEntity finalsEntity = finals.heatEntry;
                        if (finalsEntity != null) {
                            finalsId = finalsEntity.entryId;
                        }
                    }
                    // The query subscribes on the io scheduler and delivers its result on the
                    // Android main thread to SwimmerComparisonLoader; any error goes to
                    // FavorTeamFunction built with 10.
                    Subscription subscription = splitViewModel.swimRepository.getSplitTimesAsync(prelimsId, semisId, finalsId)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SwimmerComparisonLoader(splitViewModel, currentEntries, heatEntryId, compareSplits),
                                    new FavorTeamFunction(10));
                    // The subscription is added to the view model's subscriptions list instead of
                    // being dropped, so the view model keeps a handle to it.
                    splitViewModel.subscriptions.add(subscription);
                }
                // These two fields take the emitted prelims and semis entries, not the view
                // model's copies used above.
                host.previousHeatEntry = allHeatEntries.getPrelimsHeatEntry();
                host.nextHeatEntry = allHeatEntries.getSemisHeatEntry();
                HeatEntryWithDetailsData finalsHeatEntry = allHeatEntries.getFinalsHeatEntry();
                HeatEntryWithDetailsData previousHeatEntry = host.previousHeatEntry;
                // The pending entry prefers prelims and falls back to finals; the semis entry is
                // never chosen here.
                if (previousHeatEntry == null) {
                    host.pendingHeatEntry = finalsHeatEntry;
                } else {
                    host.pendingHeatEntry = previousHeatEntry;
                }
                // Requires a prelims or finals entry whose heatEntry is non-null; with neither,
                // this line throws.
                int seedRank = host.pendingHeatEntry.heatEntry.getSeedRank();
                HeatEntryWithDetailsData heatEntry = host.heatEntry;
                // The summary is only built once kind 0 has set the fragment's heat entry; before
                // that nothing is published.
                if (heatEntry != null) {
                    SwimDetailsViewModel viewModel = host.viewModel;
                    HeatEntryWithDetailsData pendingHeatEntry = host.pendingHeatEntry;
                    // Only rounds that have a time get a row. Each row's difference compares with
                    // the nearest earlier round that has a time: prelims against nothing, semis
                    // against prelims when prelims is timed, finals against semis or otherwise
                    // prelims.
                    ArrayList<HeatEntryTimed> timedEntries = new ArrayList<>();
                    if (SwimDetailsViewModel.hasTime(allHeatEntries.getPrelimsHeatEntry())) {
                        double timeDifference = SwimDetailsViewModel.getImprovement(null, allHeatEntries.getPrelimsHeatEntry(), pendingHeatEntry);
                        timedEntries.add(new HeatEntryTimed(allHeatEntries.getPrelimsHeatEntry(), timeDifference));
                    }
                    if (SwimDetailsViewModel.hasTime(allHeatEntries.getSemisHeatEntry())) {
                        double timeDifference = SwimDetailsViewModel.hasTime(allHeatEntries.getPrelimsHeatEntry()) ?
                                SwimDetailsViewModel.getImprovement(allHeatEntries.getPrelimsHeatEntry(), allHeatEntries.getSemisHeatEntry(), pendingHeatEntry) :
                                SwimDetailsViewModel.getImprovement(null, allHeatEntries.getSemisHeatEntry(), pendingHeatEntry);
                        timedEntries.add(new HeatEntryTimed(allHeatEntries.getSemisHeatEntry(), timeDifference));
                    }
                    if (SwimDetailsViewModel.hasTime(allHeatEntries.getFinalsHeatEntry())) {
                        // When semis has no time, finals are compared with the prelims entry even
                        // if prelims has no time or is null; getImprovement receives it as is.
                        double timeDifference = SwimDetailsViewModel.hasTime(allHeatEntries.getSemisHeatEntry()) ?
                                SwimDetailsViewModel.getImprovement(allHeatEntries.getSemisHeatEntry(), allHeatEntries.getFinalsHeatEntry(), pendingHeatEntry) :
                                SwimDetailsViewModel.getImprovement(allHeatEntries.getPrelimsHeatEntry(), allHeatEntries.getFinalsHeatEntry(), pendingHeatEntry);
                        timedEntries.add(new HeatEntryTimed(allHeatEntries.getFinalsHeatEntry(), timeDifference));
                    }
                    HeatEntryWithDetailsData prelimsHeatEntry = allHeatEntries.getPrelimsHeatEntry();
                    HeatEntryWithDetailsData semisHeatEntry = allHeatEntries.getSemisHeatEntry();
                    HeatEntryWithDetailsData lastFinalsHeatEntry = allHeatEntries.getFinalsHeatEntry();
                    // Best valid time over all rounds; 999999.0 means no time
                    double bestTime;
                    // Prelims seeds the best time only when present, not disqualified and parsed
                    // strictly between 0 and 999999. The negated comparisons also send an
                    // unparseable NaN time to the sentinel.
                    if (prelimsHeatEntry == null || Boolean.TRUE.equals(prelimsHeatEntry.heatEntry.disqualified)
                            || !((bestTime = TimeFormatter.parseTimeSeconds(prelimsHeatEntry.heatEntry.time)) > 0.0) || !(bestTime < 999999.0)) {
                        bestTime = 999999.0;
                    }
                    // Semis and finals only replace the best when not disqualified, positive and
                    // lower. Example: prelims 61.20, semis 60.85 and finals parsed as 0 leave a
                    // best of 60.85. A value of 999999 or more can never be lower than the
                    // sentinel, so no upper check is needed.
                    if (semisHeatEntry != null && !Boolean.TRUE.equals(semisHeatEntry.heatEntry.disqualified)) {
                        double roundTime = TimeFormatter.parseTimeSeconds(semisHeatEntry.heatEntry.time);
                        if (roundTime > 0.0 && roundTime < bestTime) {
                            bestTime = roundTime;
                        }
                    }
                    if (lastFinalsHeatEntry != null && !Boolean.TRUE.equals(lastFinalsHeatEntry.heatEntry.disqualified)) {
                        double roundTime = TimeFormatter.parseTimeSeconds(lastFinalsHeatEntry.heatEntry.time);
                        if (roundTime > 0.0 && roundTime < bestTime) {
                            bestTime = roundTime;
                        }
                    }
                    // The seed time comes from the prelims entry, or from finals when prelims is
                    // null. Example: best 60.85 and seed 62.00 give an improvement of -1.15, a
                    // negative value meaning faster. A missing or non-positive seed sets the
                    // sentinel.
                    if (bestTime != 999999.0) {
                        if (prelimsHeatEntry == null) {
                            prelimsHeatEntry = lastFinalsHeatEntry;
                        }
                        if (prelimsHeatEntry != null) {
                            double seedTime = TimeFormatter.parseTimeSeconds(prelimsHeatEntry.heatEntry.seedTime);
                            if (seedTime > 0.0 && seedTime != 999999.0) {
                                improvement = bestTime - seedTime;
                            } else {
                                improvement = 999999.0;
                            }
                        } else {
                            improvement = 999999.0;
                        }
                    }
                    // A sentinel improvement falls back to getTimeDifference between the pending
                    // entry's time and the fragment's heat entry time. When no valid best exists,
                    // improvement is still 0.0 and is passed through unchanged.
                    double finalImprovedTime = improvement == 999999.0
                            ? SwimDetailsViewModel.getTimeDifference(pendingHeatEntry.heatEntry.time, heatEntry.heatEntry.time)
                            : improvement;
                    // setValue publishes at once on the main thread. The EventSummary carries the
                    // rows, the seed rank as its place, the pending entry and the improvement,
                    // which is the type the kind 5 branch renders.
                    viewModel.feedbackLiveData.setValue(new EventSummary(timedEntries, seedRank, pendingHeatEntry, finalImprovedTime));
                }
                break;
            }
            case 4: {
                ComparisonProviderFlag comparisonProviderFlag = (ComparisonProviderFlag) object;
                boolean comparisonEnabled = comparisonProviderFlag.comparisonEnabled;
                // isEditMode is a boxed Boolean, and null counts as not editing. In edit mode the
                // splits are hidden whatever the flag says.
                if (Boolean.TRUE.equals(host.viewModel.isEditMode())) {
                    host.splitsMainLayout.setVisibility(View.GONE);
                } else {
                    if (comparisonEnabled) {
                        host.splitsMainLayout.setVisibility(View.VISIBLE);
                    } else {
                        host.splitsMainLayout.setVisibility(View.GONE);
                    }
                }
                SwimDetailsFragment swimDetailsFragment = host;
                // The heat summary is shown when the heat sheet is locked or comparison is
                // enabled; both paths read the fragment's heat entry, so kind 0 must have
                // delivered first.
                if (swimDetailsFragment.heatSheetLocked || comparisonEnabled) {
                    swimDetailsFragment.heatSummaryView.setVisibility(View.VISIBLE);
                    if (swimDetailsFragment.hasResults) {
                        int place = swimDetailsFragment.heatEntry.heatEntry.heatPlace;
                        // A heat place of 0 is shown as the not-available text, not as a number.
                        swimDetailsFragment.heatSummaryPlaceText.setText(place == 0 ? swimDetailsFragment.getString(R.string.not_available) : String.valueOf(place));
                        swimDetailsFragment.heatSummaryPlaceLabelText.setText(swimDetailsFragment.isRelay ? R.string.swim_details_flight_place : R.string.swim_details_heat_place);
                    } else {
                        // Without results only the place text becomes the locked placeholder; the
                        // place label keeps whatever it held before.
                        swimDetailsFragment.heatSummaryPlaceText.setText(swimDetailsFragment.getString(R.string.heat_sheet_locked_placeholder));
                    }
                    // canEditFavourite decides whether the heat and lane numbers or the lock views
                    // are visible. Both numbers are filled in either way, so toggling needs no
                    // second pass.
                    boolean showHeat = swimDetailsFragment.canEditFavourite();
                    swimDetailsFragment.heatSummaryHeatText.setText(String.valueOf(swimDetailsFragment.heatEntry.getHeatNumberValue()));
                    swimDetailsFragment.heatSummaryLaneText.setText(String.valueOf(swimDetailsFragment.heatEntry.heatEntry.getLane()));
                    swimDetailsFragment.heatSummaryHeatText.setVisibility(showHeat ? View.VISIBLE : View.GONE);
                    swimDetailsFragment.heatSummaryLaneText.setVisibility(showHeat ? View.VISIBLE : View.GONE);
                    swimDetailsFragment.heatLockedView.setVisibility(showHeat ? View.GONE : View.VISIBLE);
                    swimDetailsFragment.laneLockedView.setVisibility(showHeat ? View.GONE : View.VISIBLE);
                    swimDetailsFragment.heatLabelText.setText(swimDetailsFragment.isRelay ? R.string.swim_details_flight : R.string.swim_details_heat);
                    swimDetailsFragment.laneLabelText.setText(swimDetailsFragment.isRelay ? R.string.swim_details_position : R.string.swim_details_lane);
                } else {
                    swimDetailsFragment.heatSummaryView.setVisibility(View.GONE);
                }
                // Ranking and split-by options are bound only when comparison is enabled and a
                // provider exists. The chart and split table are only filled when at least one
                // option exists, using the provider's current selectedMultiple.
                if (comparisonProviderFlag.comparisonEnabled) {
                    EventDetailsSwimmerComparisonDataProvider eventDetailsSwimmerComparisonDataProvider = comparisonProviderFlag.provider;
                    if (eventDetailsSwimmerComparisonDataProvider != null) {
                        boolean showRoundType = eventDetailsSwimmerComparisonDataProvider.showRoundType;
                        host.rankingView.bindRanking(eventDetailsSwimmerComparisonDataProvider.heatEntries, eventDetailsSwimmerComparisonDataProvider.includeEventName, showRoundType);
                        List multiOption = eventDetailsSwimmerComparisonDataProvider.buildMultipleOptions();
                        // The option row's handler is an ActivityHolder built with the fragment,
                        // code 12 and this provider.
                        host.splitByView.bindSplitBy(multiOption, false, new ActivityHolder(host, 12, eventDetailsSwimmerComparisonDataProvider, false));
                        if (!multiOption.isEmpty()) {
                            AsyncResult result = eventDetailsSwimmerComparisonDataProvider.buildComparisonChart(eventDetailsSwimmerComparisonDataProvider.selectedMultiple);
                            // The AsyncResult's first value is cast to InsetsHolder for the chart
                            // and its second to a List for the table.
                            host.lineChartView.setChartData((InsetsHolder) result.first, 4, 3, showRoundType);
                            host.splitTableView.populate((List) result.second, showRoundType, host.hasResults);
                        }
                    }
                }
                break;
            }
            case 5: {
                EventSummary eventSummary = (EventSummary) object;
                // The summary section is made visible outside edit mode and is never hidden by
                // this branch.
                if (!Boolean.TRUE.equals(host.viewModel.isEditMode())) {
                    host.eventSummaryMainLayout.setVisibility(View.VISIBLE);
                }
                // Cleared first so each emission rebuilds the list instead of appending to the old
                // rows.
                host.eventSummaryListLayout.removeAllViews();
                ViewGroup eventSummaryListLayout = host.eventSummaryListLayout;
                int place = eventSummary.place;
                ArrayList timedEntries = eventSummary.timedEntries;
                double improvedTime = eventSummary.improvement;
                HeatEntryWithDetailsData lastEntry = eventSummary.heatEntry;

                // The first row is the seed row. Inflating with a null root means the layout
                // params on the item's XML root are not applied.
                View layout = host.layoutInflater.inflate(R.layout.swim_details_event_summary_item_layout, null);
                TextView timeView = (TextView) layout.findViewById(R.id.textViewSwimDetailsEventSummaryItemName);
                timeView.setText(host.isRelay ? R.string.swim_details_round_entry_scores : R.string.swim_details_round_entry_time);
                TextView placeView = (TextView) layout.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceNum);
                String textPlace;
                // Place -1 shows the no-place text, 0 shows blank, and anything else shows the
                // number, so a seed rank of 5 displays as "5".
                if (place == -1) {
                    textPlace = host.getString(R.string.swim_details_no_place_text);
                    placeView.setText(textPlace);
                } else if (place == 0) {
                    textPlace = "";
                    placeView.setText(textPlace);
                } else {
                    placeView.setText(String.valueOf(place));
                }
                ((TextView) layout.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceLabel)).setText(R.string.swim_details_seed);
                ((TextView) layout.findViewById(R.id.textViewSwimDetailsEventSummaryItemTimeLabel)).setText(host.isRelay ? R.string.entry_score : R.string.entry_time);
                ((TextView) layout.findViewById(R.id.textViewSwimDetailsEventSummaryItemTime)).setText(lastEntry != null ? lastEntry.heatEntry.seedTime : "");
                eventSummaryListLayout.addView(layout);
                // With no timed rows only the seed row remains, and the overall improvement layout
                // keeps its previous visibility.
                if (!timedEntries.isEmpty()) {
                    for (HeatEntryTimed heatEntryTimed : (ArrayList<HeatEntryTimed>) timedEntries) {
                        // A divider is added before every round row, so the seed row and each
                        // round row are separated.
                        host.eventSummaryListLayout.addView(host.layoutInflater.inflate(R.layout.swim_details_event_summary_item_divier, null));
                        ViewGroup listLayout = host.eventSummaryListLayout;
                        HeatEntryWithDetailsData heatEntryWithDetailsData = heatEntryTimed.heatEntry;
                        double time = heatEntryTimed.time;
                        View itemView = host.layoutInflater.inflate(R.layout.swim_details_event_summary_item_layout, null);
                        ((TextView) itemView.findViewById(R.id.textViewSwimDetailsEventSummaryItemName))
                                .setText(Round.getDisplayRoundName(host.getActivity(), heatEntryWithDetailsData.roundType));
                        // Without results every value in the row shows the no-value text; the
                        // place label is only overwritten in that case.
                        if (!host.hasResults) {
                            ((TextView) itemView.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceLabel))
                                    .setText(host.getString(R.string.swim_details_no_value_text));
                        }
                        // The round place comes from getPlace called with false and is formatted
                        // through formatCount.
                        int roundPlace = host.viewModel.getPlace(heatEntryWithDetailsData, false);
                        ((TextView) itemView.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceNum))
                                .setText(host.hasResults ? TimeFormatter.formatCount(Integer.valueOf(roundPlace))
                                        : host.getString(R.string.swim_details_no_value_text));
                        ((TextView) itemView.findViewById(R.id.textViewSwimDetailsEventSummaryItemTime))
                                .setText(host.hasResults ? host.valueOrPlaceholder(heatEntryWithDetailsData.heatEntry.time)
                                        : host.getString(R.string.swim_details_no_value_text));
                        View improvedLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutSwimDetailsEventSummaryImproved);
                        // The sentinel hides the improvement with INVISIBLE, so its space is kept.
                        // Otherwise the sign picks the wording: -0.35 reads as time dropped
                        // (diving_fewer for relay), a positive value as time added
                        // (diving_improved), and exactly 0 hides the layout.
                        if (time != 999999.0) {
                            improvedLayout.setVisibility(View.VISIBLE);
                            TextView improvedText = (TextView) itemView.findViewById(R.id.textViewSwimDetailsEventSummaryImprovedTime);
                            TextView improvedDescriptionText = (TextView) itemView.findViewById(R.id.textViewSwimDetailsEventSummaryImprovedTimeDescription);
                            if (host.hasResults) {
                                EmptyAccountName.showImprovement(time, host.isRelay, improvedText, improvedDescriptionText);
                                if (time < 0.0) {
                                    if (host.isRelay) {
                                        improvedDescriptionText.setText(R.string.diving_fewer);
                                    } else {
                                        improvedDescriptionText.setText(R.string.time_dropped);
                                    }
                                } else if (time > 0.0) {
                                    if (host.isRelay) {
                                        improvedDescriptionText.setText(R.string.diving_improved);
                                    } else {
                                        improvedDescriptionText.setText(R.string.time_added);
                                    }
                                } else {
                                    improvedLayout.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                improvedText.setText(host.getString(R.string.swim_details_no_value_text));
                                improvedDescriptionText.setText(host.getString(R.string.swim_details_no_value_text));
                            }
                        } else {
                            improvedLayout.setVisibility(View.INVISIBLE);
                        }
                        if (host.hasResults) {
                            ((TextView) itemView.findViewById(R.id.textViewSwimDetailsEventSummaryItemTimeLabel))
                                    .setText(host.isRelay ? R.string.score : R.string.time);
                        } else {
                            ((TextView) itemView.findViewById(R.id.textViewSwimDetailsEventSummaryItemTimeLabel))
                                    .setText(host.getString(R.string.swim_details_no_value_text));
                        }
                        listLayout.addView(itemView);
                    }
                    // The overall improvement shows only when it is not the sentinel and the round
                    // status equals the completed or in-progress status string. equals is called
                    // on round.status, so that status must be non-null.
                    if (improvedTime != 999999.0 && (host.round.status.equals(IRoundTable.RoundStatus.COMPLETED.getStatus())
                            || host.round.status.equals(IRoundTable.RoundStatus.IN_PROGRESS.getStatus()))) {
                        host.improvedTimeLayout.setVisibility(View.VISIBLE);
                        host.eventSummaryListLayout.addView(host.layoutInflater.inflate(R.layout.swim_details_event_summary_item_divier, null));
                        if (host.hasResults) {
                            EmptyAccountName.showImprovement(improvedTime, host.isRelay, host.improvedTimeText, host.improvedTimeDescriptionText);
                            if (improvedTime < 0.0) {
                                host.improvedTimeDescriptionText.setText(host.isRelay ? R.string.diving_fewer : R.string.time_dropped);
                            } else if (improvedTime > 0.0) {
                                host.improvedTimeDescriptionText.setText(host.isRelay ? R.string.diving_improved : R.string.time_added);
                            } else {
                                // A zero overall improvement uses GONE, unlike the per-round rows,
                                // which use INVISIBLE.
                                host.improvedTimeLayout.setVisibility(View.GONE);
                            }
                        } else {
                            host.improvedTimeText.setText(host.getString(R.string.swim_details_no_value_text));
                            host.improvedTimeDescriptionText.setText(host.getString(R.string.swim_details_no_value_text));
                        }
                    } else {
                        host.improvedTimeLayout.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 6: {
                FeedbackState feedbackState = (FeedbackState) object;
                // A null state is ignored, and in edit mode the entrance layouts are left as they
                // are.
                if (feedbackState != null) {
                    Connection connection = feedbackState.connection;
                    SwimDetailsViewModel.FeedbackVisibility visibility = feedbackState.visibility;
                    if (!Boolean.TRUE.equals(host.viewModel.isEditMode())) {
                        switch (visibility) {
                            // HIDDEN both hides and disables the two entrance layouts.
                            case HIDDEN:
                                host.addFeedbackEntranceLayout.setVisibility(View.GONE);
                                host.addFeedbackEntranceLayout.setEnabled(false);
                                host.viewFeedbackEntranceLayout.setVisibility(View.GONE);
                                host.viewFeedbackEntranceLayout.setEnabled(false);
                                break;

                            // CREATE_CONNECTION and ADD_FEEDBACK share setup: the add entrance is
                            // shown, the feedback editor is hidden, icon and title come from the
                            // state, and clicks go to a FeedbackClickListener with code 0. The
                            // casts assume the widget types of these ids.
                            case CREATE_CONNECTION:
                            case ADD_FEEDBACK: {
                                host.addFeedbackEntranceLayout.setVisibility(View.VISIBLE);
                                host.feedbacksView.setVisibility(View.GONE);
                                LinearLayout button = (LinearLayout) host.findViewByIdSafe(R.id.button);
                                IconTextView icon = (IconTextView) host.findViewByIdSafe(R.id.icon);
                                TextView text = (ActiveTextView) host.findViewByIdSafe(R.id.text);
                                TextView description = (ActiveTextView) host.findViewByIdSafe(R.id.connection_description);
                                TextView status = (ActiveTextView) host.findViewByIdSafe(R.id.connection_status);
                                LinearLayout viewPersonalNotes = (LinearLayout) host.findViewByIdSafe(R.id.view_personal_notes);

                                icon.setText(feedbackState.icon);
                                text.setText(feedbackState.title);
                                description.setText(R.string.coach_feedback_description_unlinked);
                                button.setOnClickListener(new FeedbackClickListener(host, feedbackState, 0));

                                // Enabled state comes from the feedback state; the ACTIVE case
                                // below turns it off again.
                                host.addFeedbackEntranceLayout.setEnabled(feedbackState.enabled);

                                // CREATE_CONNECTION centers the description, hides the status
                                // badge, enables the button to match the state and observes
                                // personal notes.
                                if (visibility == SwimDetailsViewModel.FeedbackVisibility.CREATE_CONNECTION) {
                                    description.setGravity(Gravity.CENTER);
                                    status.setVisibility(View.GONE);
                                    button.setEnabled(feedbackState.enabled);
                                    host.observeNotes(viewPersonalNotes);
                                } else {
                                    if (visibility != SwimDetailsViewModel.FeedbackVisibility.ADD_FEEDBACK) {
                                        break;
                                    }
                                    description.setGravity(Gravity.START);
                                    status.setVisibility(View.VISIBLE);
                                    // ADD_FEEDBACK needs a non-null connection. Its raw status is
                                    // mapped through ConnectionStatus.fromValue, and statuses
                                    // other than PENDING and ACTIVE leave the status text and
                                    // button as they were.
                                    ConnectionStatus connectionStatus = ConnectionStatus.fromValue(connection.getStatus());
                                    switch (connectionStatus) {
                                        // Pending dims the button to 0.4 alpha and disables it,
                                        // while personal notes stay observable.
                                        case PENDING: {
                                            status.setText(R.string.pending);
                                            status.setTextColor(ContextCompat.getColor(host.requireContext(), R.color.text_blue_green));
                                            Resources resources = host.getResources();
                                            status.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.bg_round_rect_gray_corner_9, null));
                                            button.setEnabled(false);
                                            button.setAlpha(0.4f);
                                            host.observeNotes(viewPersonalNotes);
                                            break;
                                        }

                                        // Active shows the linked badge and hides the notes link.
                                        // The button is left at full alpha but disabled, and its
                                        // later state comes from FeedbackButtonObserver, fed by
                                        // both feedbacks and notes.
                                        case ACTIVE: {
                                            description.setText(R.string.coach_feedback_description_linked);
                                            status.setText(R.string.linked);
                                            status.setTextColor(ContextCompat.getColor(host.requireContext(), R.color.status_green));
                                            Resources resources = host.getResources();
                                            status.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.bg_round_rect_light_green_corner_9, null));
                                            button.setAlpha(1.0f);
                                            button.setEnabled(false);
                                            viewPersonalNotes.setVisibility(View.GONE);
                                            host.addFeedbackEntranceLayout.setEnabled(false);
                                            // Notes are loaded for the swimmer from swimmerInfo,
                                            // the view model's meet and the fragment's round, with
                                            // false as the last argument.
                                            long swimmerId = host.swimmerInfo.toUniqueSwimmer().getId();
                                            LiveData feedbacksLiveData = host.viewModel.loadFeedbacks(connection.getId());
                                            SwimDetailsViewModel viewModel = host.viewModel;
                                            long roundId = host.round.id;
                                            LiveData notesLiveData = viewModel.notesHandler.loadNotes(swimmerId, viewModel.meet.meetId, roundId, false);
                                            // The previous mediator's observers for this view
                                            // lifecycle owner are removed before it is replaced,
                                            // so the old sources no longer drive the same button.
                                            if (feedbackMediator != null) {
                                                feedbackMediator.removeObservers(host.getViewLifecycleOwner());
                                            }
                                            MediatorLiveData mediatorLiveData = new MediatorLiveData();
                                            feedbackMediator = mediatorLiveData;
                                            // Each source gets its own PairLiveDataObserver, told
                                            // apart by 0 and 1, which writes into the mediator
                                            // that FeedbackButtonObserver watches.
                                            mediatorLiveData.addSource(feedbacksLiveData, new PairLiveDataObserver(mediatorLiveData, 0));
                                            mediatorLiveData.addSource(notesLiveData, new PairLiveDataObserver(mediatorLiveData, 1));
                                            mediatorLiveData.observe(host.getViewLifecycleOwner(), new FeedbackButtonObserver(host, mediatorLiveData, feedbacksLiveData, notesLiveData, feedbackState, button, icon));
                                            break;
                                        }

                                        default:
                                            break;
                                    }
                                }
                                break;
                            }
                            // VIEW_FEEDBACK hides the add entrance and starts a load by connection
                            // id, but listens on feedbacksData instead of the returned LiveData.
                            // The view-feedback entrance is not touched here.
                            case VIEW_FEEDBACK:
                                host.addFeedbackEntranceLayout.setVisibility(View.GONE);
                                host.viewModel.loadFeedbacks(connection.getId());
                                // The earlier observer is removed first, so only one t_2 observer
                                // stays on feedbacksData.
                                if (feedbacksObserver != null) {
                                    host.viewModel.feedbacksData.removeObserver(feedbacksObserver);
                                }
                                feedbacksObserver = new androidx.databinding.t_2(host, feedbackState);
                                host.viewModel.feedbacksData.observe(host.getViewLifecycleOwner(), feedbacksObserver);
                                break;

                            default:
                                break;
                        }
                    }
                }
                break;
            }
            default: {
                Boolean visible = (Boolean) object;
                // This Boolean turns feedback editing on or off; a null value does nothing.
                if (visible != null) {
                    boolean booleanValue = visible;
                    if (booleanValue) {
                        SwimDetailsViewModel viewModel = host.viewModel;
                        Feedbacks swimmerFeedback = viewModel.selectedFeedbacks;
                        // Saved input is restored only when a selection or text was stashed on the
                        // view model.
                        if (swimmerFeedback != null || viewModel.feedbackText != null) {

                            // The stash is copied into locals and cleared on the view model before
                            // it is applied, so a later true emission does not reapply it, while
                            // applyFeedbacks still gets the captured values.
                            Connection connection = viewModel.connection;
                            Feedbacks feedbacks = viewModel.feedbacks;
                            Notes notes = viewModel.notes;
                            boolean isLoadingFeedback = viewModel.connectionLoaded;
                            boolean isSyncing = viewModel.feedbacksLoaded;
                            boolean isReadOnly = viewModel.notesLoaded;
                            String notesTitle = viewModel.feedbackText;
                            viewModel.connection = null;
                            viewModel.feedbacks = null;
                            viewModel.notes = null;
                            viewModel.selectedFeedbacks = null;
                            viewModel.feedbackText = null;

                            // The three loaded flags are passed in the order connection,
                            // feedbacks, notes.
                            host.applyFeedbacks(connection, feedbacks, notes, isLoadingFeedback, isSyncing, isReadOnly);
                            FeedbacksView feedbacksView = host.feedbacksView;

                            if (swimmerFeedback != null) {
                                // The saved badge is highlighted even when the adapter is not
                                // ready yet.
                                feedbacksView.highlightBadge(Badge.fromValue(swimmerFeedback.getBadge()));
                                if (swimmerFeedback.getFeedback() != null && feedbacksView.adapter != null) {
                                    List restoredItems = FeedbacksView.createItems(swimmerFeedback.getFeedback());
                                    List currentItems = feedbacksView.adapter.items;
                                    // Checked flags are copied by position up to the shorter list,
                                    // so 5 restored items against 4 current ones copy only the
                                    // first 4; notifyDataSetChanged then redraws the list.
                                    for (int index = 0; index < Math.min(restoredItems.size(), currentItems.size()); index++) {
                                        ((FeedbackItem) currentItems.get(index)).checked = ((FeedbackItem) restoredItems.get(index)).checked;
                                    }
                                    feedbacksView.adapter.notifyDataSetChanged();
                                }
                            }

                            if (notesTitle != null) {
                                feedbacksView.personalNotesEditText.setText(notesTitle);
                                EditText notesEditText = feedbacksView.personalNotesEditText;
                                // The cursor goes to the end of the restored notes text.
                                notesEditText.setSelection(notesEditText.getText().length());
                            }
                            // Save is enabled only if the editor reports unsaved changes after the
                            // restore.
                            feedbacksView.setSaveEnabled(feedbacksView.hasUnsavedChanges());
                        }

                        // Editing hides the summary, both entrances and the splits, and shows only
                        // the feedback editor.
                        host.eventSummaryMainLayout.setVisibility(View.GONE);
                        host.viewFeedbackEntranceLayout.setVisibility(View.GONE);
                        host.addFeedbackEntranceLayout.setVisibility(View.GONE);
                        host.splitsMainLayout.setVisibility(View.GONE);
                        host.feedbacksView.setVisibility(View.VISIBLE);
                    } else {
                        // Leaving the editor discards any stash so a later entry starts fresh,
                        // then redraws the details and shows the summary again.
                        SwimDetailsViewModel viewModel = host.viewModel;
                        viewModel.connection = null;
                        viewModel.feedbacks = null;
                        viewModel.notes = null;
                        viewModel.selectedFeedbacks = null;
                        viewModel.feedbackText = null;
                        host.populateDetails();
                        host.feedbacksView.setVisibility(View.GONE);
                        host.eventSummaryMainLayout.setVisibility(View.VISIBLE);
                        // Splits reappear only when roundLiveData holds a flag with comparison
                        // enabled; the cast assumes that value is a ComparisonProviderFlag.
                        if (host.viewModel.roundLiveData.getValue() != null && ((ComparisonProviderFlag) host.viewModel.roundLiveData.getValue()).comparisonEnabled) {
                            host.splitsMainLayout.setVisibility(View.VISIBLE);
                        }
                        // The empty view's height collapses to 0; setLayoutParams is called so the
                        // new height triggers a layout pass.
                        ViewGroup.LayoutParams layoutParams = host.emptyView.getLayoutParams();
                        layoutParams.height = 0;
                        host.emptyView.setLayoutParams(layoutParams);
                    }
                }
                break;
            }
        }
    }
}
