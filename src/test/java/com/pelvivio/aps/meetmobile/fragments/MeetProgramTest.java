/*
 * Opens meets through MeetTestSupport.openMeet, which starts ContainerActivity on the meet program
 * and waits for the meet to load. The tests then check what MeetProgramFragment shows and where
 * each tap leads, reading the current screen with top() and going back with popBackStackImmediate.
 * One test walks through the header texts, the last-visited preference, share, directions, the
 * three panels and the schedule. Another checks that repeated pulls end the refresh spinner. The
 * third uses meet 1002, which has a session in progress.
 */
package com.pelvivio.aps.meetmobile.fragments;

import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.await;
import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.ShareActivity;
import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MeetServer;

/** A meet opened from the home screen shows its program from the server, and each panel opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MeetProgramTest {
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
    public void meetOpensItsProgramAndThePanelsTheirScreens() {
        ContainerActivity activity = MeetTestSupport.openMeet(1001L);
        MeetProgramFragment program = (MeetProgramFragment) top(activity);
        // openMeet already waited for this, so the check passes at once.
        await(() -> program.meet != null);

        assertEquals("Spring Sprint Invitational", program.titleView.getText().toString());
        assertEquals("Riverside Natatorium", program.facilityView.getText().toString());
        assertEquals("Baltimore, MD 21201, US", program.cityView.getText().toString());
        // the meet is recorded as the last visited one
        assertEquals("1001", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("pref_last_visited_meets", ""));

        // the toolbar's share opens the share screen for this meet
        Toolbar bar = program.getView().findViewById(R.id.top_bar);
        // Runs the share menu item directly; Robolectric records the intent it starts.
        bar.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Spring Sprint Invitational", share.getStringExtra("EXTRA_MEET_NAME"));

        // directions open the map at the meet's address, its parts separated by ", " alone
        program.directionsView.performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        // daddr is the destination parameter of the map URI, and the expected value also checks
        // how the address parts are joined.
        assertEquals("100 River Rd, Baltimore, MD, US", directions.getData().getQueryParameter("daddr"));

        // These are parallel arrays: panel i must open screens[i].
        View[] panels = {program.swimmersPanel, program.teamsPanel, program.teamScoresPanel};
        Class<?>[] screens = {SwimmerLandingFragment.class, TeamLandingFragment.class, TeamScoresFragment.class};
        for (int i = 0; i < panels.length; i++) {
            panels[i].performClick();
            Fragment screen = top(activity);
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(screen));
            // Each screen is a SyncDataFragment that carries the meet id it was opened for.
            assertEquals(1001L, ((SyncDataFragment) screen).meetId);
            // Popping returns to the program, so the next panel can be clicked.
            activity.getSupportFragmentManager().popBackStackImmediate();
        }

        // the schedule of a meet with one session goes on to that session: its three events
        program.eventsPanel.performClick();
        // The events panel shows the schedule first and then moves on to the only session, so the
        // session screen appears asynchronously.
        await(() -> top(activity) instanceof SessionScheduleFragment);
        SessionScheduleFragment session = (SessionScheduleFragment) top(activity);
        assertEquals(3001L, session.sessionId);
        await(() -> session.eventsListView.getAdapter() != null && session.eventsListView.getAdapter().getCount() == 3);
        // Popping the session reveals the schedule it was pushed from.
        activity.getSupportFragmentManager().popBackStackImmediate();
        MeetScheduleFragment schedule = (MeetScheduleFragment) top(activity);
        assertEquals(1001L, schedule.meetId);
        // the schedule's row shows the session's start time
        await(() -> schedule.sessionsList.getAdapter() != null && schedule.sessionsList.getAdapter().getCount() == 1);
        View row = schedule.sessionsList.getAdapter().getView(0, null, schedule.sessionsList);
        String info = ((TextView) row.findViewById(R.id.textViewSessionListItemInfo)).getText().toString();
        // info is passed as the message, so a failure shows the actual text.
        assertTrue(info, info.contains("| 9:00 AM"));
    }

    @Test
    public void everyPullOnTheProgramEndsItsSpinner() throws Exception {
        MeetProgramFragment program = (MeetProgramFragment) top(MeetTestSupport.openMeet(1001L));
        // Two pulls in a row check that the spinner ends each time, not only after the first load.
        for (int i = 0; i < 2; i++) {
            pull(program.swipeRefreshLayout);
            await(() -> !program.swipeRefreshLayout.isRefreshing());
        }
    }

    /** A pull let go: the layout shows its spinner and calls its listener. */
    private static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // setRefreshing(true) shows the spinner but does not call the listener, so the listener is
        // invoked by hand.
        layout.setRefreshing(true);
        // mListener is a private field with no getter, so it is read by reflection. This throws if
        // the field is not present.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void inProgressRowsShowTheirStatus() {
        ContainerActivity activity = MeetTestSupport.openMeet(1002L);
        MeetProgramFragment program = (MeetProgramFragment) top(activity);
        // As in the first test, the events panel moves on to the session; popping back then
        // reaches the schedule.
        program.eventsPanel.performClick();
        await(() -> top(activity) instanceof SessionScheduleFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        MeetScheduleFragment schedule = (MeetScheduleFragment) top(activity);
        await(() -> schedule.sessionsList.getAdapter() != null && schedule.sessionsList.getAdapter().getCount() == 1);
        View session = schedule.sessionsList.getAdapter().getView(0, null, schedule.sessionsList);
        assertEquals("In progress", ((TextView) session.findViewById(R.id.textViewSessionListItemStatusTextInProgress)).getText().toString());

        // back on the program, the in-progress session's events are listed below the header; the second is in progress
        activity.getSupportFragmentManager().popBackStackImmediate();
        // The count of 3 is the header plus two events, so position 2 below is the second event.
        await(() -> program.inProgressList.getAdapter() != null && program.inProgressList.getAdapter().getCount() == 3);
        View event = program.inProgressList.getAdapter().getView(2, null, program.inProgressList);
        assertEquals("In progress", ((TextView) event.findViewById(R.id.textViewEventListItemStatusTextInProgress)).getText().toString());

        // a tap on the list's header, outside its panels, opens nothing
        program.inProgressList.performItemClick(program.inProgressList.getChildAt(0), 0, 0L);
        // Position 0 is the header, so the click must leave the program as the top screen.
        assertTrue(top(activity) instanceof MeetProgramFragment);
    }
}
