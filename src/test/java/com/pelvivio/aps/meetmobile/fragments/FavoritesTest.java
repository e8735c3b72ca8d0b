/*
 * Checks favourites end to end. Swimmer and team meets screens are opened in ContainerActivity
 * through its fragment-key intent and favoured there. Each change is awaited on the server through
 * serverFavorites, which reads this device's favourite ids from JSON. MainActivity's Favor tab is
 * then opened, and its page fragment is found by walking nested fragment managers. names inflates
 * each adapter row to read its label. The tests cover search filtering, opening a favourite's
 * meets, unfavouring through the row's star, and a meets screen that was paused while its data
 * loaded.
 */
package com.pelvivio.aps.meetmobile.fragments;

import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.await;
import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import account.EmptyAccountName;
import server.MeetServer;

/** The Favor tab: what a swimmer's or team's meets screen favours shows there, searchable, opens its meets and can be unfavoured. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * Started before each test and stopped after it.
     */
    private MeetServer server;

    @Before
    public void setUp() {
        server = MeetTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The ids the server keeps as this device's favourites ({@code path} lists swimmers or teams). */
    private TreeSet<Long> serverFavorites(String path) throws Exception {
        // Favourites are kept per device, so the query carries EmptyAccountName.deviceId.
        JsonNode answer = new ObjectMapper().readTree(new URL(server.baseUrl() + path + "?deviceGuid=" + EmptyAccountName.deviceId));
        // A TreeSet keeps the ids sorted and without duplicates, so contains checks are simple.
        TreeSet<Long> ids = new TreeSet<>();
        // Jackson's path returns a missing node rather than null, so an answer without results
        // yields an empty set instead of failing.
        for (JsonNode item : answer.path("results")) {
            // asLong gives 0 when an item has no id.
            ids.add(item.path("id").asLong());
        }
        return ids;
    }

    private static ContainerActivity open(String key, String extra, android.os.Parcelable item) {
        // KEY_FRAGMENT tells ContainerActivity which screen to show, and the item goes under the
        // argument key that screen reads.
        Intent intent = new Intent("com.pelvivio.aps.mmo.frag_container")
                .setClass(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("KEY_FRAGMENT", key)
                .putExtra(extra, item);
        // setup() runs create through resume, so the fragment is in the container when top() looks
        // it up.
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    /** Taps the favourite star of a swimmer's meets screen. */
    private static void favourSwimmer(UniqueSwimmer swimmer) {
        ContainerActivity activity = open("KEY_SWIMMERS_MEETS", "ARGS_UNIQUE_SWIMMER", swimmer);
        // top idles the looper before reading the main container's fragment.
        SwimmersMeetsFragment meets = (SwimmersMeetsFragment) top(activity);
        // performIdentifierAction runs the star menu item as a tap would. Its request finishes
        // asynchronously, which is why the callers await the server afterwards.
        meets.toolbar.getMenu().performIdentifierAction(R.id.action_fav, 0);
    }

    /** The Favor tab's page of the given type, once MainActivity shows it. */
    @SuppressWarnings("unchecked")
    private static <T extends FavoriteItemFragment<?>> T favorPage(FragmentActivity home, Class<T> type) {
        // The tab click is followed by idling, so the tab's fragments are committed before they
        // are searched.
        home.findViewById(R.id.tab_fav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A copy of the list is walked breadth-first, with each attached fragment's children
        // appended, so pages nested in the tab's container are reached. isResumed picks the page
        // on screen now. The isAdded check avoids asking an unattached fragment for its child
        // manager, which throws.
        List<Fragment> all = new ArrayList<>(home.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment fragment = all.get(i);
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return (T) fragment;
            }
            if (fragment.isAdded()) {
                all.addAll(fragment.getChildFragmentManager().getFragments());
            }
        }
        // Reached only when no resumed fragment of that type exists anywhere in the tree.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static List<String> names(FavoriteItemFragment<?> page) {
        List<String> names = new ArrayList<>();
        // getView with a null convertView inflates a fresh row for each item, so labels can be
        // read without laying the list out.
        for (int i = 0; i < page.listView.getAdapter().getCount(); i++) {
            View row = page.listView.getAdapter().getView(i, null, page.listView);
            names.add(((TextView) row.findViewById(R.id.favorite_item_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void favouredSwimmersShowInTheFavorTabSearchOpenAndUnfavour() throws Exception {
        favourSwimmer(new UniqueSwimmer(501L, "Emma", "Lane", "14", "F", "Riverside Aquatics", "RVA", "MD", "a1e5"));
        // Each favour is awaited on the server, so both ids are stored before MainActivity loads
        // the tab.
        await(() -> serverFavoritesUnchecked("/rest/v4/mmo/swimmer/getFavoredSwimmersForDevice").contains(501L));
        favourSwimmer(new UniqueSwimmer(502L, "Noah", "Park", "15", "M", "Harbor Swim Club", "HSC", "NE", "b2f6"));
        await(() -> serverFavoritesUnchecked("/rest/v4/mmo/swimmer/getFavoredSwimmersForDevice").contains(502L));

        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        FavoriteSwimmersFragment page = favorPage(home, FavoriteSwimmersFragment.class);
        // Labels read "Last, First" and are listed in last-name order.
        assertEquals(List.of("Lane, Emma", "Park, Noah"), names(page));

        // the search box narrows the page on screen
        FavoriteFragment favorites = (FavoriteFragment) page.getParentFragment();
        // searchActive is set directly so that onQueryTextChange filters the way it does when the
        // search box is open.
        favorites.searchActive = true;
        favorites.onQueryTextChange("Par");
        assertEquals(List.of("Park, Noah"), names(page));
        // Clearing the query restores the full list for the steps below.
        favorites.onQueryTextChange("");

        // a favourite opens its meets
        page.listView.performItemClick(null, 0, 0);
        Intent meets = shadowOf(home).getNextStartedActivity();
        assertEquals("KEY_SWIMMERS_MEETS", meets.getStringExtra("KEY_FRAGMENT"));
        // Row 0 is swimmer 501, first in last-name order.
        assertEquals(501L, (long) ((UniqueSwimmer) meets.getParcelableExtra("ARGS_UNIQUE_SWIMMER")).getId());

        // clearing the star unfavours it, on the server and in the list
        CheckBox star = page.listView.getAdapter().getView(0, null, page.listView).findViewById(R.id.favorite_item_star);
        // The star comes from a freshly inflated row; clicking it must still unfavour on the
        // server and drop the row from the page, as the two waits check.
        star.performClick();
        await(() -> !serverFavoritesUnchecked("/rest/v4/mmo/swimmer/getFavoredSwimmersForDevice").contains(501L));
        await(() -> names(page).equals(List.of("Park, Noah")));
    }

    @Test
    public void favouredTeamShowsInTheFavorTab() throws Exception {
        // The team screen uses the same container with its own fragment key and argument key.
        ContainerActivity activity = open("KEY_TEAMS_MEETS", "ARGS_UNIQUE_TEAM", new UniqueTeam(301L, "Riverside Aquatics", "RVA", "MD"));
        TeamsMeetsFragment meets = (TeamsMeetsFragment) top(activity);
        // On this screen the star is a CheckBox on the fragment rather than a toolbar item.
        meets.favoriteCheckBox.performClick();
        await(() -> serverFavoritesUnchecked("/rest/v4/mmo/team/favoriteTeams").contains(301L));

        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        FavoriteTeamsFragment page = favorPage(home, FavoriteTeamsFragment.class);
        // The team page loads asynchronously, so its list is awaited rather than asserted at once.
        await(() -> names(page).equals(List.of("Riverside Aquatics")));
        assertTrue(serverFavorites("/rest/v4/mmo/team/favoriteTeams").contains(301L));
    }

    @Test
    public void aSwimmersMeetsScreenCoveredWhileItsMeetsCameListsThemWhenBack() {
        Intent intent = new Intent("com.pelvivio.aps.mmo.frag_container")
                .setClass(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("KEY_FRAGMENT", "KEY_SWIMMERS_MEETS")
                .putExtra("ARGS_UNIQUE_SWIMMER", new UniqueSwimmer(501L, "Emma", "Lane", "14", "F", "Riverside Aquatics", "RVA", "MD", "a1e5"));
        // pause() right after setup leaves the screen paused while its request is still running.
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup().pause();
        SwimmersMeetsFragment meets = (SwimmersMeetsFragment) top(controller.get());
        // The meets arrive while the screen is paused.
        await(() -> !meets.meets.isEmpty());
        // Resuming must put the meets into the list. The count includes a footer row, so three
        // meets give 4.
        controller.resume();
        // Emma Lane's three meets and the list's footer
        assertEquals(4, meets.paginatedList.getAdapter().getCount());
    }

    /**
     * Wraps serverFavorites for BooleanSupplier lambdas, which cannot throw checked exceptions.
     * Any failure becomes an AssertionError, which ends await at once.
     */
    private TreeSet<Long> serverFavoritesUnchecked(String path) {
        try {
            return serverFavorites(path);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
