/*
 * Tests DbLogger from log call to server. A log call becomes a row read back through
 * DbLogger.logRepository and a line in logcat. LogUploader then posts rows to a local MeetServer,
 * whose uploadedLogs() lists the JSON it received. Each test appends nanoTime to its messages, so
 * rows left by other tests do not match. Because rows and uploads arrive after the calls return,
 * the checks poll with waitFor. The last test also starts the app's launcher flow and waits on the
 * WorkManager job the app queued.
 */
package com.pelvivio.dblogger

import android.util.Log
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.billing2.PurchaseManager
import com.pelvivio.aps.meetmobile.fragments.MeetTestSupport
import com.pelvivio.dblogger.network.LogUploader
import com.pelvivio.dblogger.network.data.LogUploaderConfiguration
import host.Start
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import logmodel.LogEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import server.MeetServer
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DbLoggerTest {
    private lateinit var server: MeetServer

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which baseUrl() then carries.
        server = MeetServer.start(0)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** All rows of the logs table not uploaded yet (pending or not), oldest first. */
    private fun rows(pending: Boolean): List<LogEntry> = runBlocking {
        // first() takes one emission of the query's flow, so the call returns instead of following
        // later changes; at most 1000 rows come back.
        DbLogger.logRepository.queryLogs(null, null, null, null, pending, 1000).first()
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

    /** The app's start configures the db logger; a log call is stored in the logs table and echoed to logcat. */
    @Test
    fun appLogCallIsStoredAndEchoed() {
        // Holds only because the application's start has already configured the logger.
        assertTrue(DbLogger.enabled)
        val message = "queryPurchasesAsync succeeded " + System.nanoTime()
        DbLogger.logDebug("Subscription", message)

        // The row appears after logDebug returns, hence the wait before it is read.
        waitFor { rows(false).any { it.message == message } }
        val row = rows(false).first { it.message == message }
        assertEquals("Subscription", row.tag)
        assertEquals(Log.DEBUG, row.level)
        assertEquals(Log.DEBUG, row.level)
        // The logcat echo is checked separately from the stored row.
        waitFor { ShadowLog.getLogsForTag("Subscription").any { it.msg == message } }
    }

    /** Uploading the last day's "Billing" rows sends them to the server and marks them uploaded; others stay. */
    @Test
    fun uploadSendsTheSelectedRowsAndMarksThemUploaded() {
        val billing = "acknowledged " + System.nanoTime()
        val other = "meets loaded " + System.nanoTime()
        DbLogger.logError("Billing", billing)
        DbLogger.logInfo("Meets", other)
        waitFor { rows(false).map { it.message }.containsAll(listOf(billing, other)) }

        // Replaces the logger's uploader with one aimed at the local server, giving it device id
        // "device-9"; the server's URL is given with a trailing slash.
        DbLogger.logUploader = LogUploader(DbLogger.logRepository, DbLogger.applicationScope,
            LogUploaderConfiguration("device-9", "Meet Mobile", server.baseUrl() + "/", 100, false))
        // From one calendar day ago until now, a window that covers both rows written just above.
        val from = Calendar.getInstance().apply { add(Calendar.DATE, -1) }.time
        // The tag list holds only "Billing", so the "Meets" row falls outside the selection.
        DbLog.logUploader.uploadLogs(arrayListOf("Billing"), from, Date(), false)

        // The server's logMessage ends in "tag:message", so the billing row is matched by that
        // suffix.
        waitFor { server.uploadedLogs().any { it.get("logMessage").asText().endsWith("Billing:$billing") } }
        val sent = server.uploadedLogs().first { it.get("logMessage").asText().endsWith("Billing:$billing") }
        assertEquals("ERROR", sent.get("logLevel").asText())
        assertEquals("device-9", sent.get("deviceId").asText())
        assertTrue(server.uploadedLogs().none { it.get("logMessage").asText().endsWith(other) })
        // Once uploaded, the billing row shows in neither query, pending or not, while the other
        // row stays unsent.
        waitFor { rows(false).none { it.message == billing } && rows(true).none { it.message == billing } }
        assertTrue(rows(false).any { it.message == other })
    }

    /** The worker's pass sends only the rows already marked pending, whatever their tag. */
    @Test
    fun pendingPassSendsOnlyMarkedRows() {
        val marked = "marked " + System.nanoTime()
        val unmarked = "unmarked " + System.nanoTime()
        DbLogger.logWarn("Sync", marked)
        DbLogger.logWarn("Sync", unmarked)
        waitFor { rows(false).map { it.message }.containsAll(listOf(marked, unmarked)) }
        // Only the "marked" row's id is flagged pending; both rows share the tag "Sync".
        runBlocking { DbLogger.logRepository.markPendingUpload(listOf(rows(false).first { it.message == marked }.id), true) }

        // With the last argument true, the pass sends the pending rows; the unmarked row with the
        // same tag must stay behind.
        LogUploader(DbLogger.logRepository, DbLogger.applicationScope,
            LogUploaderConfiguration("device-9", "Meet Mobile", server.baseUrl() + "/", 100, false))
            .uploadLogsToServer(null, null, null, null, true)

        waitFor { server.uploadedLogs().any { it.get("logMessage").asText().endsWith(marked) } }
        assertTrue(server.uploadedLogs().none { it.get("logMessage").asText().endsWith(unmarked) })
        // The marked row leaves the pending set once it has been sent.
        waitFor { rows(true).none { it.message == marked } }
        assertTrue(rows(false).any { it.message == unmarked })
    }

    /**
     * Rows a failed upload left pending reach the server when the upload queued at the app's start is due, 15 s on,
     * with Home opened from the launcher meanwhile (its sync scheduled).
     */
    @Test
    fun startsQueuedUploadSendsPendingRowsWhenDue() {
        val message = "purchase failed " + System.nanoTime()
        DbLogger.logError("Billing", message)
        waitFor { rows(false).any { it.message == message } }
        // No app server is running yet, so this upload fails.
        PurchaseManager.uploadRecentLogs() // the app's server is not up yet
        // Waiting for LogUploader's error line ensures the failure has happened before the server
        // starts.
        waitFor { ShadowLog.getLogsForTag("LogUploader").any { it.msg.startsWith("Error during") } }
        val appServer = MeetTestSupport.startServer()
        try {
            // The launcher opens the splash; 2 s of main-looper time passes its delay, and the
            // activity it starts (Home) is then launched.
            val splash = Start.launch(Start.launcherIntent())
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            Start.launch(shadowOf(splash).nextStartedActivity)
            // Advances the main looper by 15 s, the delay after which the upload queued at start
            // is due.
            ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS)
            val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
            // single() also requires that exactly one job exists under the unique name
            // "LogUploadWorker".
            MeetTestSupport.await { work.getWorkInfosForUniqueWork("LogUploadWorker").get().single().state == WorkInfo.State.SUCCEEDED }
            MeetTestSupport.await { appServer.uploadedLogs().any { it.get("logMessage").asText().endsWith("Billing:$message") } }
        } finally {
            // Stopped in finally, so a failed wait still frees the server.
            appServer.stop()
        }
    }
}
