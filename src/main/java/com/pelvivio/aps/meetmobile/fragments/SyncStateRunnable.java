/*
 * Syncs the fragment's drawer toggle indicator with the drawer state when run; drawerToggle must
 * already be assigned by then.
 */
package com.pelvivio.aps.meetmobile.fragments;

public final class SyncStateRunnable implements Runnable {
    final NavigationDrawerFragment fragment;

    public SyncStateRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.drawerToggle.syncState();
    }
}
