/*
 * Checks that MeetNavigation.openMeet, given an activity and a meet id, starts an intent whose
 * action, fragment key and meet id extra select the meet program screen, and that the package
 * manager resolves that action to ContainerActivity.
 */
package com.bumptech.glide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tapping a meet in a home list opens the meet program in ContainerActivity. */
@RunWith(RobolectricTestRunner.class)
public class MeetNavigationTest {
    @Test
    public void openMeetStartsContainerWithMeetProgram() {
        // Robolectric records each started intent instead of launching it, so the test can read it
        // back from the shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MeetNavigation.openMeet(activity, 1001L);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelvivio.aps.mmo.frag_container", started.getAction());
        assertEquals("KEY_MEET_PROGRAM", started.getStringExtra("KEY_FRAGMENT"));
        // The default of -1L makes a missing extra fail the check instead of matching by chance.
        assertEquals(1001L, started.getLongExtra("ARGS_MEET_ID", -1L));
        // the action resolves to the app's ContainerActivity
        assertEquals("com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity",
                activity.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }
}
