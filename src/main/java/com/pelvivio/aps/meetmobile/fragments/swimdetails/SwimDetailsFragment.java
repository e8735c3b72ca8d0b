/*
 * Shows one swim entry: event, meet, session, swimmer, seed or earlier-round time, result time,
 * place, points, time change, and a personal feedback and notes area. onViewCreated gets the view
 * model, reads the fragment arguments, and builds the swim repository. When a user profile is
 * cached, it also builds the network services for connections and notes. It then registers eight
 * LiveData observers and binds the views. Loaded data reaches the screen through bindViews,
 * isDataReady and populateDetails, which need the round, event, meet and heat entry fields set
 * beforehand. The menu toggles the favourite state and builds share text, and onDestroyView moves
 * unsaved feedback into the view model before dropping every view reference.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import access.MeetAccessChecker;
import app.auth.AuthInterceptor;
import app.eventdetails.callbacks.BackPressHandler;
import app.eventdetails.callbacks.CallbackDispatcher;
import confirmation.ConfirmationCallback;
import app.feedback.remote.ConnectionRepo;
import app.data.DelegatingHandler;
import favorite.FavoriteService;
import favorites.FavoriteUtils;
import app.format.TimeFormatter;
import app.model2.MeetRecord;
import app.model2.SessionRecord;
import app.model2.SwimmerDetailsRecord;
import app.model2.SwimmerRecord;
import app.network.NetworkHelpers;
import app.core2.Config2;
import app.multi.MultiHandler;
import app.purchase.repo.PurchaseResultRepo;
import io.reactivex.schedulers.Schedulers;
import app.billing.subscription.SubscriptionManager;
import text.StringUtils;
import display.EmptyAccountName;
import app.ui.support.DialogUtils;
import uisupport.ShareDialog;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.data.source.swim.SwimRepository;
import com.pelvivio.aps.meetmobile.events.CheckHeatSheetEvent;
import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi;
import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserNotesApi;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Feedbacks;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Notes;
import com.pelvivio.aps.meetmobile.feedback.presentation.feedbacks.FeedbacksView;
import com.pelvivio.aps.meetmobile.fragments.BillingFragment;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;
import com.pelvivio.aps.meetmobile.memory.model.EventEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;
import com.pelvivio.aps.meetmobile.widget.ConfirmationDialogFragment;
import com.pelvivio.aps.meetmobile.widget.LineChartView;
import com.pelvivio.aps.meetmobile.widget.SwimComparisonRankingView;
import com.pelvivio.aps.meetmobile.widget.SwimComparisonSplitByView;
import com.pelvivio.aps.meetmobile.widget.SwimComparisonSplitTableView;
import com.pelvivio.logger.ActiveLog;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.joanzapata.iconify.widget.IconTextView;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * meetId, meetProducts and billingChecked are used here but not declared, so they are inherited.
 * The same holds for setMeetIdArgs, bindToLifecycle, setTitleRes and the menu hooks overridden
 * below.
 */
public class SwimDetailsFragment extends BillingFragment {

    /**
     * Log tag used by onCheckHeatSheetEvent.
     */
    public static final String TAG = "SwimDetailsFragment";

    /**
     * Argument keys. The place key is written only by the four-argument newInstance, and
     * onViewCreated reads it with a default of -1.
     */
    private static final String ARGS_HEAT_ENTRY_ID = "ARGS_HEAT_ENTRY_ID";
    private static final String ARGS_SWIMMER_ID = "ARGS_SWIMMER_ID";
    private static final String ARGS_PLACE = "ARGS_PLACE";

    /**
     * View references are assigned by bindViews and set back to null in onDestroyView, so they are
     * null before the first bind and after the view is gone.
     */
    public LinearLayout eventSummaryLayout;
    public TextView eventNumText;
    public TextView eventNameText;
    public TextView meetNameText;
    public TextView sessionWeekdayText;
    public TextView sessionDateText;
    public TextView sessionTimeText;
    public TextView sessionStatusText;
    public LinearLayout sessionStatusLayout;
    public RelativeLayout swimmerInfoLayout;
    public LinearLayout swimmerInitialsLayout;
    public TextView swimmerInitialsText;
    public TextView swimmerNameText;
    public TextView swimmerDetailsFirstText;
    public TextView swimmerDetailsSecondText;
    public LinearLayout swimmerDetailsSecondLayout;
    public IconTextView swimmerArrowIcon;
    public TextView placeText;
    public TextView roundTypeText;
    public TextView swimTimeText;
    public TextView entryTimeText;
    public TextView entryLabelText;
    public TextView pointsScoredText;
    public LinearLayout pointsScoredLayout;
    public TextView roundStatusText;
    public TextView timeChangeLabelText;
    public TextView timeChangeText;
    public TextView detailInfoText;
    public LinearLayout detailInfoLayout;
    public LinearLayout detailsLayout;
    public LinearLayout detailsNotStartedLayout;
    public TextView entryLabelNotStartedText;
    public TextView entryTimeNotStartedText;
    public TextView roundStatusNotStartedText;

    public View heatSummaryView;
    public TextView heatSummaryPlaceText;
    public TextView heatSummaryPlaceLabelText;
    public LinearLayout heatSummaryPlaceLayout;
    public TextView heatSummaryHeatText;
    public TextView heatSummaryLaneText;
    public TextView heatLabelText;
    public TextView laneLabelText;
    public View heatLockedView;
    public View laneLockedView;
    public LinearLayout heatSheetLockedLayout;
    public LinearLayout addFeedbackEntranceLayout;
    public LinearLayout viewFeedbackEntranceLayout;
    public LinearLayout eventSummaryMainLayout;
    public LinearLayout eventSummaryListLayout;
    public LinearLayout splitsMainLayout;
    public LayoutInflater layoutInflater;
    public LinearLayout improvedTimeLayout;
    public TextView improvedTimeText;
    public TextView improvedTimeDescriptionText;

    public SwimComparisonRankingView rankingView;
    public SwimComparisonSplitByView splitByView;
    public LineChartView lineChartView;
    public SwimComparisonSplitTableView splitTableView;

    public FeedbacksView feedbacksView;
    public ScrollView scrollView;
    public View emptyView;

    /**
     * Loaded records that populateDetails dereferences without null checks. isDataReady tests only
     * heatEntry, so the other fields must already be set when it returns true.
     */
    public RoundEntity round;
    public EventEntity event;
    public MeetRecord meet;
    public SessionRecord swimmerSummary;
    public HeatEntryWithDetailsData heatEntry;
    /**
     * Earlier and later round entries that replace the seed time as the compared time in
     * populateDetails for "F" and "S" rounds.
     */
    public HeatEntryWithDetailsData previousHeatEntry;
    public HeatEntryWithDetailsData nextHeatEntry;
    public HeatEntryWithDetailsData pendingHeatEntry;
    /**
     * Guards the copy of swimTrackedGlobally into isFavourite so that it happens once. Later
     * populate calls keep whatever isFavourite holds by then.
     */
    public boolean favouriteLoaded = false;
    /**
     * A value of 0 or less means "not read yet". isDataReady then loads it from the arguments,
     * where a missing key gives -1.
     */
    public long swimmerId;
    /**
     * Place from the arguments, or -1 when absent. It is copied to the view model's placeOverride
     * in onViewCreated.
     */
    public int place;
    public SwimmerDetailsRecord swimmerInfo;
    public boolean isFavourite = false;
    /**
     * Computed in onViewCreated from a valid subscription or a purchased meet result. It decides
     * whether times, places, points and the time change are shown or shared.
     */
    public boolean hasResults;
    /**
     * Set to true only in populateDetails when the heat entry has a lane other than -1. It starts
     * false.
     */
    public boolean heatSheetLocked = false;
    public boolean isRelay;

