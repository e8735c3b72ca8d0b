package com.pelvivio.aps.meetmobile.fragments.eventdetails;

import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.MeetProgramFragment;
import com.pelvivio.aps.meetmobile.fragments.MeetTestSupport;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.EventDetailsType;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsSwimmerComparisonDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsSwimmerSelectDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;
import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.eventdetails.adapter.EventDetailsAdapter;
import server.MeetServer;
import userevent.UserEvent;

/**
 * An event opened from its meet's session (mostly 1001's Girls 100 Freestyle), with data from the server stand-in and
 * the billing stand-in unpaid unless a test gives its store account a way to pay.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsTest {
    private MeetServer server;

    @Before
    public void setUp() {
        server = MeetTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The swimmer names the entries list shows, one a line. */
    static String names(EventDetailsFragment event) {
        RecyclerView list = event.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.entry_primary);
            if (name != null) {
                shown.append(name.getText()).append('\n');
            }
        }
        return shown.toString();
    }

    @Test
    public void theEventShowsEachViewsListOrItsOffer() {
        EventDetailsFragment event = MeetTestSupport.openEvent(1001L, 5001L);
        assertEquals("Girls 100 Freestyle", event.eventNameText.getText().toString());
        // the finals' day at their start time
        await(() -> event.dateTimeText.getText().toString().endsWith(" 9:00 AM"));

        // the finals' results are the first view: unpaid, the subscription offer stands in for the list
        assertEquals(EventDetailsType.VIEW_TYPE_RESULT, event.selectedActionItem.viewType);
        assertTrue(event.typeText.getText().toString(), event.typeText.getText().toString().startsWith("Finals - Results"));
        await(() -> event.subscribeFrameLayout.getVisibility() == View.VISIBLE);
        assertNotNull(event.getChildFragmentManager().findFragmentByTag("TagSubscribeFragment"));

        // the psych sheet is free: both entries by seed
        MeetTestSupport.choose(event, EventDetailsType.VIEW_TYPE_PSYCH_SHEET);
        await(() -> event.recyclerView.getAdapter() instanceof EventDetailsAdapter && names(event).contains("Ava"));
        assertEquals(View.GONE, event.subscribeFrameLayout.getVisibility());
        assertTrue(names(event), names(event).contains("Emma") && names(event).contains("Reed"));

        // the standards of the event's category, under their type and category
        MeetTestSupport.choose(event, EventDetailsType.VIEW_TYPE_STANDARDS);
        assertTrue(event.typeText.getText().toString(), event.typeText.getText().toString().startsWith("Standards"));
        await(() -> event.recyclerView.getAdapter() instanceof EventDetailsAdapter
                && event.recyclerView.getAdapter().getItemCount() >= 4);
        names(event); // lays the list out
        assertTrue(texts(event.recyclerView), MeetTestSupport.shows(event.recyclerView, event.getString(R.string.standard_type_standards))
                && MeetTestSupport.shows(event.recyclerView, "Girls 13-14"));

        // comparing swimmers needs a subscription: the app says so
        MeetTestSupport.choose(event, EventDetailsType.VIEW_TYPE_RESULT);
        event.compareText.performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals(event.getString(R.string.restore_empty_message),
                ((TextView) message.findViewById(android.R.id.message)).getText().toString());
    }

    /** Every text the view and its children show, one a line. */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void aSwimOpensItsDetailsMaskedAndItsSwimmerNarrowsTheFavouriteFilter() {
        EventDetailsFragment event = MeetTestSupport.openEvent(1001L, 5001L);
        MeetTestSupport.choose(event, EventDetailsType.VIEW_TYPE_PSYCH_SHEET);
        SwimDetailsFragment swim = MeetTestSupport.openSwim(event, "Emma Lane");

        // unpaid: place, time and points masked; the splits show their distances, not their times
        assertEquals(swim.getString(R.string.swim_details_no_place_text), swim.placeText.getText().toString());
        assertEquals(swim.getString(R.string.swim_details_no_value_text), swim.swimTimeText.getText().toString());
        assertTrue(!swim.pointsScoredText.getText().toString().contains("20"));
        await(() -> swim.splitsMainLayout.getVisibility() == View.VISIBLE);
        String splits = texts(swim.splitTableView);
        assertTrue(splits, splits.contains("50") && !splits.contains("28.10"));
        // the ranking row above the chart: the swimmer, her place and time locked
        assertEquals("\u25CF\n#\nEmma Lane (Finals)\n#\n", texts(swim.rankingView));

        // Emma made a favourite from her swim: the favourite swimmers filter keeps her alone
        Toolbar toolbar = swim.getView().findViewById(R.id.top_bar);
        toolbar.getMenu().performIdentifierAction(R.id.action_fav, 0);
        await(() -> swim.isFavourite);
        event.requireActivity().getSupportFragmentManager().popBackStackImmediate();
        await(() -> event.recyclerView.getAdapter() instanceof EventDetailsAdapter && names(event).contains("Ava"));
        event.favoriteFilter.favSwimmersCheckBox.performClick();
        await(() -> names(event).contains("Emma") && !names(event).contains("Ava"));
    }

    @Test
    public void subscribingInTheOfferOpensTheResultsAndTheSwimsValues() {
        // the store account can pay
        MeetTestSupport.storeCanPay();
        EventDetailsFragment event = MeetTestSupport.openEvent(1001L, 5001L);
        await(() -> event.subscribeFrameLayout.findViewById(R.id.annualSubscribeButton) != null
                && event.subscribeFrameLayout.findViewById(R.id.annualSubscribeButton).isEnabled());
        event.subscribeFrameLayout.findViewById(R.id.annualSubscribeButton).performClick();

        // subscribed: the results list takes the offer's place, and the view is stored as a user event
        await(() -> event.subscribeFrameLayout.getVisibility() == View.GONE && names(event).contains("Emma"));
        List<UserEvent>[] rows = new List[1];
        await(() -> !(rows[0] = MeetTestSupport.userEventsToday(1001L)).isEmpty());
        assertEquals(5001L, rows[0].get(0).getEventId());
        assertEquals("completed", rows[0].get(0).getRoundStatus());

        // the swim's place, time, points and split times show
        SwimDetailsFragment swim = MeetTestSupport.openSwim(event, "Emma Lane");
        assertEquals("1", swim.placeText.getText().toString());
        assertEquals("58.31", swim.swimTimeText.getText().toString());
        assertTrue(swim.pointsScoredText.getText().toString().startsWith("20"));
        await(() -> texts(swim.splitTableView).contains("28.10"));
        assertEquals("\u25CF\n1\nEmma Lane (Finals)\n58.31\n", texts(swim.rankingView));
    }

    @Test
    public void aHeatSheetWithoutItsPurchaseOffersIt() {
        // meet 1003 sells its heat sheet; its prelims are still to swim
        EventDetailsFragment event = MeetTestSupport.openEvent(1003L, 5005L);
        MeetTestSupport.choose(event, EventDetailsType.VIEW_TYPE_HEAT_SHEET);
        await(() -> event.getParentFragmentManager().findFragmentByTag("Purchase") != null);
        assertEquals(EventDetailsType.VIEW_TYPE_HEAT_SHEET, event.pendingActionItem.viewType);
        assertTrue(event.selectedActionItem.viewType != EventDetailsType.VIEW_TYPE_HEAT_SHEET);
    }

    @Test
    public void anInProgressEventOfItsMeetShowsWhoIsStillToSwim() {
        MeetTestSupport.subscribe();
        // meet 1002's program lists its in-progress session's events: the Men 50 Freestyle prelims are being swum
        ContainerActivity activity = MeetTestSupport.openMeet(1002L);
        ListView inProgress = ((MeetProgramFragment) MeetTestSupport.top(activity)).inProgressList;
        await(() -> inProgress.getAdapter() != null && inProgress.getAdapter().getCount() > 2);
        for (int i = 0; i < inProgress.getAdapter().getCount(); i++) {
            if (inProgress.getAdapter().getItemId(i) == 5004L) {
                shadowOf(inProgress).performItemClick(i);
            }
        }
        EventDetailsFragment event = (EventDetailsFragment) MeetTestSupport.top(activity);
        await(() -> event.roundDataReady && !event.refreshing);

        // the in-progress view is the first: Liam, without a time yet, under "still to swim"
        // its label names the round being swum
        assertEquals(EventDetailsType.VIEW_TYPE_IN_PROGRESS, event.selectedActionItem.viewType);
        assertTrue(event.typeText.getText().toString(), event.typeText.getText().toString().startsWith("Prelims"));
        await(() -> names(event).contains("Liam"));
        assertEquals(View.GONE, event.subscribeFrameLayout.getVisibility());
        assertTrue(texts(event.recyclerView).contains(event.getString(R.string.section_header_still_to_swim)));
    }

    @Test
    public void compareWhenSubscribedRanksTheTwoChosenSwimsWithTheirSplits() {
        MeetTestSupport.subscribe();
        EventDetailsFragment event = MeetTestSupport.openEvent(1001L, 5001L);
        await(() -> names(event).contains("Ava"));

        // compare opens the swimmer choice; Emma and Ava are chosen
        event.compareText.performClick();
        EventDetailsSwimmerSelectDialogFragment[] select = new EventDetailsSwimmerSelectDialogFragment[1];
        await(() -> (select[0] = (EventDetailsSwimmerSelectDialogFragment) event.getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof EventDetailsSwimmerSelectDialogFragment).findFirst().orElse(null)) != null
                && select[0].recyclerView != null);
        for (String name : new String[] {"Emma Lane", "Ava Reed"}) {
            View[] row = new View[1];
            await(() -> {
                select[0].recyclerView.measure(0, 0);
                select[0].recyclerView.layout(0, 0, 1000, 2000);
                for (int i = 0; i < select[0].recyclerView.getChildCount(); i++) {
                    if (MeetTestSupport.shows(select[0].recyclerView.getChildAt(i), name)) {
                        row[0] = select[0].recyclerView.getChildAt(i);
                    }
                }
                return row[0] != null;
            });
            row[0].performClick();
        }
        assertTrue(select[0].compareButton.isEnabled());
        select[0].compareButton.performClick();

        // the comparison ranks both swims with their times, and its split table shows the server's splits
        EventDetailsSwimmerComparisonDialogFragment[] comparison = new EventDetailsSwimmerComparisonDialogFragment[1];
        await(() -> (comparison[0] = (EventDetailsSwimmerComparisonDialogFragment) event.getChildFragmentManager()
                .findFragmentByTag("EventDetailsSwimmerComparisonDialog")) != null && comparison[0].getView() != null);
        String ranking = texts(comparison[0].getView().findViewById(R.id.swim_comparison_ranking));
        assertTrue(ranking, ranking.indexOf("Emma Lane") < ranking.indexOf("Ava Reed") && ranking.contains("58.31")
                && ranking.contains("61.45"));
        View splitBy = comparison[0].getView().findViewById(R.id.swim_comparison_split_by);
        assertEquals(View.VISIBLE, splitBy.getVisibility());
        assertTrue(texts(splitBy), texts(splitBy).contains("50"));
        String splits = texts(comparison[0].splitTableView);
        assertTrue(splits, splits.contains("28.10") && splits.contains("29.90"));
    }
}
