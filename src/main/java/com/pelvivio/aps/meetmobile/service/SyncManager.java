/*
 * Runs sync commands that arrive by intent and reports on them to the caller's ResultReceiver.
 * handleIntent reads the command and passes each action to buildCall, which either returns a
 * MeetApi call or does the work itself (local object changes, favorite sync, purchase upload).
 * Each call is run on the io scheduler with its own callback. The static parseResponse and
 * processResults turn a response into a Result by action name and pass its objects to
 * processObjects. processObjects updates the in-memory cache through CacheManager2 and, for
 * non-search actions, applies one batch of deletes, inserts and a refresh-date row through the
 * shared provider. The receiver gets code 1 when a command starts, 4 when an action finishes, 3
 * for the final result and 2 for an error; isFinal and pendingCalls decide which message is the
 * last.
 */
package com.pelvivio.aps.meetmobile.service;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.InAppPurchaseApi;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchaseRequest;
import com.pelvivio.aps.meetmobile.lib.storage.db.MeetMobileContentProvider;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.network.MeetApiException;
import com.pelvivio.aps.meetmobile.network.NetworkOfflineException;
import com.pelvivio.aps.meetmobile.network.meet.MeetApi;
import com.pelvivio.aps.meetmobile.network.meet.request.FavorRequest;
import com.pelvivio.aps.meetmobile.network.meet.results.EventResults;
import com.pelvivio.aps.meetmobile.network.meet.results.FavoredSwimmersResults;
import com.pelvivio.aps.meetmobile.network.meet.results.MeetProductsResults;
import com.pelvivio.aps.meetmobile.network.meet.results.MeetResults;
import com.pelvivio.aps.meetmobile.network.meet.results.MeetsResults;
import com.pelvivio.aps.meetmobile.network.meet.results.RoundProgressResults;
import com.pelvivio.aps.meetmobile.network.meet.results.ScoresResults;
import com.pelvivio.aps.meetmobile.network.meet.results.SearchResults;
import com.pelvivio.aps.meetmobile.network.meet.results.SessionResults;
import com.pelvivio.aps.meetmobile.network.meet.results.StandardsResults;
import com.pelvivio.aps.meetmobile.network.meet.results.SwimmerResults;
import com.pelvivio.aps.meetmobile.network.meet.results.SwimmersHeatEntriesResults;
import com.pelvivio.aps.meetmobile.network.meet.results.SwimmersResults;
import com.pelvivio.aps.meetmobile.network.meet.results.SynchronizeFavoritesResult;
import com.pelvivio.aps.meetmobile.network.meet.results.TeamMeetsResults;
import com.pelvivio.aps.meetmobile.network.meet.results.TeamResults;
import com.pelvivio.aps.meetmobile.network.meet.results.TeamsResults;
import com.pelvivio.logger.ActiveLog;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.valneria.CacheTableFifteen;
import app.valneria.CacheTableOne;
import app.valneria.CacheTableSix;
import app.valneria.CacheTableTwo;
import app.valneria.MeetContract;
import app.valneria.PurchaseContract;
import app.valneria.SessionUri;
import app.valneria.SwimmerContract;

import app.network.NetworkHelpers;

import app.purchase.repo.ProductUploadCallback;
import app.purchase.repo.PurchaseResultRepo;

import app.util.CallExecuteOnSubscribe;
import app.util.CallbackAction;

import cache2.CacheEntryConsumer;
import cache2.CacheManager;
import cache2.CacheManager2;

import device.EmptyAccountName;

import favorites.FavoriteUtils;

import query.QueryBuilder2;
import query.QueryParameter;

import config.ApiConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Single;
import rx.schedulers.Schedulers;

/**
 * One instance holds the state of one command at a time. handleIntent is synchronized and resets
 * statusReceiver, isFinal and pendingCalls, so a second command waits until the first loop returns
 * and then replaces that state.
 */
public final class SyncManager {

    /** What went wrong in a sync, as the receiver gets it under EXTRA_RESULT_ERROR_CODE. */
    public enum ErrorCode {
        /**
         * sendError maps exception types to the first five values. getErrorMessage falls back to
         * UNKNOWN_ERROR when it gets a null code. NO_UPDATE comes from a MeetApiException, which
         * processResults builds for API code 1003.
         */
        NETWORK_OFFLINE, NETWORK_ERROR, JSON_ERROR, DB_ERROR, NO_UPDATE, UNKNOWN_ERROR
    }

    /**
     * Tag for every ActiveLog call here except the pending-purchase count, which is logged under
     * its own tag.
     */
    private static final String DEBUG_TAG = "b";
    /**
     * Used for the content resolver, the favorite list and the debuggable flag. getProvider
     * attaches the application context taken from it, not this context itself.
     */
    public final Context context;
    /**
     * Whether the next sendResult or sendError is the command's last message. Only then does the
     * receiver get code 3 or 2, and it is cleared afterwards. handleIntent sets this per action,
     * to true before checking the command, and to true again after an exception in its loop.
     */
    public boolean isFinal;
    /** Requests of the current command whose response is not handled yet; guarded by this. */
    public int pendingCalls;
    /**
     * Built once per manager, and every network action of buildCall goes through it. The purchase
     * upload builds its own service instead.
     */
    public final MeetApi meetApi;
    /**
     * Taken from the STATUS_RECEIVER extra. It is null when the intent had none or after a final
     * message was sent, and every send checks for null first.
     */
    public ResultReceiver statusReceiver;
    /**
     * Shared by all managers and created lazily under the class lock in getProvider.
     * processObjects calls this instance directly, not through a ContentResolver.
     */
    public static MeetMobileContentProvider provider;

