/*
 * Sends a click on the search bar to the search view's static back handler or cancel handler,
 * depending on kind.
 */
package com.pelvivio.aps.meetmobile.search.view;

import android.view.View;

public final class SearchViewClickListener implements View.OnClickListener {
    public final int kind;
    public final MMOSearchView searchView;

    public SearchViewClickListener(MMOSearchView searchView, int kind) {
        this.kind = kind;
        this.searchView = searchView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        MMOSearchView searchView = this.searchView;
        // Only kind 0 means back; every other value is treated as cancel.
        switch (kind) {
            case 0:
                MMOSearchView.onBackClick(searchView, view);
                return;
            default:
                MMOSearchView.onCancelClick(searchView, view);
                return;
        }
    }
}
