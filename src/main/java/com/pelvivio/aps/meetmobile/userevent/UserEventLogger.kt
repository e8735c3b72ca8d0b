/*
 * Records each results view for a meet in a local table and sends analytics events that depend on
 * the rows already stored for that meet today. logEvent moves each call onto an IO coroutine and
 * holds a mutex, so only one check sequence runs at a time. Under the lock the failure check runs
 * first, and the success check runs only when the failure check returns false. Both checks look up
 * today's rows by a yyyy-MM-dd date string, choose which analytics event to send, and store the
 * new view through logEventToDb. At construction, a coroutine deletes rows older than 30 days.
 */
package com.pelvivio.aps.meetmobile.userevent

import android.content.Context
import android.os.Bundle
import com.pelvivio.aps.meetmobile.userevent.database.UserEventDatabase
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.TimeUnit
import userevent.UserEvent

class UserEventLogger(context: Context) {
    companion object {
        @Volatile
        private var instance: UserEventLogger? = null

        /**
         * The one logger of the process, made on first use.
         */
        fun getEventLogger(context: Context): UserEventLogger {
            // Double-checked locking: the @Volatile read skips the lock once the instance exists,
            // and the second null check inside synchronized stops two threads that raced past the
            // first check from each building a logger.
            return instance ?: synchronized(this) {
                instance ?: UserEventLogger(context).also { instance = it }
            }
        }
    }
    /**
     * Because of the SupervisorJob, one failing launched coroutine does not cancel the scope, so
     * later logEvent calls still run.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val mutex = Mutex()
    private val statusCompleted = "completed"
    private val statusPending = "pending_result"
    private val eventFirstOpenToday = "results_first_open_today"
    private val eventDisplayedSuccess = "results_displayed_success"
    private val eventFailureAudit = "results_failure_audit"
    private val keyMeetId = "meet_id"
    private val keyEventId = "event_id"
    private val keyRoundId = "round_id"
    private val keyRoundStatus = "round_status"
    private val keyHasHeat = "has_heat"
    private val keyTotalOpenCount = "total_open_count"
    private val keyTotalRefreshCount = "total_refresh_count"
    private val keyTimeCost = "time_cost"
    private val keyFirstOpenTime = "first_open_time"

    /**
     * Only the application context reaches the database, so the caller's context is not held.
     */
    private val repository = UserEventDatabase.getDatabase(context.applicationContext).userEventDao()
    private val analytics: FirebaseAnalytics = Firebase.analytics
    init {
        // Drops stored events older than 30 days
        scope.launch {
            // The cutoff is now minus 2,592,000,000 ms, which is 30 days.
            repository.deleteOldEvents(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30))
        }
    }

    fun logEvent(meetId: Long, eventId: Long, roundId: Long, roundStatus: String, hasHeatEntry: Boolean, isRefreshing: Boolean) {
        scope.launch {
            mutex.withLock {
                // A true result means the failure check has handled the call, and the success
                // check is skipped.
                if (!checkResultsFailure(meetId, eventId, roundId, roundStatus, hasHeatEntry, isRefreshing)) {
                    checkResultsSuccess(meetId, eventId, roundId, roundStatus, hasHeatEntry, isRefreshing)
                }
            }
        }
    }

    private suspend fun checkResultsFailure(meetId: Long, eventId: Long, roundId: Long, roundStatus: String, hasHeatEntry: Boolean, isRefreshing: Boolean) : Boolean {
        // Any other status returns false at once and leaves the call to the success check.
        if (roundStatus != statusCompleted && roundStatus != statusPending)
            return false
        // Formats in the default time zone with ASCII digits, the same pattern logEventToDb
        // stores, so the lookup matches rows saved on the same local day.
        val calendar = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val events = repository.getTodayEvents(meetId, calendar)
        if (events.isNullOrEmpty()) {
            return false
        }
        val validItems = events.filter { item ->
            item.roundStatus == statusCompleted || item.roundStatus == statusPending
        }
        // The audit is sent only when none of today's rows has a completed or pending status;
        // otherwise the method still returns true but sends and stores nothing.
        if (validItems.isEmpty()) {
            // This insert runs in its own coroutine, so it can finish after the mutex has been
            // released.
            scope.launch {
                logEventToDb(meetId, eventId, roundId, roundStatus, hasHeatEntry, isRefreshing)
            }
            val totalRefresh = events.count { item -> item.isRefreshing }
            // Each row counts as either a refresh or an open, so 5 rows with 2 refreshing give an
            // open count of 3 and a refresh count of 2.
            val totalOpen = events.count() - totalRefresh
            val bundle = Bundle()
            bundle.putLong(keyMeetId, meetId)
            bundle.putLong(keyEventId, eventId)
            bundle.putLong(keyRoundId, roundId)
            bundle.putString(keyRoundStatus, roundStatus)
            bundle.putBoolean(keyHasHeat, hasHeatEntry)
            bundle.putInt(keyTotalOpenCount, totalOpen)
            bundle.putInt(keyTotalRefreshCount, totalRefresh)
            analytics.logEvent(eventFailureAudit, bundle)
        }
        // Returns true even when no audit was sent, as long as today had rows and the status was
        // completed or pending.
        return true
    }

    private suspend fun checkResultsSuccess(meetId: Long, eventId: Long, roundId: Long, roundStatus: String, hasHeatEntry: Boolean, isRefreshing: Boolean) {
        val calendar = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val events = repository.getTodayEventsForSuccessCheck(meetId, calendar)
        // With no rows from this query, the view counts as the first open today, and it is stored
        // before the event is sent.
        if (events.isNullOrEmpty()) {
            logEventToDb(meetId, eventId, roundId, roundStatus, hasHeatEntry, isRefreshing)
            val bundle = Bundle()
            bundle.putLong(keyMeetId, meetId)
            bundle.putLong(keyEventId, eventId)
            bundle.putLong(keyRoundId, roundId)
            bundle.putString(keyRoundStatus, roundStatus)
            bundle.putBoolean(keyHasHeat, hasHeatEntry)
            bundle.putLong(keyFirstOpenTime, System.currentTimeMillis())
            analytics.logEvent(eventFirstOpenToday, bundle)
        } else {
            if (roundStatus == statusCompleted || roundStatus == statusPending) {
                val validItems = events.filter { item ->
                    item.roundStatus == statusCompleted || item.roundStatus == statusPending
                }
                // Already reported today: nothing more to record
                if (validItems.isNotEmpty()) {
                    return
                }
                val totalRefresh = events.count { item -> item.isRefreshing }
                val totalOpen = events.count() - totalRefresh
                val first = events.first()
                // Whole seconds since the first row in the query's order, so 90,500 ms becomes 90.
                val timeDiff = (System.currentTimeMillis() - first.timestamp) / 1000
                val bundle = Bundle()
                bundle.putLong(keyMeetId, meetId)
                bundle.putLong(keyEventId, eventId)
                bundle.putLong(keyRoundId, roundId)
                bundle.putString(keyRoundStatus, roundStatus)
                bundle.putBoolean(keyHasHeat, hasHeatEntry)
                bundle.putInt(keyTotalOpenCount, totalOpen)
                bundle.putInt(keyTotalRefreshCount, totalRefresh)
                bundle.putLong(keyTimeCost, timeDiff)
                analytics.logEvent(eventDisplayedSuccess, bundle)
            }
            // The view is stored even when the status is not completed or pending, or when no
            // analytics event was sent.
            scope.launch {
                logEventToDb(meetId, eventId, roundId, roundStatus, hasHeatEntry, isRefreshing)
            }
        }
    }

    private suspend fun logEventToDb(meetId: Long, eventId: Long, roundId: Long, roundStatus: String, hasHeatEntry: Boolean, isRefreshing: Boolean) {
        val calendar = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // The date string and timestamp come from the same moment, which ties the row to the day
        // key that both checks query.
        val event = UserEvent(
            id = 0L,
            meetId = meetId,
            eventId = eventId,
            roundId = roundId,
            roundStatus = roundStatus,
            hasHeat = hasHeatEntry,
            isRefreshing = isRefreshing,
            date = calendar,
            timestamp = System.currentTimeMillis()
        )
        repository.insertEvent(event)
    }
}
