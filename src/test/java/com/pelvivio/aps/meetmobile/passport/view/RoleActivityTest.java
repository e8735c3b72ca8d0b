/*
 * Drives the role screen under Robolectric against a local server started fresh for each test. In
 * the first test, a signed-in user picks a role in create mode and saves it, and the test checks
 * both the app's cached profile and the profile the server returns. The screen is then reopened in
 * edit mode, which shows the saved role preselected, and the user replaces it. The second test
 * checks that tapping the same role twice clears the selection and disables saving. The helpers
 * open the screen with the create flag, click a role row found by its enum position, and read the
 * profile back with the app's current access token.
 */
package com.pelvivio.aps.meetmobile.passport.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.passport.data.RoleType;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;
import com.pelvivio.aps.meetmobile.profile.ProfileTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Set;

import app.core2.Config2;
import app.passport.PassportManager;
import server.MeetServer;

/** The role screen: a new user's role is created, then changed; nothing can be saved without a role. */
@RunWith(RobolectricTestRunner.class)
public class RoleActivityTest {
    private MeetServer server;

    @Before
    public void startServer() {
        server = ProfileTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds the activity through create, start and resume with the create-mode flag as an intent
     * extra; true opens it for a user without a role, false opens it to change one.
     */
    private static RoleActivity open(boolean create) {
        Intent intent = new Intent(MeetMobileApplication.instance, RoleActivity.class).putExtra("ARGS_CREATE_ROLE", create);
        return Robolectric.buildActivity(RoleActivity.class, intent).setup().get();
    }

    private static void choose(RoleActivity activity, RoleType role) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewRoles);
        // the list redraws on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The row is found by the enum ordinal, so this relies on the list showing roles in
        // declaration order; findViewHolderForAdapterPosition returns null for a row not yet laid
        // out, hence the idle before it.
        list.findViewHolderForAdapterPosition(role.ordinal()).itemView.performClick();
    }

    private String savedProfile() throws Exception {
        // Fetches the user's profile from the server with the token the app holds now, so it shows
        // what the apply button sent.
        return ProfileTestSupport.http(server, "GET", "/rest/v4/mmo/users", null, PassportManager.getToken().getAccessToken());
    }

    @Test
    public void theRoleIsSetThenChanged() throws Exception {
        ProfileTestSupport.signIn("cora@example.com");

        RoleActivity create = open(true);
        assertFalse(create.applyButton.isEnabled());
        choose(create, RoleType.COACH);
        assertTrue(create.applyButton.isEnabled());
        create.applyButton.performClick();
        // The save request runs off the main thread, so the test waits for the activity to finish
        // before reading the cache or the server.
        ProfileTestSupport.await(create::isFinishing);
        // The cached profile is read from the cache's second field and cast to UserProfile.
        assertEquals(RoleType.COACH, ((UserProfile) Config2.cache.second).getRoleType());
        assertTrue(savedProfile().contains("\"roles\":[\"COACH\"]"));

        RoleActivity edit = open(false);
        // The selection is a set of row positions, so a preselected COACH appears as its ordinal.
        assertEquals(Set.of(RoleType.COACH.ordinal()), edit.viewModel.selection.getValue());
        choose(edit, RoleType.SWIMMER);
        edit.applyButton.performClick();
        ProfileTestSupport.await(edit::isFinishing);
        assertEquals(RoleType.SWIMMER, ((UserProfile) Config2.cache.second).getRoleType());
        assertTrue(savedProfile().contains("\"roles\":[\"SWIMMER\"]"));
    }

    @Test
    public void unmarkingTheOnlyRoleDisablesSaving() {
        ProfileTestSupport.signIn("cora@example.com");
        RoleActivity create = open(true);
        choose(create, RoleType.SWIMMER);
        // A second tap on the same row deselects it, leaving no role selected.
        choose(create, RoleType.SWIMMER);
        assertFalse(create.applyButton.isEnabled());
    }
}
