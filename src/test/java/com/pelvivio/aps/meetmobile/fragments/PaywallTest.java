package com.pelvivio.aps.meetmobile.fragments;

import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.await;
import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.top;
import static org.junit.Assert.assertNull;

import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.MeetServer;

/** An unpaid device that opens a meet's team scores gets the subscription offer, not the scores. */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest {
    private MeetServer server;

    @Before
    public void setUp() {
        server = MeetTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void teamScoresOfAnUnpaidMeetShowTheOffer() {
        ContainerActivity activity = MeetTestSupport.openMeet(1001L);
        MeetProgramFragment program = (MeetProgramFragment) top(activity);
        await(() -> program.meet != null);

        program.teamScoresPanel.performClick();
        TeamScoresFragment scores = (TeamScoresFragment) top(activity);
        // the offer: the subscribe pop-up, or the notice that the store can't bill on this device
        await(() -> scores.subscribeDialog != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(scores.pagerAdapter);
    }
}
