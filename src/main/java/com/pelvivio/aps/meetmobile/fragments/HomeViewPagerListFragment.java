/*
 * Builds a home screen that pairs a tab radio group with a ViewPager2 whose pages come from
 * HomePagerAdapter. onCreateView inflates the layout and keeps the pager and the radio group in
 * fields. onViewCreated then attaches the adapter, wires the radio group and the search button to
 * their listeners, and shows the first page. The order matters because onViewCreated relies on the
 * fields set in onCreateView.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.search.SearchClickListener;

import app.meet.handlers.TabCheckedListener;
import app.meet.ui.HomePagerAdapter;

public class HomeViewPagerListFragment extends BaseFragment {
    public RadioGroup tabIndicatorGroup;
    public ViewPager2 viewPager;
    public View topBarActionLayout;

    public static HomeViewPagerListFragment newInstance() {
        return new HomeViewPagerListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.v3_fragment_home_list, container, false);

        viewPager = root.findViewById(R.id.viewPager);
        // Swiping is turned off, so the pager changes pages only through calls such as
        // setCurrentItem.
        viewPager.setUserInputEnabled(false);

        tabIndicatorGroup = root.findViewById(R.id.tab_indicator_group);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager(), getLifecycle());
        viewPager.setAdapter(adapter);
        tabIndicatorGroup.setOnCheckedChangeListener(new TabCheckedListener(this, 2));
        // Passing false jumps straight to page 0 with no scroll animation.
        viewPager.setCurrentItem(0, false);

        topBarActionLayout = view.findViewById(R.id.top_bar_action_layout);
        view.findViewById(R.id.btn_search).setOnClickListener(new SearchClickListener(this, 17));
    }
}
