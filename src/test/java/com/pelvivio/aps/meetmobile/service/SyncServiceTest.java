/*
 * setUp creates the network content provider before AppConfig is read, then starts the server on
 * the port of the environment URL, so the app's requests reach it. sync registers a receiver on
 * the main looper that records every result code and the latest data. It then runs the command and
 * polls until code 3 or code 2 arrives. The tests then read the stored rows through the content
 * resolver, or check the recorded codes and the error extra.
 */
package com.pelvivio.aps.meetmobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelvivio.aps.meetmobile.lib.network.NetworkInitContentProvider;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.valneria.MeetContract;
import app.valneria.SessionUri;
import server.MeetServer;

/**
 * A sync command, run as the app runs it (SyncServiceCommand.execute, the job service, SyncManager,
 * MeetApi) against the server stand-in: what the server returns is in the provider, and errors
 * reach the caller's receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    private MeetServer server;
    private Context context;
    /**
     * Every result code the receiver gets, in arrival order. JUnit makes a new test instance per
     * test, so the list starts empty each time.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Data from the most recent callback; null until the first callback arrives.
     */
    private Bundle last;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Created under its authority before AppConfig.getInstance is called on the next line.
        Robolectric.buildContentProvider(NetworkInitContentProvider.class).create("com.pelvivio.aps.meetmobile.networkinit");
        server = MeetServer.start(Uri.parse(AppConfig.getInstance().getEnvironmentUrl()).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the command as the app does and waits for its final result (3) or error (2). */
    private void sync(SyncServiceCommand command) throws InterruptedException {
        // The handler is on the main looper, so callbacks run only when the loop below idles that
        // looper.
        DetachableResultReceiver receiver = new DetachableResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.listener = (code, data) -> {
            codes.add(code);
            last = data;
        };
        // The host runs the enqueued job as the platform does (host.RunningJobScheduler).
        SyncServiceCommand.execute(context, receiver, command);
        // At most 200 rounds of 25 ms, about 5 seconds. On timeout it returns without failing, so
        // each test asserts the codes itself.
        for (int i = 0; i < 200 && !codes.contains(3) && !codes.contains(2); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    @Test
    public void meetSyncStoresTheSchedule() throws Exception {
        sync(SyncServiceCommand.getMeetByIdCommand(1002L));
        assertTrue(codes.toString(), codes.contains(3));
        try (Cursor c = context.getContentResolver().query(MeetContract.buildMeetUri("1002"), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Harbor Open", c.getString(c.getColumnIndex("name")));
            // the server marks it free: the flag is stored for the access checks to read
            assertEquals(1, c.getInt(c.getColumnIndex("meetAccessibleWithoutPurchase")));
        }
        // Sessions are read through a meet-scoped path: the content URI, then the meet id, then
        // sessions_for_meet.
        Uri sessions = MeetContract.CONTENT_URI.buildUpon().appendPath("1002").appendPath("sessions_for_meet").build();
        try (Cursor c = context.getContentResolver().query(sessions, null, null, null, null)) {
            assertTrue(c.getCount() > 0);
        }
        Uri inProgress = MeetContract.CONTENT_URI.buildUpon().appendPath("1002").appendPath("meet_in_progress_events").build();
        // Sorting by number puts the lowest-numbered event first, which the status check below
        // reads.
        try (Cursor c = context.getContentResolver().query(inProgress, null, null, null, "number ASC")) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("completed", c.getString(c.getColumnIndex("roundStatus")));
        }
    }

    @Test
    public void twoActionCommandReportsBothResults() throws Exception {
        SyncServiceCommand command = SyncServiceCommand.getMeetByIdCommand(1002L);
        // A second action on the same command makes the service report on each action before the
        // final result.
        command.actions.add(new SyncServiceCommand.Action("getTeamsForMeet", 1002L));
        sync(command);
        // Exactly three callbacks arrive, in this order, ending with 3.
        assertEquals(Arrays.asList(1, 4, 3), codes);
    }

    @Test
    public void unknownMeetReachesTheCallerAsAnError() throws Exception {
        // The server has no meet 999, so the command ends with code 2 and an error code in the
        // data.
        sync(SyncServiceCommand.getMeetByIdCommand(999L));
        assertTrue(codes.toString(), codes.contains(2));
        assertNotNull(last.getSerializable("EXTRA_RESULT_ERROR_CODE"));
    }

    @Test
    public void unreachableServerReachesTheCallerAsAnError() throws Exception {
        // With the server stopped, the request cannot connect, and the error code reported is
        // NETWORK_ERROR.
        server.stop();
        sync(SyncServiceCommand.getMeetByIdCommand(1002L));
        assertTrue(codes.toString(), codes.contains(2));
        assertEquals(SyncManager.ErrorCode.NETWORK_ERROR, last.getSerializable("EXTRA_RESULT_ERROR_CODE"));
        // Restarted on the same port so that tearDown has a running server to stop.
        server = MeetServer.start(Uri.parse(AppConfig.getInstance().getEnvironmentUrl()).getPort());
    }
}
