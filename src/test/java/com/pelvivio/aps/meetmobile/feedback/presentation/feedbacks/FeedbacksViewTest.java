package com.pelvivio.aps.meetmobile.feedback.presentation.feedbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Badge;
import com.pelvivio.aps.meetmobile.fragments.MeetTestSupport;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.EventDetailsType;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;
import com.pelvivio.aps.meetmobile.profile.ProfileTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.MeetServer;

/** A coach's feedback on a linked swimmer's swim: written on the swim's details, saved, and shown to the swimmer (empty while none is written). */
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

    /** Emma Lane's 100 freestyle of meet 1001, opened from the event's psych sheet. */
    private static SwimDetailsFragment openSwim() {
        EventDetailsFragment event = MeetTestSupport.openEvent(1001L, 5001L);
        MeetTestSupport.choose(event, EventDetailsType.VIEW_TYPE_PSYCH_SHEET);
        return MeetTestSupport.openSwim(event, "Emma Lane");
    }

    /** Emma, who claimed herself, and Coach Lee are linked; the link's id. */
    private long linkCoachAndSwimmer() throws Exception {
        ProfileTestSupport.http(server, "POST", "/rest/v4/mmo/users/profiles", "{\"roles\":[\"COACH\"]}",
                ProfileTestSupport.tokenOf(server, "coach.lee@example.com"));
        String emma = ProfileTestSupport.tokenOf(server, "emma@example.com");
        ProfileTestSupport.http(server, "POST", "/rest/v4/mmo/users/profiles", "{\"roles\":[\"SWIMMER\"]}", emma);
        ProfileTestSupport.http(server, "POST", "/rest/v4/mmo/users/connections", "{\"uniqueSwimmerId\":501,\"requestEmails\":[]}", emma);
        String asked = ProfileTestSupport.http(server, "POST", "/rest/v4/mmo/users/connections",
                "{\"uniqueSwimmerId\":501,\"requestEmails\":[\"emma@example.com\"]}", ProfileTestSupport.tokenOf(server, "coach.lee@example.com"));
        long connection = Long.parseLong(asked.replaceAll("(?s).*?\"connections\":\\[\\{\"id\":(\\d+).*", "$1"));
        ProfileTestSupport.http(server, "PUT", "/rest/v4/mmo/users/connections/" + connection, "{}", emma);
        return connection;
    }

    @Test
    public void theCoachsFeedbackIsSavedAndShownToTheSwimmer() throws Exception {
        long connection = linkCoachAndSwimmer();
        String emma = ProfileTestSupport.tokenOf(server, "emma@example.com");

        ProfileTestSupport.signIn("coach.lee@example.com");
        SwimDetailsFragment swim = openSwim();
        View add = swim.addFeedbackEntranceLayout.findViewById(R.id.button);
        ProfileTestSupport.await(() -> swim.addFeedbackEntranceLayout.getVisibility() == View.VISIBLE && add.isEnabled());
        add.performClick();
        ProfileTestSupport.await(() -> swim.feedbacksView.getVisibility() == View.VISIBLE);
        FeedbacksView form = swim.feedbacksView;
        form.badgeGoalAchieved.performClick();
        assertTrue(form.saveButton.isEnabled());
        form.saveButton.performClick();
        ProfileTestSupport.await(() -> swim.feedbacksView.getVisibility() == View.GONE);
        String saved = ProfileTestSupport.http(server, "GET", "/rest/v4/mmo/users/connections/" + connection + "/feedbacks", null, emma);
        assertTrue(saved, saved.contains("\"badge\":\"ACHIEVED\""));

        // Emma, on the same swim, reads it.
        ProfileTestSupport.signIn("emma@example.com");
        SwimDetailsFragment hers = openSwim();
        ProfileTestSupport.await(() -> hers.feedbacksView.getVisibility() == View.VISIBLE);
        assertEquals(Badge.GOAL_ACHIEVED, hers.feedbacksView.badge);
    }

    @Test
    public void aSwimmerWhoseCoachWroteNoneYetSeesTheEmptyFeedback() throws Exception {
        linkCoachAndSwimmer();
        ProfileTestSupport.signIn("emma@example.com");
        SwimDetailsFragment hers = openSwim();
        ProfileTestSupport.await(() -> hers.feedbacksView.getVisibility() == View.VISIBLE);
        assertEquals(Badge.UNDEFINED, hers.feedbacksView.badge);
    }
}
