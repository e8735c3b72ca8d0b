/*
 * Routes many unrelated callbacks through one object: the constructor stores an integer tag, a
 * target and two extra arguments, and each interface method casts them to the types it expects.
 * The window-insets callback sizes spacer views and root padding for several activities. Task
 * continuations and listeners forward to Firebase helpers, and the billing callbacks either post
 * product details to a handler or start a purchase flow. apply is the body of SQLite work for an
 * event store: tag 1 writes an event, tag 0 reads events back, and the default builds a metrics
 * payload from drop reasons. execute stores an event by running a tag-1 dispatcher inside a
 * transaction and then schedules delivery.
 */
package app.callback;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.work.z_2;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedcoach.CoachesActivity;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer.SwimmersActivity;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingRequest;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult;
import com.pelvivio.aps.meetmobile.search.BasicSearchFilterActivity;
import com.pelvivio.aps.meetmobile.search.SearchActivity;
import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;
import com.pelvivio.logger.ActiveLog;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action0;
import rx.functions.Action1;

import app.billing2.PurchaseManager;
import app.holder.SlotBundle;
import app.valneria.CacheDatabaseHelper;
import billing.BillingCallback;
import com.android.billingclient.api.ProductDetailsResponseListener;
import executor.TaskExecutor;
import guard.CriticalSection;
import app.billing3.MultiTaskHandler;
import app.purchase.InAppPurchaseManager;
import metrics.ClientInfo;
import metrics.LogEvent;
import metrics.LogEventBatch;
import metrics.RequestPayload;
import metrics.SettingsWrapper;
import metrics.StorageLimits;
import app.purchase.InAppPurchaseListener;
import runtime.EncodedPayload;
import runtime.TransportEvent;
import transport.TransportContext;
import transport.TransportEventBuilder;
import scheduling.PriorityMapper;
import app.signin.SignInManager;
import app.transport.Encoding;

// Shared callback object; the tag selects which target and arguments each callback works on.
public final class ActionDispatcher implements Job, OnApplyWindowInsetsListener, Continuation, OnSuccessListener, OnCompleteListener, ProductDetailsResponseListener, Action1, CriticalSection {
    /**
     * Chooses the branch in onApplyWindowInsets, apply and then; the other callback methods ignore
     * it. Each switch sends unmatched tags to its default branch: SwimmersActivity insets, the
     * metrics payload, or the realtime client.
     */
    public final int tag;
    /**
     * The object each branch acts on; its required type depends on the tag and method, and a
     * mismatch fails as a ClassCastException at the cast.
     */
    public final Object target;
    /**
     * First extra argument; its type changes per branch (a view, a list, a task, an event or a
     * map).
     */
    public final Object first;
    /**
     * Second extra argument; like first, its type is fixed only by the branch that reads it.
     */
    public final Object second;

    /**
     * Arguments arrive as target, tag, first, second; nothing is checked, so a null only fails
     * where a branch dereferences it.
     */
    public ActionDispatcher(Object obj, int i, Object obj1, Object obj2) {
        this.tag = i;
        this.target = obj;
        this.first = obj1;
        this.second = obj2;
    }

