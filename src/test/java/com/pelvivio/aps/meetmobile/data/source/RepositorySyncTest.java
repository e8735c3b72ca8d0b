/*
 * Runs the repositories' sync calls against a MeetServer listening on the port of the configured
 * environment URL, then reads the stored rows back through the same repositories. Each sync
 * returns an rx Observable, and await subscribes to it and pumps the main looper until the stream
 * completes or fails. A ResultReceiver shadow routes each result through the receiver's own
 * handler, so deliveries happen as the test pumps that looper. The tests cover meet, team and
 * swimmer syncs, a favourite team, and an unknown meet whose stream ends in an error.
 */
package com.pelvivio.aps.meetmobile.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.pelvivio.aps.meetmobile.data.composite.SessionForMeet;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.data.source.favorite.TeamRepository;
import com.pelvivio.aps.meetmobile.data.source.home.MeetRepository;
import com.pelvivio.aps.meetmobile.data.source.swimmer.SwimmerRepository;
import com.pelvivio.aps.meetmobile.data.source.team.TeamSourceRepository;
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
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import server.MeetServer;

/**
 * The repositories' syncs (BaseRepository.syncData: SyncManager with the caller's receiver) store
 * what the server stand-in returns, and the repositories read it back from the provider; a failed
 * sync ends the caller's stream with an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RepositorySyncTest.PostingResultReceiver.class)
public class RepositorySyncTest {

    /** Android hands a result to the receiver's handler; Robolectric's receiver calls it in place. */
    @Implements(ResultReceiver.class)
    public static class PostingResultReceiver {
        @RealObject
        private ResultReceiver real;

        @Implementation
        protected void send(int resultCode, Bundle resultData) {
            // mHandler is the private Handler given to the receiver when it was built; it may be
            // null.
            Handler handler = ReflectionHelpers.getField(real, "mHandler");
            Runnable delivery = () -> ReflectionHelpers.callInstanceMethod(real, "onReceiveResult",
                    ReflectionHelpers.ClassParameter.from(int.class, resultCode),
                    ReflectionHelpers.ClassParameter.from(Bundle.class, resultData));
            // With no handler, the result is delivered at once on the sending thread. With a
            // handler, it is posted and runs only when that handler's looper is idled, as await
            // does for the main looper.
            if (handler == null) {
                delivery.run();
            } else {
                handler.post(delivery);
            }
        }
    }
    private MeetServer server;

    @Before
    public void setUp() {
        // The network init provider is created by hand under its authority before AppConfig is
        // read on the next line.
        Robolectric.buildContentProvider(NetworkInitContentProvider.class).create("com.pelvivio.aps.meetmobile.networkinit");
        // Only the port of the configured URL is taken, so the server listens where the app's
        // requests are sent.
        server = MeetServer.start(Uri.parse(AppConfig.getInstance().getEnvironmentUrl()).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Subscribes and lets the main looper deliver until the stream ends; returns its error or null. */
    private static Throwable await(Observable<?> sync) throws InterruptedException {
        List<Object> end = new ArrayList<>();
        sync.subscribe(value -> { }, end::add, () -> end.add("done"));
        // The loop runs at most 200 rounds of idling plus a 25 ms sleep, about 5 seconds, giving
        // background work time to post back to the main looper.
        for (int i = 0; i < 200 && end.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertFalse("the sync never ended", end.isEmpty());
        // The first terminal event decides the result: a Throwable from onError is returned, and
        // the "done" marker from onCompleted gives null. onNext values are dropped.
        return end.get(0) instanceof Throwable ? (Throwable) end.get(0) : null;
    }

    @Test
    public void meetAndSwimmersSyncedAndReadBack() throws Exception {
        MeetRepository meets = new MeetRepository(RuntimeEnvironment.getApplication());
        // A null result means the stream completed; the meet is then read back from local storage
        // by the repository.
        assertEquals(null, await(meets.syncMeetById(1001L, false)));
        assertEquals("Spring Sprint Invitational", meets.getMeetById(1001L).getName());
        List<SessionForMeet> sessions = meets.getSessionForMeet(1001L);
        assertTrue(sessions.size() > 0);

        TeamSourceRepository teams = new TeamSourceRepository(RuntimeEnvironment.getApplication());
        // Teams are synced before swimmers, and the swimmers' team name is checked only after both
        // syncs.
        assertEquals(null, await(teams.syncTeamsByMeet(1001L, false)));
        SwimmerRepository swimmers = new SwimmerRepository(RuntimeEnvironment.getApplication());
        assertEquals(null, await(swimmers.syncSwimmersByMeet(1001L, false)));
        List<SwimmerWithDetails> roster = swimmers.getSwimmersByMeet(1001L);
        assertTrue(roster.size() > 0);
        assertNotNull(roster.get(0).getTeamName());
        assertNotNull(swimmers.getRefreshDateById(1001L));
    }

    /** A favourite team goes to the server and to the greenDAO table on meet_mobile.db. */
    @Test
    public void favoriteTeamKeptOnServerAndDevice() throws Exception {
        TeamRepository teams = new TeamRepository();
        assertEquals(null, await(teams.addFavorTeam(new UniqueTeam(301L, "Riverside Aquatics", "RVA", "MD"))));
        // toBlocking().first() waits for the first value of each read stream.
        assertTrue(teams.isFavor(301L).toBlocking().first());
        assertEquals("Riverside Aquatics", teams.getFavorTeams("River").toBlocking().first().get(0).getName());
    }

    @Test
    public void unknownMeetFailsTheCallersStream() throws Exception {
        // Meet 999 is not one the server serves, so the sync must end through onError and not
        // complete.
        Throwable error = await(new MeetRepository(RuntimeEnvironment.getApplication()).syncMeetById(999L, false));
        assertNotNull(error);
    }
}
