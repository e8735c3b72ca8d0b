/*
 * Starts the app as the launcher would, through Start.launch. It moves the paused main looper
 * forward in virtual time to pass the splash's delay, then launches the MainActivity intent that
 * the splash started. On the home screen it counts the pager's pages and checks the alert dialogs
 * shown for the rooted-device title. A MeetServer runs on the fixed port 8080 for each test.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.MeetServer;

/** The app's start: the launcher shows the splash, which after its delay hands over to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private MeetServer server;

    @Before
    public void startServer() throws Exception {
        // The fixed port 8080 is used, rather than a port the system picks.
        server = MeetServer.start(8080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherShowsSplashThenHome() throws Exception {
        assertNotNull(MeetMobileApplication.instance);
        Activity splash = Start.launch(Start.launcherIntent());
        assertEquals(SplashActivity.class, splash.getClass());

        // Nothing is started before the splash's delay is over.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // Nothing after 1 s and an intent after 2 s: the delay is over 1 s and at most 2 s.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Unlike peekNextStartedActivity, this call takes the intent off the queue.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity home = Start.launch(next);
        ViewPager2 pager = home.findViewById(R.id.main_view_pager);
        // One page for each tab of the home screen.
        assertEquals(4, pager.getAdapter().getItemCount());
        // a device that isn't rooted: no dialog closes the app
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only alert dialogs are checked; the title of each one must not be the rooted-device
            // text.
            if (dialog instanceof AlertDialog) {
                assertNotEquals(home.getString(R.string.rooted_device), shadowOf((AlertDialog) dialog).getTitle());
            }
        }
    }
}
