/*
 * Tests a coach's feedback on a linked swimmer's swim end to end, against a server started for
 * each test. linkCoachAndSwimmer uses direct HTTP calls to give the coach and the swimmer profiles
 * and to create a connection the swimmer accepts, and returns its id. openSwim walks the UI from
 * an event's psych sheet to the swimmer's swim details, and badgeShownOn waits for the feedback
 * view there and returns its badge. The tests then sign in as one user or the other, drive the
 * add-feedback entrance, the form, the swimmer list's glyph and sign-out, and cross-check the
 * server's stored feedbacks over HTTP.
 */
package com.pelvivio.aps.meetmobile.feedback.presentation.feedbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Badge;
import com.pelvivio.aps.meetmobile.fragments.MeetProgramFragment;
import com.pelvivio.aps.meetmobile.fragments.MeetTestSupport;
import com.pelvivio.aps.meetmobile.fragments.SwimmerLandingFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.EventDetailsType;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;
import com.pelvivio.aps.meetmobile.profile.ProfileFragment;
import com.pelvivio.aps.meetmobile.profile.ProfileFragmentTest;
import com.pelvivio.aps.meetmobile.profile.ProfileTestSupport;
import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MeetServer;

/**
 * A coach's feedback on a linked swimmer's swim: written on the swim's details, saved, edited with a note, and shown
 * to the swimmer (empty on a swim with none); signing out drops what was read.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbacksViewTest {
    private MeetServer server;

    @Before
    public void startServer() {
        server = ProfileTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Emma Lane's swim of the event, opened from the event's psych sheet. */
    private static SwimDetailsFragment openSwim(long meetId, long eventId) {
        // The psych sheet view is chosen because the swim is then picked from its entries by the
        // swimmer's name.
        EventDetailsFragment event = MeetTestSupport.openEvent(meetId, eventId);
        MeetTestSupport.choose(event, EventDetailsType.VIEW_TYPE_PSYCH_SHEET);
        return MeetTestSupport.openSwim(event, "Emma Lane");
    }

    /** The badge that the swimmer's feedback view shows on her swim of the event. */
    private static Badge badgeShownOn(long meetId, long eventId) {
        SwimDetailsFragment hers = openSwim(meetId, eventId);
        // The feedback view becomes visible only once its data has loaded, so the badge is read
        // only after that.
        ProfileTestSupport.await(() -> hers.feedbacksView.getVisibility() == View.VISIBLE);
        return hers.feedbacksView.badge;
    }

    /** Emma, who claimed herself, and Coach Lee are linked; the link's id. */
    private long linkCoachAndSwimmer() throws Exception {
        // The coach gets the COACH role first, which the connection request below is made under.
        ProfileTestSupport.http(server, "POST", "/rest/v4/mmo/users/profiles", "{\"roles\":[\"COACH\"]}",
                ProfileTestSupport.tokenOf(server, "coach.lee@example.com"));
        String emma = ProfileTestSupport.tokenOf(server, "emma@example.com");
        ProfileTestSupport.http(server, "POST", "/rest/v4/mmo/users/profiles", "{\"roles\":[\"SWIMMER\"]}", emma);
        // The swimmer claims swimmer record 501 with no request emails, so that record is hers
        // before the coach asks for it.
        ProfileTestSupport.http(server, "POST", "/rest/v4/mmo/users/connections", "{\"uniqueSwimmerId\":501,\"requestEmails\":[]}", emma);
        // The coach asks to connect to swimmer 501, addressed to the swimmer's email; the response
        // carries the new connection.
        String asked = ProfileTestSupport.http(server, "POST", "/rest/v4/mmo/users/connections",
                "{\"uniqueSwimmerId\":501,\"requestEmails\":[\"emma@example.com\"]}", ProfileTestSupport.tokenOf(server, "coach.lee@example.com"));
        // The regex keeps only the digits of the first id inside the connections array, and (?s)
        // lets .*? cross line breaks. For example, a body containing "connections":[{"id":42,
        // gives 42.
        long connection = Long.parseLong(asked.replaceAll("(?s).*?\"connections\":\\[\\{\"id\":(\\d+).*", "$1"));
        // The swimmer's empty-bodied PUT on that connection completes the link the tests rely on.
        ProfileTestSupport.http(server, "PUT", "/rest/v4/mmo/users/connections/" + connection, "{}", emma);
        return connection;
    }

    @Test
    public void theCoachsFeedbackIsSavedEditedWithANoteAndShownToTheSwimmer() throws Exception {
        long connection = linkCoachAndSwimmer();
        String emma = ProfileTestSupport.tokenOf(server, "emma@example.com");

        ProfileTestSupport.signIn("coach.lee@example.com");
        SwimDetailsFragment swim = openSwim(1001L, 5001L);
        View add = swim.addFeedbackEntranceLayout.findViewById(R.id.button);
        TextView icon = swim.addFeedbackEntranceLayout.findViewById(R.id.icon);
        // Both visibility and the enabled state are awaited, so the click lands only when the
        // entrance can act on it.
        ProfileTestSupport.await(() -> swim.addFeedbackEntranceLayout.getVisibility() == View.VISIBLE && add.isEnabled());
        assertEquals("\ue916", icon.getText().toString()); // "+": none written yet
        add.performClick();
        ProfileTestSupport.await(() -> swim.feedbacksView.getVisibility() == View.VISIBLE);
        FeedbacksView form = swim.feedbacksView;
        form.badgeGoalAchieved.performClick();
        // A spaces-only note still leaves save enabled, and it is later shown back exactly as
        // typed, not trimmed.
        form.personalNotesEditText.setText("   ");
        assertTrue(form.saveButton.isEnabled());
        form.saveButton.performClick();
        // The form hides itself once the save has finished.
        ProfileTestSupport.await(() -> swim.feedbacksView.getVisibility() == View.GONE);

        // Written: the entrance edits it, with the note as written; saved again with another note, nothing fails and the same feedback changes.
        ProfileTestSupport.await(() -> "\ue964".equals(icon.getText().toString()) && add.isEnabled());
        add.performClick();
        ProfileTestSupport.await(() -> swim.feedbacksView.getVisibility() == View.VISIBLE);
        assertEquals("   ", form.personalNotesEditText.getText().toString()); // the spaces-only note, as written
        form.badgeStepToGoal.performClick();
        form.personalNotesEditText.setText("Strong finish");
        form.saveButton.performClick();
        ProfileTestSupport.await(() -> swim.feedbacksView.getVisibility() == View.GONE);
        String saved = ProfileTestSupport.http(server, "GET", "/rest/v4/mmo/users/connections/" + connection + "/feedbacks", null, emma);
        // The new badge and no trace of the first one show the edit replaced the same feedback
        // rather than adding a second; the body is passed as the failure message.
        assertTrue(saved, saved.contains("\"badge\":\"STEPTOGOAL\"") && !saved.contains("ACHIEVED"));

        // Emma, on the same swim, reads it.
        ProfileTestSupport.signIn("emma@example.com");
        // The swimmer's side reads the badge from her own swim details of the same event.
        assertEquals(Badge.STEP_TO_GOAL, badgeShownOn(1001L, 5001L));
    }

    @Test
    public void theFeedbackOpenedAgainDrawsOneDividerBetweenItsRows() throws Exception {
        linkCoachAndSwimmer();
        ProfileTestSupport.signIn("coach.lee@example.com");
        SwimDetailsFragment swim = openSwim(1001L, 5001L);
        View add = swim.addFeedbackEntranceLayout.findViewById(R.id.button);
        TextView icon = swim.addFeedbackEntranceLayout.findViewById(R.id.icon);
        ProfileTestSupport.await(() -> swim.addFeedbackEntranceLayout.getVisibility() == View.VISIBLE && add.isEnabled());
        add.performClick();
        ProfileTestSupport.await(() -> swim.feedbacksView.getVisibility() == View.VISIBLE);
        swim.feedbacksView.badgeGoalAchieved.performClick();
        swim.feedbacksView.saveButton.performClick();
        ProfileTestSupport.await(() -> "\ue964".equals(icon.getText().toString()) && add.isEnabled());
        add.performClick();
        ProfileTestSupport.await(() -> swim.feedbacksView.getVisibility() == View.VISIBLE);
        // Opening the form a second time must not add the divider again: exactly one item
        // decoration is expected.
        assertEquals(1, swim.feedbacksView.feedbacksRecyclerView.getItemDecorationCount());
    }

    @Test
    public void aSwimmerSeesHerCoachsFeedbackOnOneSwimTheEmptyViewOnAnotherAndAfterSigningOutNothingReadBefore() throws Exception {
        long connection = linkCoachAndSwimmer();
        String coach = ProfileTestSupport.tokenOf(server, "coach.lee@example.com");
        String feedbacks = "/rest/v4/mmo/users/connections/" + connection + "/feedbacks";
        // This feedback is written over HTTP as the coach, skipping the UI, and the response is
        // kept for its id in the later edit.
        String written = ProfileTestSupport.http(server, "POST", feedbacks, "{\"meetId\":1001,\"eventId\":5001,\"roundId\":6001,\"badge\":\"ACHIEVED\"}", coach);

        ProfileTestSupport.signIn("emma@example.com");
        assertEquals(Badge.GOAL_ACHIEVED, badgeShownOn(1001L, 5001L));
        // Her swimmer screen of that meet marks the swim's row with the comment glyph.
        ContainerActivity meet = MeetTestSupport.openMeet(1001L);
        ((MeetProgramFragment) MeetTestSupport.top(meet)).swimmersPanel.performClick();
        SwimmerLandingFragment swimmers = (SwimmerLandingFragment) MeetTestSupport.top(meet);
        ProfileTestSupport.await(() -> swimmers.adapter != null && swimmers.adapter.getCount() > 0);
        for (int i = 0; i < swimmers.adapter.getCount(); i++) {
            // Rows of view type 0 are skipped before the cast to SwimmerWithDetails, and only the
            // row whose first name matches is clicked.
            if (swimmers.adapter.getItemViewType(i) != 0 && ((SwimmerWithDetails) swimmers.adapter.getItem(i)).getSwimmer().getFirstName().equals("Emma")) {
                swimmers.listView2.performItemClick(null, i, swimmers.adapter.getItemId(i));
            }
        }
        View icon = MeetTestSupport.top(meet).getView().findViewById(R.id.icon_feedbacks);
        ProfileTestSupport.await(icon::isShown); // it and every parent visible
        assertEquals("\ueaf1", ((TextView) icon).getText().toString());
        // In the same run, her swim of another meet, where he wrote none.
        assertEquals(Badge.UNDEFINED, badgeShownOn(1002L, 5003L));

        // She signs out; he changes his feedback elsewhere; signed in again, she reads the new one.
        ProfileFragment profile = ProfileFragmentTest.profileTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        ProfileTestSupport.await(() -> profile.signOutView.getVisibility() == View.VISIBLE);
        profile.signOutView.performClick();
        ProfileTestSupport.await(() -> profile.signInView.getVisibility() == View.VISIBLE);
        // The edit is made as the coach while the swimmer is signed out. The regex takes the first
        // id in the POST response; for example, a body starting {"id":7, gives 7.
        ProfileTestSupport.http(server, "PUT", feedbacks + "/" + written.replaceAll("(?s).*?\"id\":(\\d+).*", "$1"), "{\"badge\":\"STEPTOGOAL\"}", coach);
        ProfileTestSupport.signIn("emma@example.com");
        // STEP_TO_GOAL instead of the earlier GOAL_ACHIEVED shows that nothing read before
        // sign-out was reused.
        assertEquals(Badge.STEP_TO_GOAL, badgeShownOn(1001L, 5001L));
    }
}
