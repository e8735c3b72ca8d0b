package com.pelvivio.aps.meetmobile.feedback.presentation.feedbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Badge;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;
import com.pelvivio.aps.meetmobile.profile.ProfileTestSupport;
import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MeetServer;

/** A coach's feedback on a linked swimmer's swim: written on the swim's details, saved, and shown to the swimmer. */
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

    private static SwimDetailsFragment openSwim() {
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        // Emma Lane's 100 freestyle of meet 1001.
        SwimDetailsFragment swim = SwimDetailsFragment.newInstance(1001L, 9001L, -1);
        activity.pushFragment(swim);
        ProfileTestSupport.await(() -> swim.heatEntry != null && swim.addFeedbackEntranceLayout != null);
        return swim;
    }

    @Test
    public void theCoachsFeedbackIsSavedAndShownToTheSwimmer() throws Exception {
        // Coach Lee and Emma are linked.
        ProfileTestSupport.http(server, "POST", "/rest/v4/mmo/users/profiles", "{\"roles\":[\"COACH\"]}",
                ProfileTestSupport.tokenOf(server, "coach.lee@example.com"));
        String emma = ProfileTestSupport.tokenOf(server, "emma@example.com");
        ProfileTestSupport.http(server, "POST", "/rest/v4/mmo/users/profiles", "{\"roles\":[\"SWIMMER\"]}", emma);
        String asked = ProfileTestSupport.http(server, "POST", "/rest/v4/mmo/users/connections",
                "{\"uniqueSwimmerId\":501,\"requestEmails\":[\"emma@example.com\"]}", ProfileTestSupport.tokenOf(server, "coach.lee@example.com"));
        long connection = Long.parseLong(asked.replaceAll("(?s).*?\"connections\":\\[\\{\"id\":(\\d+).*", "$1"));
        ProfileTestSupport.http(server, "PUT", "/rest/v4/mmo/users/connections/" + connection, "{}", emma);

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
}
