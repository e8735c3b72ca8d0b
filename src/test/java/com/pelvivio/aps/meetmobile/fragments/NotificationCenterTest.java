/*
 * Checks the notification tab of the main activity against a local test server. Setup starts the
 * server, builds MainActivity, waits for the badge, switches to the notification tab, finds the
 * NotificationCenterFragment anywhere in the fragment tree and waits for three messages. One test
 * checks the badge and row texts, then taps a row and expects it marked read, the swimmer detail
 * screen started and the server's unread count lowered to 2. The other runs mark-all-read through
 * the toolbar menu and its confirm dialog, then expects the badge hidden and the server count at
 * 0.
 */
package com.pelvivio.aps.meetmobile.fragments;

import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.data.entity.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import account.EmptyAccountName;
import server.MeetServer;

/** The Notification tab: the device's messages, newest first; a tap marks one read and opens it; "mark all read" clears the badge. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {
    private MeetServer server;
    private MainActivity home;
    private NotificationCenterFragment inbox;

    @Before
    public void setUp() {
        server = MeetTestSupport.startServer();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the badge shows, so the unread count has loaded before the tab is opened.
        await(() -> home.notificationCountView.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.tab_notification).performClick();
        // Runs the tab click's pending main-thread work so its fragment transaction is done before
        // the fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        // A copy that the loop appends each added fragment's children to, giving a breadth-first
        // walk of nested fragments; an index loop is used because a for-each over a growing list
        // would throw ConcurrentModificationException.
        List<Fragment> all = new ArrayList<>(home.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof NotificationCenterFragment) {
                inbox = (NotificationCenterFragment) all.get(i);
            } else if (all.get(i).isAdded()) {
                all.addAll(all.get(i).getChildFragmentManager().getFragments());
            }
        }
        // The server's fixture holds three messages for this device.
        await(() -> inbox.adapter.getItemCount() == 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Asks the server's REST endpoint for this device's unread count; Jackson's path/asLong yields
     * 0 if "results" is missing.
     */
    private long serverUnread() throws Exception {
        return new ObjectMapper().readTree(new URL(server.baseUrl() + "/rest/v4/mmo/notification/getUnreadCount?deviceGuid="
                + EmptyAccountName.deviceId)).path("results").asLong();
    }

    private View row(int position) {
        RecyclerView list = inbox.recyclerView;
        // Measuring and laying out on a fixed 1080x1920 area makes the RecyclerView bind its rows;
        // without a layout findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheMessagesAndATapMarksOneReadAndOpensIt() throws Exception {
        assertEquals("3", home.notificationCountView.getText().toString());
        // Row 0 is the newest message.
        assertEquals("Follow Riverside Aquatics live.", ((TextView) row(0).findViewById(R.id.notification_item_text)).getText().toString());
        assertEquals("Emma Lane finished 1st in Girls 100 Freestyle.", ((TextView) row(1).findViewById(R.id.notification_item_text)).getText().toString());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.notification_item_unread).getVisibility());

        // Row 1 is the unread swimmer result, whose tap should open that swimmer at meet 1001.
        row(1).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("KEY_SWIMMER_DETAIL", opened.getStringExtra("KEY_FRAGMENT"));
        assertEquals(1001L, opened.getLongExtra("ARGS_MEET_ID", -1));
        assertEquals(4001L, opened.getLongExtra("ARGS_SWIMMER_ID", -1));
        assertEquals(501L, opened.getLongExtra("ARGS_UNIQUE_SWIMMER_ID", -1));
        assertEquals(Boolean.TRUE, ((Message) inbox.adapter.messages.get(1)).getIsRead());
        // The read mark reaches the server asynchronously, so the count (3 minus this one, 2) is
        // polled.
        await(() -> serverUnreadUnchecked() == 2);
    }

    @Test
    public void markAllReadClearsTheBadge() throws Exception {
        ((androidx.appcompat.widget.Toolbar) inbox.getView().findViewById(R.id.top_bar)).getMenu()
                .performIdentifierAction(R.id.mark_all_read, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> home.notificationCountView.getVisibility() == View.GONE);
        assertEquals(0L, serverUnread());
    }

    /**
     * Rethrows any failure of serverUnread as an AssertionError, which is unchecked, so the call
     * fits inside the await condition.
     */
    private long serverUnreadUnchecked() {
        try {
            return serverUnread();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