    /**
     * Found on the toolbar in onViewCreated. It stays null when there is no toolbar, and then
     * updateFavouriteIcon does nothing.
     */
    public MenuItem favouriteMenuItem;

    public SwimDetailsViewModel viewModel;

    public boolean viewReady = false;

    public int keyboardHeight = 0;

    /**
     * Heat entry id from the arguments, -1 when missing. It is given to the view model and used as
     * a crash-report key.
     */
    public long heatEntryId;

    /**
     * Kept so that the same instance can be removed from the view tree observer, both in bindViews
     * and in onDestroyView.
     */
    public androidx.appcompat.widget.t_2 globalLayoutListener;
    /**
     * Replaced on every bindViews call, and the old one is removed first, so at most one is
     * attached to the root view.
     */
    private WindowAttachListener windowAttachListener;
    /**
     * Created in onCreateView and used by handleMenuItem to favour or unfavour the swimmer.
     */
    public FavoriteService swimmerActions;

    /**
     * Scrolls the page so that the cursor line of the personal notes field stays visible above the given bottom inset.
     */
    public static void scrollToPersonalNotes(SwimDetailsFragment fragment, int scrollTargetY) {
        // The helper may return null, and the text layout is null before the first layout pass. In
        // either case nothing scrolls.
        EditText personalNotesEditText = fragment.feedbacksView.getPersonalNotesEditText();
        if (personalNotesEditText != null) {
            Layout layout = personalNotesEditText.getLayout();
            if (layout != null) {
                // getSelectionEnd gives -1 when there is no selection. It is clamped to 0 so that
                // getLineForOffset receives a valid offset and the first line is used.
                int cursorPos = personalNotesEditText.getSelectionEnd();
                int line = layout.getLineForOffset(cursorPos < 0 ? 0 : cursorPos);
                // Bottom of the cursor line in the EditText's own coordinates, with the top
                // padding added because the layout starts below it.
                int cursorY = layout.getLineBottom(line) + personalNotesEditText.getPaddingTop();

                // Adds up getTop of each view from the EditText up to the scroll view, which
                // converts the position into scroll content coordinates. For example, an EditText
                // at top 40 inside a container at top 600 gives 640. If the scroll view is not an
                // ancestor, the walk ends at the root.
                int offsetFromScroll = 0;
                View child = personalNotesEditText;
                while (child != null && child != fragment.scrollView) {
                    offsetFromScroll += child.getTop();
                    ViewParent parent = child.getParent();
                    child = (parent instanceof View) ? (View) parent : null;
                }
                cursorY += offsetFromScroll;

                int scrollY = fragment.scrollView.getScrollY();
                // The visible band is scrollY up to scrollY + height - scrollTargetY. With height
                // 1000, scrollTargetY 300, scrollY 0 and cursorY 900: 900 > 700, so the view
                // scrolls to 900 - 700 = 200 and the cursor line sits on the band's lower edge.
                if (cursorY > scrollY + fragment.scrollView.getHeight() - scrollTargetY) {
                    fragment.scrollView.smoothScrollTo(0, cursorY - (fragment.scrollView.getHeight() - scrollTargetY));
                } else if (cursorY < scrollY) {
                    fragment.scrollView.smoothScrollTo(0, offsetFromScroll);
                }
            }
        }
    }

    /**
     * No swimmer id is given, so -1 is stored.
     */
    public static SwimDetailsFragment newInstance(long meetId, long heatEntryId, int place) {
        return newInstance(meetId, heatEntryId, -1L, place);
    }

    /**
     * Stores -1 as the swimmer id and writes no place.
     */
    public static SwimDetailsFragment newInstance(long meetId, long heatEntryId) {
        return newInstance(meetId, heatEntryId, -1L);
    }

