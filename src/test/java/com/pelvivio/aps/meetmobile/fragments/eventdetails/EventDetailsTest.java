package com.pelvivio.aps.meetmobile.fragments.eventdetails;

import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.MeetTestSupport;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.EventDetailsType;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsTypeSelectDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.eventdetails.adapter.EventDetailsAdapter;
import server.MeetServer;

/**
 * An event of a past meet (1001, Girls 100 Freestyle) opened from the meet's session, with data from the server
 * stand-in and the billing stand-in unpaid.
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

    /** Picks the view {@code type} in the view selector, as a tap on its row does. */
    static void choose(EventDetailsFragment event, EventDetailsType type) {
        event.getView().findViewById(R.id.eventDetailsTypeSelector).performClick();
        EventDetailsTypeSelectDialogFragment[] dialog = new EventDetailsTypeSelectDialogFragment[1];
        await(() -> {
            for (Fragment f : event.requireActivity().getSupportFragmentManager().getFragments()) {
                if (f instanceof EventDetailsTypeSelectDialogFragment && f.getView() != null) {
                    dialog[0] = (EventDetailsTypeSelectDialogFragment) f;
                }
            }
            return dialog[0] != null;
        });
        RecyclerView rows = dialog[0].getView().findViewById(R.id.recyclerView);
        String label = null;
        for (int i = 0; i < event.actionItems.size(); i++) {
            if (event.actionItems.get(i).viewType == type) {
                label = event.actionItems.get(i).label;
            }
        }
        String wanted = label;
        View[] row = new View[1];
        await(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (shows(rows.getChildAt(i), wanted)) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
    }

    /** Whether {@code view} or one of its children shows {@code text}. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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
        choose(event, EventDetailsType.VIEW_TYPE_PSYCH_SHEET);
        await(() -> event.recyclerView.getAdapter() instanceof EventDetailsAdapter && names(event).contains("Ava"));
        assertEquals(View.GONE, event.subscribeFrameLayout.getVisibility());
        assertTrue(names(event), names(event).contains("Emma") && names(event).contains("Reed"));

        // the standards of the event's category
        choose(event, EventDetailsType.VIEW_TYPE_STANDARDS);
        await(() -> event.recyclerView.getAdapter() instanceof EventDetailsAdapter
                && event.recyclerView.getAdapter().getItemCount() >= 4);

        // comparing swimmers needs a subscription: the app says so
        choose(event, EventDetailsType.VIEW_TYPE_RESULT);
        event.compareText.performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals(event.getString(R.string.restore_empty_message),
                ((TextView) message.findViewById(android.R.id.message)).getText().toString());
    }
}