    /**
     * Every branch returns the insets it was given, unconsumed, so child views still receive them.
     * Tags 3 and 4 delegate to their activity, and the rest lay out inline.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (this.tag) {
            case 3: {
                View bottomNullableView = (View) this.first;
                View bottomCommonView = (View) this.second;
                BasicSearchFilterActivity activity = (BasicSearchFilterActivity) target;
                return BasicSearchFilterActivity.applyWindowInsets(activity, bottomNullableView, bottomCommonView, view, windowInsetsCompat);
            }
            case 4: {
                View topView = (View) this.first;
                View bottomView = (View) this.second;
                SearchActivity searchActivity = (SearchActivity) target;
                return searchActivity.applyEdgeToEdgeInsets(topView, bottomView, view, windowInsetsCompat);
            }
            case 9: {
                MainActivity mainActivity = (MainActivity) target;
                View topView = (View) this.first;
                View bottomView = (View) this.second;
                // Top and bottom insets are capped at a quarter of the screen height.
                int maxInset = mainActivity.getResources().getDisplayMetrics().heightPixels / 4;
                // Both edges are clamped to the cap. Example: heightPixels 2000 gives a cap of
                // 500; a top inset of 60 stays 60, and a bottom inset of 700 becomes 500.
                int topInset = Math.min(windowInsetsCompat.getInsets(1).top, maxInset);
                int bottomInset = Math.min(windowInsetsCompat.getInsets(2).bottom, maxInset);
                // Inset mask 519 supplies the side insets. The root gets only left and right
                // padding, with zero top and bottom, so vertical space comes from the top and
                // bottom views instead.
                Insets sideInsets = windowInsetsCompat.getInsets(519);
                view.setPadding(sideInsets.left, 0, sideInsets.right, 0);
                // A null top view is skipped; a non-null one must already have layout params, or
                // setting the height fails.
                if (topView != null) {
                    ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                    layoutParams.height = topInset;
                    topView.setLayoutParams(layoutParams);
                }
                // Here the bottom view keeps its own left, top and right padding and only its
                // bottom padding becomes the capped inset; the other inline branches change its
                // height instead.
                if (bottomView != null) {
                    bottomView.setPadding(bottomView.getPaddingLeft(), bottomView.getPaddingTop(), bottomView.getPaddingRight(), bottomInset);
                }
                Window window = mainActivity.getWindow();
                View decorView = mainActivity.getWindow().getDecorView();
                // Runs again on every insets pass, turning off the light status-bar appearance for
                // this window.
                new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(false);
                return windowInsetsCompat;
            }
            // Same capping and side padding as tag 9, but both views are resized to the capped
            // insets and painted: the top view with v4_primary_color and the bottom view white,
            // both resolved with a null theme.
            case 11: {
                ContainerActivity containerActivity = (ContainerActivity) target;
                View topView = (View) this.first;
                View bottomView = (View) this.second;
                int maxInset = containerActivity.getResources().getDisplayMetrics().heightPixels / 4;
                int topInset = Math.min(windowInsetsCompat.getInsets(1).top, maxInset);
                int bottomInset = Math.min(windowInsetsCompat.getInsets(2).bottom, maxInset);
                Insets sideInsets = windowInsetsCompat.getInsets(519);
                view.setPadding(sideInsets.left, 0, sideInsets.right, 0);
                if (topView != null) {
                    ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                    layoutParams.height = topInset;
                    topView.setLayoutParams(layoutParams);
                    topView.setBackgroundColor(containerActivity.getResources().getColor(R.color.v4_primary_color, null));
                }
                if (bottomView != null) {
                    ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
                    layoutParams.height = bottomInset;
                    bottomView.setLayoutParams(layoutParams);
                    bottomView.setBackgroundColor(containerActivity.getResources().getColor(R.color.white, null));
                }
                Window window = containerActivity.getWindow();
                View decorView = containerActivity.getWindow().getDecorView();
                new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(false);
                return windowInsetsCompat;
            }
            // Identical to tag 11 except that the target is a CoachesActivity.
            case 12: {
                CoachesActivity coachesActivity = (CoachesActivity) target;
                View topView = (View) this.first;
                View bottomView = (View) this.second;
                int maxInset = coachesActivity.getResources().getDisplayMetrics().heightPixels / 4;
                int topInset = Math.min(windowInsetsCompat.getInsets(1).top, maxInset);
                int bottomInset = Math.min(windowInsetsCompat.getInsets(2).bottom, maxInset);
                Insets sideInsets = windowInsetsCompat.getInsets(519);
                view.setPadding(sideInsets.left, 0, sideInsets.right, 0);
                if (topView != null) {
                    ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                    layoutParams.height = topInset;
                    topView.setLayoutParams(layoutParams);
                    topView.setBackgroundColor(coachesActivity.getResources().getColor(R.color.v4_primary_color, null));
                }
                if (bottomView != null) {
                    ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
                    layoutParams.height = bottomInset;
                    bottomView.setLayoutParams(layoutParams);
                    bottomView.setBackgroundColor(coachesActivity.getResources().getColor(R.color.white, null));
                }
                Window window = coachesActivity.getWindow();
                View decorView = coachesActivity.getWindow().getDecorView();
                new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(false);
                return windowInsetsCompat;
            }
            // Any other tag uses the tag-11 layout on a SwimmersActivity, so an unexpected tag
            // with another target type fails at this cast.
            default: {
                SwimmersActivity swimmersActivity = (SwimmersActivity) target;
                View topView = (View) this.first;
                View bottomView = (View) this.second;
                int maxInset = swimmersActivity.getResources().getDisplayMetrics().heightPixels / 4;
                int topInset = Math.min(windowInsetsCompat.getInsets(1).top, maxInset);
                int bottomInset = Math.min(windowInsetsCompat.getInsets(2).bottom, maxInset);
                Insets sideInsets = windowInsetsCompat.getInsets(519);
                view.setPadding(sideInsets.left, 0, sideInsets.right, 0);
                if (topView != null) {
                    ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                    layoutParams.height = topInset;
                    topView.setLayoutParams(layoutParams);
                    topView.setBackgroundColor(swimmersActivity.getResources().getColor(R.color.v4_primary_color, null));
                }
                if (bottomView != null) {
                    ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
                    layoutParams.height = bottomInset;
                    bottomView.setLayoutParams(layoutParams);
                    bottomView.setBackgroundColor(swimmersActivity.getResources().getColor(R.color.white, null));
                }
                Window window = swimmersActivity.getWindow();
                View decorView = swimmersActivity.getWindow().getDecorView();
                new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(false);
                return windowInsetsCompat;
            }
        }
    }

    /**
     * The result is not handled on the calling thread. It is bundled with the requested product
     * list and the callback, then posted to the purchase manager's handler, so the work runs after
     * this method returns.
     */
    @Override
    public void onProductDetailsResponse(com.android.billingclient.api.BillingResult billingResult2, List productDetailsList) {
        PurchaseManager manager = (PurchaseManager) target;
        ArrayList purchaseRequestProducts = (ArrayList) first;
        BillingCallback purchaseCallback = (BillingCallback) second;
        manager.handler.post(new z_2(manager, billingResult2, purchaseRequestProducts, purchaseCallback, productDetailsList, 2));
    }

