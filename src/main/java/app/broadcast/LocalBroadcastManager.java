/*
 * Delivers intents to receivers registered inside the process, without involving the system. Each
 * receiver/filter pair becomes a ReceiverRecord stored in two maps: one keyed by receiver, used
 * for removal, and one keyed by action, used for lookup. sendBroadcast matches an intent against
 * the records for its action. It then queues the intent and its matches in pendingBroadcasts and
 * posts message 1 on handler; the queued entries are taken from there outside these methods. All
 * three public operations lock on receiverFilters while they touch the maps and the pending list.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.media.m_2;

import app.multi.MultiHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

public final class LocalBroadcastManager {
    /**
     * Guards the lazy creation of instance in getInstance, so concurrent first calls still create
     * only one manager.
     */
    public static final Object lock = new Object();
    public static LocalBroadcastManager instance;
    public final Context context;
    public final m_2 handler;

    /**
     * Maps each receiver to an ArrayList of its ReceiverRecords, one per registerReceiver call, so
     * unregisterReceiver can find every filter that receiver used.
     */
    public final HashMap receiverFilters = new HashMap();
    /**
     * Maps each action string to an ArrayList of records whose filter lists that action; an
     * action's list is removed once it becomes empty.
     */
    public final HashMap actionFilters = new HashMap();
    /**
     * Holds broadcasts that sendBroadcast has matched and queued, waiting for handler message 1.
     */
    public final ArrayList pendingBroadcasts = new ArrayList();

    public LocalBroadcastManager(Context context) {
        this.context = context;
        this.handler = new m_2(this, context.getMainLooper(), 1);
    }

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                // Keeps the application context rather than the caller's, so the singleton does
                // not hold on to a short-lived context such as the first caller's.
                instance = new LocalBroadcastManager(context.getApplicationContext());
            }
            return instance;
        }
    }

    public final void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receiverFilters) {
            // Each call makes a new record, so registering the same receiver twice puts two
            // records into receiverFilters and into every matching action list.
            ReceiverRecord receiverRecord = new ReceiverRecord(receiver, filter);
            ArrayList receivers = (ArrayList) receiverFilters.get(receiver);
            if (receivers == null) {
                receivers = new ArrayList(1);
                receiverFilters.put(receiver, receivers);
            }
            receivers.add(receiverRecord);
            // The record is indexed under every action of the filter; a filter with no actions
            // stays in receiverFilters but can never be found by sendBroadcast.
            int actionsCount = filter.countActions();
            for (int i = 0; i < actionsCount; i++) {
                String action = filter.getAction(i);
                ArrayList filters = (ArrayList) actionFilters.get(action);
                if (filters == null) {
                    filters = new ArrayList(1);
                    actionFilters.put(action, filters);
                }
                filters.add(receiverRecord);
            }
        }
    }

    public final void sendBroadcast(Intent intent) {
        synchronized (receiverFilters) {
            ArrayList entries = null;
            String action = intent.getAction();
            // Type, data, scheme and categories are the inputs to IntentFilter.match below; the
            // type is resolved through the content resolver when the intent has none set.
            String type = intent.resolveTypeIfNeeded(context.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            // flag 8 is Intent.FLAG_DEBUG_LOG_RESOLUTION
            boolean debug = (intent.getFlags() & 8) != 0;
            if (debug) {
                intent.toString();
            }
            // Lookup is by action only, so an intent whose action has no registered record queues
            // nothing and posts no message.
            ArrayList arrayList = (ArrayList) actionFilters.get(intent.getAction());
            if (arrayList != null) {
                if (debug) {
                    arrayList.toString();
                }
                for (int i = 0; i < arrayList.size(); i++) {
                    ReceiverRecord record = (ReceiverRecord) arrayList.get(i);
                    if (debug) {
                        Objects.toString(record.filter);
                    }
                    // The broadcasting flag stops a record from being added twice when its filter
                    // lists this action more than once, since it then appears twice in this list.
                    if (!record.broadcasting) {
                        int match = record.filter.match(action, type, scheme, data, categories, "LocalBroadcastManager");
                        // IntentFilter.match returns a negative value for any kind of mismatch, so
                        // only non-negative results count as matches.
                        if (match >= 0) {
                            if (debug) {
                                Integer.toHexString(match);
                            }
                            if (entries == null) {
                                entries = new ArrayList();
                            }
                            entries.add(record);
                            record.broadcasting = true;
                        }
                    }
                }
            }
            if (entries != null) {
                // The flags are cleared before queueing so the same records can match again on the
                // next broadcast.
                for (int index2 = 0; index2 < entries.size(); index2++) {
                    ((ReceiverRecord) entries.get(index2)).broadcasting = false;
                }
                pendingBroadcasts.add(new MultiHandler(22, intent, entries));
                // Message 1 is posted only when none is already waiting, so a burst of broadcasts
                // sent before the handler runs queues a single message.
                if (!handler.hasMessages(1)) {
                    handler.sendEmptyMessage(1);
                    return;
                }
            }
        }
    }

    public final void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receiverFilters) {
            // Removing the receiver's entry first means an unknown or already removed receiver
            // simply does nothing.
            ArrayList filters = (ArrayList) receiverFilters.remove(receiver);
            if (filters != null) {
                for (int i = filters.size() - 1; i >= 0; i--) {
                    ReceiverRecord receiver2 = (ReceiverRecord) filters.get(i);
                    receiver2.dead = true;
                    for (int i1 = 0; i1 < receiver2.filter.countActions(); i1++) {
                        String action = receiver2.filter.getAction(i1);
                        ArrayList arrayList = (ArrayList) actionFilters.get(action);
                        if (arrayList != null) {
                            // Walks backwards so that remove(i2) does not shift entries not yet
                            // visited; every record of this receiver goes, including those from
                            // its other filters that share the action.
                            for (int i2 = arrayList.size() - 1; i2 >= 0; i2--) {
                                ReceiverRecord receiver3 = (ReceiverRecord) arrayList.get(i2);
                                if (receiver3.receiver == receiver) {
                                    receiver3.dead = true;
                                    arrayList.remove(i2);
                                }
                            }
                            // Empty lists are dropped so actionFilters only holds actions that
                            // still have listeners.
                            if (arrayList.size() <= 0) {
                                actionFilters.remove(action);
                            }
                        }
                    }
                }
            }
        }
    }
}
