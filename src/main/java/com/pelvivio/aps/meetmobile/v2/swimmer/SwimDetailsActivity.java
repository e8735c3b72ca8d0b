/*
 * Shows the details of one heat entry: the event, meet and session header, the swimmer or relay
 * name, place, time, entry baseline and change, round status, splits, and a per-round event
 * summary, plus a shareable text version. onCreate reads the heat entry id and place from the
 * intent and calls loadHeatEntryData. That method walks the repository from heat entry to round,
 * event, meet and session, then subscribes for the swimmer's entries in this event. onResume binds
 * the views and then calls either refreshData or populateViews, which fills each view from the
 * loaded fields and hasMeetAccess. Syncs started by syncFromServer and onPrepareData lead back
 * through onSyncResult to loadAndDisplay, which reloads and repaints.
 */
package com.pelvivio.aps.meetmobile.v2.swimmer;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bc.t_2;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.Session;
import com.pelvivio.aps.meetmobile.data.SplitTime;
import com.pelvivio.aps.meetmobile.data.SwimmerHeatEntry;
import com.pelvivio.aps.meetmobile.data.composite.HeatEntryWithDetails;
import com.pelvivio.aps.meetmobile.data.composite.SplitTimeWithDetails;
import com.pelvivio.aps.meetmobile.data.source.home.LocalMeetSource;
import com.pelvivio.aps.meetmobile.data.source.swim.SwimRepository;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.v2.common.view.BillingActivity;
import com.pelvivio.logger.ActiveLog;

import d4.ActivityMapper;
import d4.EventSummaryClickListener;
import d4.HeatSheetLockClickListener;
import d4.SplitTimesConsumer;
import d4.SwimmerInfoClickListener;
import d4.SyncCompleteConsumer;

import g4.ShareController;

import h2.DialogDismissListener;

import a7.ImprovedTimeHelper;
import b3.DateFormatter;
import j2.AgeGroupFormatter;
import o3.MeetAccessHelper;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import r2.CompletionAction;
import r2.ErrorHandler;
import r2.ErrorLogger;
import r2.ShareClickListener;
import r2.SyncMeetAndSwimmerAction;

import rx.android.schedulers.AndroidSchedulers;

/**
 * heatEntry, round, event, meet and session are filled by loadHeatEntryData, and populateViews
 * dereferences all five, so it must only run once they are non-null. The number 999999 is used
 * throughout as a sentinel meaning no comparable time difference.
 */
public class SwimDetailsActivity extends BillingActivity {

  private static final String TAG = "SwimDetailsActivity";

  /**
   * Initial seedPlace. With this value the event summary header leaves the seed place blank.
   */
  public static final int DEFAULT_VALUE = 0;

  public Meet meet;
  public Event event;
  public Round round;

  public Session session;
  public SwimRepository repository;

  /**
   * The entry shown on this screen. For relays, loadHeatEntryData replaces it with the relay form
   * of the same id.
   */
  public HeatEntryWithDetails heatEntry;
  /**
   * Entries of the same swimmer in the preliminary, final and semifinal rounds of this event. A
   * null one means there is no such round entry, which drops its summary row and its use as the
   * baseline time in getSeedTimeDifference and populateViews.
   */
  public HeatEntryWithDetails preliminaryEntry;
  public HeatEntryWithDetails finalEntry;
  public HeatEntryWithDetails semiFinalEntry;
  /**
   * Its seed time fills the event summary header; when it is null, the header time is blank.
   */
  public HeatEntryWithDetails seedEntry;
  /**
   * Place passed in the intent, -1 when absent. In an in-progress round any other value overrides
   * the stored overall place.
   */
  public int placeArg;

  /**
   * Read from the intent in onCreate; -1 means it was missing.
   */
  public long heatEntryId;
  /**
   * Filled from the loaded heat entry, or from the intent in onResume while it is still 0 or less.
   * It is used for syncing and for the last-updated text.
   */
  public long swimmerId;

  /**
   * Copied from the event. It switches labels between scores and times and flips the meaning of a
   * positive difference.
   */
  public boolean isDiving;

  /**
   * In the event summary header, -1 shows the no-place text, 0 shows nothing, and any other value
   * is printed as it is.
   */
  public int seedPlace = DEFAULT_VALUE;
  /**
   * Set on each resume. populateViews treats an offline meet as purchased.
   */
  public boolean isOffline = false;
  /**
   * Computed once in onCreate from the subscription or per-meet access. When false, places, times,
   * splits and differences are replaced by placeholder text.
   */
  public boolean hasMeetAccess = false;
  /**
   * Guards the one-time read of the globally tracked flag in populateViews.
   */
  public boolean trackedChecked = false;

  /**
   * Header section.
   */
  public LinearLayout eventSummaryLayout;
  public TextView eventNumView;
  public TextView eventNameView;
  public TextView meetNameView;
  public TextView sessionInfoView;

  /** Swimmer section */
  public RelativeLayout swimmerInfoLayout;
  public TextView swimmerNameView;
  public ImageView swimmerArrowView;
  public TextView swimmerDetailsView;

  public TextView placeView;
  public TextView placeOrdinalView;
  public TextView timeView;
  public TextView entryTimeView;
  public TextView roundTypeView;
  public TextView entryLabelView;
  public TextView pointsView;

  public TextView roundStatusView;
  public ImageView roundStatusIcon;
  public TextView timeChangeView;
  public ImageView timeChangedIcon;

  public LayoutInflater inflater;
  public TextView detailInfoView;
  public LinearLayout detailInfoLayout;
  public LinearLayout heatSheetLockedLayout;

  /**
   * Split Details section.
   */
  public LinearLayout splitsMainLayout;
  public LinearLayout splitsListLayout;

