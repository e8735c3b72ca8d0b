/*
 * Runnable that posts work back to LocationSearchFragment: kind 0 expands the bottom sheet, and
 * any other kind stops the twinkle effect.
 */
package com.pelvivio.aps.meetmobile.search;

public final class LocationSearchRunnable implements Runnable {

    public final int kind;
    public final LocationSearchFragment fragment;

    public LocationSearchRunnable(LocationSearchFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: LocationSearchFragment.expandBottomSheet(this.fragment); break;
            default: LocationSearchFragment.stopTwinkle(this.fragment); break;
        }
    }
}
