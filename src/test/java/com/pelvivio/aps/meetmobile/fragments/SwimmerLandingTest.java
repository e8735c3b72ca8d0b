/*
 * Opens meet 1001's swimmers list through its program screen against a local test server and waits
 * for its three swimmers, then checks how the list narrows. names() reads the adapter into a
 * sorted set and backs every assertion. One test steps through the gender tabs and a search; the
 * other favourites Emma Lane from her row's checkbox, waits for the device and server to record
 * it, then turns on the favourite filter.
 */
package com.pelvivio.aps.meetmobile.fragments;

import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.await;
import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.top;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TreeSet;

import favorites.FavoriteUtils;
import server.MeetServer;

/** A meet's swimmers: the gender tabs, the search and the favourite filter narrow the list; a favourite toggle is kept. */
@RunWith(RobolectricTestRunner.class)
public class SwimmerLandingTest {
    private MeetServer server;
    private ContainerActivity activity;
    private SwimmerLandingFragment swimmers;

    @Before
    public void setUp() {
        server = MeetTestSupport.startServer();
        activity = MeetTestSupport.openMeet(1001L);
        MeetProgramFragment program = (MeetProgramFragment) top(activity);
        program.swimmersPanel.performClick();
        // After the panel click the top fragment is the swimmers list.
        swimmers = (SwimmerLandingFragment) top(activity);
        // The adapter fills asynchronously, so setup polls until all three swimmers are listed.
        await(() -> names().size() == 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The swimmers the list shows (section rows repeat their first swimmer, hence a set). */
    private TreeSet<String> names() {
        TreeSet<String> names = new TreeSet<>();
        // Before loading the adapter is null and the set stays empty, which keeps the await in
        // setup polling.
        if (swimmers.adapter != null) {
            for (int i = 0; i < swimmers.adapter.getCount(); i++) {
                SwimmerWithDetails s = (SwimmerWithDetails) swimmers.adapter.getItem(i);
                // A section row and its first swimmer's row give the same name, which the set
                // merges.
                names.add(s.getSwimmer().getFirstName() + " " + s.getSwimmer().getLastName());
            }
        }
        return names;
    }

    @Test
    public void genderTabsAndSearchNarrowTheList() {
        assertEquals(new TreeSet<>(Arrays.asList("Ava Reed", "Emma Lane", "Noah Park")), names());

        // Tab 2 leaves only Noah Park; tab 1 leaves Ava Reed and Emma Lane.
        swimmers.tabStrip.selectTab(2);
        assertEquals(new TreeSet<>(Arrays.asList("Noah Park")), names());

        swimmers.tabStrip.selectTab(1);
        assertEquals(new TreeSet<>(Arrays.asList("Ava Reed", "Emma Lane")), names());

        // Fed the query directly with searchFocused set; it applies on top of tab 1, so "Reed"
        // leaves Ava Reed.
        swimmers.searchFocused = true;
        swimmers.onQueryTextChange("Reed");
        assertEquals(new TreeSet<>(Arrays.asList("Ava Reed")), names());
    }

    @Test
    public void favouriteToggleIsKeptAndTheFilterShowsFavourites() {
        // Picks Emma's first row whose view type is not 0, skipping the section row that repeats
        // her.
        int row = -1;
        for (int i = 0; i < swimmers.adapter.getCount() && row < 0; i++) {
            SwimmerWithDetails s = (SwimmerWithDetails) swimmers.adapter.getItem(i);
            if ("Emma".equals(s.getSwimmer().getFirstName()) && swimmers.adapter.getItemViewType(i) != 0) {
                row = i;
            }
        }
        // getView binds a fresh row to Emma, so the checkbox click runs the adapter's handler
        // without a layout pass.
        View view = swimmers.adapter.getView(row, null, swimmers.listView2);
        CheckBox favourite = view.findViewById(R.id.checkBoxFavorite);
        favourite.performClick();

        // the server took it and the device keeps Emma Lane (unique swimmer 501) as a favourite
        SwimmerWithDetails emma = (SwimmerWithDetails) favourite.getTag();
        // Waits until both the device's favourite list holds her unique swimmer 501 and her item
        // is marked tracked.
        await(() -> FavoriteUtils.getFavoriteSwimmers(activity).contains(501L) && emma.isTrackedGlobally());

        // the favourite filter narrows the list to her
        swimmers.favoriteFilter.favSwimmersCheckBox.performClick();
        await(() -> names().equals(new TreeSet<>(Arrays.asList("Emma Lane"))));
    }
}
