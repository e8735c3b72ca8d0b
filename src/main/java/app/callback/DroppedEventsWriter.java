/*
 * Holds an owner object, a count and a data object and serves four callback roles, each casting
 * the two objects to the types it needs, so which values are valid depends on how the instance is
 * used. As a job it asks a handler to show a confirmation dialog. As a database function it adds a
 * dropped-event count to the row for one log source and reason. As a unit of work it stores the
 * next request time for a transport context through a transaction, and as a task continuation it
 * hands the finished task to the config fetch handler.
 */
package app.callback;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.delegate.DelegatingHandler;
import app.ui.support.ClickAction;
import sync.ResultCallback;
import time.ClockProvider;
import com.pelvivio.aps.meetmobile.feedback.domain.model.User;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import transport.TransportContext;

import java.util.HashMap;

public final class DroppedEventsWriter implements Job, Continuation, ClickAction, ResultCallback {
    public final Object owner;
    public final long eventCount;
    public final Object data;

    public DroppedEventsWriter(Object owner, long eventCount, Object data) {
        this.owner = owner;
        this.eventCount = eventCount;
        this.data = data;
    }

    /**
     * Same fields as the other constructor, with the count and data parameters in the opposite
     * order, so callers can pass them either way.
     */
    public DroppedEventsWriter(Object owner, Object data, long eventCount) {
        this.owner = owner;
        this.data = data;
        this.eventCount = eventCount;
    }

    @Override
    public final void perform() {
        DelegatingHandler delegatingHandler = (DelegatingHandler) owner;
        User user = (User) data;
        // No dialog is requested when the owner is null; the count, the user's id and a fixed true
        // are passed through unchanged.
        if (delegatingHandler != null) {
            delegatingHandler.showConfirmationDialog(eventCount,
                    user.getId(), true);
        }
    }

    @Override
    public final Object apply(Object obj) {
        String logSource = (String) owner;
        LogEventDropped.Reason reason = (LogEventDropped.Reason) data;
        long count = eventCount;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        String[] selectionArgs = new String[2];
        selectionArgs[0] = logSource;
        selectionArgs[1] = Integer.toString(reason.getNumber());
        // Probing with SELECT 1 decides between insert and increment, so each log source and
        // reason pair keeps one row; the reason is matched and stored by its numeric number.
        if (!((Boolean) TaskQueue.tryWithCursor(database.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", selectionArgs), new CursorMapper(0))).booleanValue()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("log_source", logSource);
            contentValues.put("reason", Integer.valueOf(reason.getNumber()));
            contentValues.put("events_dropped_count", count);
            database.insert("log_event_dropped", null, contentValues);
        } else {
            // An existing row accumulates: a stored count of 5 plus a count of 3 leaves 8.
            database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + count + " WHERE log_source = ? AND reason = ?", new String[]{logSource, Integer.toString(reason.getNumber())});
        }
        return null;
    }

    @Override
    public final Object execute() {
        kotlin.reflect.jvm.internal.impl.serialization.deserialization.o_2 uploader =
                (kotlin.reflect.jvm.internal.impl.serialization.deserialization.o_2) owner;
        TransportContext transportContext = (TransportContext) data;
        long delay = this.eventCount;
        WorkerScheduler workerScheduler = (WorkerScheduler) uploader.c;
        // The next request time is the clock reading plus the delay, so a reading of 1000 ms and a
        // delay of 500 give 1500; it is written inside a transaction by a SubscriberPopupAction.
        long nextRequestMs = ((ClockProvider) uploader.g).getTime() + delay;
        TaskQueue taskQueue = (TaskQueue) workerScheduler;
        taskQueue.runInTransaction(new SubscriberPopupAction(nextRequestMs, transportContext));
        return null;
    }

    @Override
    public final Object then(Task task) {
        ConfigFetchHandler configFetchHandler = (ConfigFetchHandler) owner;
        HashMap hashMap = (HashMap) data;
        // Delegates to the handler's static e with the stored count, the map and the finished
        // task, and returns its result as the continuation's value.
        return ConfigFetchHandler.e(configFetchHandler, eventCount, hashMap, task);
    }
}
