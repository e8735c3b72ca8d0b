/*
 * Handles a click on a selectable filter cell in single-select or multi-select mode. The mode is
 * fixed by which constructor is used, and it decides how the untyped holder field is cast before
 * the matching static handler on the selectable view gets the item, the cell's view holder, the
 * action and the clicked view.
 */
package com.pelvivio.aps.meetmobile.search.view;

import android.view.View;

import com.pelvivio.aps.meetmobile.lib.basic.repo.entity.InstanceHolder;
import com.pelvivio.aps.meetmobile.search.repo.domain.local.Selectable;

import java.util.List;

import rx.functions.Action1;

public final class SelectableClickListener implements View.OnClickListener {
    public final Action1 action;
    /**
     * Holds an InstanceHolder when kind is 0 and a List when kind is 1; the cast in onClick relies
     * on this pairing.
     */
    public final Object holder;
    public final int kind;
    public final Selectable selectable;
    public final SearchFilterSelectableView.SelectableCellViewHolder viewHolder;

    /**
     * Single-select form: sets kind 0 and stores the instance holder for the current single
     * choice.
     */
    public SelectableClickListener(Selectable selectable, InstanceHolder instanceHolder, SearchFilterSelectableView.SelectableCellViewHolder selectableCellViewHolder, Action1 action) {
        this.kind = 0;
        this.selectable = selectable;
        this.holder = instanceHolder;
        this.viewHolder = selectableCellViewHolder;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        Object holder = this.holder;
        Action1 action = this.action;
        Selectable selectable = this.selectable;
        switch (kind) {
            case 0:
                SearchFilterSelectableView.onSingleCellClicked(selectable, (InstanceHolder) holder, this.viewHolder, action, view);
                return;
            default:
                // Any kind other than 0 goes to the multi-select handler, which gets the list that
                // records the chosen items.
                SearchFilterSelectableView.onMultiCellClicked(selectable, this.viewHolder, (List) holder, action, view);
                return;
        }
    }

    /**
     * Multi-select form: sets kind 1 and stores the list of chosen items in the same holder field.
     */
    public SelectableClickListener(Selectable selectable, SearchFilterSelectableView.SelectableCellViewHolder selectableCellViewHolder, List list, Action1 action) {
        this.kind = 1;
        this.selectable = selectable;
        this.viewHolder = selectableCellViewHolder;
        this.holder = list;
        this.action = action;
    }
}
