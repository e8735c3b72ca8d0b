package com.pelvivio.aps.meetmobile.fragments;

import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.await;
import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.data.composite.EventForSession;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.data.source.favorite.LocalTeamSource;
import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TreeSet;

import server.MeetServer;

/** A meet's teams: the search narrows them, a team opens with its swimmers, a favourite team is kept and filters the lists. */
@RunWith(RobolectricTestRunner.class)
public class TeamScreensTest {
    private MeetServer server;
    private ContainerActivity activity;
    private TeamLandingFragment teams;

    @Before
    public void setUp() {
        server = MeetTestSupport.startServer();
        activity = MeetTestSupport.openMeet(1001L);
        MeetProgramFragment program = (MeetProgramFragment) top(activity);
        await(() -> program.meet != null);
        program.teamsPanel.performClick();
        teams = (TeamLandingFragment) top(activity);
        await(() -> names().size() == 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TreeSet<String> names() {
        TreeSet<String> names = new TreeSet<>();
        if (teams.teamAdapter != null) {
            for (int i = 0; i < teams.teamAdapter.getCount(); i++) {
                names.add(((Team) teams.teamAdapter.getItem(i)).getName());
            }
        }
        return names;
    }

    private int row(String name) {
        for (int i = 0; i < teams.teamAdapter.getCount(); i++) {
            if (teams.teamAdapter.getItemViewType(i) != 0 && name.equals(((Team) teams.teamAdapter.getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    /** The swimmers a team's list shows (section rows repeat their first swimmer, hence a set). */
    private static TreeSet<String> swimmers(TeamDetailsFragment details) {
        TreeSet<String> names = new TreeSet<>();
        Adapter adapter = details.eventsListView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SwimmerWithDetails) {
                Swimmer s = ((SwimmerWithDetails) adapter.getItem(i)).getSwimmer();
                names.add(s.getFirstName() + " " + s.getLastName());
            }
        }
        return names;
    }

    @Test
    public void searchNarrowsAndATeamOpensWithItsSwimmers() {
        teams.searchFocused = true;
        teams.onQueryTextChange("Harbor");
        await(() -> names().equals(new TreeSet<>(List.of("Harbor Swim Club"))));
        teams.onQueryTextChange("");
        await(() -> names().size() == 2);

        int row = row("Riverside Aquatics");
        teams.lv.performItemClick(null, row, teams.teamAdapter.getItemId(row));
        TeamDetailsFragment details = (TeamDetailsFragment) top(activity);
        assertEquals(2001L, details.teamId);
        // Emma Lane and Ava Reed swim for Riverside
        await(() -> "Riverside Aquatics".equals(details.teamNameView.getText().toString())
                && swimmers(details).equals(new TreeSet<>(List.of("Ava Reed", "Emma Lane"))));
        // an unpaid device is offered the subscription on the team's screen
        assertEquals(View.VISIBLE, details.messageBanner.getVisibility());
    }

    @Test
    public void favouriteTeamIsKeptAndTheFiltersShowItsEntries() {
        int row = row("Harbor Swim Club");
        View view = teams.teamAdapter.getView(row, null, teams.lv);
        CheckBox favourite = view.findViewById(R.id.checkBoxFavorite);
        favourite.performClick();
        // the server took it and the device keeps Harbor Swim Club (unique team 302) as a favourite of this meet
        await(() -> LocalTeamSource.hasFavorTeam(1001L));

        // the favourite-team filter narrows the teams to it, and the session's events to its swimmer's (Noah Park's)
        teams.favoriteFilter.favTeamsCheckBox.performClick();
        await(() -> names().equals(new TreeSet<>(List.of("Harbor Swim Club"))));
        activity.getSupportFragmentManager().popBackStackImmediate();
        ((MeetProgramFragment) top(activity)).eventsPanel.performClick();
        await(() -> top(activity) instanceof SessionScheduleFragment);
        SessionScheduleFragment session = (SessionScheduleFragment) top(activity);
        // the filter is kept for the meet: the session opens with it on
        await(() -> session.eventsListView.getAdapter() != null && session.eventsListView.getAdapter().getCount() == 1
                && "Boys 200 IM".equals(((EventForSession) session.eventsListView.getAdapter().getItem(0)).getEvent().getName()));
        assertTrue(session.favoriteFilter.favTeamsCheckBox.isChecked());
    }
}
