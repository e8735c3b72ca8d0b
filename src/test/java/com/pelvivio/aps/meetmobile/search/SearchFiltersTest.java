/*
 * Checks search filtering end to end under Robolectric, with a local server for each test. The
 * meet filter screen returns a request carrying the chosen level, and the meet view model given
 * that request gets only the matching meet. Meet results also arrive one page at a time through
 * search, then loadMore. Swimmer gender and age filters narrow the swimmer results, and both apply
 * when set together. The result helper subscribes a TestObserver to a Single, waits until it has
 * emitted or failed, and returns the first value.
 */
package com.pelvivio.aps.meetmobile.search;

import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.pelvivio.aps.meetmobile.fragments.MeetTestSupport;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.MeetResp;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.MeetSearchReq;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.SwimmerSearchReq;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.UniqueSwimmerResp;
import com.pelvivio.aps.meetmobile.search.vm.MeetSearchVM;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.MeetServer;

@RunWith(RobolectricTestRunner.class)
public class SearchFiltersTest {
    private MeetServer server;

    @Before
    public void setUp() {
        server = MeetTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fails the test if the Single reports an error; otherwise it returns the first value emitted.
     */
    private static <T> T result(Single<T> single) {
        TestObserver<T> observer = single.test();
        // The value or error may come from another thread, so this polls until either has been
        // recorded.
        await(() -> observer.valueCount() + observer.errorCount() > 0);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    @Test
    public void meetFilterScreenReturnsTheLevelAndTheServerNarrowsByIt() {
        Intent intent = MeetSearchFilterActivity.intent(RuntimeEnvironment.getApplication(), new MeetSearchReq("baltimore"));
        ActivityController<MeetSearchFilterActivity> controller = Robolectric.buildActivity(MeetSearchFilterActivity.class, intent).setup();
        MeetSearchFilterActivity filters = controller.get();
        // the meet level row is the third filter; its first chip is "Age group"
        ViewGroup levelRow = (ViewGroup) ((ViewGroup) filters.findViewById(R.id.filters_layout)).getChildAt(2);
        ((ViewGroup) levelRow.findViewById(R.id.items_group)).getChildAt(0).performClick();
        // Choosing a chip enables reset, which shows the filter now differs from its default.
        assertTrue(filters.findViewById(R.id.btn_reset).isEnabled());
        filters.findViewById(R.id.btn_apply).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
        // The returned request comes back as a Parcelable under the base filter activity's key.
        // Its level holds the code for the chosen chip.
        MeetSearchReq req = shadowOf(filters).getResultIntent().getParcelableExtra(BasicSearchFilterActivity.KEY_REQ_PARAMETER);
        assertEquals("A", req.getLevel());
        controller.pause().stop().destroy();

        // The view model comes from the feature's component factory, so it runs through the same
        // wiring as the app.
        MeetSearchVM vm = SearchFeature.getInstance().component().provideMeetSearchVM().create(MeetSearchVM.class);
        List<MeetResp> meets = result(vm.search(req));
        assertEquals(1, meets.size());
        assertEquals(1001L, (long) meets.get(0).getId());
    }

    @Test
    public void resultsComePageByPage() {
        MeetSearchVM vm = SearchFeature.getInstance().component().provideMeetSearchVM().create(MeetSearchVM.class);
        MeetSearchReq req = new MeetSearchReq("baltimore");
        // With a page size of 1, each call yields one meet. The first search returns 1003, the
        // first loadMore returns 1001, and the next loadMore returns an empty page.
        req.setPageSize(1);
        assertEquals(1003L, (long) result(vm.search(req)).get(0).getId());
        assertEquals(1001L, (long) result(vm.loadMore()).get(0).getId());
        assertTrue(result(vm.loadMore()).isEmpty());
    }

    @Test
    public void swimmerFiltersNarrowTheSwimmers() {
        // An empty keyword, so only the gender filter narrows the results.
        SwimmerSearchReq req = new SwimmerSearchReq("");
        req.setGender("F");
        List<UniqueSwimmerResp> women = result(SearchFeature.getInstance().component().provideSwimmerSearchVM()
                .create(com.pelvivio.aps.meetmobile.search.vm.SwimmerSearchVM.class).search(req));
        assertEquals(2, women.size());
        // The age range is added to the same request, so gender and age both apply; a fresh view
        // model runs it.
        req.setAgeRange(android.util.Pair.create(13, 20));
        List<UniqueSwimmerResp> older = result(SearchFeature.getInstance().component().provideSwimmerSearchVM()
                .create(com.pelvivio.aps.meetmobile.search.vm.SwimmerSearchVM.class).search(req));
        assertEquals(1, older.size());
        assertEquals("Emma", older.get(0).getFirstName());
    }
}