    /**
     * A newly created provider has no context yet, so the null-context check attaches it once per
     * instance rather than on every call. Holding the class lock keeps two managers from creating
     * or attaching the same static provider at once.
     */
    public final MeetMobileContentProvider getProvider() {
        synchronized (SyncManager.class) {
            if (SyncManager.provider == null) {
                SyncManager.provider = new MeetMobileContentProvider();
            }
            if (SyncManager.provider.getContext() == null) {
                SyncManager.provider.attachInfo(context.getApplicationContext(), null);
                SyncManager.provider.onCreate();
            }
            return SyncManager.provider;
        }
    }

    /**
     * Builds the MeetApi service once per manager: 30 s connect and 40 s read timeouts, a debug
     * interceptor, a Jackson converter and an RxJava adapter on the configured base URL.
     */
    public SyncManager(Context context) {
        this.context = context;

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(40000, TimeUnit.MILLISECONDS);
        OkHttpClient client = NetworkHelpers.withDebugInterceptor(builder);
        // Read from the inside out: the base URL is set first, then the Jackson converter is set
        // up with FAIL_ON_UNKNOWN_PROPERTIES passed as false, then the RxJava io adapter.
        Retrofit.Builder retrofitBuilder = NetworkHelpers.withRxJavaIoAdapter(NetworkHelpers.withJacksonConverter(new ObjectMapper(), DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder())));

