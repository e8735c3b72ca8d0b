/*
 * Packs many small callbacks into one class: an instance holds a kind number and two captured
 * objects, and each interface method casts those objects as that kind requires and hands them,
 * with the incoming argument, to the matching handler. The handlers cover search and location
 * results, event and metadata work on a SQLite events table, saving a swimmer to a cache database,
 * resolving a listenable future on an executor, turning sync-service results into Rx emitter
 * signals, remote config continuations, purchase and subscription steps, and view toggles for
 * several fragments. Some instances create others: the sync handler builds a kind-27 instance as
 * its result listener, and the kind-24 handler forwards its text to a second instance.
 */
package app.callback;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.data.source.favorite.TeamRepository;
import com.pelvivio.aps.meetmobile.fragments.FavoriteTeamsFragment;
import com.pelvivio.aps.meetmobile.fragments.PurchaseFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ActionItem;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.home.view.LocationSettingCardView;
import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.lib.network.resp.Repository;
import com.pelvivio.aps.meetmobile.lib.network.resp.Result;
import com.pelvivio.aps.meetmobile.lib.purchase.product.model.SubscriptionInfoEntity;
import com.pelvivio.aps.meetmobile.lib.purchase.product.model.SubscriptionReceiptEntity;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.InAppPurchaseApi;
import com.pelvivio.aps.meetmobile.search.BaseSearchActivity;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.PaginatedSearchReq;
import com.pelvivio.aps.meetmobile.search.view.BaseSearchResultView;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterCurrentLocationCellView;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterLocationView;
import com.pelvivio.aps.meetmobile.service.DetachableResultReceiver;
import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.util.ActivityHolder;
import com.pelvivio.dblogger.ActiveDbLogger;
import com.pelvivio.logger.ActiveLog;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import app.eventdetails.callbacks.FragmentActionRunner;
import cache2.CacheManager2;
import config.ApiConfig;
import navigation.LocationCardHost;
import app.valneria.CacheDatabaseHelper;
import favorite.FavoriteService;
import app.location2.DispatchFunction;
import app.location2.LocationRequester;
import app.location2.LocationResolver;
import metadata.AbstractCollector;
import app.model2.UniqueSwimmerRecord;
import app.network.NetworkHelpers;
import permissions.PermissionTracker;
import request.LoadMoreRequest;
import app.purchase.repo.PurchaseResultRepo;
import app.purchase.repo.RestoreByAccountCallback;
import query.QueryBuilder2;
import presenter.LocationSettingPresenter;
import app.signin.SignInCallbacks;
import app.signin.SignInManager;
import app.billing.subscription.SubscriptionRepository;
import app.billing.subscription.SubscriptionStateSubscriber;
import sync.ActionStarter;
import sync.RefreshListener;
import sync.ResultCallback;
import app.persistence.EventStore;
import text.StringUtils;
import transport.TransportContext;
import transport.TransportEventBuilder;
import app.ui.support.DialogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import rx.Emitter;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Methods that switch on kind are apply, callFunc, execute, then, the two-argument accept and
 * call; onFragmentResult, the one-argument accept, attachCompleter, onPermission and
 * onReceiveResult read first and second the same way whatever the kind. Whoever creates an
 * instance must pass objects whose runtime types match the casts of the method that will be
 * called, or a ClassCastException is thrown when it runs.
 */
