/*
 * Exercises the home screen's Profile tab under Robolectric, with a fresh local server for each
 * test. The first test follows the whole sign-in chain. Tapping sign-in starts the native login
 * activity for a result, and that activity starts the web login. The test finishes the web login
 * and then hands each result back by hand, because the activities are built separately and
 * Robolectric does not pass their results between them. It then checks that the tab shows the
 * user, that the role screen was started in create mode, and that signing out clears the token.
 * The second test signs in first, registers a browser for the account page, and checks that the My
 * account row opens it. profileTab and find locate the tab's fragment, searching nested fragment
 * managers as well.
 */
package com.pelvivio.aps.meetmobile.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.passport.view.RoleActivity;
import com.pelvivio.consumer.passport.activity.FullLoginActivity;
import com.pelvivio.consumer.passport.activity.WebAuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.passport.PassportManager;
import app.profile.MenuViewHolder;
import app.profile.ProfileMenuItem;
import server.MeetServer;

/** The Profile tab: its icons; signing in through the sign-in service shows the profile; signing out returns to the prompt; My account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private MeetServer server;

    @Before
    public void startServer() {
        server = ProfileTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The Profile tab's fragment of the home screen, once its page is made. */
    public static ProfileFragment profileTab(MainActivity home) {
        // Selecting the tab only starts making its page; the fragment can appear later, so the
        // lookup below is polled.
        home.selectTab("Profile");
        ProfileFragment[] found = new ProfileFragment[1];
        // A one-element array lets the lambda keep the fragment it found. The wait also requires
        // the fragment's view, because callers read views from it straight away.
        ProfileTestSupport.await(() -> (found[0] = find(home.getSupportFragmentManager())) != null && found[0].getView() != null);
        return found[0];
    }

    private static ProfileFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ProfileFragment) {
                return (ProfileFragment) fragment;
            }
            // Only added fragments have a child manager worth searching. The search is depth-first
            // and returns the first ProfileFragment it meets, or null when there is none.
            ProfileFragment child = fragment.isAdded() ? find(fragment.getChildFragmentManager()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void signingInShowsTheProfileAndSigningOutReturnsToThePrompt() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileFragment profile = profileTab(home);
        // While signed out, the name field shows the sign-in prompt and the sign-out control is
        // hidden.
        assertEquals(home.getString(R.string.please_sign_in), profile.userNameView.getText().toString());
        assertEquals(View.GONE, profile.signOutView.getVisibility());
        // The signed-out menu's one row, Settings, shows the gear of the app's icon font, not its key.
        RecyclerView menu = profile.getView().findViewById(R.id.profile_list);
        // The menu fills asynchronously, and row 0's holder exists only once it has been laid out.
        ProfileTestSupport.await(() -> menu.findViewHolderForAdapterPosition(0) != null);
        MenuViewHolder settings = (MenuViewHolder) menu.findViewHolderForAdapterPosition(0);
        assertEquals("\ue9e3 Settings", settings.icon.getText() + " " + settings.title.getText());

        // Sign in: the native login screen hands over to the web login of the sign-in service.
        profile.signInView.performClick();
        // getNextStartedActivityForResult removes the entry from the shadow's queue. Its intent is
        // kept so the result can be matched back to it later.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FullLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        FullLoginActivity fullLogin = Robolectric.buildActivity(FullLoginActivity.class, login.intent).setup().get();
        // peek leaves the entry queued, so the get below can still take it.
        ProfileTestSupport.await(() -> shadowOf(fullLogin).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult web = shadowOf(fullLogin).getNextStartedActivityForResult();
        WebAuthActivity webLogin = ProfileTestSupport.webLogin(web.intent, "ann@example.com").get();
        // The web login's result code and data are delivered to the login screen by hand, matched
        // to the intent that started it.
        shadowOf(fullLogin).receiveResult(web.intent, shadowOf(webLogin).getResultCode(), shadowOf(webLogin).getResultIntent());
        ProfileTestSupport.await(fullLogin::isFinishing);
        // In the same way, the login screen's result is passed to the home screen, after which the
        // tab is polled for the signed-in state.
        shadowOf(home).receiveResult(login.intent, shadowOf(fullLogin).getResultCode(), shadowOf(fullLogin).getResultIntent());

        ProfileTestSupport.await(() -> profile.signOutView.getVisibility() == View.VISIBLE);
        assertEquals("ann", profile.userNameView.getText().toString());
        assertEquals("ann@example.com", profile.userEmailView.getText().toString());
        assertEquals(View.GONE, profile.signInView.getVisibility());
        // A user without an app profile yet is asked for a role.
        Intent role = shadowOf(home).getNextStartedActivity();
        assertEquals(RoleActivity.class.getName(), role.getComponent().getClassName());
        // The extra defaults to false when absent, so true shows the role screen was opened in
        // create mode.
        assertTrue(role.getBooleanExtra("ARGS_CREATE_ROLE", false));

        profile.signOutView.performClick();
        ProfileTestSupport.await(() -> profile.signInView.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.please_sign_in), profile.userNameView.getText().toString());
        // Signing out also drops the stored token, not just the displayed user.
        assertNull(PassportManager.getToken());
    }

    @Test
    public void myAccountOpensTheAccountPageOfTheEnvironment() {
        ProfileTestSupport.signIn("ann@example.com");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileFragment profile = profileTab(home);
        // Once signed in, the menu is rebuilt with My account first. The title is a resource id,
        // so it is compared with ==.
        ProfileTestSupport.await(() -> !profile.profileAdapter.items.isEmpty()
                && ((ProfileMenuItem) profile.profileAdapter.items.get(0)).title == R.string.my_account);
        // The device has a browser for the page.
        String page = server.baseUrl() + "/userProfile";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        // The shadow resolves only intents that match this action and URI, so the page string must
        // equal the URL the app builds.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // Empties the queue of started activities, so the read after the tap returns only what the
        // menu row starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what signing in opened (the role prompt)
        }

        RecyclerView menu = profile.getView().findViewById(R.id.profile_list);
        // Idling lets the menu lay out, so row 0's holder is not null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The expected page is the server's base URL plus /userProfile, which is where the
        // environment URL points.
        assertEquals(page, opened.getDataString());
    }
}
