/*
 * Routes a click on a search list row to the static item-click handler of the matching view holder
 * type, chosen by an integer set at construction. Each instance carries the holder, an Action3
 * callback and the row's data item, and onClick casts the holder and data to the types the chosen
 * handler expects.
 */
package com.pelvivio.aps.meetmobile.search.adapter;

import android.view.View;

import androidx.recyclerview.widget.b2_2;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.UniqueSwimmerResp;

import java.io.Serializable;

import rx.functions.Action3;

/**
 * Shared click listener for the search list view holders; {@code kind} selects which holder handles the click.
 */
public final class ViewHolderClickListener implements View.OnClickListener {
    public final int kind;
    public final Serializable data;
    public final Action3 action;
    public final b2_2 holder;
    public ViewHolderClickListener(b2_2 holder, Action3 action, Serializable data, int i) {
        this.kind = i;
        this.holder = holder;
        this.action = action;
        this.data = data;
    }
    @Override
    public final void onClick(View view) {
        // Kinds 0 and 1 expect SearchCityResp data, kind 2 a String, and any other value a
        // UniqueSwimmerResp; a mismatched holder or data type fails with ClassCastException when
        // the row is clicked.
        switch (this.kind) {
            case 0:
                SearchCityHistoryAdapter.SearchCityHistoryViewHolder.invokeItemClick((SearchCityHistoryAdapter.SearchCityHistoryViewHolder) this.holder, this.action, (SearchCityResp) this.data, view);
                return;
            case 1:
                SearchCityResultAdapter.SearchCityViewHolder.invokeItemClick((SearchCityResultAdapter.SearchCityViewHolder) this.holder, this.action, (SearchCityResp) this.data, view);
                return;
            case 2:
                SearchHistoryAdapter.SearchHistoryViewHolder.invokeItemClick((SearchHistoryAdapter.SearchHistoryViewHolder) this.holder, this.action, (String) this.data, view);
                return;
            default:
                SearchResultSwimmerViewHolder.invokeItemClick((SearchResultSwimmerViewHolder) this.holder, this.action, (UniqueSwimmerResp) this.data, view);
                return;
        }
    }
}