    /**
     * execute runs tag 1 through runInTransaction, and that branch receives the SQLiteDatabase.
     * Tag 0 and the default branch expect a Cursor positioned before its first row.
     */
    @Override
    public Object apply(Object object) {
        switch (tag) {
            case 0: {
                TaskQueue taskQueue = (TaskQueue) target;
                ArrayList<PersistedEvent> events = (ArrayList<PersistedEvent>) first;
                TransportContext transportContext = (TransportContext) second;
                Cursor cursor = (Cursor) object;
                // Expected columns: 0 event id, 1 transport name, 2 timestamp, 3 uptime, 4
                // encoding name, 5 inline payload, 6 code, 7 inline flag, 8 product id, 9
                // pseudonymous id, 10 and 11 experiment blobs. Results go into the events list,
                // and the branch returns null.
                while (cursor.moveToNext()) {
                    long lng = cursor.getLong(0);
                    boolean z = cursor.getInt(7) != 0;
                    TransportEventBuilder transportEventBuilder = new TransportEventBuilder();
                    // Metadata starts empty and is not filled from any table in this branch.
                    transportEventBuilder.metadata = new HashMap();
                    String string = cursor.getString(1);
                    // A null transport name aborts the whole read with a NullPointerException;
                    // rows read before it are already in the list.
                    if (string == null) {
                        throw new NullPointerException("Null transportName");
                    } else {
                        transportEventBuilder.transportName = string;
                        transportEventBuilder.timestampMs = cursor.getLong(2);
                        transportEventBuilder.uptimeMs = cursor.getLong(3);
                        if (z) {
                            String str2 = cursor.getString(4);
                            // A null encoding column falls back to TaskQueue.EMPTY_ENCODING, here
                            // and in the chunked path.
                            Encoding encoding = str2 == null ? TaskQueue.EMPTY_ENCODING : new Encoding(str2);
                            byte[] blob = cursor.getBlob(5);
                            transportEventBuilder.payload = new EncodedPayload(encoding, blob);
                        } else {
                            String str3 = cursor.getString(4);
                            Encoding encoding2 = str3 == null ? TaskQueue.EMPTY_ENCODING : new Encoding(str3);
                            byte[] blob2;
                            // Non-inline payloads are read from event_payloads for this event id,
                            // sorted by sequence_num so that concatenation restores the original
                            // byte order.
                            Cursor cursor2 = taskQueue.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(lng)}, null, (String) null, "sequence_num");
                            try {
                                // Payloads that were too large are stored in chunks ordered by sequence number.
                                ArrayList<byte[]> chunks = new ArrayList<byte[]>();
                                int totalLength = 0;
                                while (cursor2.moveToNext()) {
                                    byte[] chunk = cursor2.getBlob(0);
                                    chunks.add(chunk);
                                    totalLength += chunk.length;
                                }
                                // Example: chunks of 100, 100 and 50 bytes give totalLength 250
                                // and are copied at offsets 0, 100 and 200. If there are no chunk
                                // rows, the payload is zero bytes long.
                                blob2 = new byte[totalLength];
                                int k = 0;
                                for (int i = 0; i < chunks.size(); i++) {
                                    byte[] chunk = chunks.get(i);
                                    System.arraycopy(chunk, 0, blob2, k, chunk.length);
                                    k += chunk.length;
                                }
                            } finally {
                                // Closes the chunk cursor even when a read throws; the outer
                                // cursor is left to the caller.
                                cursor2.close();
                            }
                            transportEventBuilder.payload = new EncodedPayload(encoding2, blob2);
                        }
                        // Optional columns are copied only when they are not SQL NULL; otherwise
                        // the builder fields keep their defaults.
                        if (!cursor.isNull(6)) {
                            transportEventBuilder.code = cursor.getInt(6);
                        }
                        if (!cursor.isNull(8)) {
                            transportEventBuilder.productId = cursor.getInt(8);
                        }
                        if (!cursor.isNull(9)) {
                            transportEventBuilder.pseudonymousId = cursor.getString(9);
                        }
                        if (!cursor.isNull(10)) {
                            transportEventBuilder.experimentIdsClearBlob = cursor.getBlob(10);
                        }

                        if (!cursor.isNull(11)) {
                            transportEventBuilder.experimentIdsEncryptedBlob = cursor.getBlob(11);
                        }
                        TransportEvent copy = transportEventBuilder.build();
                        // Every row read in one call is paired with the same transportContext from
                        // second.
                        events.add(new PersistedEvent(lng, transportContext, copy));
                    }
                }
                return null;
            }
            // Returns the new events row id, or -1 when the store is already full.
            case 1: {
                TransportEvent transportEvent = (TransportEvent) this.first;
                EncodedPayload encodedPayload = transportEvent.payload;
                String transportName = transportEvent.transportName;
                TransportContext transportContext2 = (TransportContext) second;
                SQLiteDatabase database = (SQLiteDatabase) object;
                TaskQueue taskQueue = (TaskQueue) this.target;
                Integer zero = 0;
                long pageCount = queryPragma(taskQueue.getDatabase(), "PRAGMA page_count");
                long counts = queryPragma(taskQueue.getDatabase(), "PRAGMA page_size") * pageCount;
                Limits limit = taskQueue.limits;
                Long result;
                if (counts >= limit.maxStorageSizeInBytes) {
                    // When full, one event is recorded as dropped with CACHE_FULL for this
                    // transport name, and nothing is inserted.
                    taskQueue.recordDropped(1L, LogEventDropped.Reason.CACHE_FULL, transportName);
                    result = -1L;
                } else {
                    // Reuses an existing transport_contexts row when findBackendId finds one.
                    // Otherwise it inserts one with next_request_ms 0 and the extras
                    // Base64-encoded with flags 0; the extras column is left out when extras is
                    // null.
                    Long backendId = TaskQueue.findBackendId(database, transportContext2);
                    long contextId;
                    if (backendId != null) {
                        contextId = backendId;
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("backend_name", transportContext2.backendName);
                        contentValues.put("priority", Integer.valueOf(PriorityMapper.toInt(transportContext2.priority)));
                        contentValues.put("next_request_ms", zero);
                        byte[] extras = transportContext2.extras;
                        if (extras != null) {
                            contentValues.put("extras", Base64.encodeToString(extras, 0));
                        }
                        contextId = database.insert("transport_contexts", (String) null, contentValues);
                    }

                    int maxBlobSize = limit.maxBlobByteSizePerRow;
                    byte[] b = encodedPayload.bytes;
                    // Small payloads are stored inline, larger ones in separate chunks.
                    boolean z = b.length <= maxBlobSize;
                    ContentValues cv = new ContentValues();
                    cv.put("context_id", Long.valueOf(contextId));
                    cv.put("transport_name", transportName);
                    cv.put("timestamp_ms", Long.valueOf(transportEvent.timestampMs));
                    cv.put("uptime_ms", Long.valueOf(transportEvent.uptimeMs));
                    cv.put("payload_encoding", encodedPayload.encoding.name);
                    cv.put("code", transportEvent.code);
                    cv.put("num_attempts", zero);
                    cv.put("inline", Boolean.valueOf(z));
                    // Non-inline rows store an empty payload, and the bytes go to event_payloads.
                    // A payload exactly maxBlobSize long still counts as inline.
                    cv.put("payload", z ? b : new byte[0]);
                    cv.put("product_id", transportEvent.productId);
                    cv.put("pseudonymous_id", transportEvent.pseudonymousId);
                    cv.put("experiment_ids_clear_blob", transportEvent.experimentIdsClearBlob);
                    cv.put("experiment_ids_encrypted_blob", transportEvent.experimentIdsEncryptedBlob);
                    long eventId = database.insert("events", (String) null, cv);
                    if (!z) {
                        // Example: 250 bytes with a max of 100 gives ceil(2.5) = 3 chunks,
                        // [0,100), [100,200) and [200,250), stored as sequence_num 1, 2 and 3.
                        // That numbering is what the tag-0 reader sorts by.
                        int chunkCount = (int) Math.ceil((double) b.length / maxBlobSize);
                        for (int i = 1; i <= chunkCount; i++) {
                            byte[] chunk = Arrays.copyOfRange(b, (i - 1) * maxBlobSize, Math.min(i * maxBlobSize, b.length));
                            ContentValues contentValues2 = new ContentValues();
                            contentValues2.put("event_id", Long.valueOf(eventId));
                            contentValues2.put("sequence_num", Integer.valueOf(i));
                            contentValues2.put("bytes", chunk);
                            database.insert("event_payloads", (String) null, contentValues2);
                        }
                    }

                    // Writes one event_metadata row per metadata entry, keyed by the new event id;
                    // a null metadata map would throw in unmodifiableMap.
                    for (Iterator iterator = Collections.unmodifiableMap(transportEvent.metadata).entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("event_id", Long.valueOf(eventId));
                        contentValues2.put("name", (String) entry.getKey());
                        contentValues2.put("value", (String) entry.getValue());
                        database.insert("event_metadata", null, contentValues2);
                    }
                    result = eventId;
                }
                return result;
            }
            // Expects first to be a HashMap and second a SlotBundle whose second field holds the
            // batch list. In the cursor, column 0 is a log source name, column 1 a reason code and
            // column 2 a long passed to LogEvent.
            default: {
                HashMap hashMap = (HashMap) first;
                SlotBundle storageMetrics = (SlotBundle) second;
                ArrayList batches = (ArrayList) storageMetrics.second;
                Cursor cursor = (Cursor) object;
                TaskQueue taskQueue1 = (TaskQueue) this.target;
                while (cursor.moveToNext()) {
                    String str4 = cursor.getString(0);
                    int code = cursor.getInt(1);
                    // The code is compared in turn with REASON_UNKNOWN, MESSAGE_TOO_OLD,
                    // CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD and
                    // SERVER_ERROR. The first match wins; no match logs a warning and keeps
                    // REASON_UNKNOWN.
                    LogEventDropped.Reason reason = LogEventDropped.Reason.REASON_UNKNOWN;
                    if (code != reason.getNumber()) {
                        LogEventDropped.Reason candidate = LogEventDropped.Reason.MESSAGE_TOO_OLD;
                        if (code != candidate.getNumber()) {
                            candidate = LogEventDropped.Reason.CACHE_FULL;
                            if (code != candidate.getNumber()) {
                                candidate = LogEventDropped.Reason.PAYLOAD_TOO_BIG;
                                if (code != candidate.getNumber()) {
                                    candidate = LogEventDropped.Reason.MAX_RETRIES_REACHED;
                                    if (code != candidate.getNumber()) {
                                        candidate = LogEventDropped.Reason.INVALID_PAYLOD;
                                        if (code != candidate.getNumber()) {
                                            candidate = LogEventDropped.Reason.SERVER_ERROR;
                                            if (code != candidate.getNumber()) {
                                                Log.w("TRuntime.SQLiteEventStore", String.format("%d is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", code));
                                            } else {
                                                reason = candidate;
                                            }
                                        } else {
                                            reason = candidate;
                                        }
                                    } else {
                                        reason = candidate;
                                    }
                                } else {
                                    reason = candidate;
                                }
                            } else {
                                reason = candidate;
                            }
                        } else {
                            reason = candidate;
                        }
                    }
                    long long6 = cursor.getLong(2);
                    // Creates each name's list on first sight, so rows that repeat a name collect
                    // in one list in cursor order.
                    if (!hashMap.containsKey(str4)) {
                        hashMap.put(str4, new ArrayList<LogEvent>());
                    }
                    List list = (List) hashMap.get(str4);
                    LogEvent logEvent = new LogEvent(long6, reason);
                    list.add(logEvent);
                }

                // Makes one batch per distinct name from unmodifiable views of the map's lists.
                // HashMap iteration sets the batch order, which need not match cursor order.
                for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                    new ArrayList<>();
                    String key = (String) entry.getKey();
                    List list = Collections.unmodifiableList((List) entry.getValue());
                    batches.add(new LogEventBatch(key, list));
                }

