/*
 * Turns an app bar's scroll offset into one of three states (fully expanded, fully collapsed, or
 * in between) and notifies subclasses only when the state changes.
 */
package com.pelvivio.aps.meetmobile.v2.home;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
	public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
	}

    /**
     * Starts as IDLE, so a first offset that lands midway fires no callback.
     */
    public State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(State state);
}
