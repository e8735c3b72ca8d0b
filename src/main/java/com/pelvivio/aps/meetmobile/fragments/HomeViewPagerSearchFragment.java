/*
 * Shows two search tabs, meets and swimmers, in a JazzyViewPager with a PagerSlidingTabStrip above
 * it. onCreateView finds and styles the strip. onActivityCreated then gives the pager its adapter,
 * links the strip and scrolls to the page index from the arguments, so the views must already
 * exist at that step. The fragment stays on the event bus from onCreate to onDestroy. An
 * AdvancedSearchEvent only sets a flag, which the next onResume consumes by posting delayed work,
 * and onResume also sets the title from the current tab's query.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.k1_2;
import androidx.core.view.JazzyViewPager;
import androidx.viewpager.widget.ViewPager;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.events.AdvancedSearchEvent;
import com.pelvivio.aps.meetmobile.widget.PagerSlidingTabStrip;
import com.pelvivio.logger.ActiveLog;

import fonts.FontResources;

import app.meet.ui.FragmentTabsAdapter;
import support.PageChangeListener;
import app.util.BusUtils;

import org.greenrobot.eventbus.Subscribe;

public class HomeViewPagerSearchFragment extends BaseFragment {

    public static final int FRAGMENT_TAG = 53;
    /**
     * Holds one string resource per tab; its length, 2, also sets the off-screen page limit.
     */
    public static final int[] tabTitleIds = new int[]{R.string.v3_home_search_meets, R.string.v3_home_search_swimmers};
    public PagerSlidingTabStrip tabStrip;
    public JazzyViewPager viewPager;
    public HomeTabSearchMeetFragment meetFragment = null;
    public HomeTabSearchSwimmerFragment swimmerFragment = null;
    public final String meetQuery = "";
    public final String swimmerQuery = "";
    public int currentPage;
    /**
     * The bus handler sets this and the next onResume clears it, so several searches made while
     * this fragment is not resumed still lead to a single delayed post.
     */
    public boolean hasNewSearch = false;

    {
        logTag = "HomeViewPagerSearchFragment";
    }

    public static HomeViewPagerSearchFragment newInstance() {
        return newInstance(0);
    }

    public static HomeViewPagerSearchFragment newInstance(int positionToScroll) {
        return newInstance(positionToScroll, false);
    }

    public static HomeViewPagerSearchFragment newInstance(boolean isMainPage) {
        return newInstance(0, isMainPage);
    }

    /**
     * Every other newInstance overload ends here, filling in 0 for the page index and false for
     * the main page flag.
     */
    public static HomeViewPagerSearchFragment newInstance(int positionToScroll, boolean isMainPage) {
        HomeViewPagerSearchFragment fragment = new HomeViewPagerSearchFragment();

        Bundle args = new Bundle();
        args.putInt("page_index", positionToScroll);
        args.putBoolean("is_main_page", isMainPage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Initialize view pager with tabs
        super.onActivityCreated(savedInstanceState);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        viewPager.setOffscreenPageLimit(2);

        FragmentTabsAdapter adapter = new FragmentTabsAdapter(this, getChildFragmentManager(), 0);

        viewPager.setAdapter(adapter);
        // This later call replaces the limit of 2 set above with the tab count, so both tab
        // fragments stay alive while the user moves between them.
        viewPager.setOffscreenPageLimit(tabTitleIds.length);
        tabStrip.setViewPager(viewPager);

        // A missing "page_index" falls back to the first tab.
        int pageIndex = getArguments().getInt("page_index", 0);
        updatePageSelection(pageIndex);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.v3_fragment_search_result, container, false);

        viewPager = root.findViewById(R.id.viewPager);

        tabStrip = root.findViewById(R.id.tabs);
        tabStrip.tabTypeface = FontResources.getFont(requireContext(), R.font.active_medium);
        tabStrip.tabTypefaceStyle = 1;
        // Runs after the typeface fields are assigned, so the restyle uses them.
        tabStrip.updateTabStyles();
        tabStrip.setOnPageChangeListener(new PageChangeListener(this, 2));

        return root;
    }

    @Override
    public void onDestroy() {
        BusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(AdvancedSearchEvent event) {
        if (event != null) {
            hasNewSearch = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasNewSearch) {
            hasNewSearch = false;
            // The no-argument Handler posts to the current thread's looper, here the main thread,
            // so the k1_2 with code 21 runs at least 100 ms later instead of inside onResume.
            new Handler().postDelayed(new k1_2(this, 21), 100);
        }
        String query = getCurrentQuery();
        // An empty query shows the generic search title instead.
        String searchTitle = TextUtils.isEmpty(query) ? getString(R.string.v3_menu_search) : query;
        setTitle2(searchTitle);
    }

    public String getCurrentQuery() {
        // Page 0 reads the meet query and any other page reads the swimmer query; a null or empty
        // query comes back as "".
        String query = viewPager.getCurrentItem() == 0 ? meetQuery : swimmerQuery;
        return TextUtils.isEmpty(query) ? "" : query;
    }

    private void updatePageSelection(int pageIndex) {
        // Skips the work when the view has not been created.
        if (viewPager != null) {
            ActiveLog.d("HomeViewPagerSearchFragment", "HomeViewPagerSearchFragment updatePageSelection " + pageIndex);
            // Goes through the plain ViewPager type to reach its O field and its v method, which
            // receives the page index.
            ViewPager pager = viewPager;
            pager.O = false;
            pager.v(pageIndex, 0, true, false);
        }
    }

}
