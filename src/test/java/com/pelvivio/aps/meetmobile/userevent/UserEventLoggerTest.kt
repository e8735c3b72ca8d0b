/*
 * Checks that a results view passed to UserEventLogger.logEvent is both stored as a row for today
 * and reported to Firebase Analytics. Each test builds a meet id from System.nanoTime(), so rows
 * and events left by other tests do not match its filters. The rows are read through the DAO's
 * today query, and the events through the analytics instance's recorded list. Every check polls
 * with waitFor instead of reading once, so rows and events that appear after logEvent returns are
 * still seen.
 */
package com.pelvivio.aps.meetmobile.userevent

import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.pelvivio.aps.meetmobile.userevent.database.UserEventDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import userevent.UserEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class UserEventLoggerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The format is yyyy-MM-dd in the default time zone, and Locale.US keeps the digits ASCII; the
     * result is the day string the DAO query filters on.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /**
     * Blocks the calling test on a query run on Dispatchers.IO, so every assertion sees a finished
     * read.
     */
    private fun todayRows(meetId: Long): List<UserEvent> = runBlocking(Dispatchers.IO) {
        UserEventDatabase.getDatabase(app).userEventDao().getTodayEventsForSuccessCheck(meetId, today)
    }

    /**
     * Polls up to 200 times, 20 ms apart (about 4 s), then checks once more so that a miss fails
     * with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 200) {
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    /**
     * Each recorded event is a pair of name and parameter bundle; only those with the given name
     * are kept.
     */
    private fun events(name: String) = Firebase.analytics.loggedEvents().filter { it.first == name }

    /** Opening a round's results stores the view and reports the day's first open. */
    @Test
    fun firstOpenIsStoredAndReported() {
        // For example, a nanoTime ending in 123456 gives meet id 1_123_456; the other test uses a
        // 2_000_000 base.
        val meetId = 1_000_000 + System.nanoTime() % 1_000_000
        // Counted first, so the later check looks only at what this call adds to events already
        // recorded.
        val before = events("results_first_open_today").size
        UserEventLogger.getEventLogger(app).logEvent(meetId, 5001, 7001, "in_progress", true, false)

        // One row for this meet means the view was stored exactly once.
        waitFor { todayRows(meetId).size == 1 }
        val row = todayRows(meetId)[0]
        assertEquals(5001L, row.eventId)
        assertEquals("in_progress", row.roundStatus)
        assertTrue(row.hasHeat)
        waitFor { events("results_first_open_today").size == before + 1 }
        assertEquals(meetId, events("results_first_open_today").last().second.getLong("meet_id"))
    }

    /** The first completed view after earlier opens that day reports the open and refresh counts. */
    @Test
    fun firstCompletedViewReportsTheDaysCounts() {
        val meetId = 2_000_000 + System.nanoTime() % 1_000_000
        val logger = UserEventLogger.getEventLogger(app)
        // Each call waits for its row before the next one is made, so the three rows are stored in
        // this order.
        logger.logEvent(meetId, 5002, 7002, "in_progress", false, false)
        waitFor { todayRows(meetId).size == 1 }
        logger.logEvent(meetId, 5002, 7002, "in_progress", false, true)
        waitFor { todayRows(meetId).size == 2 }
        logger.logEvent(meetId, 5002, 7002, "completed", true, true)

        waitFor { todayRows(meetId).size == 3 }
        waitFor { events("results_displayed_success").any { it.second.getLong("meet_id") == meetId } }
        val params = events("results_displayed_success").last { it.second.getLong("meet_id") == meetId }.second
        // The two in-progress calls count as one open and one refresh; the completed call itself
        // adds to neither total.
        assertEquals(1, params.getInt("total_open_count"))
        assertEquals(1, params.getInt("total_refresh_count"))
        assertEquals("completed", params.getString("round_status"))
    }
}
