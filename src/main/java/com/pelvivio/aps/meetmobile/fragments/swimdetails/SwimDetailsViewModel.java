/*
 * Backs a single-swim detail screen. loadData resolves a heat entry through the repository into
 * its swimmer, round, event, meet and session, publishes them as one SwimDetailsRequest, and
 * queries the swimmer's entries across rounds into heatEntries. syncData, loadConnection,
 * loadFeedbacks and updateFeedbackVisibility build on the round, event, meet, heatEntry or
 * swimDetails values that loadData fills; syncData only logs and returns when those are absent.
 * Every LiveData watched through observe, every RxJava 2 disposable and every RxJava 1
 * subscription is collected so that onCleared can release them. getPlace and the static helpers
 * work out placing and time gaps, with 999999.0 returned for empty input and compared against for
 * times that could not be parsed.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import async.AsyncResult;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.core2.Config2;
import app.data.DelegatingHandler;
import app.eventdetails.callbacks.CallbackDispatcher;
import app.eventdetails.callbacks.FragmentActionRunner;
import app.feedback.remote.ConnectionRepo;
import app.format.TimeFormatter;
import app.model2.MeetRecord;
import app.model2.SessionRecord;
import app.model2.SwimmerDetailsRecord;
import app.multi.MultiHandler;
import app.sorting.HeatEntryTimeComparator;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.source.favorite.FavorTeamFunction;
import com.pelvivio.aps.meetmobile.data.source.swim.SwimRepository;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionStatus;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Feedbacks;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Notes;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.provider.EventDetailsSwimmerComparisonDataProvider;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;
import com.pelvivio.aps.meetmobile.memory.model.EventEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.pelvivio.aps.meetmobile.passport.data.RoleType;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;
import com.pelvivio.logger.ActiveLog;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SwimDetailsViewModel extends ViewModel
{
    public static final int NO_VALUE = 0;
    public Connection connection;
    public Feedbacks feedbacks;
    public Notes notes;
    public boolean connectionLoaded;
    public boolean feedbacksLoaded;
    public boolean notesLoaded;
    public Feedbacks selectedFeedbacks;
    public String feedbackText;
    public SwimRepository swimRepository;
    public EventDetailsSwimmerComparisonDataProvider comparisonDataProvider;
    /**
     * In getPlace, for a round that is not completed, any value other than -1 replaces the stored
     * heat place; the default 0 therefore makes getPlace recompute the place from the round's
     * times.
     */
    public int placeOverride;
    /**
     * Taken from the entry that loadData finds first, before any relay re-lookup, and passed to
     * syncSwimById.
     */
    public long swimmerId;
    public long heatEntryId;
    public RoundEntity round;
    public EventEntity event;
    public MeetRecord meet;
    public HeatEntryWithDetailsData heatEntry;
    public HeatEntryWithDetailsData prelimHeatEntry;
    public HeatEntryWithDetailsData semifinalHeatEntry;
    public HeatEntryWithDetailsData finalHeatEntry;
    public ConnectionRepo connectionRepo;
    public DelegatingHandler feedbackHandler;
    public DelegatingHandler notesHandler;
    /**
     * Receives the SwimDetailsRequest once meet and session resolve; loadConnection and syncData
     * read its meet.
     */
    public final MutableLiveData swimDetails;
    /**
     * Starts false and is set true when syncData begins.
     */
    public final MutableLiveData loading;
    /**
     * Receives a short message whenever loadData cannot resolve a record.
     */
    public final MutableLiveData error;
    public final MutableLiveData heatEntries;
    public final MutableLiveData message;
    public final MutableLiveData navigation;
    public final CompositeDisposable disposables;
    public final CompositeSubscription subscriptions;
    /**
     * Pairs of each LiveData and the wrapping observer registered by observe, kept so onCleared
     * can remove those forever observers.
     */
    public final ArrayList observedLiveData;
    public final MutableLiveData feedbackState;
    public final MutableLiveData notesState;
    public final MutableLiveData feedbacksData;
    /**
     * Starts as null, so isEditMode returns null until setEditMode runs.
     */
    public final MutableLiveData editMode;
    // what the screen observes beyond the above: the comparison of the swimmer's rounds
    // (ComparisonProviderFlag), the event summary (EventSummary) and the result of linking a coach
    public final MutableLiveData roundLiveData = new MutableLiveData();
    public final MutableLiveData feedbackLiveData = new MutableLiveData();
    public final MutableLiveData connectionLiveData = new MutableLiveData();
    
    public SwimDetailsViewModel() {
        this.swimDetails = new MutableLiveData();
        this.loading = new MutableLiveData(Boolean.FALSE);
        this.error = new MutableLiveData();
        this.heatEntries = new MutableLiveData();
        this.message = new MutableLiveData();
        this.navigation = new MutableLiveData();
        this.disposables = new CompositeDisposable();
        this.subscriptions = new CompositeSubscription();
        this.observedLiveData = new ArrayList<>();
        this.feedbackState = new MutableLiveData();
        this.notesState = new MutableLiveData();
        this.feedbacksData = new MutableLiveData();
        this.editMode = new MutableLiveData(null);
    }
    
    /**
     * Empty input on either side gives 999999.0, and a failed parse of either string gives 0.0.
     * Otherwise the result is time minus otherTime in seconds, negative when time is faster.
     */
    public static double getTimeDifference(final String time, final String otherTime) {
        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(otherTime)) {
            final double seconds = TimeFormatter.parseTimeSeconds(time);
            final double otherSeconds = TimeFormatter.parseTimeSeconds(otherTime);
            // 999999.0 marks a time that could not be parsed
            if (seconds != 999999.0 && otherSeconds != 999999.0) {
                return seconds - otherSeconds;
            }
            return 0.0;
        }
        return 999999.0;
    }
    
    /**
     * Reaches the same three outcomes as getTimeDifference, using an early return for empty input.
     */
    public static double calculateTimeDifference(final String time, final String otherTime) {
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(otherTime)) {
            return 999999.0;
        }
        final double seconds = TimeFormatter.parseTimeSeconds(time);
        final double otherSeconds = TimeFormatter.parseTimeSeconds(otherTime);
        if (seconds != 999999.0 && otherSeconds != 999999.0) {
            return seconds - otherSeconds;
        }
        return 0.0;
    }
    
    /**
     * Compares the entry with the previous round's time, or with seedEntry's seed time when there
     * is no previous round; in that case seedEntry must be non-null.
     */
    public static double getImprovement(final HeatEntryWithDetailsData previousEntry, final HeatEntryWithDetailsData entry,
            final HeatEntryWithDetailsData seedEntry) {
        if (previousEntry == null) {
            return getTimeDifference(entry.heatEntry.time, seedEntry.heatEntry.seedTime);
        }
        return getTimeDifference(entry.heatEntry.time, previousEntry.heatEntry.time);
    }
    
    /**
     * Null-safe at both levels: a missing wrapper or a missing heat entry counts as having no
     * time.
     */
    public static boolean hasTime(final HeatEntryWithDetailsData data) {
        if (data != null) {
            final HeatEntryEntity entry = data.heatEntry;
            if (entry != null && entry.hasTime()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Needs swimDetails to carry a meet. The connection is looked up by the id of
     * meet.toUniqueSwimmer() with false as the flag, where syncData passes the inverse of force.
     */
    public final void loadConnection() {
        if (this.connectionRepo != null) {
            final LiveData details = this.swimDetails;
            if (details.getValue() != null && ((SwimDetailsRequest) details.getValue()).meet != null) {
                final long id = ((SwimDetailsRequest) details.getValue()).meet.toUniqueSwimmer().getId();
                this.observe(this.connectionRepo.loadConnection(id, false), new ConnectionSelectObserver(this, 1));
            }
        }
    }
    
    /**
     * Feedback is offered only when a profile cache exists, the swim has a time, and the event is
     * neither a relay nor diving or platform. Every other path, including a null role, hides it.
     */
    public final void updateFeedbackVisibility(final Connection connection) {
        final MultiHandler cache = Config2.cache;
        final MutableLiveData feedbackState = this.feedbackState;
        if (cache != null && hasTime(this.heatEntry) && !Boolean.TRUE.equals(this.event.isRelay) && !this.event.isDivingOrPlatform()) {
            final MultiHandler cache2 = Config2.cache;
            RoleType roleType = null;
            UserProfile second;
            if (cache2 != null) {
                second = (UserProfile) cache2.second;
            }
            else {
                second = null;
            }
            if (second != null) {
                roleType = second.getRoleType();
            }
            if (roleType == null) {
                feedbackState.setValue(new FeedbackState(FeedbackVisibility.HIDDEN, null, 0, 0, false));
                return;
            }
            switch (roleType) {
                case COACH: {
                    // A coach with no connection is offered linking. With a connection, the
                    // add-feedback state is used, with its last flag false while the status is
                    // pending and true otherwise.
                    feedbackState.setValue(connection == null
                            ? new FeedbackState(FeedbackVisibility.CREATE_CONNECTION, null,
                            R.string.coach_feedback_link_to_swimmer, R.string.ic_link, true)
                            : connection.getStatus().equals(ConnectionStatus.PENDING.getValue())
                            ? new FeedbackState(FeedbackVisibility.ADD_FEEDBACK, connection, R.string.coach_feedback,
                            R.string.ic_plus_r, false)
                            : new FeedbackState(FeedbackVisibility.ADD_FEEDBACK, connection, R.string.coach_feedback,
                            R.string.ic_plus_r, true));
                    return;
                }
                case SWIMMER: {
                    // A swimmer sees feedback only through an existing connection.
                    if (connection != null) {
                        feedbackState.setValue(new FeedbackState(FeedbackVisibility.VIEW_FEEDBACK, connection,
                                R.string.view_coach_feedback, R.string.ic_comment, true));
                        return;
                    }
                    feedbackState.setValue(new FeedbackState(FeedbackVisibility.HIDDEN, null, 0, 0, false));
                    return;
                }
                default: {
                    feedbackState.setValue(new FeedbackState(FeedbackVisibility.HIDDEN, null, 0, 0, false));
                    return;
                }
            }
        }
        feedbackState.setValue(new FeedbackState(FeedbackVisibility.HIDDEN, null, 0, 0, false));
    }
    
    /**
     * Requires the meet, event and round set by loadData. Results also flow into feedbacksData
     * through observe, so onCleared removes the forwarding observer.
     */
    public final MutableLiveData loadFeedbacks(final long id) {
        final MutableLiveData result = this.feedbackHandler.loadFeedbacks(id, this.meet.meetId, this.event.eventId, this.round.id, false);
        final MutableLiveData target = this.feedbacksData;
        Objects.requireNonNull(target);
        this.observe(result, target::setValue);
        return result;
    }
    
    /**
     * A completed round returns the stored heat place, or 0 when it is null. Otherwise
     * placeOverride applies first, then a stored place from 1 to 99999999 is returned as is, and
     * failing that the place is recomputed from the round's entries sorted by time.
     */
    public final int getPlace(final HeatEntryWithDetailsData data, final boolean isRelay) {
        int place = data.heatEntry.heatPlace == null ? 0 : data.heatEntry.heatPlace;
        if (!this.swimRepository.getRoundById(data.roundId).status.equals(IRoundTable.RoundStatus.COMPLETED.getStatus())) {
            final int override = this.placeOverride;
            if (override != -1) {
                place = override;
            }
            if (place != 0 && place < 100000000) {
                return place;
            }
            final long roundId = data.roundId;
            final long entrySwimmerId = data.swimmerId;
            final List heatEntriesByRound = this.swimRepository.getHeatEntriesByRound(roundId, isRelay);
            // A round with one entry or none yields 0 rather than a computed place.
            if (heatEntriesByRound.size() > 1) {
                final HeatEntryTimeComparator comparator = new HeatEntryTimeComparator(0);
                final Locale locale = Locale.US;
                // The US locale fixes the digits and separators the comparator parses with.
                comparator.minuteFormat = new SimpleDateFormat("mm:ss.SS", locale);
                comparator.secondFormat = new SimpleDateFormat("ss.SS", locale);
                heatEntriesByRound.sort(comparator);
                // The counter restarts at 1 whenever an entry's category differs from the previous
                // entry's, so sorted categories A, A, B give 1, 2, 1, while A, B, A give 1, 1, 1.
                // An entry without a category is logged and does not restart the count.
                long previousCategoryId = -1L;
                int placeInCategory = 1;
                for (final HeatEntryWithDetailsData entry : (List<HeatEntryWithDetailsData>) heatEntriesByRound) {
                    final Long categoryId = entry.categoryIdValue;
                    if (categoryId != null) {
                        // Places restart for each category
                        if (categoryId.longValue() != previousCategoryId) {
                            placeInCategory = 1;
                        }
                    }
                    else {
                        ActiveLog.force("SwimDetailsViewModel", "getCurrentPlaceInRound he.getCategoryId() is null");
                        final MeetRecord meet = this.meet;
                        ActiveLog.force("SwimDetailsViewModel",
                                "getCurrentPlaceInRound meet name: " + meet.name + ", meet id: " + meet.meetId + ", round id: "
                                + roundId);
                    }
                    // Returns only for this swimmer's own timed entry; untimed entries still use
                    // up a place number.
                    if (entry.swimmerId.longValue() == entrySwimmerId && !entry.hasNoTime()) {
                        return placeInCategory;
                    }
                    placeInCategory++;
                    previousCategoryId = entry.categoryIdValue != null ? entry.categoryIdValue : -1L;
                }
            }
            return 0;
        }
        return place;
    }
    
    public final Boolean isEditMode() {
        return (Boolean) this.editMode.getValue();
    }
    
    /**
     * Each failed lookup posts a message to error and stops, keeping the fields already set.
     */
    public final void loadData(final long id) {
        final HeatEntryWithDetailsData heatEntryById = this.swimRepository.getHeatEntryById(id);
        this.heatEntry = heatEntryById;
        final MutableLiveData error = this.error;
        if (heatEntryById == null) {
            ActiveLog.force("SwimDetailsViewModel", "loadData cannot find valid heat entry with details");
            error.setValue("Cannot find heat entry");
            return;
        }
        this.swimmerId = heatEntryById.swimmerId;
        final long entrySwimmerId = this.heatEntry.swimmerId;
        final SwimmerDetailsRecord swimmerById = this.swimRepository.getSwimmerById(entrySwimmerId);
        final RoundEntity roundById = this.swimRepository.getRoundById(this.heatEntry.roundId);
        this.round = roundById;
        if (roundById == null) {
            error.setValue("Cannot find round");
            return;
        }
        final EventEntity eventById = this.swimRepository.getEventById(roundById.eventId);
        this.event = eventById;
        if (eventById == null) {
            error.setValue("Cannot find event");
            return;
        }
        final boolean isRelay = Boolean.TRUE.equals(eventById.isRelay);
        // For relay events the relay form of the entry replaces heatEntry, while swimmerId and the
        // swimmer record stay those of the first lookup.
        if (isRelay) {
            final HeatEntryWithDetailsData heatEntryRelayById = this.swimRepository.getHeatEntryRelayById(id);
            this.heatEntry = heatEntryRelayById;
            if (heatEntryRelayById == null || heatEntryRelayById.swimmerId == null) {
                error.setValue("Cannot find relay heat entry");
                return;
            }
        }
        this.meet = this.swimRepository.getMeetById(this.event.meetId);
        final SessionRecord sessionById = this.swimRepository.getSessionById(this.round.sessionId);
        final MeetRecord meet = this.meet;
        if (meet != null && sessionById != null) {
            // Published only when both meet and session resolve; the heat entry query then filters
            // by the entry's event, team letter and category.
            final SwimDetailsRequest request = new SwimDetailsRequest(this.heatEntry, swimmerById, this.round, this.event, meet, sessionById);
            this.swimDetails.setValue(request);
            final HeatEntryWithDetailsData entry = this.heatEntry;
            final Single<SwimRepository.AllTypeHeatEntries> allTypeHeatEntries = this.swimRepository.getAllTypeHeatEntries(entrySwimmerId, entry.eventId,
                    entry.heatEntry.teamLetter, entry.categoryIdValue, isRelay);
            final MutableLiveData target = this.heatEntries;
            Objects.requireNonNull(target);
            final CallbackDispatcher onSuccess = new CallbackDispatcher(target, 8);
            final FavorTeamFunction onError = new FavorTeamFunction(8);
            final ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            allTypeHeatEntries.subscribe(observer);
            // Kept in disposables so that onCleared disposes a query that is still pending.
            this.disposables.add(observer);
            return;
        }
        error.setValue("Cannot find meet or session");
    }
    
    /**
     * observeForever keeps the observer active regardless of any lifecycle, so each registration
     * is recorded for removal in onCleared. As with any LiveData registration, this must run on
     * the main thread.
     */
    public final void observe(final LiveData liveData, final Observer observer) {
        final SelfRemovingObserver trackingObserver = new SelfRemovingObserver(this, observer, liveData);
        final AsyncResult registration = new AsyncResult(liveData, trackingObserver);
        this.observedLiveData.add(registration);
        liveData.observeForever(trackingObserver);
    }
    
    public final void setEditMode(final boolean enabled) {
        this.editMode.setValue(enabled);
    }
    
    /**
     * Logs and skips until loadData has set round, event and heatEntry and a repository is
     * present; loading turns true before any request starts.
     */
    public final void syncData(final boolean force) {
        if (this.swimRepository != null && this.round != null && this.event != null && this.heatEntry != null) {
            this.loading.setValue(Boolean.TRUE);
            if (this.connectionRepo != null) {
                final LiveData details = this.swimDetails;
                if (details.getValue() != null && ((SwimDetailsRequest) details.getValue()).meet != null) {
                    final long id = ((SwimDetailsRequest) details.getValue()).meet.toUniqueSwimmer().getId();
                    // The connection reload passes !force, so a forced sync asks for it with
                    // false.
                    this.observe(this.connectionRepo.loadConnection(id, !force), new ConnectionLoadObserver(this, force, id));
                }
            }
            // Subscribes on the io scheduler and delivers on the main thread; the subscription
            // joins subscriptions so that onCleared can unsubscribe it.
            final Subscription subscription = this.swimRepository.syncSwimById(this.swimmerId, this.round.id, Boolean.TRUE.equals(this.event.isRelay), force)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FavorTeamFunction(9), new CallbackDispatcher(this, 9),
                    new FragmentActionRunner(this, 1));
            this.subscriptions.add(subscription);
            return;
        }
        ActiveLog.e("SwimDetailsViewModel", "syncData called before data was fully initialized; skipping sync");
    }
    
    @Override
    public final void onCleared() {
        super.onCleared();
        this.disposables.dispose();
        final CompositeSubscription subscriptions = this.subscriptions;
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        final ArrayList observed = this.observedLiveData;
        for (final s0.b_2 registration : (ArrayList<s0.b_2>) observed) {
            ((LiveData) registration.a).removeObserver((Observer) registration.b);
        }
        observed.clear();
        this.connection = null;
        this.feedbacks = null;
        this.notes = null;
        this.selectedFeedbacks = null;
        this.feedbackText = null;
    }
    
    /**
     * The feedback control states that updateFeedbackVisibility chooses between.
     */
    public enum FeedbackVisibility
    {
        HIDDEN,
        CREATE_CONNECTION,
        ADD_FEEDBACK,
        VIEW_FEEDBACK;
        
        FeedbackVisibility() {}
    }
}
