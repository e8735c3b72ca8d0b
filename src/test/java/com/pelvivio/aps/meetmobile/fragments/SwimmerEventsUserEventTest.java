package com.pelvivio.aps.meetmobile.fragments;

import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.await;
import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.top;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.MeetServer;
import userevent.UserEvent;

/** A swimmer's screen, opened as a message about the swimmer opens it, stores the view of the swimmer's finished event as a user event. */
@RunWith(RobolectricTestRunner.class)
public class SwimmerEventsUserEventTest {
    private MeetServer server;

    @Before
    public void setUp() {
        server = MeetTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSwimmersFinishedEventIsStored() {
        // Emma Lane at meet 1001, as a tapped message about her opens her screen
        Intent intent = new Intent("com.pelvivio.aps.mmo.frag_container")
                .setClass(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("KEY_FRAGMENT", "KEY_SWIMMER_DETAIL")
                .putExtra("ARGS_MEET_ID", 1001L)
                .putExtra("ARGS_SWIMMER_ID", 4001L)
                .putExtra("ARGS_UNIQUE_SWIMMER_ID", 501L);
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        await(() -> top(activity) instanceof SwimmerDetailsFragment);

        List<UserEvent>[] rows = new List[1];
        await(() -> !(rows[0] = MeetTestSupport.userEventsToday(1001L)).isEmpty());
        assertEquals(5001L, rows[0].get(0).getEventId());
    }
}
