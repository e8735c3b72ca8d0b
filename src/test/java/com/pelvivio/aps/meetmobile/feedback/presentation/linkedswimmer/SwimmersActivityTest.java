/*
 * Drives SwimmersActivity as a signed-in coach against a local MeetServer. Setup gives the coach a
 * COACH profile, signs in, and posts two link requests. The second invited swimmer then accepts
 * with a PUT, using the id parsed from the response, so one swimmer is linked and one is pending.
 * awaitRows polls until whichever adapter is attached holds the expected number of items and, when
 * that number is not zero, a bound first row. removeRow drives the swipe callback directly, taps
 * the drawn badge with touch events dispatched to the window, and confirms. The tests check names,
 * order by last name, and the empty state after removal.
 */
package com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.profile.ProfileTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.passport.PassportManager;
import server.MeetServer;

/** A coach's linked swimmers: linked and pending requests listed on their tabs, each removed by its row's swipe action. */
@RunWith(RobolectricTestRunner.class)
public class SwimmersActivityTest {
    private MeetServer server;
    private SwimmersActivity activity;

    @Before
    public void signInAsACoach() throws Exception {
        server = ProfileTestSupport.startServer();
        // A coach (the role chosen earlier, on the role screen).
        ProfileTestSupport.http(server, "POST", "/rest/v4/mmo/users/profiles", "{\"roles\":[\"COACH\"]}",
                ProfileTestSupport.tokenOf(server, "coach.lee@example.com"));
        ProfileTestSupport.signIn("coach.lee@example.com");
        // This token acts for the coach in the requests below.
        String coach = PassportManager.getToken().getAccessToken();
        // The coach asked (on swims' details) to link with Emma and with Noah; Noah said yes.
        request(coach, 501, "emma@example.com");
        String noahsRequest = request(coach, 502, "noah@example.com");
        // The (?s) flag lets .*? cross newlines, and the pattern keeps only the digits of the
        // first "id" in the connections array. For example, a body containing
        // "connections":[{"id":42, becomes 42. If the pattern does not match, the body is returned
        // unchanged and parseLong throws.
        long id = Long.parseLong(noahsRequest.replaceAll("(?s).*?\"connections\":\\[\\{\"id\":(\\d+).*", "$1"));
        // The PUT is sent with the invited swimmer's own token; this accepts the request and moves
        // it to the linked list.
        ProfileTestSupport.http(server, "PUT", "/rest/v4/mmo/users/connections/" + id, "{}", ProfileTestSupport.tokenOf(server, "noah@example.com"));
        // Built last, so its first load already sees one linked and one pending connection.
        activity = Robolectric.buildActivity(SwimmersActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String request(String token, long swimmerId, String email) throws Exception {
        return ProfileTestSupport.http(server, "POST", "/rest/v4/mmo/users/connections",
                "{\"uniqueSwimmerId\":" + swimmerId + ",\"requestEmails\":[\"" + email + "\"]}", token);
    }

    private RecyclerView.ViewHolder row(int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private void awaitRows(int count) {
        ProfileTestSupport.await(() -> {
            // The adapter is read again on every pass because the activity swaps between
            // linkedAdapter and pendingAdapter as the tab changes.
            RecyclerView.Adapter adapter = activity.recyclerView.getAdapter();
            // The count comes from the MultiTypeAdapter's items list. For a count of zero the row
            // check is skipped, since there is no row to bind.
            return (adapter == activity.linkedAdapter || adapter == activity.pendingAdapter)
                    && ((List) ((app.eventdetails.adapter.MultiTypeAdapter) adapter).items).size() == count
                    && (count == 0 || row(0) != null);
        });
    }

    /** Swipes the row open, taps its action badge and confirms. */
    private void removeRow(int position) {
        RecyclerView.ViewHolder holder = row(position);
        // The activity's emptyStateView field holds the SwimmerSwipeCallback, which is driven
        // directly here instead of through a drag gesture.
        app.swimmers.SwimmerSwipeCallback swipe = activity.emptyStateView;
        // onSwiped runs first. onChildDraw, with the row moved half its width to the left, then
        // draws the action badge and sets badge.bounds, which the tap below aims at.
        swipe.onSwiped(holder, ItemTouchHelper.LEFT);
        swipe.onChildDraw(new Canvas(), activity.recyclerView, holder, -holder.itemView.getWidth() / 2f, 0f,
                ItemTouchHelper.ACTION_STATE_SWIPE, true);
        RectF badge = swipe.badge.bounds;
        int[] list = new int[2];
        activity.recyclerView.getLocationInWindow(list);
        // The badge bounds are relative to the RecyclerView, so its window position is added to
        // turn them into window coordinates for the decor view.
        float x = list[0] + badge.centerX(), y = list[1] + badge.centerY();
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // A DOWN and an UP at the same point, 50 ms apart, form a tap that reaches the list's
        // touch handling.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 500 ms lets the tap be handled and the confirmation dialog be committed before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialogFragment").requireView()
                .findViewById(R.id.positive_button).performClick();
    }

    private String name(int position) {
        // Goes through row(), so it idles the looper; it throws a NullPointerException if no
        // holder is bound at that position.
        return ((TextView) row(position).itemView.findViewById(R.id.text_swimmer_name)).getText().toString();
    }

    @Test
    public void linkedAndPendingSwimmersAreListedAndRemoved() {
        // Setup leaves exactly one linked swimmer.
        awaitRows(1);
        assertEquals("Noah Park", name(0));
        removeRow(0);
        awaitRows(0);
        // With the linked list empty, emptyView shows the no-swimmer text.
        assertEquals(activity.getString(R.string.no_swimmer_yet), activity.emptyView.getText().toString());

        // Switching to the pending tab swaps in pendingAdapter, which awaitRows accepts.
        activity.findViewById(R.id.radio_pending).performClick();
        awaitRows(1);
        assertEquals(activity.pendingAdapter, activity.recyclerView.getAdapter());
        assertEquals("Emma Lane", name(0));
        removeRow(0);
        awaitRows(0);
    }

    @Test
    public void twoLinkedAndTwoPendingSwimmersAreListedByLastName() throws Exception {
        awaitRows(1);
        // Later the coach links with Owen Abbott and asks to link with Liam Cole; the list is pulled to refresh.
        String coach = PassportManager.getToken().getAccessToken();
        String owensRequest = request(coach, 7201, "owen@example.com");
        long id = Long.parseLong(owensRequest.replaceAll("(?s).*?\"connections\":\\[\\{\"id\":(\\d+).*", "$1"));
        // Accepts with the invited swimmer's token, the same step setup uses.
        ProfileTestSupport.http(server, "PUT", "/rest/v4/mmo/users/connections/" + id, "{}", ProfileTestSupport.tokenOf(server, "owen@example.com"));
        request(coach, 504, "liam@example.com");
        // Called directly, as a pull on the list would, so the new connections are loaded.
        activity.onRefresh();
        awaitRows(2);
        // The newly linked swimmer comes first: rows follow last name, not the order in which
        // links were made.
        assertEquals("Owen Abbott", name(0));
        assertEquals("Noah Park", name(1));

        activity.findViewById(R.id.radio_pending).performClick();
        awaitRows(2);
        assertEquals(activity.pendingAdapter, activity.recyclerView.getAdapter());
        // The later request is listed first, again by last name rather than request order.
        assertEquals("Liam Cole", name(0));
        assertEquals("Emma Lane", name(1));
    }
}