  /**
   * Heat Summary section.
   */
  public View heatSummaryView;
  public TextView heatSummaryPlaceView;
  public TextView heatSummaryHeatView;
  public TextView heatSummaryLaneView;
  public TextView heatSummaryTimeView;
  public TextView heatSummaryPlaceLabelView;
  public TextView heatSummaryHeatLabelView;
  public TextView heatSummaryLaneLabelView;

  /**
   * Event Summary.
   */
  public LinearLayout eventSummaryListLayout;
  public TextView improvedTimeView;
  public TextView improvedTimeDescView;

  /**
   * Returns false until event has been loaded.
   */
  public final boolean isRelay() {
    return event != null && event.getIsRelay();
  }

  /**
   * Parses both strings to seconds and returns src minus dest, so a negative result means src is
   * the smaller value; for example, 59.80 and 60.50 give -0.70. An empty argument returns the
   * 999999 sentinel, which callers treat as nothing to show. A parse result of 999999 on either
   * side returns 0 instead.
   */
  public final double computeTimeDifference(String src, String dest) {
    if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dest)) {
      return 999999;
    }
    double srcTime = AgeGroupFormatter.parseTimeInSecs(src);
    double destTime = AgeGroupFormatter.parseTimeInSecs(dest);
    if (srcTime != 999999 && destTime != 999999) {
      return srcTime - destTime;
    }

    return 0;
  }

  /**
   * Chooses the baseline the current time is compared with. In a final (round type F) that is the
   * semifinal time, else the preliminary time; in a semifinal (S) it is the preliminary time; in
   * other rounds, or when those entries are null, it is the entry's own seed time. The result is
   * this entry's time minus that baseline, so it can be the 999999 sentinel.
   */
  public final double getSeedTimeDifference() {
    String seedTime = heatEntry.getHeatEntry().getSeedTimeInSecs();
    if ("F".contentEquals(round.getRoundType())) {
      if (semiFinalEntry != null) {
        seedTime = semiFinalEntry.getHeatEntry().getTimeInSecs();
      } else if (preliminaryEntry != null) {
        seedTime = preliminaryEntry.getHeatEntry().getTimeInSecs();
      }
    } else if ("S".contentEquals(round.getRoundType())) {
      if (preliminaryEntry != null) {
        seedTime = preliminaryEntry.getHeatEntry().getTimeInSecs();
      }
    }
    return computeTimeDifference(heatEntry.getHeatEntry().getTimeInSecs(), seedTime);
  }

  /**
   * Builds one split row with the swimmer's first and last name. The time appears only with meet
   * access; otherwise the locked placeholder is shown. Rows are inflated with a null parent, so
   * the caller must add them to a layout.
   */
  public final View createSplitRow(SplitTimeWithDetails split) {
    SplitTime splitTime = split.getSplitTime();
    View splitView = inflater.inflate(R.layout.v3_view_swim_details_split_item_aggregate, null);
    TextView splitInfo = (TextView) splitView.findViewById(R.id.textViewSwimDetailsSplitAggregateInfo);
    splitInfo.setText(String.format("%s %s", split.getSwimmerFirstName(), split.getSwimmerLastName()));
    if (hasMeetAccess) {
      TextView splitTimeView = (TextView) splitView.findViewById(R.id.textViewSwimDetailsSplitAggregateTime);
      splitTimeView.setText(splitTime.getTime());
    } else {
      TextView splitTimeView = (TextView) splitView.findViewById(R.id.textViewSwimDetailsSplitAggregateTime);
      splitTimeView.setText(getString(R.string.heat_sheet_locked_placeholder));
    }

    return splitView;
  }

  /**
   * Builds one event summary row for a round entry: round display name, overall place, and time
   * with a time or score label. Without meet access the place label, place, time and time label
   * all show the no-value text. The parameter shadows the heatEntry field, so each row reflects
   * the entry passed in.
   */
  public final View createEventSummaryRow(HeatEntryWithDetails heatEntry) {
    View eventSummaryItemView = inflater.inflate(R.layout.swim_details_event_summary_item_layout, null);
    TextView eventNameView = (TextView) eventSummaryItemView.findViewById(R.id.textViewSwimDetailsEventSummaryItemName);
    eventNameView.setText(Round.getDisplayRoundName(this, heatEntry.getRoundName()));
    if (hasMeetAccess == false) {
      TextView placeLabelView = (TextView) eventSummaryItemView.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceLabel);
      placeLabelView.setText(getString(R.string.swim_details_no_value_text));
    }

    int place = heatEntry.getHeatEntry().getOverallPlace();
    TextView placeView = (TextView) eventSummaryItemView.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceNum);
    placeView.setText(hasMeetAccess ? AgeGroupFormatter.formatPlace(place) : getString(R.string.swim_details_no_value_text));

    TextView timeView = (TextView) eventSummaryItemView.findViewById(R.id.textViewSwimDetailsEventSummaryItemTime);
    timeView.setText(hasMeetAccess ? formatValueOrPlaceholder(heatEntry.getHeatEntry().getTimeInSecs()) : getString(R.string.swim_details_no_value_text));

    if (hasMeetAccess) {
      TextView timeLabelView = (TextView) eventSummaryItemView.findViewById(R.id.textViewSwimDetailsEventSummaryItemTimeLabel);
      // Diving entries are labelled as scores, others as times.
      timeLabelView.setText((isDiving ? R.string.score : R.string.time));

    } else {
      TextView timeLabelView = (TextView) eventSummaryItemView.findViewById(R.id.textViewSwimDetailsEventSummaryItemTimeLabel);
      timeLabelView.setText(getString(R.string.swim_details_no_value_text));
    }

    return eventSummaryItemView;
  }

  /**
   * Maps empty strings and the literal text null, in any letter case, to the no-value text, so a
   * missing time never prints as null.
   */
  public final String formatValueOrPlaceholder(String val) {
    if (TextUtils.isEmpty(val) || "null".equalsIgnoreCase(val)) {
      return getString(R.string.swim_details_no_value_text);
    } else {
      return val;
    }
  }

  /**
   * Set while loadHeatEntryData runs; onResume and onPrepareData skip their work while it is true.
   * An early false return from loadHeatEntryData leaves it true.
   */
  public boolean loadingHeatEntry = false;
  /**
   * Subscription for the swimmer's entries in this event; it is disposed in onStop.
   */
  public ConsumerSingleObserver dataObserver;

  /**
   * Loads the entry, round, event, meet and session in that order, each lookup using an id from an
   * earlier result. A missing record returns false at that step and leaves the later fields with
   * their previous values. On success it subscribes for every entry of the chosen swimmer in this
   * event and returns true.
   */
  public final boolean loadHeatEntryData() {
    loadingHeatEntry = true;
    heatEntry = repository.getHeatEntryById(heatEntryId);
    if (heatEntry == null) {
      return false;
    }

    swimmerId = heatEntry.getSwimmerId();
    repository.getSwimmerById(swimmerId);

    round = repository.getRoundById(heatEntry.getRoundId());
    if (round == null) {
      return false;
    }

    event = repository.getEventById(round.getEventId());
    if (event == null) {
      return false;
    }

    isDiving = event.isDiving();

    // The relay check needs the event, so the relay reload of the same id can only happen after
    // the event lookup.
    if (isRelay()) {
      heatEntry = repository.getHeatEntryRelayById(heatEntryId);
      if (heatEntry == null) {
        return false;
      }
    }

    meet = repository.getMeetById(event.getMeetId());
    if (meet == null) {
      return false;
    }

    session = repository.getSessionById(round.getSessionId());
    if (session == null) {
      return false;
    }

    // For relays, the swimmer id comes from the swimmer heat entry with the same id when one
    // exists; otherwise the entry's own swimmer id is used.
    long sid = heatEntry.getSwimmerId();
    if (isRelay()) {
      SwimmerHeatEntry she = repository.getSwimmerHeatEntryById(heatEntryId);
      if (she != null) {
        sid = she.getSwimmerId();
      }
    }
    t_2 observable = repository.getAllTypeHeatEntries(sid, heatEntry.getEventId());
    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ActivityMapper(this), new ErrorHandler(28));
    observable.b(observer);
    // Kept so onStop can dispose the subscription if the activity stops before a result arrives.
    dataObserver = observer;
    loadingHeatEntry = false;
    return true;
  }

  /**
   * Ends the refresh indicator and updates the last-updated text first, even when the activity is
   * not resumed. Only a resumed activity reloads. A failed load shows an error dialog with an OK
   * button, and a successful one repaints through populateViews.
   */
  public final void loadAndDisplay(long swimmerId) {
    endRefresh();
    setLastUpdatedText(repository.getRefreshDateById(this.meetId, swimmerId));
    if (!resumed) {
      return;
    }

    if (!loadHeatEntryData()) {
      AlertDialog.Builder messageDialogBuilder = new AlertDialog.Builder(this);
      messageDialogBuilder.setTitle(R.string.meet_mobile);
      messageDialogBuilder.setMessage(R.string.error_api_call);
      messageDialogBuilder.setPositiveButton(android.R.string.ok, new DialogDismissListener(this, 4));
      messageDialogBuilder.create().show();
    } else {
      populateViews();
    }
  }

  /**
   * A missing entry or a missing inner heat entry counts as having no valid time.
   */
  public final boolean hasValidTime(HeatEntryWithDetails heatEntry) {
    return (heatEntry != null) && (heatEntry.getHeatEntry() != null) && heatEntry.getHeatEntry().hasValidTime();
  }

  /**
   * Fills every bound view from the loaded fields, so onResume must have bound the views first. It
   * also starts the async split-time load and rebuilds the event summary list from scratch, so
   * calling it again after a reload replaces the old rows.
   */
  public final void populateViews() {

    heatSheetLockedLayout = (LinearLayout) findViewById(R.id.linearLayoutHeatSheetLocked);
    boolean isMeetPurchased = false;
    // Offline meets count as purchased; for other meets, purchase is checked against the meet
    // products.
    if (isOffline) {
      isMeetPurchased = true;
    } else {
      isMeetPurchased = MeetAccessHelper.isMeetPurchased(this, meetId, meetProducts);
    }

    // A lane of -1 means no lane is assigned. laneAssigned is only ever set to true here and is
    // never reset.
    if (heatEntry.getHeatEntry().getLaneNumber() != -1 && isMeetPurchased == true) {
      laneAssigned = true;
    }

    // Show the heat sheet lock banner for meets that are not purchased yet
    if (!isMeetPurchased && MeetAccessHelper.requiresPurchase(meetProducts)) {
      heatSheetLockedLayout.setVisibility(View.VISIBLE);
      heatSheetLockedLayout.setClickable(true);
      heatSheetLockedLayout.setOnClickListener(new HeatSheetLockClickListener(this));
    } else {
      heatSheetLockedLayout.setVisibility(View.GONE);
    }

    eventNumView.setText(String.valueOf(event.getNumber()));
    eventNameView.setText(event.getName());
    meetNameView.setText(meet.getName());
    sessionInfoView.setText(String.format("%s | %s | %s",
            AgeGroupFormatter.formatDate(round.getStartDate()),
            session.getName(),
            AgeGroupFormatter.formatTime(this, round.getStartDate())));

    eventSummaryLayout.setOnClickListener(new EventSummaryClickListener(this));

    // The tracked flag is read only on the first call per activity instance.
    if (!trackedChecked) {
      heatEntry.getSwimmerIsTrackedGlobally();
      trackedChecked = true;
    }

    // Relays show the team letter and the name text, joined by a dash when the letter is
    // non-empty, and they hide the arrow and disable the swimmer row.
    if (isRelay() == false) {
      swimmerNameView.setText(String.format("%s %s", heatEntry.getSwimmerFirstName(), heatEntry.getSwimmerLastName()));
    } else {
      if (heatEntry.getHeatEntry().getTeamLetter() != null && heatEntry.getHeatEntry().getTeamLetter().length() > 0) {
        swimmerNameView.setText(String.format("%s - %s", heatEntry.getHeatEntry().getTeamLetter(), heatEntry.getSwimmerFirstName()));
      } else {
        swimmerNameView.setText(String.format("%s", heatEntry.getSwimmerFirstName()));
      }
      swimmerArrowView.setVisibility(View.GONE);
      swimmerInfoLayout.setEnabled(false);
    }

    // Details show the team abbreviation plus the age when the age is positive, else plus the
    // class level when it is non-empty, else the abbreviation alone.
    int swimmerAge = heatEntry.getSwimmerAge();
    if (swimmerAge > 0) {
      swimmerDetailsView.setText(heatEntry.getTeamAbbr() + getString(R.string.separator) + heatEntry.getSwimmerAge());
    } else if (heatEntry.getSwimmerClassLevel() != null && heatEntry.getSwimmerClassLevel().length() > 0) {
      swimmerDetailsView.setText(heatEntry.getTeamAbbr() + getString(R.string.separator) + heatEntry.getSwimmerClassLevel());
    } else {
      swimmerDetailsView.setText(heatEntry.getTeamAbbr());
    }
    swimmerInfoLayout.setOnClickListener(new SwimmerInfoClickListener(this));

    roundTypeView.setText(Round.getDisplayRoundName(this, round.getName()));

    // The change views start hidden and are shown only when a difference other than the sentinel
    // exists below.
    timeChangedIcon.setVisibility(View.GONE);
    timeChangeView.setVisibility(View.GONE);

    // Uses the same baseline choice as getSeedTimeDifference and also picks the entry label: entry
    // for the seed time, or semifinal or preliminary when that round's time is used instead.
    String seedTime = heatEntry.getHeatEntry().getSeedTimeInSecs();
    String entryType = getString(R.string.round_display_type_e);
    if ("F".contentEquals(round.getRoundType())) {
      if (semiFinalEntry != null) {
        seedTime = semiFinalEntry.getHeatEntry().getTimeInSecs();
        entryType = getString(R.string.round_display_type_s);
      } else if (preliminaryEntry != null) {
        seedTime = preliminaryEntry.getHeatEntry().getTimeInSecs();
        entryType = getString(R.string.round_display_type_p);
      }
    } else if ("S".contentEquals(round.getRoundType())) {
      if (preliminaryEntry != null) {
        seedTime = preliminaryEntry.getHeatEntry().getTimeInSecs();
        entryType = getString(R.string.round_display_type_p);
      }
    }

    // No difference is shown without access or for a swim without a valid finish. A difference of
    // exactly 0 keeps the icon but hides the text. The helper's verdict on whether the difference
    // is a gain picks the green or red background.
    if (hasMeetAccess && !heatEntry.swamWithoutValidFinish()) {
      double timeDiff = computeTimeDifference(heatEntry.getHeatEntry().getTimeInSecs(), seedTime);
      if (timeDiff != 999999) {
        timeChangedIcon.setVisibility(View.VISIBLE);
        timeChangeView.setVisibility(View.VISIBLE);
        ImprovedTimeHelper.showTimeDifference(timeDiff, isDiving, timeChangeView, false);

        timeChangeView.setTextColor(Color.WHITE);
        boolean isGain = ImprovedTimeHelper.isImprovement(timeDiff, isDiving);
        timeChangeView.setBackgroundResource(isGain ? R.drawable.bg_round_rect_green : R.drawable.bg_round_rect_red);

        timeChangeView.setVisibility(Double.compare(timeDiff, 0) == 0 ? View.GONE : View.VISIBLE);
      }
    }

    // Points appear only with access and a positive points value.
    if (hasMeetAccess && heatEntry.getHeatEntry().getPointsEarned() > 0) {
      pointsView.setText(getString(R.string.points_scored, heatEntry.getHeatEntry().getFormatedPointsEarned()));
      pointsView.setVisibility(View.VISIBLE);
    } else {
      pointsView.setVisibility(View.GONE);
    }

    entryLabelView.setText(entryType);
    // Without access, the entry time is masked as two dashes.
    entryTimeView.setText(hasMeetAccess == false ? "--" : seedTime);

    // Completed rounds show the stored overall place. The other branches handle in-progress and
    // not-started rounds.
    if (round.getStatus().equals(IRoundTable.RoundStatus.COMPLETED.getStatus())) {
      roundStatusIcon.setImageResource(R.drawable.ic_completed);
      roundStatusView.setText(getResources().getString(R.string.status_completed));
      if (hasMeetAccess) {
        int place = heatEntry.getHeatEntry().getOverallPlace();
        placeView.setText(AgeGroupFormatter.formatPlace(place));
        placeOrdinalView.setText(DateFormatter.getOrdinalSuffix(place));
        timeView.setText(formatValueOrPlaceholder(heatEntry.getHeatEntry().getTimeInSecs()));
      } else {
        placeView.setText(R.string.swim_details_no_place_text);
        placeOrdinalView.setText("");
        timeView.setText(R.string.swim_details_no_value_text);
      }

      // The qualified and standard texts are concatenated and trimmed, and the detail row is
      // hidden when both are empty.
      String sumQualified = "";
      if (heatEntry.getHeatEntry().getDidQualify()) {
        sumQualified = getResources().getString(R.string.swim_details_qualifued);
      }
      String standard = heatEntry.getHeatEntry().getStandard();
      String standardQualified = "";
      if (standard != null && standard.length() > 0) {
        standardQualified = String.format("%s %s", standard, getResources().getString(R.string.swim_details_standard));
      }
      String detailInfoText = String.format("%s%s", sumQualified, standardQualified).trim();
      if (detailInfoText.length() > 0) {
        detailInfoLayout.setVisibility(View.VISIBLE);
        detailInfoView.setText(detailInfoText);
      } else {
        detailInfoLayout.setVisibility(View.GONE);
      }

    } else {
      if (!isOffline) {
        MeetAccessHelper.isMeetPurchased(this, meetId, meetProducts);
      }

      if (round.getStatus().equals(IRoundTable.RoundStatus.IN_PROGRESS.getStatus())) {
        roundStatusIcon.setImageResource(R.drawable.ic_progress);
        roundStatusView.setText(getResources().getString(R.string.status_in_progress));

        // Only entries with a valid time get a place. Otherwise place and time show the no-value
        // text, and the detail row stays visible with the round's check-in text or empty.
        if (heatEntry.getHeatEntry().hasValidTime()) {
          int place = heatEntry.getHeatEntry().getOverallPlace();
          // A place passed in the intent wins over the stored one.
          if (placeArg != -1) {
            place = placeArg;
          }

          // If place is 0, then caculate it.
          if (place == 0) {
            // Get all heat entries for in progress round
            long roundId = heatEntry.getRoundId();
            // This local shadows the swimmerId field inside this block.
            long swimmerId = heatEntry.getSwimmerId();
            List<HeatEntryWithDetails> heatEntries = repository.getHeatEntriesByRound(roundId);
            // Computes a live place from the round's entries sorted by category, then time. The
            // place restarts at 1 whenever the category changes and grows by one for each entry
            // passed. Example: with A and B in category 1 and this swimmer first in category 2,
            // place goes 2 after A, 3 after B, then resets to 1 at the swimmer. An entry of this
            // swimmer without a valid finish is counted like any other entry. A round with one
            // entry, or with no match, leaves place 0.
            if (heatEntries.size() > 1) {
              Collections.sort(heatEntries, new HeatEntryWithDetails.ComparatorWithCateogoryAndTime());
              place = 1;
              long lastCategoryId = -1;
              boolean found = false;
              for (HeatEntryWithDetails swimmerHeatEntry : heatEntries) {
                if (swimmerHeatEntry.getCategoryId() != lastCategoryId) {
                  place = 1;
                }
                if (swimmerHeatEntry.getSwimmerId() == swimmerId && !swimmerHeatEntry.swamWithoutValidFinish()) {
                  found = true;
                  break;
                } else {
                  place++;
                  lastCategoryId = swimmerHeatEntry.getCategoryId();
                }
              }
              if (!found) {
                place = 0;
              }
            } else {
              place = 0;
            }
          }
          // A swim without a valid finish shows the no-place text even with access.
          if (hasMeetAccess && !heatEntry.swamWithoutValidFinish()) {
            placeView.setText(AgeGroupFormatter.formatPlace(place));
            placeOrdinalView.setText(DateFormatter.getOrdinalSuffix(place));
          } else {
            placeView.setText(R.string.swim_details_no_place_text);
            placeOrdinalView.setText("");
          }

          if (hasMeetAccess) {
            timeView.setText(formatValueOrPlaceholder(heatEntry.getHeatEntry().getTimeInSecs()));
          } else {
            timeView.setText(R.string.swim_details_no_value_text);
          }
          String sumQualified = "";
          if (heatEntry.getHeatEntry().getDidQualify()) {
            sumQualified = getResources().getString(R.string.swim_details_qualifued);
          }
          String standard = heatEntry.getHeatEntry().getStandard();
          String standardQualified = "";
          if (standard != null && standard.length() > 0) {
            standardQualified = String.format("%s %s", standard, getResources().getString(R.string.swim_details_standard));
          }
          String detailInfoText = String.format("%s%s", sumQualified, standardQualified).trim();
          if (detailInfoText.length() > 0) {
            detailInfoLayout.setVisibility(View.VISIBLE);
            detailInfoView.setText(detailInfoText);
          } else {
            detailInfoLayout.setVisibility(View.GONE);
          }
        } else {
          placeView.setText(R.string.swim_details_no_value_text);
          timeView.setText(R.string.swim_details_no_value_text);
          placeOrdinalView.setText("");

          // The check-in text combines the round's check-in time with the session start date.
          String checkinText = round.getCheckinTime();
          if (checkinText != null && checkinText.length() > 0) {
            String detailInfoText = String.format("%s %s, %s",
                    getResources().getString(R.string.swim_details_check_in),
                    AgeGroupFormatter.formatCheckinTime(this, checkinText),
                    AgeGroupFormatter.formatDate(session.getStartDate()));

            detailInfoView.setText(detailInfoText);

          } else {
            detailInfoView.setText("");
          }
          detailInfoLayout.setVisibility(View.VISIBLE);
        }
      } else {
        // Rounds that are neither completed nor in progress are shown as not started. Their detail
        // row is hidden when there is no check-in time.
        roundStatusIcon.setImageResource(R.drawable.ic_notstarted);
        roundStatusView.setText(getResources().getString(R.string.status_not_started));
        placeOrdinalView.setText("");
        placeView.setText(R.string.swim_details_no_value_text);

        String checkinText = round.getCheckinTime();
        if (checkinText != null && !"".equals(checkinText)) {
          String detailInfoText = String.format("%s %s, %s",
                  getResources().getString(R.string.swim_details_check_in),
                  AgeGroupFormatter.formatCheckinTime(this, checkinText),
                  AgeGroupFormatter.formatDate(session.getStartDate()));
          detailInfoView.setText(detailInfoText);
          detailInfoLayout.setVisibility(View.VISIBLE);
        } else {
          detailInfoLayout.setVisibility(View.GONE);
        }
      }
    }

    // Split times load asynchronously and are delivered on the main thread, so they can arrive
    // after the rest of this method has run.
    repository
            .getSplitTimesAsync(heatEntryId)
            .observeOn(AndroidSchedulers.mainThread())
            .map(new ActivityMapper(this))
            .subscribe(new SplitTimesConsumer(this, 0), new ErrorLogger(29));

    /** Handle Event Summary Section */
    // event Summary header
    eventSummaryListLayout.removeAllViews();

    // The header row reuses the row layout to show the seed place and the seed entry's seed time,
    // with an entry time or entry score label.
    View eventSummaryHeaderView = inflater.inflate(R.layout.swim_details_event_summary_item_layout, null);
    TextView eventNameView1 = (TextView) eventSummaryHeaderView.findViewById(R.id.textViewSwimDetailsEventSummaryItemName);
    eventNameView1.setText((isDiving ? R.string.swim_details_round_entry_scores : R.string.swim_details_round_entry_time));

    if (seedPlace == -1) {
      TextView placeView = (TextView) eventSummaryHeaderView.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceNum);
      placeView.setText(getString(R.string.swim_details_no_place_text));
    } else if (seedPlace == 0) {
      TextView placeView = (TextView) eventSummaryHeaderView.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceNum);
      placeView.setText("");
    } else {
      TextView placeView = (TextView) eventSummaryHeaderView.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceNum);
      placeView.setText(String.valueOf(seedPlace));
    }

    TextView placeDescView = (TextView) eventSummaryHeaderView.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceLabel);
    placeDescView.setText(R.string.swim_details_seed);

    TextView timeView = (TextView) eventSummaryHeaderView.findViewById(R.id.textViewSwimDetailsEventSummaryItemTime);
    timeView.setText(((seedEntry != null) ? seedEntry.getHeatEntry().getSeedTimeInSecs() : ""));

    TextView timeDescView = (TextView) eventSummaryHeaderView.findViewById(R.id.textViewSwimDetailsEventSummaryItemTimeLabel);
    timeDescView.setText((isDiving ? R.string.entry_score : R.string.entry_time));
    eventSummaryListLayout.addView(eventSummaryHeaderView);

    // Add preliminary/semifinal/final heat to Event Summary.
    if (preliminaryEntry != null || finalEntry != null) {
      // Rows follow round order. With no preliminary entry only the final is listed; with a
      // preliminary but no semifinal or final, only the preliminary. Otherwise the preliminary,
      // then the semifinal, then the final when present. Each row is added only when its entry has
      // a valid time. This block is skipped when both preliminary and final are null, so the
      // improved-time views keep their previous state.
      if (preliminaryEntry == null) {
        if (hasValidTime(finalEntry)) {
          eventSummaryListLayout.addView(createEventSummaryRow(finalEntry));
        }
      } else if (semiFinalEntry == null && finalEntry == null) {
        if (hasValidTime(preliminaryEntry)) {
          eventSummaryListLayout.addView(createEventSummaryRow(preliminaryEntry));
        }
      } else {
        if (hasValidTime(preliminaryEntry)) {
          eventSummaryListLayout.addView(createEventSummaryRow(preliminaryEntry));
        }
        if (finalEntry == null) {
          if (hasValidTime(semiFinalEntry))  {
            eventSummaryListLayout.addView(createEventSummaryRow(semiFinalEntry));
          }
        } else {
          if (hasValidTime(semiFinalEntry)) {
            eventSummaryListLayout.addView(createEventSummaryRow(semiFinalEntry));
          }
          if (hasValidTime(finalEntry)) {
            eventSummaryListLayout.addView(createEventSummaryRow(finalEntry));
          }
        }
      }
      // The helper's result is used first. When it is the 999999 sentinel, the difference from the
      // seed baseline is used instead.
      double improvedTimeVal = ImprovedTimeHelper.getImprovedTime(preliminaryEntry, semiFinalEntry, finalEntry);
      if (improvedTimeVal == 999999) {
        improvedTimeVal = getSeedTimeDifference();
      }
      if (improvedTimeVal != 999999) {
        improvedTimeView.setVisibility(View.VISIBLE);
        improvedTimeDescView.setVisibility(View.VISIBLE);
        if (hasMeetAccess) {
          ImprovedTimeHelper.showTimeDifference(improvedTimeVal, isDiving, improvedTimeView, false);
          // The sign decides the wording: negative reads as fewer points for diving or time
          // dropped for swimming, and positive reads as improved or time added. Exactly 0 hides
          // both views.
          if (improvedTimeVal < 0) {
            if (isDiving) {
              improvedTimeDescView.setText(R.string.diving_fewer);
            } else {
              improvedTimeDescView.setText(R.string.time_dropped);
            }
          } else if (improvedTimeVal > 0) {
            if (isDiving) {
              improvedTimeDescView.setText(R.string.diving_improved);
            } else {
              improvedTimeDescView.setText(R.string.time_added);
            }
          } else {
            improvedTimeView.setVisibility(View.GONE);
            improvedTimeDescView.setVisibility(View.GONE);
          }
        } else {
          // Without access, both views stay visible but show the no-value text.
          improvedTimeView.setText(getString(R.string.swim_details_no_value_text));
          improvedTimeDescView.setText(getString(R.string.swim_details_no_value_text));
        }
      } else {
        improvedTimeView.setVisibility(View.GONE);
        improvedTimeDescView.setVisibility(View.GONE);
      }
    }
  }

  public boolean laneAssigned = false;
  /**
   * Starts a sync of this swimmer's swim unless a refresh is already running. A round id of -1 is
   * sent when the round is not loaded, and showPopup is passed through to the repository.
   */
  public final void syncFromServer(boolean showPopup) {
    if (refreshing) {
      return;
    }
    beginRefresh();
    long rId = round == null ? -1 : round.getId();
    repository
            .syncSwimById(swimmerId, rId, isRelay(), showPopup)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SyncCompleteConsumer(0), new SplitTimesConsumer(this, 1), new CompletionAction(this, 12));
  }

  @Override
  public final void onSyncResult(int i, Bundle bundle) {
    super.onSyncResult(i, bundle);
    // Only result code 3 for the getSwimmerById action triggers a reload; other results are left
    // to the base class.
    if (i == 0x00000003 && "getSwimmerById".equals(((SyncServiceCommand.Action)bundle.getParcelable("EXTRA_RESULT_ACTION")).name)) {
      loadAndDisplay(swimmerId);
    }
  }

  @Override
  public final void prepareRefreshCommand() {
    // Refresh requests sync with showPopup false, while onPrepareData passes true.
    syncFromServer(false);
  }

  @Override
  public final void onPrepareData() {
    // When the meet has no local data, the meet and swimmer are synced first, using the intent's
    // swimmer id or -1 if it is absent.
    if (!LocalMeetSource.hasMeetData(this, meetId)) {
      long swimmerIdArg = getIntent().getLongExtra("ARGS_SWIMMER_ID", -1);
      repository
              .syncMeetAndSwimmer(meetId, swimmerIdArg, true)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new ErrorHandler(27), new ActivityMapper(this), new SyncMeetAndSwimmerAction(this, swimmerIdArg, 3));
    }
    // The swim itself is synced unless loadHeatEntryData is still marked as running.
    if(!loadingHeatEntry) {
      syncFromServer(true);
    }
  }

  public ShareController shareController;

  @Override
  public final int getLayoutId() {
    return R.layout.v3_fragment_swim_details;
  }

  /**
   * Builds the share text line by line: meet, swimmer and event, then either place, time or score
   * and the change from the seed baseline when there is access, or locked placeholders when there
   * is not. The fixed ad and link lines come last. A difference of 0 or the 999999 sentinel adds
   * no change line.
   */
  public final String buildShareText() {
    StringBuffer content = new StringBuffer();
    content.append(getString(R.string.share_content_swim_meet, meet.getName()));
    content.append("\n");
    content.append(getString(R.string.share_content_swimmer, heatEntry.getSwimmerFirstName(), heatEntry.getSwimmerLastName()));
    content.append("\n");
    content.append(getString(R.string.share_content_event, event.getName()));
    content.append("\n");
    if (hasMeetAccess) {
      content.append(getString(R.string.share_content_place, AgeGroupFormatter.formatPlace(heatEntry.getHeatEntry().getOverallPlace())));
      content.append("\n");
      content.append(getString((isDiving ? R.string.share_content_score : R.string.share_content_time), heatEntry.getHeatEntry().getTimeInSecs()));
      double timeDiff = getSeedTimeDifference();
      if (timeDiff != 999999 && timeDiff != 0) {
        content.append("\n");
        // Diving prints the absolute difference to two decimals with US digits and reads a
        // positive value as improved. Swimming reads a negative value as dropped with a minus sign
        // and a positive one as added with a plus sign, followed by the formatted absolute
        // difference.
        if (isDiving) {
          String improvedText = "";
          if (timeDiff > 0) {
            improvedText = getString(R.string.diving_improved);
          } else {
            improvedText = getString(R.string.diving_fewer);
          }
          content.append(getString(R.string.share_content_improved, improvedText,
                  String.format(Locale.US, " %.2f", Math.abs(timeDiff))));
        } else {
          String improvedText = "";
          if (timeDiff < 0) {
            improvedText = getString(R.string.time_dropped) + " -";
          } else {
            improvedText = getString(R.string.time_added) + " +";
          }
          content.append(getString(R.string.share_content_improved, improvedText,
                  AgeGroupFormatter.formatTimeDifference(Math.abs(timeDiff))));
        }
      }
    } else {
      content.append( getString(R.string.share_content_place, getString(R.string.heat_sheet_locked_placeholder)));
      content.append("\n");
      content.append(getString((isDiving ? R.string.share_content_score : R.string.share_content_time), getString(R.string.heat_sheet_locked_placeholder)));
      content.append("\n");
      content.append(getString(R.string.heat_sheet_locked_placeholder));
    }
    content.append("\n\n");
    content.append(getString(R.string.share_content_ad));
    content.append("\n");
    content.append(getString(R.string.share_content_url));

    return content.toString();
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // The repository must exist before loadHeatEntryData runs at the end of this method.
    repository = new SwimRepository(this);

    Intent intent = getIntent();
    heatEntryId = intent.getLongExtra("ARGS_HEAT_ENTERY_ID", -1);
    ActiveLog.d(TAG, "mHeatEntryId: " + heatEntryId);
    // finish() only schedules the close, so the rest of onCreate still runs with an id of -1.
    if (heatEntryId == -1) {
      ActiveLog.e(TAG, "Heat Entry ID is missing");
      Toast.makeText(this, "Date incomplete", Toast.LENGTH_SHORT).show();
      finish();
    }

    placeArg = getIntent().getIntExtra("ARGS_PLACE", -1);

    shareController = new ShareController(this);
    findViewById(R.id.shareButton).setOnClickListener(new ShareClickListener(this, 12));

    inflater = LayoutInflater.from(this);

    // Access is decided only here, so a later purchase or subscription is not picked up by this
    // activity instance.
    hasMeetAccess = MeetMobileApplication.instance.isSubscribed() || MeetAccessHelper.hasMeetAccess(this, meetId) ? true : false;

    // Runs before any view is bound; onResume binds the views and then decides whether to populate
    // them.
    loadHeatEntryData();
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public final void onResume() {
    super.onResume();

    // Rechecked on every resume because populateViews uses it to treat offline meets as purchased.
    isOffline = MeetAccessHelper.isOfflineMeet(this, meetId);

    // Views are looked up on each resume, before populateViews, which depends on them.
    eventSummaryLayout = (LinearLayout) findViewById(R.id.relativeLayoutSwimDetailsEventSummary);
    eventNumView = (TextView) findViewById(R.id.textViewSwimDetailsEventSummaryEventNum);
    eventNameView = (TextView) findViewById(R.id.textViewSwimDetailsEventSummaryEventName);
    meetNameView = (TextView) findViewById(R.id.textViewSwimDetailsEventSummaryMeetName);
    sessionInfoView = (TextView) findViewById(R.id.textViewSwimDetailsEventSummarySessionInfo);

    swimmerInfoLayout = (RelativeLayout) findViewById(R.id.relativeLayoutEventDetailsSwimmerInfo);
    swimmerNameView = (TextView) findViewById(R.id.textViewSwimDetailsSwimmerName);
    swimmerDetailsView = (TextView) findViewById(R.id.textViewSwimDetailsSwimmerDetails);
    swimmerArrowView = (ImageView) findViewById(R.id.imageViewSwimDetailsSwimmerArrow);

    placeView = (TextView) findViewById(R.id.textViewSwimPlace);
    placeOrdinalView = (TextView) findViewById(R.id.textViewSwimPlaceOrdinal);
    roundTypeView = (TextView) findViewById(R.id.textViewSwimRoundType);
    timeView = (TextView) findViewById(R.id.textViewSwimTime);
    entryTimeView = (TextView) findViewById(R.id.textViewSwimEntryTime);
    entryLabelView = (TextView) findViewById(R.id.textViewSwimEntryLabel);
    pointsView = (TextView) findViewById(R.id.textViewPointsScored);

    roundStatusView = (TextView) findViewById(R.id.textViewSwimRoundStatus);
    roundStatusIcon = (ImageView) findViewById(R.id.imageViewSwimRoundStatus);
    timeChangeView = (TextView)findViewById(R.id.textViewSwimTimeChange);
    timeChangedIcon = (ImageView)findViewById(R.id.imageViewSwimChangedTime);

    detailInfoView = (TextView) findViewById(R.id.textViewSwimDetailsDetailInfo);
    detailInfoLayout = (LinearLayout) findViewById(R.id.linearLayoutSwimDetailsDetailInfo);

    splitsMainLayout = (LinearLayout) findViewById(R.id.linearLayoutSwimDetailsSplitsMain);
    splitsListLayout = (LinearLayout) findViewById(R.id.linearLayoutSwimDetailsSplitsList);

    heatSummaryView = findViewById(R.id.viewHeatSummary);
    heatSummaryPlaceView = (TextView) findViewById(R.id.textViewHeatSummaryPlace);
    heatSummaryPlaceLabelView = (TextView) findViewById(R.id.textViewHeatSummaryPlaceLabel);
    heatSummaryHeatView = (TextView) findViewById(R.id.textViewHeatSummaryHeat);
    heatSummaryLaneView = (TextView) findViewById(R.id.textViewHeatSummaryLane);
    heatSummaryTimeView = (TextView) findViewById(R.id.textViewHeatSummaryTime);
    heatSummaryHeatLabelView = (TextView) findViewById(R.id.textViewHeatSummaryHeatLabel);
    heatSummaryLaneLabelView = (TextView) findViewById(R.id.textViewHeatSummaryLaneLabel);

    eventSummaryListLayout = (LinearLayout) findViewById(R.id.linearLayoutSwimDetailsEventSummaryList);
    improvedTimeView = (TextView) findViewById(R.id.textViewEventSummaryImprovedTime);
    improvedTimeDescView = (TextView) findViewById(R.id.textViewEventSummaryImprovedTimeDescription);

    // The intent's swimmer id is used only when loading did not already set one.
    if(swimmerId <= 0) {
      swimmerId = getIntent().getLongExtra("ARGS_SWIMMER_ID", -1);
    }

    boolean loadingRequired = true;
    // With no loaded entry but a swimmer id, refreshData is called instead of populating.
    // Otherwise the views are filled only when no load is marked as running.
    if (heatEntry == null && swimmerId > 0) {
      refreshData();
      loadingRequired = false;
    }

    if (loadingRequired && !loadingHeatEntry) {
      populateViews();
    }
  }

  @Override
  public final void onStop() {
    // Disposing keeps a late result from reaching the activity after it has stopped.
    if (dataObserver != null && !dataObserver.isDisposed()) {
      dataObserver.dispose();
    }
    super.onStop();
  }
}
