package com.pelvivio.aps.meetmobile.search.adapter;

import android.view.View;

import com.pelvivio.aps.meetmobile.search.view.SubPageTitleView;

import rx.functions.Action0;

/**
 * Shared click listener for title views; {@code kind} selects the filter button or the close button handler.
 */
public final class TitleClickListener implements View.OnClickListener {
    public final int kind;
    public final Action0 action;
    public TitleClickListener(int i, Action0 action) {
        this.kind = i;
        this.action = action;
    }
    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Action0 action = this.action;
        // Only 0 goes to the filter handler; every other value is treated as the close button.
        switch (i) {
            case 0:
                action.call();
                return;
            default:
                SubPageTitleView.onCloseClicked(action, view);
                return;
        }
    }
}