    public static SwimDetailsFragment newInstance(long meetId, long heatEntryId, long swimmerId) {
        // No place entry is written here, so onViewCreated later reads the -1 default.
        SwimDetailsFragment fragment = new SwimDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARGS_HEAT_ENTRY_ID, heatEntryId);
        bundle.putLong(ARGS_SWIMMER_ID, swimmerId);
        fragment.setMeetIdArgs(bundle, meetId);
        return fragment;
    }

    public static SwimDetailsFragment newInstance(long meetId, long heatEntryId, long swimmerId, int place) {
        SwimDetailsFragment fragment = new SwimDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARGS_HEAT_ENTRY_ID, heatEntryId);
        bundle.putLong(ARGS_SWIMMER_ID, swimmerId);
        bundle.putInt(ARGS_PLACE, place);
        fragment.setMeetIdArgs(bundle, meetId);
        return fragment;
    }

    /**
     * Maps the stored status keywords to display strings, and gives an empty string for any other
     * value. round.status must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public static String getRoundStatusText(Context context, RoundEntity round) {
        switch (round.status) {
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
     * Returns null when the fragment has no view yet. Every field bound through it would then be
     * null.
     */
    public final View findViewByIdSafe(int id) {
        return getView() != null ? getView().findViewById(id) : null;
    }

    /**
     * Treats an empty value and the literal text "null" in any letter case as missing. For
     * example, "NULL" shows the no-value string, while "1:02.34" is returned unchanged.
     */
    public final String valueOrPlaceholder(String value) {
        if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
            return getString(R.string.swim_details_no_value_text);
        }
        return value;
    }

    /**
     * Called from onViewCreated, onCheckHeatSheetEvent and refreshDetails. It needs a created
     * view, because feedbacksView is dereferenced right after the lookups.
     */
    public final void bindViews() {
        scrollView = (ScrollView) findViewByIdSafe(R.id.scroll_view);
        eventSummaryLayout = (LinearLayout) findViewByIdSafe(R.id.relativeLayoutSwimDetailsEventSummary);
        eventNumText = (TextView) findViewByIdSafe(R.id.textViewSwimDetailsEventSummaryEventNum);
        eventNameText = (TextView) findViewByIdSafe(R.id.textViewSwimDetailsEventSummaryEventName);
        meetNameText = (TextView) findViewByIdSafe(R.id.textViewSwimDetailsEventSummaryMeetName);
        sessionWeekdayText = (TextView) findViewByIdSafe(R.id.textViewSwimDetailsEventSummarySessionWeekday);
        sessionDateText = (TextView) findViewByIdSafe(R.id.textViewSwimDetailsEventSummarySessionDate);
        sessionTimeText = (TextView) findViewByIdSafe(R.id.textViewSwimDetailsEventSummarySessionTime);
        sessionStatusText = (TextView) findViewByIdSafe(R.id.textViewSwimDetailsEventSummarySessionStatus);
        sessionStatusLayout = (LinearLayout) findViewByIdSafe(R.id.linearLayoutSessionStatus);
        swimmerInfoLayout = (RelativeLayout) findViewByIdSafe(R.id.relativeLayoutEventDetailsSwimmerInfo);
        swimmerInitialsLayout = (LinearLayout) findViewByIdSafe(R.id.swimmerNameInitials);
        swimmerInitialsText = (TextView) findViewByIdSafe(R.id.textViewSwimDetailsSwimmerNameInitials);
        swimmerNameText = (TextView) findViewByIdSafe(R.id.textViewSwimDetailsSwimmerName);
        swimmerDetailsFirstText = (TextView) findViewByIdSafe(R.id.textViewSwimDetailsSwimmerDetailsFirst);
        swimmerDetailsSecondText = (TextView) findViewByIdSafe(R.id.textViewSwimDetailsSwimmerDetailsSecond);
        swimmerDetailsSecondLayout = (LinearLayout) findViewByIdSafe(R.id.linearLayoutSwimmerDetailsSecond);
        swimmerArrowIcon = (IconTextView) findViewByIdSafe(R.id.imageViewSwimDetailsSwimmerArrow);
        placeText = (TextView) findViewByIdSafe(R.id.textViewSwimPlace);
        roundTypeText = (TextView) findViewByIdSafe(R.id.textViewSwimRoundType);
        swimTimeText = (TextView) findViewByIdSafe(R.id.textViewSwimTime);
        entryTimeText = (TextView) findViewByIdSafe(R.id.textViewSwimEntryTime);
        entryLabelText = (TextView) findViewByIdSafe(R.id.textViewSwimEntryLabel);
        pointsScoredText = (TextView) findViewByIdSafe(R.id.textViewPointsScored);
        pointsScoredLayout = (LinearLayout) findViewByIdSafe(R.id.linearLayoutPointsScored);
        roundStatusText = (TextView) findViewByIdSafe(R.id.textViewSwimRoundStatus);
        timeChangeLabelText = (TextView) findViewByIdSafe(R.id.textViewSwimTimeChangeLabel);
        timeChangeText = (TextView) findViewByIdSafe(R.id.textViewSwimTimeChange);
        detailInfoText = (TextView) findViewByIdSafe(R.id.textViewSwimDetailsDetailInfo);
        detailInfoLayout = (LinearLayout) findViewByIdSafe(R.id.linearLayoutSwimDetailsDetailInfo);
        detailsLayout = (LinearLayout) findViewByIdSafe(R.id.linearLayoutDetails);
        detailsNotStartedLayout = (LinearLayout) findViewByIdSafe(R.id.linearLayoutDetailsNotStarted);
        entryLabelNotStartedText = (TextView) findViewByIdSafe(R.id.textViewSwimEntryLabelNotStarted);
        entryTimeNotStartedText = (TextView) findViewByIdSafe(R.id.textViewSwimEntryTimeNotStarted);
        roundStatusNotStartedText = (TextView) findViewByIdSafe(R.id.textViewSwimRoundStatusNotStarted);
        splitsMainLayout = (LinearLayout) findViewByIdSafe(R.id.linearLayoutSwimDetailsSplitsMain);
        eventSummaryMainLayout = (LinearLayout) findViewByIdSafe(R.id.linearLayoutSwimDetailsEventSummaryMain);
        eventSummaryListLayout = (LinearLayout) findViewByIdSafe(R.id.linearLayoutSwimDetailsEventSummaryList);
        improvedTimeLayout = (LinearLayout) findViewByIdSafe(R.id.linearLayoutEventSummaryImproved);
        improvedTimeText = (TextView) findViewByIdSafe(R.id.textViewEventSummaryImprovedTime);
        improvedTimeDescriptionText = (TextView) findViewByIdSafe(R.id.textViewEventSummaryImprovedTimeDescription);
        heatSummaryView = findViewByIdSafe(R.id.viewHeatSummary);
        heatSummaryPlaceText = (TextView) findViewByIdSafe(R.id.textViewHeatSummaryPlace);
        heatSummaryPlaceLabelText = (TextView) findViewByIdSafe(R.id.textViewHeatSummaryPlaceLabel);
        heatSummaryPlaceLayout = (LinearLayout) findViewByIdSafe(R.id.linearLayoutHeatSummaryPlace);
        heatSummaryHeatText = (TextView) findViewByIdSafe(R.id.textViewHeatSummaryHeat);
        heatSummaryLaneText = (TextView) findViewByIdSafe(R.id.textViewHeatSummaryLane);
        heatLabelText = (TextView) findViewByIdSafe(R.id.textViewHeatSummaryHeatLabel);
        laneLabelText = (TextView) findViewByIdSafe(R.id.textViewHeatSummaryLaneLabel);
        heatLockedView = findViewByIdSafe(R.id.viewHeatSummaryHeatLocked);
        laneLockedView = findViewByIdSafe(R.id.viewHeatSummaryLaneLocked);
        heatSheetLockedLayout = (LinearLayout) findViewByIdSafe(R.id.linearLayoutHeatSheetLocked);
        rankingView = (SwimComparisonRankingView) findViewByIdSafe(R.id.swim_comparison_ranking);
        splitByView = (SwimComparisonSplitByView) findViewByIdSafe(R.id.swim_comparison_split_by);
        lineChartView = (LineChartView) findViewByIdSafe(R.id.line_chart);
        splitTableView = (SwimComparisonSplitTableView) findViewByIdSafe(R.id.swim_comparison_split_table);
        addFeedbackEntranceLayout = (LinearLayout) findViewByIdSafe(R.id.linearLayoutAddFeedbackEntrance);
        viewFeedbackEntranceLayout = (LinearLayout) findViewByIdSafe(R.id.linearLayoutViewFeedbackEntrance);
        feedbacksView = (FeedbacksView) findViewByIdSafe(R.id.feedbacks_view);
        emptyView = findViewByIdSafe(R.id.emptyView);

        // The notes field may be absent. When present, the watcher receives this fragment and the
        // field.
        TextView notesEditText = feedbacksView.getPersonalNotesEditText();
        if (notesEditText != null) {
            notesEditText.addTextChangedListener(new SwimDetailsTextWatcher(0, this, notesEditText));
        }
        // Removes the layout listener left by an earlier bindViews call before a new one is
        // created, so repeated binds do not stack listeners on the same view tree.
        if (globalLayoutListener != null && getView() != null) {
            ViewTreeObserver obs = getView().getViewTreeObserver();
            obs.removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
        globalLayoutListener = new androidx.appcompat.widget.t_2(this, 3);
        if (getView() != null) {
            View rootView = getView();
            // The same listener instance is handed to the attach listener below, which receives it
            // together with this fragment.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            androidx.appcompat.widget.t_2 listener = globalLayoutListener;
            // Detaches the previous attach listener so that only the newest one, wrapping the
            // current layout listener, stays on the root view.
            if (windowAttachListener != null) {
                rootView.removeOnAttachStateChangeListener(windowAttachListener);
            }
            windowAttachListener = new WindowAttachListener(this, listener);
            rootView.addOnAttachStateChangeListener(windowAttachListener);
        }
    }

    /**
     * Reads the swimmer id from the arguments on first use, when the field is still <= 0. Returns
     * true only when the heat entry is loaded.
     */
    public final boolean isDataReady() {
        if (swimmerId <= 0L) {
            swimmerId = getArguments().getLong(ARGS_SWIMMER_ID, -1L);
        }
        if (heatEntry != null) {
            return true;
        }
        return false;
    }

    /**
     * isEditMode can return null before any edit state exists, which counts as no unsaved
     * feedback. Otherwise the result is true only when edit mode is on and the feedbacks view
     * reports changes. addSyncTasks uses this to decide whether to ask before syncing.
     */
    public final boolean hasUnsavedFeedback() {
        Boolean isLoading = viewModel.isEditMode();
        if (isLoading == null) {
            return false;
        }
        if (viewModel.isEditMode() && feedbacksView.hasUnsavedChanges()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when any one of three access conditions holds: billing already checked, the
     * meet purchased, or no purchase required. The checks run left to right and stop at the first
     * true one. populateDetails uses the result to decide whether the heat-sheet lock layout
     * appears.
     */
    public final boolean canEditFavourite() {
        if (billingChecked || MeetAccessChecker.hasPurchased(getActivity(), meetId, meetProducts)
                || !MeetAccessChecker.isPurchaseRequired(meetProducts)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false while the event is not loaded.
     */
    public final boolean isRelayEvent() {
        return event != null && event.isRelay;
    }

    /**
     * Needs heatEntry, event, meet and round, with round.startDate, status, roundType and name
     * set, plus bound views. swimmerSummary is also needed when a not-started row has a check-in
     * time.
     */
    public final void populateDetails() {
        // The locked layout is looked up again here rather than relying on the reference that
        // bindViews stored.
        LinearLayout layout = (LinearLayout) findViewByIdSafe(R.id.linearLayoutHeatSheetLocked);
        heatSheetLockedLayout = layout;
        boolean isBillingOk = canEditFavourite();
        // The lock appears only when the lane is not -1 and the access check fails. For example,
        // lane 4 without access shows a clickable lock, and lane -1 always hides it.
        if (heatEntry.heatEntry.getLane() != -1) {
            heatSheetLocked = true;
        }
        if (isBillingOk || !heatSheetLocked) {
            heatSheetLockedLayout.setVisibility(8);
        } else {
            heatSheetLockedLayout.setVisibility(0);
            heatSheetLockedLayout.setClickable(true);
            heatSheetLockedLayout.setOnClickListener(new SwimDetailsClickListener2(this));
        }
        eventNumText.setText(String.valueOf(event.eventNumber));
        eventNameText.setText(event.eventName);
        meetNameText.setText(meet.name);
        // startDate is unboxed with longValue, so a null start date throws here.
        sessionWeekdayText.setText(TimeFormatter.formatWeekday(round.startDate.longValue()));
        sessionDateText.setText(TimeFormatter.formatDate(round.startDate.longValue()));
        sessionTimeText.setText(TimeFormatter.formatTimeMillis(getContext(), round.startDate.longValue()));
        // An empty display round name hides the status row. Otherwise the text auto-sizes between
        // 8 and 11 in steps of 1, using unit code 1, which is TypedValue's dip unit.
        String roundName = Round.getDisplayRoundName(getActivity(), round.name);
        if (TextUtils.isEmpty(roundName)) {
            sessionStatusLayout.setVisibility(8);
        } else {
            sessionStatusText.setText(roundName);
            sessionStatusText.setAutoSizeTextTypeUniformWithConfiguration(8, 11, 1, 1);
        }
        eventSummaryLayout.setOnClickListener(new SwimDetailsClickListener(this, 1));
        if (!favouriteLoaded) {
            isFavourite = heatEntry.swimmerTrackedGlobally;
            favouriteLoaded = true;
        }
        updateFavouriteIcon();
        // Non-relay entries show the full name and the uppercased initials. For example, "katie"
        // and "Ledecky" give "KL". A null or empty part contributes no letter.
        if (!isRelayEvent()) {
            String first = heatEntry.getDisplayFirstName();
            String last = heatEntry.swimmerLastName;
            String fullName = StringUtils.concat(first, " ", last);
            swimmerNameText.setText(fullName);
            String initials = "";
            initials += (first != null && !first.isEmpty()) ? String.valueOf(first.charAt(0)) : "";
            initials += (last != null && !last.isEmpty()) ? String.valueOf(last.charAt(0)) : "";
            swimmerInitialsText.setText(initials.toUpperCase());
        } else {
            // Relay entries show "teamLetter - name" when a team letter exists, otherwise the
            // display name alone.
            String team = heatEntry.heatEntry.teamLetter;
            if (team != null && !team.isEmpty()) {
                swimmerNameText.setText(heatEntry.heatEntry.teamLetter + " - " + heatEntry.getDisplayFirstName());
            } else {
                String fname = "" + heatEntry.getDisplayFirstName();
                swimmerNameText.setText(fname);
            }
            // Relay rows hide the initials and the arrow and disable the swimmer row, so the click
            // listener set below does not act for them.
            swimmerInitialsLayout.setVisibility(View.INVISIBLE);
            swimmerArrowIcon.setVisibility(View.GONE);
            swimmerInfoLayout.setEnabled(false);
        }
        String team = heatEntry.getTeamDisplayName();
        swimmerDetailsFirstText.setText(team);
        // swimmerAge is unboxed. A positive age is shown, otherwise the class level, and when
        // neither exists the second detail row is hidden. For example, age 0 with class "JR" shows
        // "JR".
        if (heatEntry.swimmerAge.intValue() > 0) {
            swimmerDetailsSecondText.setText("" + heatEntry.swimmerAge);
        } else {
            String classLevel = heatEntry.swimmerClassLevel;
            if (classLevel != null && !classLevel.isEmpty()) {
                swimmerDetailsSecondText.setText(heatEntry.swimmerClassLevel);
            } else {
                swimmerDetailsSecondLayout.setVisibility(8);
            }
        }
        swimmerInfoLayout.setOnClickListener(new SwimDetailsClickListener(this, 0));
        // The display round name is uppercased for the round badge.
        roundTypeText.setText(Round.getDisplayRoundName(getActivity(), round.name).toUpperCase());
        // The compared time defaults to the seed time with the "e" label. In an "F" round the next
        // entry's time with the "s" label takes precedence, then the previous entry's time with
        // the "p" label. In an "S" round only the previous entry applies. For example, an "F"
        // round with both entries uses nextHeatEntry.
        String predictedTime = heatEntry.heatEntry.seedTime;
        String entryTimeLabel = getString(R.string.round_display_type_e);
        if ("F".contentEquals(round.roundType)) {
            if (nextHeatEntry != null) {
                entryTimeLabel = getString(R.string.round_display_type_s);
                predictedTime = nextHeatEntry.heatEntry.time;
            } else if (previousHeatEntry != null) {
                predictedTime = previousHeatEntry.heatEntry.time;
                entryTimeLabel = getString(R.string.round_display_type_p);
            }
        } else if ("S".contentEquals(round.roundType)) {
            if (previousHeatEntry != null) {
                predictedTime = previousHeatEntry.heatEntry.time;
                entryTimeLabel = getString(R.string.round_display_type_p);
            }
        }
        // A time change is computed only when results are visible and the entry has a time.
        if (hasResults && !heatEntry.hasNoTime()) {
            String actualTime = heatEntry.heatEntry.time;
            double diff = SwimDetailsViewModel.calculateTimeDifference(actualTime, predictedTime);
            // 999999.0 marks a difference that could not be computed
            if (diff != 999999.0) {
                EmptyAccountName.showImprovement(diff, isRelay, timeChangeText, null);
                // -1 as an ARGB colour is opaque white.
                timeChangeText.setTextColor(-1);
                // A zero difference shows the no-value text and keeps the existing background. The
                // label below is still chosen from the same significance test.
                if (Double.compare(diff, 0.0D) == 0) {
                    timeChangeText.setText(getString(R.string.swim_details_no_value_text));
                } else {
                    int bgRes = EmptyAccountName.isSignificantImprovement(diff, isRelay) ?
                            R.drawable.bg_round_rect_green : R.drawable.bg_round_rect_red;
                    timeChangeText.setBackgroundResource(bgRes);
                }
                String label = EmptyAccountName.isSignificantImprovement(diff, isRelay) ?
                        getString(R.string.time_dropped) : getString(R.string.time_added);
                timeChangeLabelText.setText(label);
            }
        }
        // With results and positive points, the text shows one decimal in the US locale so the
        // separator is a dot, for example 12 giving "12.0". In the other case the layout stays
        // visible when points are positive, but its text is not set here.
        if (hasResults && heatEntry.heatEntry.points > 0.0) {
            String fmt = String.format(Locale.US, "%.1f", heatEntry.heatEntry.points);
            pointsScoredText.setText(getString(R.string.scored_points, fmt));
            pointsScoredText.setVisibility(View.VISIBLE);
        } else {
            int visibility = heatEntry.heatEntry.points.doubleValue() > 0.0 ? View.VISIBLE : View.GONE;
            pointsScoredLayout.setVisibility(visibility);
        }
        entryLabelText.setText(entryTimeLabel.toUpperCase());
        entryTimeText.setText(predictedTime);
        // Splits into three branches: completed, in progress, and every other status. The last
        // covers not started, pending results and unknown values.
        if (round.status.equals(IRoundTable.RoundStatus.COMPLETED.getStatus())) {
            roundStatusText.setText(getRoundStatusText(getContext(), round));
            if (hasResults) {
                // The place comes from the view model and is formatted as a count.
                int currentPlace = viewModel.getPlace(heatEntry, isRelayEvent());
                placeText.setText(TimeFormatter.formatCount(Integer.valueOf(currentPlace)));
                swimTimeText.setText(valueOrPlaceholder(heatEntry.heatEntry.time));
            } else {
                placeText.setText(R.string.swim_details_no_place_text);
                swimTimeText.setText(R.string.swim_details_no_value_text);
            }
            // The standard line reads "standard" followed by the localized "standard" word. After
            // trimming, an empty result hides the info row.
            String standard = heatEntry.heatEntry.standard;
            String info = "";
            if (standard != null && !standard.isEmpty()) {
                info = StringUtils.concat(standard, " ",
                        getResources().getString(R.string.swim_details_standard));
            }
            info = info.trim();
            if (!info.isEmpty()) {
                detailInfoLayout.setVisibility(View.VISIBLE);
                detailInfoText.setText(info);
            } else {
                detailInfoLayout.setVisibility(View.GONE);
            }
        } else if (round.status.equals(IRoundTable.RoundStatus.IN_PROGRESS.getStatus())) {
            roundStatusText.setText(getRoundStatusText(getContext(), round));
            // An in-progress entry that already has a time is shown like a completed one. The
            // place still falls back to the placeholder when results are hidden or the entry
            // counts as having no time.
            if (heatEntry.heatEntry.hasTime()) {
                int currentPlace = viewModel.getPlace(heatEntry, isRelayEvent());
                if (!hasResults || heatEntry.hasNoTime()) {
                    placeText.setText(R.string.swim_details_no_place_text);
                } else {
                    placeText.setText(TimeFormatter.formatCount(Integer.valueOf(currentPlace)));
                }
                if (hasResults) {
                    swimTimeText.setText(valueOrPlaceholder(heatEntry.heatEntry.time));
                } else {
                    swimTimeText.setText(R.string.swim_details_no_value_text);
                }
                String standard = heatEntry.heatEntry.standard;
                String info = "";
                if (standard != null && !standard.isEmpty()) {
                    info = StringUtils.concat(standard, " ",
                            getResources().getString(R.string.swim_details_standard));
                }
                info = info.trim();
                if (!info.isEmpty()) {
                    detailInfoLayout.setVisibility(View.VISIBLE);
                    detailInfoText.setText(info);
                } else {
                    detailInfoLayout.setVisibility(View.GONE);
                }
            } else {
                // An in-progress entry without a time switches to the not-started layout, which
                // shows the compared time and the status.
                heatSummaryPlaceLayout.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.GONE);
                detailsNotStartedLayout.setVisibility(View.VISIBLE);
                entryLabelNotStartedText.setText(entryTimeLabel.toUpperCase());
                entryTimeNotStartedText.setText(predictedTime);
                roundStatusNotStartedText.setText(getRoundStatusText(getContext(), round));
                // The check-in line uses swimmerSummary.startDate for its date, so swimmerSummary
                // must be loaded whenever a check-in time exists.
                String checkinTime = round.checkinTime;
                if (checkinTime != null && !checkinTime.isEmpty()) {
                    String detailText = getResources().getString(R.string.swim_details_check_in)
                            + " " + TimeFormatter.formatTimeString(getContext(), checkinTime)
                            + ", " + TimeFormatter.formatDate(swimmerSummary.startDate.longValue());
                    detailInfoText.setText(detailText);
                    detailInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    detailInfoLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Not-started, pending and unknown statuses all use the not-started layout, in the
            // same way as an untimed in-progress entry.
            heatSummaryPlaceLayout.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.GONE);
            detailsNotStartedLayout.setVisibility(View.VISIBLE);
            entryLabelNotStartedText.setText(entryTimeLabel.toUpperCase());
            entryTimeNotStartedText.setText(predictedTime);
            roundStatusNotStartedText.setText(getRoundStatusText(getContext(), round));
            String checkinTime = round.checkinTime;
            if (checkinTime != null && !checkinTime.isEmpty()) {
                String detailText = getResources().getString(R.string.swim_details_check_in)
                        + " " + TimeFormatter.formatTimeString(getContext(), checkinTime)
                        + ", " + TimeFormatter.formatDate(swimmerSummary.startDate.longValue());
                detailInfoText.setText(detailText);
                detailInfoLayout.setVisibility(View.VISIBLE);
            } else {
                detailInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Share text without the time-change line and without the ad line. The place is 0 when the
     * entry has no time. In the locked case the placeholder is appended once more on a line of its
     * own.
     */
    public final String buildShareText() {
        StringBuilder sb = new StringBuilder();
        String swimMeetText = getString(R.string.share_content_swim_meet, meet.name);
        sb.append(swimMeetText);
        sb.append("\n");
        sb.append(getString(R.string.share_content_swimmer,
                heatEntry.getDisplayFirstName(), heatEntry.swimmerLastName));
        sb.append("\n");
        sb.append(getString(R.string.share_content_event, event.eventName));
        sb.append("\n");
        if (hasResults) {
            // The place stays 0 when the entry has no time, so the count formatter receives 0.
            int currentPlace = 0;
            if (heatEntry.heatEntry.hasTime()) {
                currentPlace = viewModel.getPlace(heatEntry, isRelayEvent());
            }
            String placeStr = getString(R.string.share_content_place, TimeFormatter.formatCount(Integer.valueOf(currentPlace)));
            sb.append(placeStr);
            sb.append("\n");
            // The isRelay field, not isRelayEvent, picks the score wording over the time wording.
            if (isRelay) {
                sb.append(getString(R.string.share_content_score, heatEntry.heatEntry.time));
            } else {
                sb.append(getString(R.string.share_content_time, heatEntry.heatEntry.time));
            }
        } else {
            // Without results, the placeholder text replaces both the place and the time.
            sb.append(getString(R.string.share_content_place, getString(R.string.heat_sheet_locked_placeholder)));
            sb.append("\n");
            if (isRelay) {
                sb.append(getString(R.string.share_content_score, getString(R.string.heat_sheet_locked_placeholder)));
            } else {
                sb.append(getString(R.string.share_content_time, getString(R.string.heat_sheet_locked_placeholder)));
            }
            sb.append("\n");
            sb.append(getString(R.string.heat_sheet_locked_placeholder));
        }
        return sb.toString();
    }

    /**
     * Copies the three records and the three flags into the view model so they outlive the view.
     * In order, the flags go to connectionLoaded, feedbacksLoaded and notesLoaded. The same values
     * go to the feedbacks view, and edit mode is switched on last, which makes hasUnsavedFeedback
     * and onDestroyView consult the view.
     */
    public final void applyFeedbacks(Connection connection, Feedbacks feedbacks, Notes notes,
                                     boolean success, boolean failure, boolean message) {
        viewModel.connection = connection;
        viewModel.feedbacks = feedbacks;
        viewModel.notes = notes;
        viewModel.connectionLoaded = success;
        viewModel.feedbacksLoaded = failure;
        viewModel.notesLoaded = message;

        feedbacksView.showFeedbacks(feedbacks, notes, success, failure, message);
        // The action-button listener receives this fragment, the third flag and the connection.
        feedbacksView.setOnActionButtonClickListener(new com.bumptech.glide.manager.m_2(this, message, connection));
        viewModel.setEditMode(true);
    }

    /**
     * Needs swimmerInfo, round, vm.meet and vm.notesHandler. notesSource is only created in
     * onViewCreated when a user profile exists. Observing with the view lifecycle stops delivery
     * once the view is destroyed.
     */
    public final void observeNotes(LinearLayout notesLayout) {
        // The user id comes from the swimmer's unique id.
        long userId = swimmerInfo.toUniqueSwimmer().getId();
        SwimDetailsViewModel vm = viewModel;
        long roundId = round.id;

        // The result goes to a ConnectionResultObserver in mode 1 that holds the given notes
        // layout.
        vm.notesHandler.loadNotes(userId, vm.meet.meetId, roundId, false)
                .observe(getViewLifecycleOwner(), new ConnectionResultObserver(1, this, notesLayout));
    }

    /**
     * Builds a confirmation dialog with title, content, no third text, and discard and keep
     * labels. The given action is wrapped in a ConfirmationCallback with code 15.
     */
    public final void showUnsavedChangesDialog(SwimDetailsActions2 callback) {
        ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(
                requireContext().getString(R.string.unsaved_changes_title),
                requireContext().getString(R.string.unsaved_changes_content),
                null,
                requireContext().getString(R.string.unsaved_changes_discard),
                requireContext().getString(R.string.unsaved_changes_keep));
        dialog.callback = new ConfirmationCallback(callback, 15);
        dialog.show(getParentFragmentManager(), "ConfirmationDialogFragment");
    }

    /**
     * Does nothing without a menu item. The item is hidden for relay, "Unknown" and anonymous
     * swimmer records and is not made visible again here. With no swimmerInfo loaded, the icon is
     * still set from isFavourite.
     */
    public final void updateFavouriteIcon() {
        if (favouriteMenuItem != null) {
            if (swimmerInfo != null) {
                SwimmerRecord swimmerRecord = swimmerInfo.swimmer;
                if (swimmerRecord == null) {
                    favouriteMenuItem.setVisible(false);
                    return;
                }
                // A first name of "[relay]" hides the icon. So does "Unknown", and so does the
                // last name "Anonymous" with a first name starting "Anonymous". For example,
                // "Anonymous 12" with "Anonymous" hides the icon, while "Anonymous" with "Smith"
                // keeps it.
                boolean hideIcon = TextUtils.equals(swimmerRecord.firstName, "[relay]");
                if (!hideIcon) {
                    hideIcon = TextUtils.equals(swimmerRecord.firstName, "Unknown") ||
                            (TextUtils.equals(swimmerRecord.lastName, "Anonymous") &&
                                    !TextUtils.isEmpty(swimmerRecord.firstName) &&
                                    swimmerRecord.firstName.startsWith("Anonymous"));
                }
                if (hideIcon) {
                    favouriteMenuItem.setVisible(false);
                    return;
                }
            }
            int iconRes = isFavourite ? R.drawable.ic_ab_fav : R.drawable.ic_ab_add_fav;
            favouriteMenuItem.setIcon(iconRes);
        }
    }

    /**
     * EventBus delivers this event on the main thread. It rebinds the views and repopulates only
     * once the heat entry is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckHeatSheetEvent(CheckHeatSheetEvent event) {
        ActiveLog.d(TAG, "onCheckHeatSheetEvent called");
        bindViews();
        if (isDataReady()) {
            populateDetails();
        }
    }

    /**
     * The favourite service is created before the layout is inflated, so it exists by the time the
     * menu can be used.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        swimmerActions = new FavoriteService();
        return inflater.inflate(R.layout.v3_fragment_swim_details, container, false);
    }

    /**
     * After this, the methods that dereference viewModel without a check, such as addSyncTasks and
     * onSyncStart, can no longer run.
     */
    @Override
    public final void onDestroy() {
        viewModel = null;
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // Boolean.TRUE.equals treats a null edit state as false. In edit mode, the current
        // selections and notes text are kept in the view model for the next view.
        if (viewModel != null && Boolean.TRUE.equals(viewModel.isEditMode())) {
            if (feedbacksView != null) {
                viewModel.selectedFeedbacks = feedbacksView.getCurrentFeedbacks();
                viewModel.feedbackText = feedbacksView.getCurrentNotesText();
            }
        }
        // Runs before super.onDestroyView while getView still returns the view, so the listener
        // can still be removed from its tree observer.
        if (globalLayoutListener != null && getView() != null) {
            ViewTreeObserver obs = getView().getViewTreeObserver();
            obs.removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
        viewReady = false;
        eventSummaryLayout = null;
        eventNumText = null;
        eventNameText = null;
        meetNameText = null;
        sessionWeekdayText = null;
        sessionDateText = null;
        sessionTimeText = null;
        sessionStatusText = null;
        sessionStatusLayout = null;
        swimmerInfoLayout = null;
        swimmerInitialsLayout = null;
        swimmerInitialsText = null;
        swimmerNameText = null;
        swimmerDetailsFirstText = null;
        swimmerDetailsSecondText = null;
        swimmerDetailsSecondLayout = null;
        swimmerArrowIcon = null;
        placeText = null;
        roundTypeText = null;
        swimTimeText = null;
        entryTimeText = null;
        entryLabelText = null;
        pointsScoredText = null;
        pointsScoredLayout = null;
        roundStatusText = null;
        timeChangeLabelText = null;
        timeChangeText = null;
        detailInfoText = null;
        detailInfoLayout = null;
        detailsLayout = null;
        detailsNotStartedLayout = null;
        entryLabelNotStartedText = null;
        entryTimeNotStartedText = null;
        roundStatusNotStartedText = null;
        heatSummaryView = null;
        heatSummaryPlaceText = null;
        heatSummaryPlaceLabelText = null;
        heatSummaryPlaceLayout = null;
        heatSummaryHeatText = null;
        heatSummaryLaneText = null;
        heatLockedView = null;
        laneLockedView = null;
        heatLabelText = null;
        laneLabelText = null;
        heatSheetLockedLayout = null;
        addFeedbackEntranceLayout = null;
        viewFeedbackEntranceLayout = null;
        eventSummaryMainLayout = null;
        eventSummaryListLayout = null;
        splitsMainLayout = null;
        layoutInflater = null;
        improvedTimeLayout = null;
        improvedTimeText = null;
        improvedTimeDescriptionText = null;
        rankingView = null;
        splitByView = null;
        lineChartView = null;
        splitTableView = null;
        feedbacksView = null;
        scrollView = null;
        emptyView = null;
        super.onDestroyView();
    }

    @Override
    public final int getMenuResId() {
        return R.menu.fav_share;
    }

    @Override
    public final void handleMenuItem(MenuItem item) {
        MenuItem menuItem = item;
        // The favourite action needs loaded swimmer info that canFavorite accepts. Otherwise the
        // "unavailable" notice is shown instead.
        if (menuItem.getItemId() == R.id.action_fav) {

            SwimmerDetailsRecord info = swimmerInfo;
            boolean isFavourable = info != null;
            if (isFavourable) {
                isFavourable = FavoriteUtils.canFavorite(info.toSwimmer());
            }

            if (isFavourable) {
                // The same loading dialog goes to the success and error handlers, which use mode 1
                // for unfavour and mode 0 for favour.
                Dialog dialog = DialogUtils.createLoadingDialog(requireContext(), false);
                UniqueSwimmer swimmer = swimmerInfo.toUniqueSwimmer();

                if (isFavourite) {
                    FavoriteService favoriteService = swimmerActions;
                    SwimmerDetailsRecord details = swimmerInfo;
                    // The swimmer record is passed only when the swimmer is tracked in this meet,
                    // otherwise null.
                    favoriteService.unfavorSwimmer(swimmer, details.isTrackedInMeet ? details.toSwimmer() : null)
                            .compose(bindToLifecycle())
                            .subscribe(new ConsumerSingleObserver(
                                    new FavoriteDialogSuccessHandler(this, dialog, 1),
                                    new FavoriteDialogErrorHandler(dialog, 1)));
                } else {
                    swimmerActions.favorSwimmer(swimmer)
                            .compose(bindToLifecycle())
                            .subscribe(new ConsumerSingleObserver(
                                    new FavoriteDialogSuccessHandler(this, dialog, 0),
                                    new FavoriteDialogErrorHandler(dialog, 0)));
                }
            } else {
                FavoriteUtils.showFavoriteUnavailable(getActivity());
            }
        } else if (menuItem.getItemId() == R.id.action_share) {
            // The share text opens with the meet, swimmer and event lines, then the place and the
            // time or score.
            ShareDialog shareHelper = new ShareDialog(requireContext());
            StringBuilder sb = new StringBuilder();
            String shareTitle = getString(R.string.share_content_swim_meet, meet.name);
            sb.append(shareTitle).append("\n");
            String swimmerLine = getString(R.string.share_content_swimmer,
                    heatEntry.getDisplayFirstName(), heatEntry.swimmerLastName);
            sb.append(swimmerLine).append("\n");
            String eventInfo = getString(R.string.share_content_event, event.eventName);
            sb.append(eventInfo).append("\n");
            if (hasResults) {
                int currentPlace = 0;
                if (heatEntry.heatEntry.hasTime()) {
                    currentPlace = viewModel.getPlace(heatEntry, isRelayEvent());
                }
                String placeStr = getString(R.string.share_content_place, TimeFormatter.formatCount(Integer.valueOf(currentPlace)));
                sb.append(placeStr).append("\n");

                String timeStr = isRelay ?
                        getString(R.string.share_content_score, heatEntry.heatEntry.time) :
                        getString(R.string.share_content_time, heatEntry.heatEntry.time);
                sb.append(timeStr);

                // Recomputes the compared time from the view model's own entries by the same rule
                // as populateDetails. A semifinal entry wins in an "F" round, otherwise the prelim
                // entry is used, and only the prelim entry applies in an "S" round.
                SwimDetailsViewModel model = viewModel;
                String predicted = model.heatEntry.heatEntry.seedTime;
                if ("F".contentEquals(model.round.roundType)) {
                    if (model.semifinalHeatEntry != null) {
                        predicted = model.semifinalHeatEntry.heatEntry.time;
                    } else if (model.prelimHeatEntry != null) {
                        predicted = model.prelimHeatEntry.heatEntry.time;
                    }
                } else if ("S".contentEquals(model.round.roundType) && model.prelimHeatEntry != null) {
                    predicted = model.prelimHeatEntry.heatEntry.time;
                }

                double diff = SwimDetailsViewModel.calculateTimeDifference(model.heatEntry.heatEntry.time, predicted);
                // The change line is added only when the difference is computable and not zero.
                if (diff != 999999.0 && diff != 0.0) {
                    sb.append("\n");
                    String improvedText;
                    // For relays, a positive difference gives the "improved" label and any other
                    // gives "fewer", with the absolute value at two decimals after a leading
                    // space, for example -1.5 giving " 1.50". For individual swims, a negative
                    // difference gives "dropped -" and a positive one gives "added +", followed by
                    // the formatted absolute seconds.
                    if (isRelay) {
                        String label = diff > 0.0 ? getString(R.string.diving_improved) : getString(R.string.diving_fewer);
                        String value = String.format(Locale.US, " %.2f", Math.abs(diff));
                        improvedText = getString(R.string.share_content_improved, label, value);
                    } else {
                        String timeDiff = diff < 0.0 ? getString(R.string.time_dropped) + " -" : getString(R.string.time_added) + " +";
                        improvedText = getString(R.string.share_content_improved, timeDiff, TimeFormatter.formatSeconds(Math.abs(diff)));
                    }
                    sb.append(improvedText);
                }
            } else {
                String lockedPlace = getString(R.string.share_content_place, getString(R.string.heat_sheet_locked_placeholder));
                sb.append(lockedPlace).append("\n");
                String scoreOrTime = isRelay ?
                        getString(R.string.share_content_score, getString(R.string.heat_sheet_locked_placeholder)) :
                        getString(R.string.share_content_time, getString(R.string.heat_sheet_locked_placeholder));
                sb.append(scoreOrTime).append("\n");
                String placehold = getString(R.string.heat_sheet_locked_placeholder);
                sb.append(placehold);
            }
            // The main text ends with a blank line and the ad line. The alternate and secondary
            // texts each get their own buildShareText result.
            shareHelper.shareText = sb.append("\n\n").append(getString(R.string.share_content_ad)).toString();
            shareHelper.alternateText = buildShareText();
            shareHelper.secondaryText = buildShareText();
            shareHelper.dialog.show();
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Refreshes the favourite icon whenever the menu is prepared.
        updateFavouriteIcon();
    }

    @Override
    public final void onResume() {
        super.onResume();
        setTitleRes(R.string.action_bar_title_swim);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Stores the comparison data provider under "SAVED_PROVIDER" only when one exists.
        if (viewModel != null && viewModel.comparisonDataProvider != null) {
            bundle.putParcelable("SAVED_PROVIDER", viewModel.comparisonDataProvider);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // The view model is scoped to this fragment, so the data it holds survives view
        // recreation.
        viewModel = new ViewModelProvider(this).get(SwimDetailsViewModel.class);
        heatEntryId = getArguments().getLong(ARGS_HEAT_ENTRY_ID, -1L);
        // The crash-report key is set only for a real id, not for the -1 default.
        if (heatEntryId != -1L) {
            FirebaseCrashlytics.getInstance().setCustomKey("heat_entry_id", heatEntryId);
        }
        place = getArguments().getInt(ARGS_PLACE, -1);
        // "layout_inflater" is the Context.LAYOUT_INFLATER_SERVICE name.
        layoutInflater = (LayoutInflater) requireActivity().getSystemService("layout_inflater");

        // Fixed for the life of this view. The billing access checks in canEditFavourite are
        // separate from this flag.
        hasResults = SubscriptionManager.getInstance().hasValidSubscription()
                || PurchaseResultRepo.hasMeetResultPurchase(requireActivity().getContentResolver(), meetId);

        // The toolbar is optional. Without it there is no navigation or menu handling and no
        // favourite item.
        Toolbar toolbar = view.findViewById(R.id.top_bar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new SwimDetailsClickListener(this, 2));
            toolbar.setOnMenuItemClickListener(new CallbackDispatcher(this, 6));
            favouriteMenuItem = toolbar.getMenu().findItem(R.id.action_fav);
        }

        SwimDetailsViewModel vm = viewModel;
        Context safeCtx = requireContext();
        long meetIdVal = meetId;
        long heatId = heatEntryId;
        // The place and heat entry id are put on the view model before loadData runs with the same
        // id.
        vm.placeOverride = place;
        vm.heatEntryId = heatId;
        // The repository gets the application context, falling back to the fragment context if
        // that is null.
        Context applicationContext = safeCtx != null ? safeCtx.getApplicationContext() : null;
        if (applicationContext == null) {
            applicationContext = safeCtx;
        }
        vm.swimRepository = new SwimRepository(applicationContext, meetIdVal);
        vm.loadData(heatId);

        UserProfile userProfile;
        MultiHandler cache = Config2.cache;
        // The user profile is read from the second slot of the shared cache. The connection and
        // notes services are built only when a profile exists, so without one connectionRepo,
        // feedbackHandler and notesHandler stay unset, and observeNotes depends on notesHandler.
        if (cache != null) {
            userProfile = (UserProfile) cache.second;
        } else {
            userProfile = null;
        }
        if (userProfile != null) {
            AuthInterceptor ai = new AuthInterceptor();
            // Builds a 30-second connect timeout and a 40-second read timeout, with an
            // AuthInterceptor added to every request.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .readTimeout(40000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(ai)
                    .build();
            Retrofit.Builder builder = NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder());
            ObjectMapper mapper = new ObjectMapper();
            DeserializationFeature feature = DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES;
            // The connection service uses a Jackson converter with FAIL_ON_UNKNOWN_PROPERTIES off,
            // so extra JSON fields are ignored, and RxJava calls run on the io scheduler.
            Retrofit.Builder retrofitBuilder = NetworkHelpers.withRxJavaIoAdapter(
                    NetworkHelpers.withJacksonConverter(mapper, feature, false, builder)
            );
            UserConnectionApi connApi = (UserConnectionApi) NetworkHelpers.createRxJava2Service(Schedulers.io(), retrofitBuilder, client, UserConnectionApi.class);
            // The profile is read from the cache again for the connection repository.
            MultiHandler cache2 = Config2.cache;
            UserProfile userProfile2;
            if (cache2 != null) {
                userProfile2 = (UserProfile) cache2.second;
            } else {
                userProfile2 = null;
            }
            vm.connectionRepo = new ConnectionRepo(connApi, userProfile2);

            vm.feedbackHandler = new DelegatingHandler(connApi, 24);

            // The notes service gets its own client and Retrofit builder with the same timeouts
            // and the same lenient Jackson setting.
            AuthInterceptor ai2 = new AuthInterceptor();
            OkHttpClient notesClient = new OkHttpClient.Builder()
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .readTimeout(40000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(ai2)
                    .build();
            Retrofit.Builder builder2 = NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder());
            Retrofit.Builder notesRetrofitBuilder = NetworkHelpers.withRxJavaIoAdapter(
                    builder2.addConverterFactory(JacksonConverterFactory.create(new ObjectMapper().configure(feature, false)))
            );
            UserNotesApi notesApi = (UserNotesApi) NetworkHelpers.createRxJava2Service(Schedulers.io(), notesRetrofitBuilder, notesClient, UserNotesApi.class);
            vm.notesHandler = new DelegatingHandler(notesApi, 25);
            // The connection is loaded only after both handlers and the repository are assigned.
            vm.loadConnection();
        }

        // The eight observers share one class and are told apart by index 0 to 7. They use the
        // view lifecycle, so they stop when the view is destroyed.
        viewModel.swimDetails.observe(getViewLifecycleOwner(), new SwimDetailsObserver(this, 0));
        viewModel.loading.observe(getViewLifecycleOwner(), new SwimDetailsObserver(this, 1));
        viewModel.error.observe(getViewLifecycleOwner(), new SwimDetailsObserver(this, 2));
        viewModel.heatEntries.observe(getViewLifecycleOwner(), new SwimDetailsObserver(this, 3));
        viewModel.roundLiveData.observe(getViewLifecycleOwner(), new SwimDetailsObserver(this, 4));
        viewModel.feedbackLiveData.observe(getViewLifecycleOwner(), new SwimDetailsObserver(this, 5));
        viewModel.feedbackState.observe(getViewLifecycleOwner(), new SwimDetailsObserver(this, 6));
        viewModel.editMode.observe(getViewLifecycleOwner(), new SwimDetailsObserver(this, 7));

        // LiveData delivers values only once the view lifecycle is started, which comes after this
        // method returns. bindViews therefore runs before any observer can touch the views.
        bindViews();
        // Both feedback entrances start hidden and disabled.
        addFeedbackEntranceLayout.setVisibility(View.GONE);
        addFeedbackEntranceLayout.setEnabled(false);
        viewFeedbackEntranceLayout.setVisibility(View.GONE);
        viewFeedbackEntranceLayout.setEnabled(false);

        // The back-press handler is tied to the view lifecycle and is removed with the view.
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(),
                        new BackPressHandler(this, 1));
    }

    /**
     * With unsaved feedback, asks the user first through a SwimDetailsActions callback. Otherwise
     * it leaves edit mode and syncs with false.
     */
    @Override
    public final void addSyncTasks() {
        if (hasUnsavedFeedback()) {
            showUnsavedChangesDialog(new SwimDetailsActions(this, 1));
        } else {
            viewModel.setEditMode(false);
            viewModel.syncData(false);
        }
    }

    @Override
    public final void onSyncStart() {
        // A sync started elsewhere calls syncData with true.
        viewModel.syncData(true);
    }

    /**
     * Does the same as onCheckHeatSheetEvent without the log line: it rebinds the views, then
     * populates only when the heat entry is loaded.
     */
    public final void refreshDetails() {
        bindViews();
        if (isDataReady()) {
            populateDetails();
        }
    }
}
