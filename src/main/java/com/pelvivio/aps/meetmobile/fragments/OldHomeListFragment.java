/*
 * Hosts the home list: it inflates a layout with a search button and an app bar, and on every
 * resume places a HomeViewPagerListFragment into its main_layout container through the child
 * fragment manager. The isInHomeFragment flag is read from the arguments in onViewCreated and
 * written back to them in onStop, so the same instance keeps it across a stop and restart.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.search.SearchClickListener;
import com.pelvivio.aps.meetmobile.v2.common.view.BaseContainerActivity;
import com.pelvivio.logger.ActiveLog;
import com.google.android.material.appbar.AppBarLayout;

import app.meet.ui.HomeAppBarStateListener;

public class OldHomeListFragment extends SyncDataFragment {
    public static final int FRAGMENT_TAG = 1;
    public HomeViewPagerListFragment homeListFragment;
    public boolean isInHomeFragment;

    public OldHomeListFragment() {
        // Set in the constructor so the tag is in place before any lifecycle method runs.
        logTag = "OldHomeListFragment";
    }

    public static BaseFragment newInstance() {
        OldHomeListFragment fragment = new OldHomeListFragment();
        Bundle bundle = new Bundle();
        // Instances made by this factory start with the flag true.
        bundle.putBoolean("isInHomeFragment", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void addSyncTasks() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v3_fragment_home, container, false);
        view.findViewById(R.id.btn_search).setOnClickListener(new SearchClickListener(this, 18));
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((BaseContainerActivity) getActivity()).currentFragment = null;
        ((BaseContainerActivity) getActivity()).currentFragment = null;
        // The child fragment is created once and reused, so each resume replaces the container's
        // content with the same instance.
        if (this.homeListFragment == null) {
            this.homeListFragment = HomeViewPagerListFragment.newInstance();
        }
        FragmentManager fm = this.getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.main_layout, this.homeListFragment, null);
        // commit is asynchronous, so the child is attached after onResume returns.
        transaction.commit();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        ActiveLog.d("OldHomeListFragment", "OldHomeListFragment onSaveInstanceState");
    }

    @Override
    public final void onStop() {
        ActiveLog.d("OldHomeListFragment", "OldHomeListFragment lifecycle onStop mIsInHomeFragment: " + this.isInHomeFragment);
        // Writes the flag into the bundle that newInstance created, so a later onViewCreated reads
        // the current value rather than the initial true.
        this.getArguments().putBoolean("isInHomeFragment", this.isInHomeFragment);
        ((BaseContainerActivity) this.getActivity()).currentFragment = null;
        super.onStop();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ActiveLog.d("OldHomeListFragment", "OldHomeListFragment lifecycle onActivityCreated");
        ((AppBarLayout) view.findViewById(R.id.app_bar_layout)).addOnOffsetChangedListener(new HomeAppBarStateListener(this));
        if (this.getArguments() != null) {
            // getBoolean gives false when the key is missing.
            this.isInHomeFragment = this.getArguments().getBoolean("isInHomeFragment");
            ActiveLog.d("OldHomeListFragment", "OldHomeListFragment lifecycle onActivityCreated isInHome: " + this.isInHomeFragment);
        }
    }
}
