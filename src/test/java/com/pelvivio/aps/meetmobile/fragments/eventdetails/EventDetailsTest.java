package com.pelvivio.aps.meetmobile.fragments.eventdetails;

import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.MeetTestSupport;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.EventDetailsType;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

        // the finals' results are the first view: unpaid, the subscription offer stands in for the list
        assertEquals(EventDetailsType.VIEW_TYPE_RESULT, event.selectedActionItem.viewType);
        await(() -> event.subscribeFrameLayout.getVisibility() == View.VISIBLE);
        assertNotNull(event.getChildFragmentManager().findFragmentByTag("TagSubscribeFragment"));

        // the psych sheet is free: both entries by seed
        MeetTestSupport.choose(event, EventDetailsType.VIEW_TYPE_PSYCH_SHEET);
        await(() -> event.recyclerView.getAdapter() instanceof EventDetailsAdapter && names(event).contains("Ava"));
        assertEquals(View.GONE, event.subscribeFrameLayout.getVisibility());
        assertTrue(names(event), names(event).contains("Emma") && names(event).contains("Reed"));

        // the standards of the event's category
        MeetTestSupport.choose(event, EventDetailsType.VIEW_TYPE_STANDARDS);
        await(() -> event.recyclerView.getAdapter() instanceof EventDetailsAdapter
                && event.recyclerView.getAdapter().getItemCount() >= 4);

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
        RuntimeEnvironment.getApplication().getSharedPreferences("billingclient_store", Context.MODE_PRIVATE)
                .edit().putBoolean("payment_method", true).commit();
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
}