        // The same ApiConfig.baseUrl and helper setup are repeated for the purchase service in
        // buildCall.
        meetApi = (MeetApi) NetworkHelpers.createRxJava2Service(
                ApiConfig.baseUrl,
                retrofitBuilder,
                client,
                MeetApi.class);
    }

    /**
     * Only the last action of a command to finish (isFinal) sends code 3 with the objects, and
     * then drops the receiver, so anything sent after that is lost. Actions that finish earlier
     * send code 4 with the action only; the objects are not attached.
     */
    public final void sendResult(final SyncServiceCommand.Action action, final ArrayList<BaseObject> objects) {
        // Both branches need a receiver. Without one the message is dropped, and only the log
        // lines of the caller remain.
        if (statusReceiver != null && isFinal) {
            Bundle resultData = new Bundle();
            // EXTRA_RESULT_ACTION lets the receiver tell which action of the command the message
            // is about.
            resultData.putParcelable("EXTRA_RESULT_ACTION", action);
            if (objects != null) {
                // A null list leaves the returnValue key absent rather than empty, so a receiver
                // has to treat a missing key as no objects.
                resultData.putParcelableArrayList("returnValue", objects);
            }
            statusReceiver.send(3, resultData);
            statusReceiver = null;
        } else if (statusReceiver != null && !isFinal) {
            Bundle resultData = new Bundle();
            resultData.putParcelable("EXTRA_RESULT_ACTION", action);
            statusReceiver.send(4, resultData);
        }
    }

    /**
     * The error is always logged. It reaches the receiver only when isFinal is set, so errors from
     * actions that finish before the last one are never reported to the caller.
     */
    public final void sendError(final SyncServiceCommand.Action action, Exception e) {
        ActiveLog.e(DEBUG_TAG, "Remote sync failed", e);

        if (statusReceiver != null && isFinal) {
            Bundle resultData = new Bundle();
            resultData.putParcelable("EXTRA_RESULT_ACTION", action);
            ErrorCode errorCode;
            // The checks run in order and the first match wins. A NetworkOfflineException becomes
            // NETWORK_OFFLINE and a MeetApiException becomes NO_UPDATE. Anything else becomes
            // NETWORK_ERROR, including the RuntimeException that processResults builds for other
            // API codes and the IllegalArgumentException of a bad command.
            if (e instanceof JsonProcessingException) {
                errorCode = ErrorCode.JSON_ERROR;
            } else if (e instanceof SQLException) {
                errorCode = ErrorCode.DB_ERROR;
            } else if (e instanceof NetworkOfflineException) {
                errorCode = ErrorCode.NETWORK_OFFLINE;
            } else if (e instanceof MeetApiException) {
                errorCode = ErrorCode.NO_UPDATE;
            } else {
                errorCode = ErrorCode.NETWORK_ERROR;
            }
            resultData.putSerializable("EXTRA_RESULT_ERROR_CODE", errorCode);
            // As with code 3, the receiver is cleared right after code 2, so no later message of
            // this command reaches it.
            statusReceiver.send(2, resultData);
            statusReceiver = null;
        }
    }

    /**
     * Being synchronized, only one command runs its loop at a time. A null intent does nothing and
     * sends no message at all.
     */
    public final synchronized void handleIntent(final Intent intent) {
        if (intent != null) {
            ActiveLog.d(DEBUG_TAG, "onHandleIntent(intent=" + intent + ")");
            statusReceiver = intent.getParcelableExtra("STATUS_RECEIVER");
            if (statusReceiver == null) {
                ActiveLog.w(DEBUG_TAG, "SyncManager started with null receiver");
            }
            // Set before the checks below so their sendError calls reach the receiver. A missing
            // command or an empty action list ends with code 2 and a null action.
            isFinal = true;

            final SyncServiceCommand command = intent.getParcelableExtra("EXTRA_COMMAND");
            if (command == null) {
                sendError(null, new IllegalArgumentException("SyncManager must be started via SyncServiceCommand.execute()"));
                return;
            }

            final ArrayList<SyncServiceCommand.Action> actions = command.actions;
            if (actions == null || actions.isEmpty()) {
                sendError(null, new IllegalArgumentException("Empty action list"));
                return;
            }

            // Code 1 carries the whole command and is sent before any action is built.
            if (statusReceiver != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("EXTRA_COMMAND", command);
                ActiveLog.d(DEBUG_TAG, "onHandleIntent send running status started");
                statusReceiver.send(1, bundle);
                ActiveLog.d(DEBUG_TAG, "onHandleIntent send running status ended");
            }

            try {
                // An action handled here is final only when it is the last one and no request of
                // the command is pending. Otherwise the last response to arrive is final (see
                // SyncCallback).
                int numActionsRemaining = actions.size();
                // The field outlives each command, so it is reset here. A leftover count would
                // make isFinal false for the last action.
                pendingCalls = 0;
                for (SyncServiceCommand.Action action : actions) {
                    // isFinal is set before buildCall because local actions report from inside
                    // buildCall and read it there. With three network actions, numActionsRemaining
                    // goes 2, 1, 0, but by the third pendingCalls is already 2, so isFinal stays
                    // false and a callback sends the final message. If the earlier actions made no
                    // call, the last one here is final.
                    isFinal = --numActionsRemaining <= 0 && pendingCalls == 0;
                    final Call call = buildCall(action);
                    // A null call means one of three things: the action was handled locally, it
                    // reported an error, or it had nothing to send. None of these adds to
                    // pendingCalls. For favorite sync with no favorites, or a purchase sync, no
                    // message is sent for the action.
                    if (call != null) {
                        pendingCalls++;
                        // Each request gets its own callback holding this manager and its action,
                        // so responses that arrive in any order can still be matched to their
                        // action.
                        final SyncCallback callback = new SyncCallback(this, action, action.name);
                        // The request runs on the io scheduler, so this loop does not wait for
                        // responses. The callbacks run later on other threads and take this
                        // object's lock, so they wait until this method returns.
                        Single.create(new CallExecuteOnSubscribe(call))
                                .subscribeOn(Schedulers.io())
                                .subscribe(new CallbackAction(callback, call, 0),
                                           new CallbackAction(callback, call, 1));
                    }
                }
            } catch (Exception e) {
                ActiveLog.e(DEBUG_TAG, "Exception caught by SyncManager", e);
                // Forced so the error reaches the receiver even when the loop stops mid-way. The
                // remaining actions are not built, while calls already subscribed keep running.
                // For example, a missing latitude for getMeetsNearby or a missing meetDateMode for
                // a search ends up here.
                isFinal = true;
                sendError(null, e);
            }

        }
    }

    /**
     * Maps an action name to a MeetApi call without running it, and null means there is no
     * request. Object insert or delete goes straight to processObjects, and the purchase sync
     * enqueues its own uploads. objectId is passed on unchecked, so actions that need it rely on
     * the command having set it.
     */
    public final Call buildCall(final SyncServiceCommand.Action action) {

        final String actionName = action.name;
        final Long objectId = action.objectId;
        // The ids parameter holds a comma-separated id list, used by getRoundProgressById and by
        // the two multi-id meet lookups. A missing parameters map leaves it null.
        final String id = action.parameters == null ? null : action.parameters.get("ids");

        switch (actionName) {
            case "getMeetById":
                return meetApi.getMeetById(objectId);

            case "getSessionById":
                return meetApi.getSessionById(objectId);
                
            case "getEventById":
                return meetApi.getEventById(objectId);

            case "getSwimmersForMeet":
                return meetApi.getSwimmersForMeet(objectId);

            case "getProductsForMeet":
                return meetApi.getProductsForMeet(objectId);

            case "getTeamsForMeet":
                return meetApi.getTeamsForMeet(objectId);

            case "getTeamById":
                return meetApi.getTeamById(objectId);

            case "getFavoriteTeamsHeatEntries":
                return meetApi.getFavoriteTeamsHeatEntries(objectId, EmptyAccountName.deviceId);

            case "getSwimmerById":
                return meetApi.getSwimmerById(objectId);

            case "getFavoriteSwimmersHeatEntries":
                return meetApi.getFavoriteSwimmersHeatEntries(objectId, EmptyAccountName.deviceId);

            case "getRoundProgressById":
                // With ids present, one request fetches several round progresses. processObjects
                // later builds delete URIs for each of those ids.
                if (id != null) {
                    return meetApi.getRoundProgressById(id);
                }
                return meetApi.getRoundProgressById(objectId);

            case "getStandardsForEvent":
                return meetApi.getStandardsForEvent(objectId);

            case "getScoresForMeet":
                return meetApi.getScoresForMeet(objectId);

            case "getMeetsBySwimmerId":
                // Paged lookups read parameters without a null check, so the command has to supply
                // pageSize and currentPage. A missing map throws, and handleIntent's catch reports
                // it.
                return meetApi.getMeetsBySwimmerId(objectId, action.parameters.get("pageSize"), action.parameters.get("currentPage"));

            case "getMeetsBySwimmerIds":
                return meetApi.getMeetsBySwimmerIds(id);

            case "getFavoredSwimmersForDevice":
                return meetApi.getFavoredSwimmers(EmptyAccountName.deviceId);

            case "getMeetsByDeviceIds":
                return meetApi.getMeetsByDeviceIds(id);

            case "getMeetsForUniqueTeam":
                return meetApi.getMeetsForUniqueTeam(objectId, action.parameters.get("pageSize"),
                        action.parameters.get("currentPage"));

            case "getMeetsNearby":

                String latitude = action.parameters.get("latitude");
                String longitude = action.parameters.get("longitude");
                // Both coordinates are required. A missing or non-numeric value makes
                // Double.valueOf throw, which handleIntent reports as a final error.
                return meetApi.getMeetsNearby(Double.valueOf(latitude), Double.valueOf(longitude));

            case "ACTION_INSERT_OR_UPDATE_OBJECT":
            case "ACTION_DELETE_OBJECT":
                // Local changes skip the network. The single extraObject is stored or deleted
                // right away and reported from processObjects, using the isFinal value
                // handleIntent has just set.
                final List<BaseObject> list = Collections.singletonList(action.extraObject);
                processObjects(action, list);
                return null;

            case "searchSwimmersAdvanced":

                final Map<String, String> parameters = action.parameters;

                // The whole parameters map is handed to the API unchanged.
                return meetApi.searchSwimmersAdvanced(parameters);

            case "searchMeets":

                return meetApi.searchMeets(action.parameters);

            case "searchMeetsForSwimmer":
                // meetDateMode has to be an integer string: "1" parses to 1, while a missing or
                // non-numeric value throws and the rest of the command is not built.
                return meetApi.searchMeetsForSwimmer(objectId, action.parameters.get("stateProvince"),
                        action.parameters.get("country"), Integer.parseInt(action.parameters.get("meetDateMode")));

            case "searchSwimmers": {
                final String firstName = action.parameters.get("name1");
                final String lastName = action.parameters.get("name2");
                final String stateProvince = action.parameters.get("stateProvince");
                final String country = action.parameters.get("country");
                final String gender = action.parameters.get("gender");
                // Same rule as above: meetDateMode is parsed here, and a bad value stops the loop
                // in handleIntent.
                final int meetDateMode = Integer.parseInt(action.parameters.get("meetDateMode"));
                return meetApi.searchSwimmers(firstName, lastName, stateProvince, country, gender, meetDateMode);
            }

            case "synchronizeFavoritesForDevice":
                String cachedFavoredSwimmers = "";
                // The favorite swimmer ids are joined with commas, so ids 12 and 34 become
                // "12,34". With no favorites nothing is sent, and the break leads to the null
                // return.
                ArrayList swimmers = FavoriteUtils.getFavoriteSwimmers(context);
                if (swimmers.size() != 0) {
                    cachedFavoredSwimmers = (String) swimmers.stream()
                            .map(String::valueOf)
                            .collect(Collectors.joining(","));
                }
                if (!cachedFavoredSwimmers.isEmpty()) {
                    return meetApi.synchronizeFavorites(new FavorRequest(EmptyAccountName.deviceId, cachedFavoredSwimmers));
                }
                break;
            case "ACTION_SYNC_PURCHASE_STATUS": {
                // Upload every purchase still marked as pending
                final ContentResolver contentResolver = context.getContentResolver();
                final PurchaseResultRepo purchaseResultRepo = new PurchaseResultRepo(contentResolver);
                final QueryBuilder2 queryBuilder = new QueryBuilder2();
                queryBuilder.reset(PurchaseContract.CONTENT_URI);
                // The selection matches rows whose status column equals pending.
                queryBuilder.addSelection("status=?", true);
                queryBuilder.addSelectionArg("pending");
                final QueryParameter query = queryBuilder.build();
                final Cursor cursor = contentResolver.query(query.uri, query.projection, query.selection, query.selectionArgs, query.sortOrder);
                // If moveToFirst fails there are no pending rows, and the cursor is closed below
                // before the break.
                if (cursor != null && cursor.moveToFirst()) {
                    ActiveLog.d("PurchaseResultRepo",
                            "[uploadUnSyncedPurchases] Found " + cursor.getCount() + " pending purchase(s) to sync");
                    // A separate purchase service with the same timeouts and converter setup is
                    // built only when there is something to upload.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(30000, TimeUnit.MILLISECONDS)
                            .readTimeout(40000, TimeUnit.MILLISECONDS);
                    OkHttpClient client = NetworkHelpers.withDebugInterceptor(builder);
                    Retrofit.Builder retrofitBuilder = NetworkHelpers.withRxJavaIoAdapter(NetworkHelpers.withJacksonConverter(new ObjectMapper(), DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder())));
                    final InAppPurchaseApi purchaseApi = (InAppPurchaseApi) NetworkHelpers.createRxJava2Service(
                            ApiConfig.baseUrl,
                            retrofitBuilder,
                            client,
                            InAppPurchaseApi.class);
                    do {
                        final String purchaseId = cursor.getString(cursor.getColumnIndex("_id"));
                        final String productId = cursor.getString(cursor.getColumnIndex("awproductId"));
                        final String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
                        final String type = cursor.getString(cursor.getColumnIndex("type"));
                        // Rows missing any of the four values are skipped. Nothing here changes
                        // their status, so they are still pending at the next sync.
                        if (!TextUtils.isEmpty(purchaseId) && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(orderId)
                                && !TextUtils.isEmpty(type)) {
                            // enqueue runs each upload asynchronously and does not count toward
                            // pendingCalls. Its outcome goes to ProductUploadCallback with the
                            // repo, not through this manager's receiver.
                            purchaseApi.purchaseProduct(new PurchaseRequest(EmptyAccountName.deviceId, productId, purchaseId, orderId))
                                    .enqueue(new ProductUploadCallback(purchaseResultRepo, purchaseId, productId, type, orderId));
                        }
                    } while (cursor.moveToNext());
                    // The cursor is closed before the null return, since the loop has read every
                    // row.
                    cursor.close();
                    return null;
                }
                if (cursor != null) {
                    cursor.close();
                }
                break;
            }

            // The error reaches the receiver only if this is the last action of the command and no
            // request of the command is pending.
            default:
                ActiveLog.d(DEBUG_TAG, "Unknown action " + action.name);
                // The action is passed along so the receiver can tell which action was unknown.
                sendError(action, new IllegalArgumentException("Unknown action: " + action));
        }

        // Reached by favorite sync with no favorites, by purchase sync with no pending rows, and
        // by unknown actions.
        return null;

    }

    /**
     * Applies one action's objects to the in-memory cache and, unless it is a search, to the
     * database, then reports to the receiver. It is called from buildCall for local actions and
     * from processResults for parsed responses.
     */
    public final void processObjects(final SyncServiceCommand.Action action, final List<BaseObject> objects) {
        ActiveLog.d(DEBUG_TAG, "processObjectPool started" + action.name + objects.toString());
        // Only the list is copied. Clearing objectPool for a delete leaves objects intact, but the
        // elements are shared, so flags and meet products set below are also seen through objects.
        ArrayList<BaseObject> objectPool = new ArrayList<>(objects);
        final String actionName = action.name;
        final CacheManager2 cacheManager2 = CacheManager2.getInstance();

        if ("getFavoredSwimmersForDevice".equals(actionName)) {
            // For the favored-swimmer list, each object is first passed to a CacheEntryConsumer
            // built with cacheManager2 and 1, apart from the cache update below.
            objects.forEach(new CacheEntryConsumer(cacheManager2, 1));
        }

        // Records that a primary action already reported, so the report at the end is not sent a
        // second time.
        boolean reported = false;
        try {

            final CacheManager cacheContext = cacheManager2.getCurrentCache();
            // A missing object id is handled by the NullPointerException branch below
            final Long objectId = Objects.requireNonNull(action.objectId);
            // Only the round-progress invalidation runs under the cache's lock. The refresh-date
            // update and the object adds that follow run outside it.
            synchronized (cacheContext) {
                if (actionName.equals("getRoundProgressById")) {
                    cacheContext.roundProgresses.invalidate(objectId);
                }
            }
            // Records in memory that objectId was refreshed by this action. The matching database
            // row is written in the batch further down.
            cacheContext.refreshDates.update(action.objectId, action.name);
            // Deletes still update the refresh date but add nothing to the cache. Their removal
            // happens through the batch below.
            if (!"ACTION_DELETE_OBJECT".equals(actionName)) {
                cacheContext.addObjects(objects);
            }

            // A primary action reports as soon as the cache holds its objects, before the database
            // batch runs. If that message is the final one it clears the receiver, and a batch
            // error below is then only logged.
            if (action.primaryFlag) {
                sendResult(action, null);
                reported = true;
            }

        } catch (NullPointerException e) {
            if ("getMeetById".equals(actionName)) {
                // getMeetById without a usable cache builds a fresh CacheManager from all objects
                // and registers it under the id of the first Meet in the list.
                final Meet meet = (Meet) objectPool.stream().filter(object -> object instanceof Meet).findFirst().orElse(null);
                // Without a Meet or its id there is no key to store the cache under, so only the
                // error is logged.
                if (meet == null || meet.getId() == null) {
                    ActiveLog.e(DEBUG_TAG, "processObjectPool save api refresh date", e);
                } else {
                    final CacheManager cacheManager = new CacheManager();
                    cacheManager.addObjects(objects);
                    cacheManager2.putValneRia(meet.getId(), cacheManager);
                }
            }
        }

        // These nine actions skip the database block. They are the only ones whose objects are
        // attached to the result.
        final boolean isSearchAction = "searchMeets".equals(actionName) || "searchSwimmersAdvanced".equals(actionName) || "searchSwimmers".equals(actionName) || "searchMeetsForSwimmer".equals(actionName) || "getMeetsNearby".equals(actionName) ||
                                         "getMeetsBySwimmerId".equals(actionName) ||
                                         "getMeetsBySwimmerIds".equals(actionName) ||
                                         "getMeetsByDeviceIds".equals(actionName) ||
                                         "getMeetsForUniqueTeam".equals(actionName);

        if (!isSearchAction) {

            // The collected deletes and refresh-date rows are applied in one applyBatchWithInserts
            // call, which also receives objectPool as the objects to insert.
            final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            if ("ACTION_DELETE_OBJECT".equals(actionName) && !objectPool.isEmpty()) {

                for (BaseObject object : objectPool) {
                    // Each object supplies its own delete operation.
                    operations.add(object.getOperationForDelete());
                }

                // Ignore object to prevent any insert
                objectPool.clear();
            }

            if (!objectPool.isEmpty() && !"getMeetById".equals(actionName) && objectPool.stream().anyMatch(value -> value instanceof Meet)) {
                // The Meet in the list may not contain the meet products. We need to get them from db first
                final ContentResolver contentResolver = context.getContentResolver();
                for (BaseObject baseObject : objectPool) {
                    if (baseObject instanceof Meet) {
                        Meet value = (Meet) baseObject;
                        // Reads the stored row of this meet. A missing row, or any failure, leaves
                        // the Meet as received and only prints the stack trace.
                        try (Cursor cursor = contentResolver.query(value.getInstanceUri(), null, null, null, null)) {
                            if (cursor != null && cursor.moveToFirst()) {
                                final String inputString = cursor.getString(cursor.getColumnIndex("meetProducts"));
                                final Meet.MeetProduct[] meetProducts = Meet.deserializeMeetProducts(inputString);
                                // Stored products replace the received ones only when at least one
                                // product is stored, and the accessible-without-purchase flag is
                                // copied with them. An empty stored list leaves both fields as
                                // received.
                                if (meetProducts != null && meetProducts.length > 0) {
                                    value.setMeetProducts(meetProducts);
                                    value.setMeetAccessibleWithoutPurchase(cursor.getInt(cursor.getColumnIndex("meetAccessibleWithoutPurchase")) > 0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            final Long objectId = action.objectId;
            final List<Uri> deleteUris;

            // Round progress can cover several ids from the ids parameter, and each id needs its
            // own delete URIs.
            if ("getRoundProgressById".equals(actionName)) {

                Long[] ids = null;
                final Map<String, String> parameters = action.parameters;
                final String strIds = parameters == null ? null : parameters.get("ids");
                if (!TextUtils.isEmpty(strIds)) {
                    // For example, "7,x,9" gives ids 7, null and 9. The null entry yields no
                    // delete URIs, because getDeleteUris returns an empty list for a null id.
                    final String[] split = strIds.split(",");
                    ids = new Long[split.length];
                    for (int i = 0; i < split.length; i++) {
                        try {
                            ids[i] = Long.valueOf(split[i]);
                        } catch (NumberFormatException e) {
                            ids[i] = null;
                        }
                    }
                }

                // Without ids, the single objectId decides what is deleted, as for every other
                // action.
                if (ids == null) {
                    deleteUris = getDeleteUris(actionName, objectId);
                } else {
                    deleteUris = new ArrayList<>();
                    for (Long id : ids) {
                        deleteUris.addAll(getDeleteUris("getRoundProgressById", id));
                    }
                }
            } else {
                deleteUris = getDeleteUris(actionName, objectId);
            }

            // Each URI deletes the stored children of the refreshed object. For example,
            // getSessionById with id 5 deletes the heats, categories, events and rounds under
            // session 5.
            for (Uri uri : deleteUris) {
                operations.add(ContentProviderOperation.newDelete(uri).build());
            }

            // Save tracked objects
            if (!objectPool.isEmpty()) {
                // Tracked ids are read from the database once per trackable class, and the map key
                // doubles as the check that each class is queried only once.
                final Map<Class<?>, List<Long>> savedTrackedObjects = new HashMap<>();
                for (BaseObject baseObject : objectPool) {
                    if (baseObject.isTrackable() && !savedTrackedObjects.containsKey(baseObject.getClass())) {
                        try (final Cursor cursor = context.getContentResolver().query(baseObject.getContentUri(), null, "isTracked=?", new String[]{"1"}, null)) {
                            final List<Long> ids = new ArrayList<>();
                            if (cursor != null && cursor.moveToFirst()) {
                                while (!cursor.isAfterLast()) {
                                    ids.add(cursor.getLong(cursor.getColumnIndex("_id")));
                                    cursor.moveToNext();
                                }
                            }
                            savedTrackedObjects.put(baseObject.getClass(), ids);
                        }
                    }
                }
                for (BaseObject baseObject : objectPool) {
                    // The get never returns null here, because the first loop put an entry,
                    // possibly empty, for every trackable class in the pool. Matching objects get
                    // isTracked set before the batch writes them.
                    if (baseObject.isTrackable() && savedTrackedObjects.get(baseObject.getClass()).contains(baseObject.getId())) {
                        baseObject.setIsTracked(true);
                    }
                }
            }

            // Log time of update
            final Long objectId1 = action.objectId;
            // Without an objectId no refresh row is written. With one, the old row for this object
            // and action is deleted and a new row is inserted with the current time in
            // milliseconds. For example, objectId 42 with getMeetById replaces the row keyed (42,
            // getMeetById).
            if (objectId1 != null) {
                final Uri apiRefreshUri = CacheTableFifteen.CONTENT_URI;
                final String selection = "objectId = ? AND type = ?";
                final String[] selectionArgs = {String.valueOf(objectId1), actionName};
                operations.add(ContentProviderOperation.newDelete(apiRefreshUri).withSelection(selection, selectionArgs).build());

                final ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(apiRefreshUri);
                final ContentValues values = new ContentValues();
                values.put("objectId", objectId1);
                values.put("type", actionName);
                values.put("refreshDate", (new Date()).getTime());
                operations.add(builder.withValues(values).build());
            }

            try {
                // A SQL or operation failure reports an error and returns, so the result below is
                // not sent.
                getProvider().applyBatchWithInserts(operations, objectPool);
            } catch (SQLException | OperationApplicationException e) {
                ActiveLog.e(DEBUG_TAG, "processObjectPool SQL error while applying batch", e);
                sendError(action, e);
                return;
            }

        }

        ActiveLog.d(DEBUG_TAG, "processObjectPool response to receiver");

        // Search actions return their objects. Other actions return only the action, because their
        // data is now in the database.
        // A primary action whose cache update failed (no current cache yet) reports here instead.
        if (!reported) {
            sendResult(action, isSearchAction ? objectPool : null);
        }

        ActiveLog.d(DEBUG_TAG, "processObjectPool completed");

    }

    /**
     * Returns the child URIs to clear when an object is refreshed. A null id, or an action without
     * a case, gives an empty list and deletes nothing. For example, getMeetById with 42 gives five
     * URIs under meet 42, ending in heats, categories, rounds, events and sessions.
     */
    public static ArrayList<Uri> getDeleteUris(final String actionName, final Long objectId) {
        final ArrayList<Uri> deleteUris = new ArrayList<>();

        if (objectId != null) {

            switch (actionName) {

                case "getMeetById":
                    deleteUris.add(MeetContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("heats").build());
                    deleteUris.add(MeetContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("categories").build());
                    deleteUris.add(MeetContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("rounds").build());
                    deleteUris.add(MeetContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("events").build());
                    deleteUris.add(MeetContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("sessions").build());
                    break;
                case "getSessionById":
                    deleteUris.add(SessionUri.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("heats").build());
                    deleteUris.add(SessionUri.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("categories").build());
                    deleteUris.add(SessionUri.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("events").build());
                    deleteUris.add(SessionUri.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("rounds").build());
                    break;
                case "getEventById":
                    deleteUris.add(CacheTableTwo.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("heats").build());
                    deleteUris.add(CacheTableTwo.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("categories").build());
                    deleteUris.add(CacheTableTwo.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("rounds").build());
                    break;

                case "getSwimmersForMeet":
                    deleteUris.add(MeetContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("swimmers").build());
                    break;

                case "getTeamsForMeet":
                    // Teams of a meet use the contract's own URI builder instead of appended path
                    // segments.
                    deleteUris.add(MeetContract.buildTeamsUri(String.valueOf(objectId)));
                    break;

                case "getSwimmerById":
                    deleteUris.add(SwimmerContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("heat_entries").build());
                    deleteUris.add(SwimmerContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("split_times").build());
                    deleteUris.add(SwimmerContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("swimmer_heat_entries").build());
                    deleteUris.add(SwimmerContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("teams").build());
                    deleteUris.add(SwimmerContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("swimmer_scores").build());
                    break;

                case "getRoundProgressById":
                    deleteUris.add(CacheTableSix.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("split_times").build());
                    deleteUris.add(CacheTableSix.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("swimmer_heat_entries").build());
                    deleteUris.add(CacheTableSix.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("heat_entries").build());
                    break;

                case "getStandardsForEvent":
                    deleteUris.add(CacheTableOne.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("standards").build());
                    // Standards clear one CacheTableOne path and one CacheTableTwo path under the
                    // same id.
                    deleteUris.add(CacheTableTwo.CONTENT_URI.buildUpon().appendPath(String.valueOf(objectId)).appendPath("standards_with_category").build());
                    break;

            }

        }

        return deleteUris;
    }

    /**
     * Turns an error code into a localized message, logs it, shows it as a short Toast and returns
     * it, so it has to run on a thread that can show a Toast. NO_UPDATE returns early with a fixed
     * English text, no log line and no Toast.
     */
    public static String getErrorMessage(final ErrorCode errorCode) {

        if (errorCode == ErrorCode.NO_UPDATE) {
            return "No update";
        }

        // A null code is treated as UNKNOWN_ERROR. Its message is the unknown-error text, a space
        // and the code name.
        ErrorCode code = errorCode != null ? errorCode : ErrorCode.UNKNOWN_ERROR;
        // The application-wide context is used because the method is static and has no manager.
        final Context context = MeetMobileApplication.appContext;
        String message;
        if (code == ErrorCode.NETWORK_OFFLINE) {
            message = context.getString(R.string.sync_service_network_offline);
        } else if (code == ErrorCode.DB_ERROR) {
            message = context.getString(R.string.sync_service_db_error);
        } else if (code == ErrorCode.JSON_ERROR) {
            message = context.getString(R.string.sync_service_json_error);
        } else if (code == ErrorCode.NETWORK_ERROR) {
            message = context.getString(R.string.sync_service_network_error);
        } else {
            message = context.getString(R.string.sync_service_unknown) + " " + code.toString();
        }
        ActiveLog.e(DEBUG_TAG, message);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        return message;
    }

    /**
     * Reads the body into a string and picks the result class by action name. A null body is
     * parsed as an empty string. The syncManager parameter plays no part in the parsing.
     */
    public static Result parseResponse(final SyncManager syncManager, final Response response, final ObjectMapper mapper, final String actionName) throws IOException {

        final ResponseBody body = (ResponseBody) response.body();
        // body.string() reads and consumes the whole body, so the response body cannot be read a
        // second time.
        final String data = body == null ? "" : body.string();

        switch (actionName) {

            case "getMeetById":
                return mapper.readValue(data, MeetResults.class);

            case "getSessionById":
                return mapper.readValue(data, SessionResults.class);

            case "getEventById":
                return mapper.readValue(data, EventResults.class);

            case "getStandardsForEvent":
                return mapper.readValue(data, StandardsResults.class);

            case "getTeamById":
                return mapper.readValue(data, TeamResults.class);

            // Favorite-team and favorite-swimmer heat entries share one result class.
            case "getFavoriteTeamsHeatEntries":
            case "getFavoriteSwimmersHeatEntries":
                return mapper.readValue(data, SwimmersHeatEntriesResults.class);

            case "getSwimmerById":
                return mapper.readValue(data, SwimmerResults.class);

            case "getRoundProgressById":
                return mapper.readValue(data, RoundProgressResults.class);

            case "getSwimmersForMeet":
                return mapper.readValue(data, SwimmersResults.class);

            case "getProductsForMeet":
                return mapper.readValue(data, MeetProductsResults.class);

            case "getTeamsForMeet":
                return mapper.readValue(data, TeamsResults.class);

            case "getScoresForMeet":
                return mapper.readValue(data, ScoresResults.class);

            case "getMeetsNearby":
                return mapper.readValue(data, MeetsResults.class);

            // Meet lookups by swimmer or device and the two meet searches share SearchResults.
            // getMeetsNearby and team meets use their own classes.
            case "getMeetsBySwimmerId":
            case "getMeetsBySwimmerIds":
            case "getMeetsByDeviceIds":
            case "searchMeets":
            case "searchMeetsForSwimmer":
                return mapper.readValue(data, SearchResults.class);

            case "getMeetsForUniqueTeam":
                return mapper.readValue(data, TeamMeetsResults.class);

            case "getFavoredSwimmersForDevice":
            case "searchSwimmersAdvanced":
            case "searchSwimmers":
                // The favored-swimmer list and both swimmer searches share one result class.
                return mapper.readValue(data, FavoredSwimmersResults.class);

            case "synchronizeFavoritesForDevice":
                return mapper.readValue(data, SynchronizeFavoritesResult.class);

        }

        // Any name without a case, including an unknown one, returns null.
        return null;

    }

    /**
     * Routes a parsed Result. Errors go to sendError, products for a meet are merged into the
     * stored meet, and anything else goes to processObjects with the original action.
     */
    public static void processResults(final SyncManager syncManager, final SyncServiceCommand.Action action, final Result results) {
        final String actionName = action.name;

        final Context context = syncManager.context;

        // The full result is logged only in debuggable builds. A failure while reading the flag
        // counts as not debuggable.
        boolean isDebug = false;
        try {
            isDebug = 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception ignore) {
        }
        if (isDebug) {
            ActiveLog.d(DEBUG_TAG, "processResults started " + results.toString());
        }


        // BaseResults report failure through isError, and any other Result through isSuccess.
        final boolean isError = results instanceof BaseResults ? ((BaseResults) results).isError() : !results.isSuccess();
        if (isError) {

            final long code = results.getCode();
            // API code 1003 becomes a MeetApiException, which sendError reports as NO_UPDATE. Any
            // other code becomes a RuntimeException and is reported as NETWORK_ERROR.
            if (1003L == code) {
                syncManager.sendError(action, new MeetApiException(results.getErrorString(), code));
            } else {
                syncManager.sendError(action, new RuntimeException(results.getErrorString()));
            }

        } else {
            ActiveLog.d(DEBUG_TAG, "processResults action for " + actionName);

            // Products alone do not make a Meet. The stored meet row is loaded, given the new
            // products and written back as an insert-or-update of that meet.
            if ("getProductsForMeet".equals(actionName)) {
                final Long objectId = action.objectId;
                final Uri meetUri = MeetContract.buildMeetUri(objectId.toString());
                Meet meet = null;
                try (final Cursor meetCursor = context.getContentResolver().query(meetUri, null, null, null, null)) {
                    final MeetProductsResults castedResults = (MeetProductsResults) results;
                    final MeetProductsResults.GetProductsForMeet getProductsForMeet = castedResults.getGetProductsForMeet();
                    // No stored meet, or no products payload, leaves meet null and the object list
                    // empty.
                    if (meetCursor != null && meetCursor.moveToFirst() && getProductsForMeet != null) {
                        meet = new Meet(meetCursor);
                        meet.setMeetProducts(getProductsForMeet.getMeetProducts());
                    }
                }

                final List<BaseObject> objects = new ArrayList<>();
                if (meet != null) {
                    objects.add(meet);
                }
                // A new ACTION_INSERT_OR_UPDATE_OBJECT action for the same id is built.
                // processObjects therefore writes the refresh row under that name, and the
                // receiver is told about this new action, not about getProductsForMeet.
                final SyncServiceCommand.Action action1 = new SyncServiceCommand.Action("ACTION_INSERT_OR_UPDATE_OBJECT", objectId);
                syncManager.processObjects(action1, objects);
            } else {
                // Results that carry no objects (getAllObjects gives null) store nothing.
                final List<BaseObject> objects = results.getAllObjects();
                syncManager.processObjects(action, objects == null ? new ArrayList<>() : objects);
            }
        }
    }

}
