/*
 * Runs WebAuthActivity against a MeetServer that is started before each test and stopped after it.
 * loginIntent builds the intent that AuthService hands out with the default LoginConfig.
 * ProfileTestSupport.webLogin drives the activity with the given e-mail; an empty e-mail gives the
 * redirect without a code. The tests then read the activity's result intent and the token that
 * PassportManager holds. The last test recreates the activity and counts its login fragments.
 */
package com.pelvivio.consumer.passport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;
import com.pelvivio.aps.meetmobile.profile.ProfileTestSupport;
import com.pelvivio.appauth.AuthService;
import com.pelvivio.consumer.passport.Token;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.passport.PassportManager;
import config.LoginConfig;
import server.MeetServer;

/** The web login: the login page's code exchanged for a token, the profile loaded, the session kept. */
@RunWith(RobolectricTestRunner.class)
public class WebAuthActivityTest {
    private MeetServer server;

    @Before
    public void startServer() {
        // A new server for each test, so no state carries over from an earlier login.
        server = ProfileTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Intent loginIntent() {
        return new AuthService(MeetMobileApplication.instance, LoginConfig.DEFAULT).getLoginIntent();
    }

    @Test
    public void theCodeOfTheLoginPageSignsTheUserIn() {
        // get() yields the activity once the login flow has run through it.
        WebAuthActivity activity = ProfileTestSupport.webLogin(loginIntent(), "ann@example.com").get();

        // The default is false, so a result intent without the extra fails this check.
        assertTrue(shadowOf(activity).getResultIntent()
                .getBooleanExtra("com.activenetwork.result.contract.extra.AUTH_SUCCESS", false));
        Token token = PassportManager.getToken();
        assertEquals("ann@example.com", token.getUserName());
        UserProfile profile = token.getProfile(UserProfile.class);
        assertEquals("ann@example.com", profile.getEmail());
        assertEquals(0L, profile.getId());

        // the stored session is read back when the app starts again
        PassportManager.init(MeetMobileApplication.instance);
        Token restored = PassportManager.getToken();
        assertEquals(token.getAccessToken(), restored.getAccessToken());
        assertEquals("ann@example.com", restored.getProfile(UserProfile.class).getEmail());
    }

    @Test
    public void aRedirectWithoutACodeSignsNobodyIn() {
        WebAuthActivity activity = ProfileTestSupport.webLogin(loginIntent(), "").get();

        // The default is true here, so the check passes only when the extra is present and false.
        assertFalse(shadowOf(activity).getResultIntent()
                .getBooleanExtra("com.activenetwork.result.contract.extra.AUTH_SUCCESS", true));
        // A failed login leaves no token at all, not an empty one.
        assertNull(PassportManager.getToken());
    }

    @Test
    public void turningThePhoneKeepsOneLoginPage() {
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs the work it posted.
        ActivityController<WebAuthActivity> controller = Robolectric.buildActivity(WebAuthActivity.class, loginIntent()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() passes through the configuration-change path, in which the fragment manager
        // restores its fragments.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // A restored login fragment plus a newly added one would count 2; exactly one is expected.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> "PassportWebView.LoginFragment".equals(f.getTag())).count());
    }
}
