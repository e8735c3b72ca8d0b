/*
 * Drives the search screen under Robolectric against a local server started for each test. It
 * covers keyword searches on the meet and swimmer tabs, the keyword history that outlives a
 * screen, and the intents that tapped results start. The search helper calls the search view
 * directly and waits until the tab shows either its results list or its empty view. The list
 * counts as shown once it has a load-more adapter and is visible. rowText forces a layout so that
 * a row's holder exists before its text is read. setUp builds a fresh activity, and tearDown
 * destroys it before stopping the server.
 */
package com.pelvivio.aps.meetmobile.search;

import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.fragments.MeetTestSupport;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.UniqueSwimmerResp;
import com.pelvivio.aps.meetmobile.search.view.MMOSearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.MeetServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private MeetServer server;
    /**
     * Kept so tearDown can move the activity through pause, stop and destroy.
     */
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    @Before
    public void setUp() {
        server = MeetTestSupport.startServer();
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // The activity is taken down before the server it talks to is stopped.
        controller.pause().stop().destroy();
        server.stop();
    }

    private RecyclerView list(int resultViewId) {
        // Each tab's result container has its own data_list, so the lookup is scoped to the given
        // container.
        return activity.findViewById(resultViewId).findViewById(R.id.data_list);
    }

    /** The text of {@code id} in the result row at {@code position}. */
    private String rowText(int resultViewId, int position, int id) {
        RecyclerView list = list(resultViewId);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind the rows that fit,
        // so the holder lookup below does not return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Searches {@code keywords} on the current tab and waits until its list or empty state shows. */
    private void search(String keywords, int resultViewId) {
        View result = activity.findViewById(resultViewId);
        ((MMOSearchView) activity.findViewById(R.id.search_view)).doSearch(keywords);
        // && binds tighter than ||. The wait ends when the list has its load-more adapter and is
        // visible, or when the empty view shows, such as for a search with no matches.
        await(() -> list(resultViewId).getAdapter() instanceof app.loadmore.LoadMoreAdapter
                && list(resultViewId).getVisibility() == View.VISIBLE
                || result.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void keywordListsMatchingMeetsAndSwimmersOrTheEmptyState() {
        search("baltimore", R.id.meet_result);
        // two meets and the load-more row; newest first
        assertEquals(3, list(R.id.meet_result).getAdapter().getItemCount());
        assertEquals("Summer Championships", rowText(R.id.meet_result, 0, R.id.name));
        assertEquals("Spring Sprint Invitational", rowText(R.id.meet_result, 1, R.id.name));

        // Switching to the swimmer tab before any swimmer search shows its empty state with the
        // no-swimmer text.
        activity.findViewById(R.id.btn_swimmer).performClick();
        await(() -> activity.findViewById(R.id.swimmer_result).findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.search_no_swimmer_found),
                ((TextView) activity.findViewById(R.id.swimmer_result).findViewById(R.id.empty_view)).getText().toString());

        search("emma", R.id.swimmer_result);
        assertEquals(2, list(R.id.swimmer_result).getAdapter().getItemCount());
        assertEquals("Emma Lane", rowText(R.id.swimmer_result, 0, R.id.name));
    }

    @Test
    public void historyKeepsPastKeywords() {
        search("harbor", R.id.meet_result);
        ((MMOSearchView) activity.findViewById(R.id.search_view)).fillInput("", false);
        // With the input cleared, the history list replaces the results and holds one entry: the
        // keyword just searched.
        RecyclerView history = activity.findViewById(R.id.history_list);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(1, history.getAdapter().getItemCount());

        // A second activity shows the keyword, so the history is kept outside the first activity's
        // instance.
        ActivityController<SearchActivity> again = Robolectric.buildActivity(SearchActivity.class).setup();
        RecyclerView kept = again.get().findViewById(R.id.history_list);
        kept.measure(0, 0);
        kept.layout(0, 0, 1080, 1920);
        assertEquals("harbor", ((TextView) kept.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        again.pause().stop().destroy();
    }

    @Test
    public void tappedResultsOpenTheirScreens() {
        search("harbor", R.id.meet_result);
        list(R.id.meet_result).findViewHolderForAdapterPosition(0).itemView.performClick();
        // A meet row starts the fragment container activity, naming the fragment by key and
        // passing the meet id as a long.
        Intent meet = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelvivio.aps.mmo.frag_container", meet.getAction());
        assertEquals("KEY_MEET_PROGRAM", meet.getStringExtra("KEY_FRAGMENT"));
        assertEquals(1002L, meet.getLongExtra("ARGS_MEET_ID", -1));

        activity.findViewById(R.id.btn_swimmer).performClick();
        // Waits for the swimmer tab's empty state, so the search below runs on that tab.
        await(() -> activity.findViewById(R.id.swimmer_result).findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        search("noah", R.id.swimmer_result);
        assertEquals("Noah Park", rowText(R.id.swimmer_result, 0, R.id.name));
        list(R.id.swimmer_result).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent swimmer = shadowOf(activity).getNextStartedActivity();
        assertEquals("KEY_SWIMMERS_MEETS", swimmer.getStringExtra("KEY_FRAGMENT"));
        // A swimmer row passes the whole swimmer record as a Parcelable extra rather than only an
        // id.
        UniqueSwimmerResp resp = swimmer.getParcelableExtra("ARGS_UNIQUE_SWIMMER_RESP");
        assertEquals(502L, (long) resp.getId());
        assertTrue(resp.getFirstName().equals("Noah"));
    }
}
