/*
 * Drives MainActivity's home screen under Robolectric against the meet server from
 * MeetTestSupport, which is started before each test and stopped after it. shown and collect walk
 * the whole fragment tree. shows, homeTab and lastVisitedList pick the resumed fragment of a type,
 * and the tests then read the fragment's own fields: adapters, lists, empty views and refresh
 * layouts. locateDevice feeds a location fix through the shadow LocationManager. favourSwimmer
 * posts a favourite straight to the server, and pull triggers the refresh listener. Most checks
 * wait for a refresh to end before reading, since loads finish after the screen is shown.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.fragments.FavoriteFragment;
import com.pelvivio.aps.meetmobile.fragments.HomeFragment;
import com.pelvivio.aps.meetmobile.fragments.HomeTabFavoriteMeetsFragment;
import com.pelvivio.aps.meetmobile.fragments.HomeTabLastVisitedFragment;
import com.pelvivio.aps.meetmobile.fragments.HomeTabMeetsNearMeFragment;
import com.pelvivio.aps.meetmobile.fragments.MeetTestSupport;
import com.pelvivio.aps.meetmobile.fragments.NotificationCenterFragment;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.profile.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import account.EmptyAccountName;
import server.MeetServer;

/** The home screen: its four tabs, and the home list's last visited, nearby and favourite meets. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private MeetServer server;

    @Before
    public void startServer() throws Exception {
        server = MeetTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static FragmentActivity launchHome() throws Exception {
        // Launching MainActivity directly skips the splash and its delay.
        FragmentActivity home = (FragmentActivity) Start.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Runs the work posted while the activity started.
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Every fragment the activity shows, children included. */
    private static List<Fragment> shown(FragmentActivity activity) {
        List<Fragment> all = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), all);
        return all;
    }

    /**
     * Depth first, each parent before its children. Only added fragments are descended into, since
     * a fragment that is not attached has no child fragment manager to ask.
     */
    private static void collect(List<Fragment> fragments, List<Fragment> all) {
        for (Fragment fragment : fragments) {
            all.add(fragment);
            if (fragment.isAdded()) {
                collect(fragment.getChildFragmentManager().getFragments(), all);
            }
        }
    }

    private static boolean shows(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : shown(activity)) {
            // The pager can keep pages that are off screen without resuming them, so a resumed
            // fragment is taken as the one shown.
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tabsSwitchTheirScreens() throws Exception {
        FragmentActivity home = launchHome();
        ViewPager2 pager = home.findViewById(R.id.main_view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(shows(home, HomeFragment.class));

        // Parallel arrays: for example, at i=0 the tab_fav tap must show page 1 with
        // FavoriteFragment, and the last step returns to page 0.
        int[] tabs = {R.id.tab_fav, R.id.tab_notification, R.id.tab_profile, R.id.tab_home};
        Class<?>[] screens = {FavoriteFragment.class, NotificationCenterFragment.class, ProfileFragment.class, HomeFragment.class};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(pages[i], pager.getCurrentItem());
            assertTrue(screens[i].getSimpleName(), shows(home, screens[i]));
        }
    }

    /**
     * Tries 50 times, 100 ms of real time plus a looper idle each time (about 5 s). It returns
     * null if no rows appear, which makes the caller fail.
     */
    private static RecyclerView lastVisitedList(FragmentActivity home) throws InterruptedException {
        for (int wait = 0; wait < 50; wait++) {
            for (Fragment fragment : shown(home)) {
                // The fragment's adapter field is checked before the list's item count is read.
                if (fragment instanceof HomeTabLastVisitedFragment && fragment.isResumed()
                        && ((HomeTabLastVisitedFragment) fragment).adapter != null
                        && ((HomeTabLastVisitedFragment) fragment).recyclerView.getAdapter().getItemCount() > 0) {
                    return ((HomeTabLastVisitedFragment) fragment).recyclerView;
                }
            }
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return null;
    }

    @Test
    public void lastVisitedListsVisitedMeetsAndOpensOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the two ids "1003,1001" are in place before Home reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_last_visited_meets", "1003,1001").commit();
        FragmentActivity home = launchHome();

        RecyclerView list = lastVisitedList(home);
        // Two ids in the preference give two rows.
        assertEquals(2, list.getAdapter().getItemCount());

        // Tapping a row opens that meet's program.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf((Activity) home).getNextStartedActivity();
        assertEquals("KEY_MEET_PROGRAM", opened.getStringExtra("KEY_FRAGMENT"));
    }

    @Test
    public void lastVisitedShowsEmptyStateWithoutVisits() throws Exception {
        FragmentActivity home = launchHome();
        // Read straight after launch, with no wait: with no visits stored, the empty state is
        // already set.
        HomeTabLastVisitedFragment tab = null;
        for (Fragment fragment : shown(home)) {
            if (fragment instanceof HomeTabLastVisitedFragment) {
                tab = (HomeTabLastVisitedFragment) fragment;
            }
        }
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());
        assertEquals(View.GONE, tab.recyclerView.getVisibility());
    }

    /** Taps the home list's tab button and returns its page once shown. */
    private static <T extends Fragment> T homeTab(FragmentActivity home, int button, Class<T> type) {
        home.findViewById(button).performClick();
        // The lambda cannot assign a local, so the match is passed out through this list.
        List<T> found = new ArrayList<>();
        MeetTestSupport.await(() -> {
            for (Fragment fragment : shown(home)) {
                if (type.isInstance(fragment) && fragment.isResumed()) {
                    found.add(type.cast(fragment));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    private static Set<Long> meetIds(Object items) {
        // A TreeSet makes the comparison ignore both order and duplicates.
        Set<Long> ids = new TreeSet<>();
        for (Object meet : (List<?>) items) {
            ids.add(((Meet) meet).getId());
        }
        return ids;
    }

    /** The device knows where it is (a network fix) and the app may read it. */
    private static void locateDevice(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The current time is stamped on the fix, so it counts as a fresh reading.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    @Test
    public void nearMeListsTheMeetsNearTheDevice() throws Exception {
        locateDevice(39.29, -76.61); // Baltimore: meets 1001 and 1003 (1002 is in Boston)
        HomeTabMeetsNearMeFragment tab = homeTab(launchHome(), R.id.near_me, HomeTabMeetsNearMeFragment.class);
        // The refresh ending marks the point where the list has loaded.
        MeetTestSupport.await(() -> !tab.refreshLayout.isRefreshing());
        assertEquals(Set.of(1001L, 1003L), meetIds(tab.adapter.items));
        assertEquals(View.VISIBLE, tab.meetsList.getVisibility());
        assertEquals(View.GONE, tab.emptyView.getVisibility());
    }

    @Test
    public void nearMeShowsEmptyStateFarFromEveryMeet() throws Exception {
        locateDevice(34.05, -118.24); // Los Angeles
        HomeTabMeetsNearMeFragment tab = homeTab(launchHome(), R.id.near_me, HomeTabMeetsNearMeFragment.class);
        MeetTestSupport.await(() -> !tab.refreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());
        assertEquals(View.GONE, tab.meetsList.getVisibility());
        assertEquals(tab.getString(R.string.meet_near_me_no_data), tab.emptyTextView.getText().toString());
    }

    @Test
    public void nearMeSaysSoWhenLocationIsRefused() throws Exception {
        // This test grants no permission, so the app's request is refused.
        FragmentActivity home = launchHome();
        HomeTabMeetsNearMeFragment tab = homeTab(home, R.id.near_me, HomeTabMeetsNearMeFragment.class);
        // The app asks; the host's device answers no.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf((Activity) home).getLastRequestedPermission().requestedPermissions[0]);
        MeetTestSupport.await(() -> !tab.refreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());
        assertEquals(tab.getString(R.string.meets_near_me_no_permission), tab.emptyTextView.getText().toString());
    }

    @Test
    public void nearMeSaysSoWhenTheDeviceCannotBeLocated() throws Exception {
        // The permission is granted, but no fix is simulated and no provider is enabled, so
        // locating fails.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeTabMeetsNearMeFragment tab = homeTab(launchHome(), R.id.near_me, HomeTabMeetsNearMeFragment.class);
        MeetTestSupport.await(() -> !tab.refreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());
        assertEquals(tab.getString(R.string.meets_near_me_locate_failed), tab.emptyTextView.getText().toString());
    }

    /** The server keeps {@code swimmerId} as a favourite of this device. */
    private void favourSwimmer(long swimmerId) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "/rest/v4/mmo/swimmer/favorite").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream body = post.getOutputStream()) {
            // The swimmer id is sent as a JSON string together with this device's id; a response
            // other than 200 fails the test.
            body.write(("{\"deviceGuid\":\"" + EmptyAccountName.deviceId + "\",\"swimmerIds\":\"" + swimmerId + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    /** Pulls the list to refresh: what the layout calls when a pull is let go (Robolectric draws no frames to end its spinner's animation). */
    private static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // getDeclaredField throws NoSuchFieldException if the layout has no field of this name.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void favouriteMeetsShowEmptyThenPullingListsTheFavouredSwimmersMeets() throws Exception {
        HomeTabFavoriteMeetsFragment tab = homeTab(launchHome(), R.id.fav, HomeTabFavoriteMeetsFragment.class);
        // No swimmer is favoured yet, so the first load shows the empty view.
        MeetTestSupport.await(() -> !tab.swipeRefreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());

        favourSwimmer(503); // swims in meets 1001 and 1003
        // The first load ran before the favourite existed, so a pull is what reloads from the
        // server.
        pull(tab.swipeRefreshLayout);
        MeetTestSupport.await(() -> !tab.swipeRefreshLayout.isRefreshing());
        assertEquals(Set.of(1001L, 1003L), meetIds(tab.adapter.items));
        assertEquals(View.VISIBLE, tab.recyclerView.getVisibility());
        assertEquals(View.GONE, tab.emptyView.getVisibility());
    }
}