                // The clock is read once before the transaction, so the reported window ends at
                // this call. ClientInfo is null when global_log_event_state has no row.
                long now = taskQueue1.clock.getTime();
                // The storageMetrics fields are written first and then read back to build the
                // returned payload.
                // The window runs from the last metrics upload to now.
                storageMetrics.first = taskQueue1.runInTransaction(db -> TaskQueue.tryWithCursor(((SQLiteDatabase) db).rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]),
                        c -> ((Cursor) c).moveToNext() ? new ClientInfo(((Cursor) c).getLong(0), now) : null));
                // Usage is again page_size × page_count, but the reported maximum comes from
                // Limits.DEFAULT rather than taskQueue.limits.
                long pageCount = queryPragma(taskQueue1.getDatabase(), "PRAGMA page_count");
                long usedBytes = queryPragma(taskQueue1.getDatabase(), "PRAGMA page_size") * pageCount;
                long maxBytes = Limits.DEFAULT.maxStorageSizeInBytes;
                StorageLimits storageLimits = new StorageLimits(usedBytes, maxBytes);
                storageMetrics.third = new SettingsWrapper(storageLimits);
                // The app id is fetched from appIdSupplier each time a payload is built.
                storageMetrics.text = taskQueue1.appIdSupplier.get();

                // Reads back the fields set above, and passes the batch list as an unmodifiable
                // view.
                return new RequestPayload((ClientInfo) storageMetrics.first, Collections.unmodifiableList(batches), (SettingsWrapper) storageMetrics.third, storageMetrics.text);
            }
        }
    }

    /**
     * object must be a non-null Boolean, because unboxing null throws. When true, the purchase
     * starts through manager.c as a PurchaseManager, with manager.d and the activity. The listener
     * is wrapped in InAppPurchaseListener so that results reach it.
     */
    @Override
    public void call(Object object) {
        InAppPurchaseManager manager = (InAppPurchaseManager) target;
        BillingCallback purchaseListener = (BillingCallback) first;
        BillingRequest billingRequest = (BillingRequest) second;
        boolean granted = (Boolean) object;
        // When billing is not available, the listener gets result code -100 and no purchase is
        // started.
        if (!granted) {
            purchaseListener.onBillingResult(new BillingResult(-100, true));
        } else {
            ((PurchaseManager) manager.c).purchaseFlow(billingRequest, manager.d, manager.activity, new InAppPurchaseListener(manager, purchaseListener));
        }
    }

    /**
     * The insert transaction finishes before scheduling starts. Its row id, or -1 when the store
     * is full, is discarded, so scheduling happens even when the event was not stored.
     */
    @Override
    public Object execute() {
        TaskExecutor taskExecutor = (TaskExecutor) target;
        TransportContext transportContext = (TransportContext) second;
        TransportEvent transportEvent = (TransportEvent) first;
        TaskQueue taskQueue = (TaskQueue) taskExecutor.store;
        Priority priority = transportContext.priority;
        if (Log.isLoggable("TRuntime.".concat("SQLiteEventStore"), 3)) {
            new StringBuilder("Storing event with priority=").append(priority);
        }
        // Tag 1 makes apply take the insert path, with the transaction's SQLiteDatabase as its
        // argument.
        ActionDispatcher actionDispatcher = new ActionDispatcher(taskQueue, 1, transportEvent, transportContext);
        ((Long) taskQueue.runInTransaction(actionDispatcher)).longValue();
        taskExecutor.scheduler.schedule(transportContext, 1, false);
        return null;
    }

    /**
     * The task result is not inspected, so this runs the same way on success or failure. Account
     * preferences are cleared first, then the purchased table, then restoreByDeviceId is called
     * with action1, so the restore starts from an empty table. action0 runs last, and only when it
     * is non-null.
     */
    @Override
    public void onComplete(Task task) {
        SignInManager signInManager = (SignInManager) target;
        Action1 action1 = (Action1) first;
        Action0 action0 = (Action0) second;
        Context context = signInManager.context;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppConfig.getContextInstance(context).context);
        SharedPreferences.Editor editor = pref.edit();
        // putString with null removes the key, and apply() writes the change asynchronously.
        editor.putString("pref_google_account_name", (String) null);
        editor.putString("pref_google_account_display_name", (String) null);
        editor.putString("pref_google_account_image_url", (String) null);
        editor.apply();
        SQLiteOpenHelper sqlHelper = CacheDatabaseHelper.getInstance(context);
        ActiveLog.v("CacheDatabaseHelper", "resetPurchasedProduct");
        // The where clause "1" matches every row and makes delete return the number of rows
        // removed.
        int deleteCount = sqlHelper.getWritableDatabase().delete("purchased", "1", null);
        ActiveLog.v("CacheDatabaseHelper", "resetPurchasedProduct delete count " + deleteCount);
        signInManager.resolver.restoreByDeviceId(context, action1);
        if (action0 != null) {
            action0.call();
        }
    }

    /**
     * Receives the ConfigContainer and forwards it, with the task and subscriber, to the handler's
     * static helper.
     */
    @Override
    public void onSuccess(Object object) {
        RolloutsStateSubscriptionsHandler handler = (RolloutsStateSubscriptionsHandler) this.target;
        Task task = (Task) this.first;
        RolloutsStateSubscriber subscriber = (RolloutsStateSubscriber) this.second;
        ConfigContainer config = (ConfigContainer) object;
        RolloutsStateSubscriptionsHandler.a(handler, task, subscriber, config);
    }

    /**
     * Whatever each helper returns becomes the continuation's result.
     */
    @Override
    public Object then(Task task2) {
        switch (this.tag) {
            case 5: {
                CancellationTokenSource cancellationTokenSource = (CancellationTokenSource) this.second;
                AtomicBoolean flag = (AtomicBoolean) this.first;
                TaskCompletionSource completionSource = (TaskCompletionSource) this.target;
                return CrashlyticsTasks.a(completionSource, flag, cancellationTokenSource, task2);
            }
            case 6: {
                FirebaseRemoteConfig firebaseRemoteConfig = (FirebaseRemoteConfig) this.target;
                Task task = (Task) this.first;
                Task task1 = (Task) this.second;
                return FirebaseRemoteConfig.i(firebaseRemoteConfig, task, task1, task2);
            }
            default: {
                ConfigRealtimeHttpClient client = (ConfigRealtimeHttpClient) this.target;
                Task task = (Task) this.first;
                Task task1 = (Task) this.second;
                return ConfigRealtimeHttpClient.b(client, task, task1, task2);
            }
        }
    }

    /**
     * Used for execute. Tag 17 matches no case, so onApplyWindowInsets, apply or then would take
     * their default branches. The event goes in first and the context in second, the order execute
     * reads them in.
     */
    public ActionDispatcher(TaskExecutor taskExecutor, TransportContext transportContext, TransportEvent transportEvent) {
        this.tag = 17;
        this.target = taskExecutor;
        this.second = transportContext;
        this.first = transportEvent;
    }

    /**
     * Returns the first column of the first result row as a long, and closes the statement in
     * finally even if the query throws. It is used to compute the database size in bytes.
     */
    private static long queryPragma(SQLiteDatabase db, String sql) {
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

}
