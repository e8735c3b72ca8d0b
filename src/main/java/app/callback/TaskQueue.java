package app.callback;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Supplier;

import app.persistence.EventStore;
import app.transport.Encoding;
import scheduling.PriorityMapper;
import time.ClockProvider;
import transport.TransportContext;

/**
 * The event store: events waiting for upload, their payload chunks and metadata, the transports
 * they go to and the counts of dropped events, in one SQLite database. Its steps are Jobs that
 * runInTransaction runs (ActionDispatcher, DispatchingCallback, DroppedEventsWriter,
 * SubscriberPopupAction, MultiActionCallback, CursorMapper).
 */
public class TaskQueue implements EventStore, QueueHolder, WorkerScheduler, EventMetricsStore {
    /** The encoding of events stored without one. */
    public static final Encoding EMPTY_ENCODING = new Encoding("proto");

    public final SQLiteOpenHelper helper;
    public final ClockProvider clock;
    public final Limits limits;
    public final Supplier<String> appIdSupplier;

    public TaskQueue(SQLiteOpenHelper helper, ClockProvider clock, Limits limits, Supplier<String> appIdSupplier) {
        this.helper = helper;
        this.clock = clock;
        this.limits = limits;
        this.appIdSupplier = appIdSupplier;
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /** Runs the job on the database in one transaction and returns its result. */
    public Object runInTransaction(Job job) {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            Object result = job.apply(database);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /** Adds count to the dropped events of the log source for the reason. */
    public void recordDropped(long count, LogEventDropped.Reason reason, String logSource) {
        runInTransaction(new DroppedEventsWriter(logSource, count, reason));
    }

    /** Up to limit stored events of the transport, oldest rows first. */
    public ArrayList loadEvents(SQLiteDatabase database, TransportContext transportContext, int limit) {
        ArrayList events = new ArrayList();
        Long contextId = findBackendId(database, transportContext);
        if (contextId == null) {
            return events;
        }
        tryWithCursor(database.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline", "product_id", "pseudonymous_id", "experiment_ids_clear_blob", "experiment_ids_encrypted_blob"},
                "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(limit)), new ActionDispatcher(this, 0, events, transportContext));
        return events;
    }

    /** The transport_contexts row id of the transport, or null when it has none. */
    public static Long findBackendId(SQLiteDatabase database, TransportContext transportContext) {
        String[] args = {transportContext.backendName, String.valueOf(PriorityMapper.toInt(transportContext.priority))};
        Cursor cursor = database.query("transport_contexts", new String[]{"_id"}, "backend_name = ? and priority = ?", args, null, null, null);
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The ids of the stored events as an SQL list, e.g. (3,7,9). */
    public static String joinIds(Iterable events) {
        StringBuilder sb = new StringBuilder("(");
        Iterator iterator = events.iterator();
        while (iterator.hasNext()) {
            sb.append(((PersistedEvent) iterator.next()).id);
            if (iterator.hasNext()) {
                sb.append(',');
            }
        }
        return sb.append(')').toString();
    }

    /** Hands the cursor to the job and closes it afterwards. */
    public static Object tryWithCursor(Cursor cursor, Job job) {
        try {
            return job.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
