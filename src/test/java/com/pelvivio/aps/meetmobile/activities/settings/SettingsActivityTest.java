/*
 * Exercises SettingsActivity against a MeetServer started fresh for each test. It covers the
 * version label, the HTML pages behind help, terms and about, the other apps list, the stored
 * Google account and its sign-out, restore, and the feedback mail. The open helper finds an entry
 * by its title resource, scrolls it into view and clicks it, then returns the intent Robolectric
 * recorded. launch checks that this intent targets the expected activity before building it. page
 * reads back the HTML that a WebViewActivity loaded.
 */
package com.pelvivio.aps.meetmobile.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.basic.view.activity.WebViewActivity;
import com.pelvivio.aps.meetmobile.profile.ProfileTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import menu.SettingsItem;
import server.MeetServer;

/** Settings: the version label, and each entry opening its page (help, about, terms, other apps, Google account, restore, feedback). */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private MeetServer server;
    private SettingsActivity settings;

    @Before
    public void openSettings() {
        server = ProfileTestSupport.startServer();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps the entry titled {@code title}; returns the screen it starts. */
    private Intent open(int title) {
        // The adapter's items list is used raw and each item is cast to SettingsItem to read its
        // title.
        List items = settings.moreListAdapter.items;
        int position = 0;
        // Titles are string resource ids, so != compares ints; a title missing from the list runs
        // past the end and throws IndexOutOfBoundsException.
        while (((SettingsItem) items.get(position)).title != title) {
            position++;
        }
        RecyclerView list = settings.findViewById(R.id.more_list);
        // RecyclerView binds view holders only for laid-out rows. Scrolling and then idling the
        // main looper for 100 ms lets the target row bind; otherwise
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The result is null if the click started no activity.
        return shadowOf(settings).getNextStartedActivity();
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // A null component throws here, so an entry that starts an implicit intent cannot be
        // passed to launch.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private String page(int title) {
        WebViewActivity page = launch(WebViewActivity.class, open(title));
        WebView view = page.findViewById(R.id.htmlView);
        // The page is read from the WebView's last loadDataWithBaseURL call, so pages loaded by
        // URL would not show up here.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theVersionIsShownAndTheWebPagesOpen() {
        // The label is compared with the version_format string filled with the fixed version name,
        // so the label shows exactly that format.
        assertEquals(settings.getString(R.string.version_format, "5.2.1.2487"),
                ((TextView) settings.findViewById(R.id.version)).getText().toString());
        assertTrue(page(R.string.v3_menu_help_center).contains("<html>"));
        assertTrue(page(R.string.v3_menu_terms_and_conditions).contains("<html>"));
        // About carries the third-party licenses in place of its marker.
        String about = page(R.string.v3_menu_about);
        assertTrue(about.contains("About Meet Mobile"));
        assertFalse(about.contains("$THIRD_PARTY$"));
    }

    @Test
    public void otherAppsListsTheActiveApps() {
        OtherAppsActivity apps = launch(OtherAppsActivity.class, open(R.string.v3_menu_other_apps));
        ListView list = apps.findViewById(R.id.listViewOtherApps);
        // The list is filled asynchronously from the server, so a non-empty adapter is awaited
        // before the exact count of one is checked.
        ProfileTestSupport.await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Team Manager", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
    }

    @Test
    public void theStoredGoogleAccountIsShownAndSignedOut() {
        // The account is written to the default shared preferences before the screen opens, so the
        // screen finds it already signed in.
        PreferenceManager.getDefaultSharedPreferences(MeetMobileApplication.instance).edit()
                .putString("pref_google_account_name", "ann@gmail.com")
                .putString("pref_google_account_display_name", "Ann").apply();
        GoogleAccountActivity account = launch(GoogleAccountActivity.class, open(R.string.v3_menu_google_account));
        assertEquals("ann@gmail.com", ((TextView) account.findViewById(R.id.textViewGoogleAccountName)).getText().toString());

        account.findViewById(R.id.buttonSignOut).performClick();
        // Sign-out finishes asynchronously; the sign-in layout becoming visible marks its end.
        ProfileTestSupport.await(() -> account.findViewById(R.id.layout_sign_in).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, account.findViewById(R.id.layout_sign_out).getVisibility());
    }

    @Test
    public void restoringWithoutAPurchaseSaysNoneWasFound() {
        // The returned intent is ignored here, because this entry's outcome is checked only
        // through the toast text below.
        open(R.string.v3_menu_restore);
        String none = settings.getString(R.string.settings_restore_none);
        ProfileTestSupport.await(() -> none.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackWritesAMailNamingTheVersion() {
        // The device has a mail app.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_VIEW);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        // An activity with a VIEW, DEFAULT, mailto filter is added so that a mailto intent
        // resolves on the shadow package manager.
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(mail, mailto);

        Intent opened = open(R.string.v3_menu_feedback);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The subject is the version name with a -qa suffix. Uri.encode percent-escapes its spaces
        // and reserved characters, matching the data string of the opened intent.
        String subject = settings.getString(R.string.settings_feedback_subject, MeetMobileApplication.instance.getVersionName() + "-qa");
        assertEquals("mailto:?subject=" + Uri.encode(subject), opened.getDataString());
    }
}
