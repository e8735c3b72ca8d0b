/*
 * Drawer toggle that, on each open or close, tells the fragment's host through
 * NavigationDrawerCallbacks and rebuilds the options menu, and on the first open records in
 * default shared preferences that the drawer has been learned. Both handlers return early once the
 * fragment is no longer added, since its activity and callbacks may then be gone.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.pelvivio.aps.meetmobile.R;

public final class NavigationDrawerToggle extends ActionBarDrawerToggle {
    final NavigationDrawerFragment fragment;

    public NavigationDrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout) {
        super(activity, drawerLayout, R.drawable.v3_ic_drawer,
                R.string.v3_navigation_drawer_open, R.string.v3_navigation_drawer_close);
        this.fragment = fragment;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if (!fragment.isAdded()) {
            return;
        }
        this.fragment.callbacks.onNavigationDrawerStateChanged();
        fragment.getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (!fragment.isAdded()) {
            return;
        }

        // update the flag
        if (!fragment.drawerLearned) {
            fragment.drawerLearned = true;
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putBoolean("navigation_drawer_learned", true).commit();
        }

        // notify that we have opened the drawer
        this.fragment.callbacks.onNavigationDrawerStateChanged();
        fragment.getActivity().supportInvalidateOptionsMenu();
    }
}
