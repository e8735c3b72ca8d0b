/*
 * Shows favorites pages as tabs in a JazzyViewPager, with a toolbar search that keeps a separate
 * query for each page. While the search view has focus, typing stores the text under the current
 * page index, passes it to that page's ResultCallback, and shows it as the toolbar title. The
 * title falls back to the favorites label when the query is empty. Focus changes toggle
 * searchActive and either copy the page's stored query into the field or collapse the search.
 * Submitting and pausing both close the search through the same focus-loss path.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.JazzyViewPager;

import app.meet.ui.FavoritePagerAdapter;
import app.meet.ui.ResultCallback;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.widget.PagerSlidingTabStrip;
import com.pelvivio.logger.ActiveLog;

import java.util.HashMap;

import androidx.core.content.res.ResourcesCompat;

import pager.PagerListener;

public class FavoriteFragment extends BaseFragment implements SearchView.OnQueryTextListener,
		View.OnClickListener, View.OnFocusChangeListener {

	public static final int FRAGMENT_TAG = 2;

	public MenuItem searchMenuItem;

	public JazzyViewPager viewPager;

	/**
	 * Text changes are stored only while this is true. It follows the search view's focus.
	 */
	public boolean searchActive = false;

	/**
	 * Queries keyed by pager position. An absent entry means the page has no query.
	 */
	public final SparseArray<String> queriesByPage = new SparseArray<>();

	/**
	 * Result callbacks keyed by pager position. Nothing in this class adds entries, and a page
	 * without an entry simply gets no query pushed to it.
	 */
	public final HashMap<Integer, ResultCallback> fragmentsByPage = new HashMap<>();

	public FavoriteFragment() {
		super();
		this.logTag = "Favorites";
	}

	public static FavoriteFragment newInstance() {
		FavoriteFragment fragment = new FavoriteFragment();
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.v3_fragment_favorite, container, false);

		Toolbar toolbar = (Toolbar) fragmentView.findViewById(R.id.top_bar);
		// The menu must be inflated before the search item can be found below.
		toolbar.inflateMenu(R.menu.search_menu);

		SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

		searchMenuItem = toolbar.getMenu().findItem(R.id.action_search);
		SearchView searchView = (SearchView) searchMenuItem.getActionView();

		// When the menu item has no SearchView, the layout is returned without any search
		// listeners attached.
		if (searchView == null) {
			ActiveLog.e("FavoriteFragment", "SearchView not found");
			return fragmentView;
		}

		searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

		searchView.setIconifiedByDefault(true);

		searchView.setOnQueryTextListener(this);
		searchView.setOnSearchClickListener(this);
		searchView.setOnQueryTextFocusChangeListener(this);

		return fragmentView;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		//The view pager for the tabs
		viewPager = (JazzyViewPager) view.findViewById(R.id.viewPager);

		//leave two offscreen pages on each side
		viewPager.setOffscreenPageLimit(2);

		FavoritePagerAdapter pagerAdapter = new FavoritePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);

		// Page changes are reported to PagerListener, which is given this fragment and 1.
		viewPager.addOnPageChangeListener(new PagerListener(this, 1));

		PagerSlidingTabStrip tabIndicator = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		Context context = requireContext();
		tabIndicator.tabTypeface = ResourcesCompat.getFont(context, R.font.active_medium);
		tabIndicator.tabTypefaceStyle = 1;
		tabIndicator.updateTabStyles();

		// setViewPager is called after the typeface fields are set and updateTabStyles has run.
		tabIndicator.setViewPager(viewPager);
	}

	@Override
	public final void onClick(View v) {
		// Only a click on the search view itself requests focus, which fires onFocusChange and
		// loads that page's query.
		if (!(v instanceof SearchView)) {
			return;
		}

		v.requestFocus();
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (v instanceof SearchView) {
			this.searchActive = hasFocus;
			if (searchMenuItem != null) {
				// Gaining focus loads the stored query into the field, and losing it collapses the
				// action view.
				if (hasFocus) {
					syncSearchViewQuery();
				} else {
					searchMenuItem.collapseActionView();
				}
			}
		}
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		// Text that differs from the stored query is passed through onQueryTextChange first.
		// Either way the search is then closed by a simulated focus loss. Example: with "ann"
		// stored and searchActive true, submitting "anna" stores "anna", updates the title, and
		// then collapses the search.
		if (!query.equals(this.currentQuery())) {
			this.onQueryTextChange(query);
		}

		if (searchMenuItem != null) {
			this.onFocusChange(searchMenuItem.getActionView(), false);
		}
		// Returning true marks the submit as handled, so the SearchView does not carry out its own
		// default search action.
		return true;
	}

	@Override
	public final boolean onQueryTextChange(String newQuery) {
		if (searchActive) {
			int position = viewPager.getCurrentItem();
			// The query is stored under the page shown now, so switching tabs keeps each page's
			// own text.
			queriesByPage.put(position, newQuery);

			ResultCallback callback = fragmentsByPage.get(viewPager.getCurrentItem());
			if (callback != null) {
				callback.setQuery(this.currentQuery());
			}
			this.setTitle2(currentQueryOrDefault());
		}

		// Returning false leaves the SearchView free to run its default behaviour, such as showing
		// suggestions.
		return false;
	}

	@Override
	public final void onResume() {
		super.onResume();
		this.setTitle2(currentQueryOrDefault());
	}

	@Override
	public final void onPause() {
		if (searchMenuItem != null) {
			// Ends any open search before pausing, through the same focus-loss path as a submit.
			this.onFocusChange(searchMenuItem.getActionView(), false);
		}
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		queriesByPage.clear();
		super.onDestroy();
	}

	public final String currentQuery() {
		int position = viewPager.getCurrentItem();
		String query = queriesByPage.get(position);
		return query;
	}

	public final String currentQueryOrDefault() {
		String query = currentQuery();

		// A null or empty query shows the favorites label instead.
		if (TextUtils.isEmpty(query)) {
			return this.getString(R.string.v3_favorites_uppercase);
		} else {
			return query;
		}
	}

	public final void syncSearchViewQuery() {
		// sync the search text
		SearchView searchView = (SearchView) searchMenuItem.getActionView();
		String currentSearchText = this.currentQuery();
		// A missing query is treated as empty so it can be compared with the field's text.
		if (currentSearchText == null) {
			currentSearchText = "";
		}

		CharSequence temp = searchView.getQuery();
		String currentSearchViewText = (temp == null) ? ""
				: temp.toString();

		// The field is written only when it differs from the stored query. Passing false fills it
		// without submitting.
		if (!currentSearchText.equals(currentSearchViewText)) {
			searchView.setQuery(currentSearchText, false);
			searchView.clearFocus();
		}
	}

}
