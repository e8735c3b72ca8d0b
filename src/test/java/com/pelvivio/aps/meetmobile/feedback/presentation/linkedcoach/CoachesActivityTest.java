/*
 * Drives CoachesActivity under Robolectric against a local MeetServer that each test starts and
 * stops. Setup signs a swimmer in, posts a connection that names a swimmer id with no request
 * e-mails, builds the activity, and waits until the swimmer selector shows and coachAdapter is
 * attached. The askForCoach helpers open the add-coach dialog, fill its main input, optionally add
 * an empty extra row, and send. The row helper advances the looper so a holder can be bound. One
 * test requests a coach, sees a pending row, withdraws it through the row menu and a confirmation,
 * and checks the server. Two tests check the dialog's error states.
 */
package com.pelvivio.aps.meetmobile.feedback.presentation.linkedcoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionInitiateDialogFragment;
import com.pelvivio.aps.meetmobile.profile.ProfileTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.passport.PassportManager;
import server.MeetServer;

/** A swimmer's linked coaches: a coach is asked for by e-mail, listed as pending, and the request withdrawn; wrong or empty addresses are flagged. */
@RunWith(RobolectricTestRunner.class)
public class CoachesActivityTest {
    private MeetServer server;
    private CoachesActivity activity;

    @Before
    public void signInAsASwimmer() throws Exception {
        // Started before anything else because the connection POST below is sent to it.
        server = ProfileTestSupport.startServer();
        // Signing in comes first so that PassportManager holds this user's access token for the
        // next request.
        ProfileTestSupport.signIn("emma@example.com");
        // The swimmer claimed earlier (on a swim's details) that she is Emma Lane.
        ProfileTestSupport.http(server, "POST", "/rest/v4/mmo/users/connections", "{\"uniqueSwimmerId\":501,\"requestEmails\":[]}",
                PassportManager.getToken().getAccessToken());
        // setup() takes the activity through create, start and resume, but its data arrives
        // asynchronously, so the wait below is needed.
        activity = Robolectric.buildActivity(CoachesActivity.class).setup().get();
        // Both conditions are required. The adapter check makes sure coachAdapter is the adapter
        // attached, so item counts in the tests read the list the screen is showing.
        ProfileTestSupport.await(() -> activity.swimmerSelectorLayout.getVisibility() == View.VISIBLE
                && activity.recyclerView.getAdapter() == activity.coachAdapter);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Shortcut for the usual case: one address and no extra empty row.
     */
    private ConnectionInitiateDialogFragment askForCoach(String email) {
        return askForCoach(email, false);
    }

    /** Opens "Add my coach", types {@code email} (with one more address row left empty if asked) and sends. */
    private ConnectionInitiateDialogFragment askForCoach(String email, boolean emptyRow) {
        ((LinearLayout) activity.findViewById(R.id.addCoach)).performClick();
        // Idling the main looper runs the work posted by the click, so addCoachDialog is set and
        // its views exist before they are touched.
        shadowOf(Looper.getMainLooper()).idle();
        ConnectionInitiateDialogFragment dialog = activity.addCoachDialog;
        if (emptyRow) {
            // Adds a second address row that is left empty; the third test relies on this to
            // trigger per-row validation.
            dialog.addAnotherCoachButton.performClick();
        }
        // Only the dialog's main inputField gets text; with emptyRow set, the extra row stays
        // blank.
        dialog.inputField.setText(email);
        // Returns right after the send click without waiting, so callers await any asynchronous
        // outcome themselves.
        dialog.positiveButton.performClick();
        return dialog;
    }

    private RecyclerView.ViewHolder row(int position) {
        // Advancing the clock by 100 ms lets pending layout work run.
        // findViewHolderForAdapterPosition still returns null if nothing is bound at that
        // position, which is why callers check for it inside await.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * The coach account gets a COACH profile through its own token before the request, because the
     * list shows coaches only.
     */
    @Test
    public void aCoachIsRequestedListedAndWithdrawn() throws Exception {
        // The coach uses the app as a coach (the list shows coaches only).
        ProfileTestSupport.http(server, "POST", "/rest/v4/mmo/users/profiles", "{\"roles\":[\"COACH\"]}",
                ProfileTestSupport.tokenOf(server, "coach.kim@example.com"));
        assertTrue(activity.swimmerNameView.getText().toString().contains("Emma Lane"));
        // The list starts empty because the setup connection carried no request e-mails.
        assertEquals(0, activity.coachAdapter.getItemCount());

        ConnectionInitiateDialogFragment dialog = askForCoach("coach.kim@example.com");
        // initiatedContainer turning visible is the dialog's success state; after that the list
        // must reload to exactly one row.
        ProfileTestSupport.await(() -> dialog.initiatedContainer.getVisibility() == View.VISIBLE);
        // Calling row(0) in the condition both advances the looper and requires a bound holder, so
        // the reads below never hit a null view.
        ProfileTestSupport.await(() -> activity.coachAdapter.getItemCount() == 1 && row(0) != null);
        View coach = row(0).itemView;
        assertEquals("coach.kim@example.com", ((TextView) coach.findViewById(R.id.email)).getText().toString());
        // A request the coach has not answered shows the pending label.
        assertEquals(activity.getString(R.string.pending), ((TextView) coach.findViewById(R.id.status)).getText().toString());

        // Withdraw, from the row's menu, confirmed.
        coach.findViewById(R.id.action).performClick();
        // The row's action opens a PopupWindow. Robolectric's shadow application keeps the latest
        // one, and its first child is clicked as the withdraw entry.
        LinearLayout menu = (LinearLayout) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick();
        // Idling commits the confirmation dialog fragment, so findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialogFragment").requireView()
                .findViewById(R.id.positive_button).performClick();
        // Waits until the list is reloaded with coachAdapter attached and zero items.
        ProfileTestSupport.await(() -> activity.recyclerView.getAdapter() == activity.coachAdapter
                && activity.coachAdapter.getItemCount() == 0);
        // Queries the server's pending connections with the swimmer's token, proving the
        // withdrawal reached the server and not only the screen.
        assertFalse(ProfileTestSupport.http(server, "GET", "/rest/v4/mmo/users/connections?status=PENDING", null,
                PassportManager.getToken().getAccessToken()).contains("coach.kim"));
    }

    @Test
    public void aWrongEMailIsNotSent() {
        // An address with nothing after the @ fails the dialog's check before any request is made.
        ConnectionInitiateDialogFragment dialog = askForCoach("coach.kim@");
        assertEquals(View.VISIBLE, dialog.invalidInputContainer.getVisibility());
        assertEquals(activity.getString(R.string.invalid_email), dialog.invalidInputText.getText().toString());
        // initiateContainer staying visible means the dialog is still in its input state, so
        // nothing was sent.
        assertEquals(View.VISIBLE, dialog.initiateContainer.getVisibility());
    }

    @Test
    public void anEmptyExtraAddressIsFlaggedAndNotSent() {
        // The main field holds a valid address; only the added row is empty.
        ConnectionInitiateDialogFragment dialog = askForCoach("coach.kim@example.com", true);
        RecyclerView rows = dialog.requireView().findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Position 0 of the dialog's own recycler is the blank extra row here, and that row
        // carries the error.
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.invalid_input).getVisibility());
        assertEquals(activity.getString(R.string.invalid_email), ((TextView) row.findViewById(R.id.invalid_input_text)).getText().toString());
        // The dialog-level error stays hidden because the main address is valid; the error appears
        // on the row instead.
        assertEquals(View.GONE, dialog.invalidInputContainer.getVisibility());
        assertEquals(View.VISIBLE, dialog.initiateContainer.getVisibility());
    }
}
