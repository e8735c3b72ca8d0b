/*
 * Search callback bound to the swimmer search fragment; it only holds that fragment and declares
 * no methods of its own.
 */
package com.pelvivio.aps.meetmobile.fragments;

import app.ui.support.SearchCallback;

public final class AdvancedSwimmersSearchCallback implements SearchCallback {

    public final AdvancedSwimmersSearchFragment fragment;

    public AdvancedSwimmersSearchCallback(AdvancedSwimmersSearchFragment fragment) {
        this.fragment = fragment;
    }
}
