package com.pelvivio.aps.meetmobile.fragments;

import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.await;
import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import favorites.FavoriteUtils;
import server.MeetServer;

/**
 * A swimmer of a coming meet (1003, which sells its heat sheet): the events, heat and lane behind the heat-sheet
 * lock, and favouring her from her details; a swimmer of an evening session (1002) and his next event's times; a swimmer
 * with two swims in a meet (1001) and their order.
 */
@RunWith(RobolectricTestRunner.class)
public class SwimmerDetailsTest {
    private MeetServer server;
    private ContainerActivity activity;

    @Before
    public void setUp() {
        server = MeetTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A swimmer's details, opened from the meet's swimmers list by first name, once the next event shows. */
    private SwimmerDetailsFragment open(long meetId, String firstName) {
        SwimmerDetailsFragment details = tap(meetId, firstName);
        await(() -> details.eventAdapter != null && details.eventAdapter.getCount() == 1
                && details.nextEventBlock.getVisibility() == View.VISIBLE);
        return details;
    }

    /** The meet's program, its swimmers panel and the swimmer's row (by first name). */
    private SwimmerDetailsFragment tap(long meetId, String firstName) {
        activity = MeetTestSupport.openMeet(meetId);
        ((MeetProgramFragment) top(activity)).swimmersPanel.performClick();
        SwimmerLandingFragment swimmers = (SwimmerLandingFragment) top(activity);
        await(() -> swimmers.adapter != null && swimmers.adapter.getCount() > 0);
        int row = -1;
        for (int i = 0; i < swimmers.adapter.getCount() && row < 0; i++) {
            SwimmerWithDetails s = (SwimmerWithDetails) swimmers.adapter.getItem(i);
            if (firstName.equals(s.getSwimmer().getFirstName()) && swimmers.adapter.getItemViewType(i) != 0) {
                row = i;
            }
        }
        swimmers.listView2.performItemClick(null, row, swimmers.adapter.getItemId(row));
        return (SwimmerDetailsFragment) top(activity);
    }

    /** Emma Lane's details in meet 1003. */
    private SwimmerDetailsFragment openEmma() {
        SwimmerDetailsFragment details = open(1003L, "Emma");
        assertEquals(4006L, details.swimmerId);
        assertEquals("Emma Lane", details.nameTextView.getText().toString());
        return details;
    }

    private static String text(SwimmerDetailsFragment details, int id) {
        return ((TextView) details.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void anUnpaidDeviceSeesTheEventsWithHeatAndLaneLocked() {
        SwimmerDetailsFragment details = openEmma();
        String locked = details.getString(R.string.heat_sheet_locked_placeholder);
        await(() -> details.heatSheetLockedLayout != null && details.heatSheetLockedLayout.getVisibility() == View.VISIBLE);
        assertEquals(locked, text(details, R.id.textViewSwimDetailsDetailHeatNum));
        assertEquals(locked, text(details, R.id.textViewSwimDetailsDetailLaneNum));
    }

    @Test
    public void aDeviceThatBuysTheHeatSheetSeesHeatAndLane() {
        // the store account can pay (test only)
        MeetTestSupport.storeCanPay();
        SwimmerDetailsFragment details = openEmma();
        await(() -> details.heatSheetLockedLayout != null && details.heatSheetLockedLayout.getVisibility() == View.VISIBLE);

        // the lock offers the heat sheet; buying it opens heat 1, lane 4
        details.heatSheetLockedLayout.performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("Purchase") != null
                && ((PurchaseFragment) activity.getSupportFragmentManager().findFragmentByTag("Purchase")).okButton != null
                && ((PurchaseFragment) activity.getSupportFragmentManager().findFragmentByTag("Purchase")).okButton.isEnabled());
        ((PurchaseFragment) activity.getSupportFragmentManager().findFragmentByTag("Purchase")).okButton.performClick();
        // the store's consume step follows half a second later on the main thread: the clock moves on as it waits
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return details.heatSheetLockedLayout.getVisibility() == View.GONE;
        });
        assertEquals("1", text(details, R.id.textViewSwimDetailsDetailHeatNum));
        assertEquals("4", text(details, R.id.textViewSwimDetailsDetailLaneNum));
    }

    @Test
    public void anEveningSwimShowsItsSessionHeatAndCheckInTimes() {
        // Liam Cole swims in meet 1002's evening session (6 PM), his heat at 6:30 PM, check-in by 5 PM
        SwimmerDetailsFragment details = open(1002L, "Liam");
        String session = text(details, R.id.textViewEventListItemEventInfo);
        assertTrue(session, session.endsWith("Friday Finals | 6:00 PM"));
        assertEquals("6:30 PM", text(details, R.id.textViewSwimDetailsDetailTime));
        String checkIn = text(details, R.id.textViewSwimDetailsDetailInfo);
        assertTrue(checkIn, checkIn.startsWith(details.getString(R.string.swim_details_check_in) + " 5:00 PM, "));
    }

    @Test
    public void aSwimmerWithTwoSwimsInAMeetSeesBothInTheOrderTheMeetSwimsThem() {
        // Ava Reed swims events 1 and 3 in meet 1001's one session; event 3's round is listed first in the session
        SwimmerDetailsFragment details = tap(1001L, "Ava");
        await(() -> details.eventAdapter != null && details.eventAdapter.getCount() == 2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = details.eventAdapter.getView(i, null, details.eventsListView);
            rows.add(((TextView) row.findViewById(R.id.textViewEventListItemNum)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textViewEventListItemEventName)).getText());
        }
        assertEquals(List.of("1 Girls 100 Freestyle", "3 Girls 50 Freestyle"), rows);
    }

    @Test
    public void theToolbarFavouriteKeepsTheSwimmerOnTheServerAndDevice() {
        SwimmerDetailsFragment details = openEmma();
        Toolbar toolbar = details.getView().findViewById(R.id.top_bar);
        toolbar.getMenu().performIdentifierAction(R.id.action_fav, 0);
        // the server took it: the device keeps Emma Lane (unique swimmer 501) as a favourite and the screen shows her tracked
        await(() -> FavoriteUtils.getFavoriteSwimmers(activity).contains(501L) && details.isTrackedGlobally);
    }
}