public final class DispatchingCallback implements Job,
        CallbackToFutureAdapter.Resolver, Action1,
        LoadMoreRequest, Consumer,
        Continuation, Function, FragmentResultListener, RefreshListener, ResultCallback {
    // kind selects which callback this instance stands for
    public final int kind;
    /**
     * First captured object; its type depends on kind and on the interface method that is called,
     * for example a TaskQueue in apply kinds 0 and 1 or an Executor in attachCompleter.
     */
    public final Object first;
    /**
     * Second captured object, cast per kind like first; in kind 0 it is the SQL text of a cleanup
     * statement and in kind 1 the TransportContext whose events are loaded.
     */
    public final Object second;

    /**
     * Stores the kind and both captured objects unchanged; no check ties them together, so a
     * mismatch only shows up as a cast failure when a callback runs.
     */
    public DispatchingCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Fragment-result entry point: passes the Action1 held in second, the request key and the
     * result bundle to the SearchFilterLocationView held in first.
     */
    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        ((SearchFilterLocationView) this.first).handleLocationResult((Action1) this.second, requestKey, bundle);
    }

    /**
     * One-argument Consumer entry point, used whatever the kind: the incoming value must be a
     * SearchCityResp and goes to the current-location cell view in first, along with the Action1
     * in second.
     */
    @Override
    public void accept(Object cityResp) throws Exception {
        ((SearchFilterCurrentLocationCellView) this.first).onLocationLoaded((Action1) this.second, (SearchCityResp) cityResp);
    }

    /**
     * Function entry point; the argument is a SQLiteDatabase for kinds 0 and 1 and a network
     * Result for every other kind, and what is returned differs by kind: null, a list of events or
     * a Boolean.
     */
    @Override
    public Object apply(Object sqLiteDatabase) {
        switch (this.kind) {
            // Kind 0 cleans up events that have failed too often: it runs the statement in second,
            // counts events with at least 16 attempts per transport, records those counts as
            // drops, and then deletes the rows.
            case 0: {
                TaskQueue taskQueue = (TaskQueue) this.first;
                String cleanUpEventsWithExcessiveRetriesStatement = (String) this.second;
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) sqLiteDatabase;
                // The caller-supplied cleanup statement runs before the count query, so rows it
                // removes are not counted as dropped here.
                sQLiteDatabase.compileStatement(cleanUpEventsWithExcessiveRetriesStatement).execute();
                // The counting has to run before the DELETE below, because once the rows are gone
                // their per-transport totals cannot be recorded; for example, 3 rows for one
                // transport name give a single recordDropped call with count 3.
                Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                try {
                    while (rawQuery.moveToNext()) {
                        final int count = rawQuery.getInt(0);
                        final String transportName = rawQuery.getString(1);
                        taskQueue.recordDropped(count, LogEventDropped.Reason.MAX_RETRIES_REACHED, transportName);
                    }
                } finally {
                    // Closing the cursor in finally releases it even if recordDropped throws
                    // halfway through the rows.
                    rawQuery.close();
                }
                // Uses the same threshold of 16 as the count query, so exactly the rows that were
                // reported as dropped are removed.
                sQLiteDatabase.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            }
            // Kind 1 loads one batch of events for a transport context, filling the batch from
            // other priorities, and then attaches each event's stored metadata.
            case 1: {
                final TaskQueue taskQueue2 = (TaskQueue) this.first;
                final TransportContext transportContext = (TransportContext) this.second;
                final SQLiteDatabase sQLiteDatabase2 = (SQLiteDatabase) sqLiteDatabase;
                final Limits config = taskQueue2.limits;
                // The first load takes up to loadBatchSize events at the context's own priority.
                final ArrayList events = taskQueue2.loadEvents(sQLiteDatabase2, transportContext, config.loadBatchSize);
                // Other priorities are tried in Priority.values() order, skipping the context's
                // own priority, which was already loaded above.
                for (Priority priority : Priority.values()) {
                    if (priority == transportContext.priority) {
                        continue;
                    }
                    // With a batch size of 200 and 150 events loaded so far, the next priority is
                    // asked for at most 50; once the batch is full the loop stops early.
                    final int remaining = config.loadBatchSize - events.size();
                    if (remaining <= 0) {
                        break;
                    }
                    events.addAll(taskQueue2.loadEvents(sQLiteDatabase2, transportContext.withPriority(priority), remaining));
                }
                HashMap hashMap = new HashMap();
                // Builds a comma-separated id list without a trailing comma; ids 4, 7 and 9 give
                // "event_id IN (4,7,9)".
                final StringBuilder sb = new StringBuilder("event_id IN (");
                for (int j = 0; j < events.size(); ++j) {
                    sb.append(((PersistedEvent) events.get(j)).id);
                    if (j < events.size() - 1) {
                        sb.append(',');
                    }
                }
                sb.append(')');
                final Cursor metadataCursor = sQLiteDatabase2.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
                try {
                    while (metadataCursor.moveToNext()) {
                        final long eventId = metadataCursor.getLong(0);
                        // Groups metadata rows by event id, so one event with several name/value
                        // rows ends up with one set holding all of them.
                        Set<EventMetadata> set = (Set<EventMetadata>) hashMap.get(eventId);
                        if (set == null) {
                            set = new HashSet<>();
                            hashMap.put(eventId, set);
                        }
                        set.add(new EventMetadata(metadataCursor.getString(1), metadataCursor.getString(2)));
                    }
                } finally {
                    metadataCursor.close();
                }
                // A ListIterator is used so that set can swap each event for its rebuilt copy in
                // place, keeping the batch order.
                final ListIterator<PersistedEvent> iterator = events.listIterator();
                while (iterator.hasNext()) {
                    final PersistedEvent persistedEvent = iterator.next();
                    final long eventId = persistedEvent.id;
                    // Events that have no metadata rows are left in the list as they were loaded.
                    if (!hashMap.containsKey(eventId)) {
                        continue;
                    }
                    final TransportEventBuilder eventBuilder = persistedEvent.event.toBuilder();
                    for (EventMetadata metadata : (Set<EventMetadata>) hashMap.get(eventId)) {
                        eventBuilder.addMetadata(metadata.name, metadata.value);
                    }
                    // The rebuilt event keeps the original id and transport context; only the
                    // event payload gains the metadata.
                    iterator.set(new PersistedEvent(eventId, persistedEvent.transportContext, eventBuilder.build()));
                }
                return events;
            }
            // Any other kind saves a swimmer to the cache, but only when the incoming Result
            // reports success; otherwise it returns FALSE and touches neither the database nor the
            // cache.
            default: {
                // The FavoriteService in first is read through its AbstractCollector type, whose
                // value field holds the CacheDatabaseHelper used below.
                final AbstractCollector collector = (FavoriteService) this.first;
                final UniqueSwimmer model = (UniqueSwimmer) this.second;
                Boolean saved;
                if (((Result) sqLiteDatabase).isSuccess()) {
                    SQLiteDatabase writableDatabase = ((CacheDatabaseHelper) collector.value).getWritableDatabase();
                    writableDatabase.beginTransaction();
                    try {
                        ContentValues values = new ContentValues();
                        model.getContentValues(values);
                        // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row with
                        // the same key is replaced; a returned row id of 0 or less is treated as a
                        // failure.
                        if (writableDatabase.insertWithOnConflict(model.getTable(), null, values, 5) <= 0L) {
                            // Throwing before setTransactionSuccessful means endTransaction in the
                            // finally block rolls the insert back, and the exception leaves apply
                            // without the in-memory cache being updated.
                            throw new SQLiteException();
                        }
                        Log.i("CacheDatabaseHelper",
                                "applyInsertAndUpdate: table:" + model.getTable() + "  id:" + model.getId());
                        writableDatabase.setTransactionSuccessful();
                    } finally {
                        writableDatabase.endTransaction();
                    }
                    final HashMap<String, String> hashMap2 = new HashMap<String, String>();
                    hashMap2.put("SwimmerId", String.valueOf(model.getId()));
                    final CacheManager2 cacheManager = CacheManager2.getInstance();
                    // Only after the database commit is the record put into the shared
                    // CacheManager2 swimmers map, keyed by swimmerId, so a second save of the same
                    // swimmer replaces the earlier entry.
                    final UniqueSwimmerRecord uniqueSwimmerRecord = new UniqueSwimmerRecord(model);
                    ((HashMap) cacheManager.swimmers).put(uniqueSwimmerRecord.swimmerId, uniqueSwimmerRecord);
                    saved = Boolean.TRUE;
                } else {
                    saved = Boolean.FALSE;
                }
                return saved;
            }
        }
    }

    /**
     * Runs the Function0 in second on the Executor in first and completes the future with its
     * return value, or with whatever it throws.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        final Executor executor = (Executor) this.first;
        final Function0 owner = (Function0) this.second;
        // Shared between the cancellation listener and the executor task, so a cancellation that
        // happens on one thread is seen by the task running on another.
        final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        // The listener runs directly on the thread that cancels the future.
        completer.addCancellationListener(() -> atomicBoolean.set(true), Runnable::run);
        executor.execute(() -> {
            // Work cancelled before it starts is skipped.
            if (atomicBoolean.get()) {
                return;
            }
            try {
                // Any Throwable from invoke, including Errors, is sent to the future as its
                // exception rather than being lost on the executor thread.
                completer.set(owner.invoke());
            } catch (Throwable t) {
                completer.setException(t);
            }
        });
        // CallbackToFutureAdapter uses the returned object only as a debug label for the future.
        return Unit.INSTANCE;
    }

    // Func1 entry point
    public Object callFunc(Object value) {
        // Kind 4 hands the ArrayList and Func1 to Repository.indexedSync; every other kind hands
        // its Func2 and second object to Repository.pairedSync.
        switch (this.kind) {
            case 4:
                return Repository.indexedSync((ArrayList) this.first, (Func1) this.second, value);
            default:
                return Repository.pairedSync((Func2) this.first, (s0.b_2) this.second, value);
        }
    }

    /**
     * Permission result handler: the argument must be a Boolean; second is a String that is passed
     * to the denial log together with the permission name.
     */
    public void onPermission(Object o) {
        LocationRequester requester = (LocationRequester) this.first;
        String str = (String) this.second;
        if ((Boolean) o) {
            // When permission is granted, asks the fused location provider for one current fix,
            // cancellable through the requester's cancellation token, and lets a LocationResolver
            // built around the requester handle the completed task.
            LocationServices.getFusedLocationProviderClient(requester.context)
                    .getCurrentLocation(102, requester.cancellationSource.getToken())
                    .addOnCompleteListener(new LocationResolver(requester));
            return;
        }
        // When permission is denied, the denial is logged for the coarse location permission and
        // the requester's location subject ends with an error whose message is
        // ERROR_NO_PERMISSION.
        PermissionTracker.logPermissionDenied("android.permission.ACCESS_COARSE_LOCATION", str);
        requester.locationSubject.onError(new IllegalArgumentException("ERROR_NO_PERMISSION"));
    }

    @Override
    public Object execute() {
        // Kind 28 deletes events by id; any other kind records dropped-event counts.
        switch (this.kind) {
            case 28: {
                final kotlin.reflect.jvm.internal.impl.serialization.deserialization.o_2 storeHolder =
                        (kotlin.reflect.jvm.internal.impl.serialization.deserialization.o_2) this.first;
                final Iterable iterable = (Iterable) this.second;
                final TaskQueue taskQueue = (TaskQueue) (EventStore) storeHolder.c;
                // The DELETE is built only when there is at least one id, so an empty iterable
                // runs no SQL at all.
                if (iterable.iterator().hasNext()) {
                    final String s = "DELETE FROM events WHERE _id in " + TaskQueue.joinIds(iterable);
                    taskQueue.getDatabase().compileStatement(s).execute();
                }
                return null;
            }
            default: {
                // Default kind: second maps transport names to Integer counts, and each entry
                // becomes one recordDropped call with the INVALID_PAYLOD reason; the count is
                // widened to long.
                final kotlin.reflect.jvm.internal.impl.serialization.deserialization.o_2 storeHolder =
                        (kotlin.reflect.jvm.internal.impl.serialization.deserialization.o_2) this.first;
                for (final Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.second).entrySet()) {
                    final EventMetricsStore metricsStore = (EventMetricsStore) storeHolder.i;
                    ((TaskQueue) metricsStore).recordDropped((long) ((Integer) entry.getValue()).intValue(),
                            LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
            }
        }
    }

    /**
     * Result listener used by the sync handler at the end of call: code 3 emits one null item and
     * completes, code 2 fails with a message from the error code in the bundle, and any other code
     * is ignored.
     */
    @Override
    public void onReceiveResult(final int n, final Bundle bundle) {
        final Observer emitter = (Emitter) this.first;
        final DetachableResultReceiver receiver = (DetachableResultReceiver) this.second;
        if (n == 3) {
            emitter.onNext(null);
            emitter.onCompleted();
        } else {
            if (n != 2) {
                // Codes other than 2 and 3 return before the listener is cleared, so the receiver
                // keeps delivering later results to this instance.
                return;
            }
            String s = SyncManager.getErrorMessage((SyncManager.ErrorCode) bundle.getSerializable("EXTRA_RESULT_ERROR_CODE"));
            emitter.onError(new Exception(s));
        }
        // After a final result the receiver's listener is cleared, so no more results reach an
        // emitter that has already completed or failed.
        receiver.listener = null;
    }

    @Override
    public Object then(final Task task) {
        // Kinds 11 and 12 hand the ConfigFetchHandler and their captured Date or HashMap to its
        // static helpers c and d; any other kind hands the captured Task to
        // ConfigRealtimeHttpClient.a; the completed task is passed on in every case.
        switch (this.kind) {
            case 11:
                return ConfigFetchHandler.c((ConfigFetchHandler) this.first, (Date) this.second, task);
            case 12:
                return ConfigFetchHandler.d((ConfigFetchHandler) this.first, (HashMap) this.second, task);
            default:
                return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.first, (Task) this.second, task);
        }
    }

    /**
     * Builds a kind-14 instance with the arguments swapped: the column string goes into second and
     * the follow-up Action1 into first, which is the layout that the kind-14 branch of call reads.
     */
    public DispatchingCallback(String arg1, Action1 arg2) {
        kind = 14;
        second = arg1;
        first = arg2;
    }

    /**
     * Search result entry point taking a list of items or an error: kind 6 goes to the activity's
     * load-more handler, kind 7 to the result view's search handler, and any other kind to the
     * result view's load-more handler, each with the request captured in second.
     */
    @Override
    public void accept(Object items, Throwable error) throws Exception {
        switch (kind) {
            case 6:
                ((BaseSearchActivity) first).onLoadMoreResult((LoadMoreRequest) second, (List) items, error);
                return;
            case 7:
                ((BaseSearchResultView) first).onSearchResult((PaginatedSearchReq) second, (List) items, error);
                return;
            default:
                ((BaseSearchResultView) first).onLoadMoreResult((LoadMoreRequest) second, (List) items, error);
                return;
        }
    }

    @Override
    public void call(Object o) {
        switch (this.kind) {
            case 3: {
                final EventDetailsFragment eventDetailsFragment = (EventDetailsFragment) this.first;
                final ActionItem actionItem = (ActionItem) this.second;
                // A false argument means no purchase step is needed, so the action item is applied
                // at once without any dialog.
                if (!(Boolean) o) {
                    eventDetailsFragment.updateTypeText(actionItem);
                    eventDetailsFragment.selectActionItem(actionItem);
                    return;
                }
                final DialogFragment forProduct = PurchaseFragment.createForProduct(eventDetailsFragment.getActivity(),
                        eventDetailsFragment.meetProducts, eventDetailsFragment.meetId, eventDetailsFragment);
                // The pending action item is stored before checking whether a purchase dialog
                // exists, so it is set even when only the alert below is shown.
                eventDetailsFragment.pendingActionItem = actionItem;
                // A null purchase fragment means there is no product to offer, and the user sees
                // the no-heat-sheet alert with a single OK button instead.
                if (forProduct == null) {
                    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(eventDetailsFragment.getActivity());
                    alertBuilder.setTitle(eventDetailsFragment.getStringOrEmpty(com.pelvivio.aps.meetmobile.R.string.no_heat_sheet_available_title));
                    alertBuilder.setMessage(eventDetailsFragment.getStringOrEmpty(com.pelvivio.aps.meetmobile.R.string.no_heat_sheet_available_message));
                    alertBuilder.setPositiveButton(android.R.string.ok, null);
                    alertBuilder.show();
                    return;
                }
                final FragmentManager parentFragmentManager = eventDetailsFragment.getParentFragmentManager();
                final FragmentTransaction transaction = parentFragmentManager.beginTransaction();
                // Any fragment already tagged Purchase is removed in the same transaction, so at
                // most one purchase dialog is attached under that tag.
                final Fragment previous = eventDetailsFragment.getParentFragmentManager().findFragmentByTag("Purchase");
                if (previous != null) {
                    transaction.remove(previous);
                }
                transaction.addToBackStack(null);
                // DialogFragment.show commits the transaction it is given, so the removal, the
                // back-stack entry and the new dialog take effect together.
                forProduct.show(transaction, "Purchase");
                return;
            }
            case 14: {
                final String properties = (String) this.second;
                final Action1 nextAction = (Action1) this.first;
                final QueryBuilder2 queryBuilder = (QueryBuilder2) o;
                // Adds a count expression over the given column to the builder's projection and
                // then passes the same builder on to the next action, if one was given.
                final String s = StringUtils.concat("count(", properties, ")");
                queryBuilder.projection.add(s);
                if (nextAction != null) {
                    nextAction.call(queryBuilder);
                }
                return;
            }
            case 15: {
                final LocationSettingPresenter locationSettingPresenter = (LocationSettingPresenter) this.first;
                final LocationCardHost settingView = (LocationCardHost) this.second;
                ((LocationSettingCardView) settingView).setVisibility(8);
                // The ActivityHolder is created lazily and reused on later calls.
                if (locationSettingPresenter.settingCard == null) {
                    locationSettingPresenter.settingCard = new ActivityHolder(locationSettingPresenter);
                }
                final ActivityHolder settingCard = locationSettingPresenter.settingCard;
                Context context = null;
                if (settingCard != null && settingCard.getTarget() != null) {
                    context = settingCard.getTarget().getContext();
                }
                // The hidden flag is only stored when a context can be found from the holder's
                // target; without one the card is hidden for now but the choice is not saved.
                if (context != null) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putBoolean("key_location_setting_hidden", true).apply();
                }
                return;
            }
            case 18: {
                final SignInManager signInManager = (SignInManager) this.first;
                final Action1 onRestored = (Action1) this.second;
                final GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) o;
                final Context context = signInManager.context;
                // The account is saved first, so the stored account name read just below already
                // belongs to this sign-in.
                AppConfig.getContextInstance(context).saveGoogleAccount(googleSignInAccount);
                final PurchaseResultRepo resolver = signInManager.resolver;
                final CacheDatabaseHelper store = signInManager.store;
                final String accountName = AppConfig.getContextInstance(context).getStoredAccountName();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // The purchase API client uses a 30-second connect timeout and a 40-second read
                // timeout.
                OkHttpClient client = NetworkHelpers.buildClient(clientBuilder.connectTimeout(30000L, unit).readTimeout(40000L, unit));
                Retrofit.Builder retrofitBuilder = NetworkHelpers.prepareBuilder(new Retrofit.Builder());
                // The Jackson mapper ignores unknown JSON properties, so extra fields in a
                // response do not fail deserialization.
                Retrofit.Builder configuredBuilder = NetworkHelpers.finalizeBuilder(NetworkHelpers.addJacksonConverter(new ObjectMapper(),
                        DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, retrofitBuilder));
                ((InAppPurchaseApi) NetworkHelpers.createService(ApiConfig.baseUrl, configuredBuilder, client, InAppPurchaseApi.class))
                        .getPurchasedProductDetails(accountName).enqueue(new RestoreByAccountCallback(resolver, store, onRestored));
                // The sign-in callback's onSuccess runs right after the restore request is queued,
                // without waiting for the purchase restore to finish.
                final Object callback = signInManager.callback;
                if (callback != null) {
                    ((SignInCallbacks) callback).onSuccess();
                }
                return;
            }
            case 19: {
                final com.bumptech.glide.manager.m_2 receiptUploader = (com.bumptech.glide.manager.m_2) this.first;
                final SubscriptionReceiptEntity subscriptionReceiptEntity = (SubscriptionReceiptEntity) this.second;
                final com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result result = (com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result) o;
                final LinkedList uploadQueue = (LinkedList) receiptUploader.f;
                // The subscription id is copied from the receipt's product id only when both the
                // result and its payload are non-null; the queue handling below runs either way.
                if (result != null) {
                    final SubscriptionInfoEntity results = (SubscriptionInfoEntity) result.getResults();
                    if (results != null) {
                        results.setSubscriptionId(subscriptionReceiptEntity.getProductId());
                    }
                }
                receiptUploader.d = false;
                // The head of the upload queue is removed and d set to false before f() is called,
                // so f() sees the queue without the receipt that was just uploaded.
                uploadQueue.remove();
                ActiveDbLogger.logInfo("Subscription", "Receipt upload successful. Queue size: " + uploadQueue.size());
                receiptUploader.f();
                return;
            }
            case 20: {
                final FavoriteTeamsFragment favoriteTeamsFragment = (FavoriteTeamsFragment) this.first;
                final String newText = (String) this.second;
                final List list = (List) o;
                // A team sync starts only when the search text is empty, no teams were returned
                // and the fragment has not marked itself loaded, and only if a repository is
                // available.
                if (TextUtils.isEmpty(newText) && list.isEmpty() && !favoriteTeamsFragment.loaded) {
                    final TeamRepository teamRepository = favoriteTeamsFragment.teamRepository;
                    if (teamRepository != null) {
                        teamRepository.sync().observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DispatchFunction(27), new DispatchFunction(28), new FragmentActionRunner(favoriteTeamsFragment, 6));
                    }
                }
                return;
            }
            case 21: {
                final View view = (View) this.first;
                final View view2 = (View) this.second;
                // False shows the first view and hides the second; true does the reverse;
                // visibility 0 is VISIBLE and 8 is GONE, and a null view is skipped.
                if (!(Boolean) o) {
                    if (view != null) {
                        view.setVisibility(0);
                    }
                    if (view2 != null) {
                        view2.setVisibility(8);
                    }
                } else {
                    if (view != null) {
                        view.setVisibility(8);
                    }
                    if (view2 != null) {
                        view2.setVisibility(0);
                    }
                }
                return;
            }
            case 22: {
                final TeamDetailsFragment teamDetailsFragment = (TeamDetailsFragment) this.first;
                final MenuItem menuItem = (MenuItem) this.second;
                // Error handler for toggling a team's favorite state: logs the Throwable and
                // dismisses the progress dialog.
                final Throwable t = (Throwable) o;
                ActiveLog.d("TeamDetailsFragment", "toggle favor team error", t);
                DialogUtils.dismissDialog(teamDetailsFragment.progressDialog2);
                // Inverts the fragment's favorite field and sets the menu item's checked state to
                // the new value, so the two stay in step.
                menuItem.setChecked(teamDetailsFragment.favorite = !teamDetailsFragment.favorite);
                return;
            }
            case 23:
                ((Action1) this.first).call((String) this.second + (String) o);
                return;
            case 24: {
                final Fragment teamDetailsFragment2 = (TeamDetailsFragment) this.first;
                final DispatchingCallback value = (DispatchingCallback) this.second;
                final Double n = (Double) o;
                // Produces the separator followed by the points text with one decimal, for example
                // 12.345 shown as 12.3, when the fragment has a context and the value is above
                // zero; otherwise an empty string. If the receiving instance has kind 23 it adds
                // its own prefix before passing the text on.
                value.call(teamDetailsFragment2.getContext() != null && n != null && n.doubleValue() > 0.0
                        ? teamDetailsFragment2.getString(com.pelvivio.aps.meetmobile.R.string.separator)
                        + teamDetailsFragment2.getString(com.pelvivio.aps.meetmobile.R.string.points_dot, String.format("%.1f", n))
                        : "");
                return;
            }
            case 25: {
                final SubscriptionRepository subscriptionRepository = (SubscriptionRepository) this.first;
                final List list = (List) this.second;
                final Emitter emitter = (Emitter) o;
                // Asks billing whether it is supported, and lets a SubscriptionStateSubscriber
                // built from the repository, the emitter and the captured list act on the answer.
                subscriptionRepository.billing.isBillingSupported(new SubscriptionStateSubscriber(subscriptionRepository, emitter, list));
                return;
            }
            default: {
                SyncManager syncClient = (SyncManager) this.first;
                SyncServiceCommand syncServiceCommand = (SyncServiceCommand) this.second;
                Emitter emitter = (Emitter) o;
                // The receiver's Handler uses the main looper of the sync manager's context, so
                // results reach the kind-27 listener on the main thread.
                Handler handler = new Handler(syncClient.context.getMainLooper());
                DetachableResultReceiver detachableResultReceiver = new DetachableResultReceiver(handler);
                // The kind-27 instance gives onReceiveResult this emitter and this receiver, which
                // lets it signal the emitter and then detach itself.
                detachableResultReceiver.listener = new DispatchingCallback(27, emitter, detachableResultReceiver);
                // Only the first action of the command is passed to ActionStarter; with an empty
                // action list nothing is started here and the emitter gets no signal from this
                // call.
                syncServiceCommand.actions.stream().findFirst().ifPresent(new ActionStarter(syncClient, emitter, detachableResultReceiver, syncServiceCommand));
                return;
            }
        }
    }
}
