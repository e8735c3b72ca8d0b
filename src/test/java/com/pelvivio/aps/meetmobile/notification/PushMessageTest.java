/*
 * Starts MeetMobileMessagingService with intents that carry the Firebase messaging action and
 * key/value extras. It then inspects the notifications posted to Robolectric's NotificationManager
 * shadow and the intent saved inside each notification's content PendingIntent. It also checks
 * which fragment ContainerActivity shows when launched with that intent. Handling finishes off the
 * main thread, through work tagged with GcmWorker's class name. So every wait idles the main
 * looper, checks, and sleeps 25 ms, up to 200 times, which is roughly five seconds. A local
 * MeetServer on AppConfig's port answers the app's calls and the unread-count query used here.
 */
package com.pelvivio.aps.meetmobile.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamDetailsFragment;
import com.pelvivio.aps.meetmobile.lib.network.NetworkInitContentProvider;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.net.URL;
import java.util.List;

import account.EmptyAccountName;
import server.MeetServer;

/** A push message delivered to the messaging service posts a notification whose tap opens the swimmer or team it names. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private MeetServer server;

    @Before
    public void setUp() {
        // AppConfig has its environment URL only after this provider has run, so this must come
        // before the server starts.
        Robolectric.setupContentProvider(NetworkInitContentProvider.class, "com.pelvivio.aps.meetmobile.networkinit");
        server = MeetServer.start(URI.create(AppConfig.getInstance().getEnvironmentUrl()).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Delivers a push message with this data, as FCM does, and waits for the notification it posts. */
    private static Notification deliver(String... data) throws InterruptedException {
        // The data arrives as alternating keys and values. An odd count would throw at data[i +
        // 1].
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        // create() and then startCommand(flags 0, startId 1) hand the message intent to the
        // service.
        Robolectric.buildService(MeetMobileMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int wait = 0; wait < 200; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Notification> posted = shadowOf(manager).getAllNotifications();
            if (!posted.isEmpty()) {
                // The first notification found is returned. A test that posts several gets
                // whichever the shadow lists first.
                return posted.get(0);
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no notification");
    }

    /** The screen the notification's tap opens. */
    private static Object tap(Notification notification) {
        // getSavedIntent reads the intent wrapped by the PendingIntent without sending it.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).create().get();
        // Idling lets the fragment transaction commit before the container is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    private long unread() throws Exception {
        // The count comes from the JSON field results. If that field is missing, asLong yields 0.
        return new ObjectMapper().readTree(new URL(server.baseUrl() + "/rest/v4/mmo/notification/getUnreadCount?deviceGuid="
                + EmptyAccountName.deviceId)).path("results").asLong();
    }

    @Test
    public void swimmerResultOpensTheSwimmer() throws Exception {
        Notification notification = deliver("meetId", "1001", "meetSwimmerId", "4001", "messageId", "1",
                "body", "Emma Lane finished 1st in Girls 100 Freestyle.");
        assertEquals("Emma Lane finished 1st in Girls 100 Freestyle.", shadowOf(notification).getContentText().toString());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // A default of -1 tells an absent extra apart from a real id.
        assertEquals(4001L, intent.getLongExtra("ARGS_SWIMMER_ID", -1));
        assertEquals(1001L, intent.getLongExtra("ARGS_MEET_ID", -1));
        assertTrue(tap(notification) instanceof SwimmerDetailsFragment);
        // the tapped message is read now
        for (int wait = 0; wait < 200 && unread() != 2; wait++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, unread());
    }

    @Test
    public void swimmerResultSentInTheBodyCarriesItsMessageId() throws Exception {
        // The same keys can come packed as JSON inside the body. The messageId "1" still reaches
        // the intent as the long 1.
        Notification notification = deliver("body", "{\"meetId\": \"1001\", \"meetSwimmerId\": \"4001\", \"messageId\": \"1\","
                + " \"name\": \"Girls 100 Freestyle\", \"time\": \"58.20\", \"evtNumber\": \"3\", \"eventName\": \"Girls 100 Freestyle\"}");
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(4001L, intent.getLongExtra("ARGS_SWIMMER_ID", -1));
        assertEquals(1L, intent.getLongExtra("KEY_MESSAGE_ID", -1));
    }

    @Test
    public void twoResultsWithTheSameTextEachOpenTheirOwnSwimmer() throws Exception {
        Notification first = deliver("meetId", "1001", "meetSwimmerId", "4001", "body", "New results are posted.");
        Robolectric.buildService(MeetMobileMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("meetId", "1001").putExtra("meetSwimmerId", "4002").putExtra("body", "New results are posted."))
                .create().startCommand(0, 2);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int wait = 0; wait < 200 && shadowOf(manager).size() < 2; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Both notifications stay posted, and the first one's intent still names swimmer 4001, so
        // the second did not replace it.
        assertEquals(2, shadowOf(manager).size());
        assertEquals(4001L, shadowOf(first.contentIntent).getSavedIntent().getLongExtra("ARGS_SWIMMER_ID", -1));
    }

    @Test
    public void teamMessageOpensTheTeam() throws Exception {
        // With meetTeamId in place of meetSwimmerId, the intent carries ARGS_TEAM_ID and the tap
        // opens the team screen.
        Notification notification = deliver("meetId", "1002", "meetTeamId", "2003", "body", "Follow Riverside Aquatics live.");
        assertEquals(2003L, shadowOf(notification.contentIntent).getSavedIntent().getLongExtra("ARGS_TEAM_ID", -1));
        assertTrue(tap(notification) instanceof TeamDetailsFragment);
    }

    @Test
    public void messageWithoutSwimmerOrTeamPostsNothing() throws Exception {
        // Here the body is an empty JSON object, and neither a swimmer id nor a team id is given.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("meetId", "1001").putExtra("body", "{}");
        Robolectric.buildService(MeetMobileMessagingService.class, message).create().startCommand(0, 1);
        // the worker ran through
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // get() waits on the work query's future. get(0) assumes the service queued work under
        // GcmWorker's tag. The loop stops once that work reaches a finished state.
        for (int wait = 0; wait < 200 && !work.getWorkInfosByTag(GcmWorker.class.getName()).get().get(0).getState().isFinished(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfosByTag(GcmWorker.class.getName()).get().get(0).getState());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The work succeeded, yet nothing was posted.
        assertEquals(0, shadowOf(manager).size());
    }
}
