/*
 * Click listener shared by the filter screen's two buttons: a kind of 0 calls onResetClicked, and
 * any other value calls onApplyClicked.
 */
package com.pelvivio.aps.meetmobile.search;

import android.view.View;

public final class FilterClickListener implements View.OnClickListener {

    public final int kind;
    public final BasicSearchFilterActivity activity;

    public FilterClickListener(BasicSearchFilterActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View p1) {
        // Only 0 is tested, so a value such as 1 or 7 takes the apply path.
        switch (this.kind) {
            case 0: BasicSearchFilterActivity.onResetClicked(this.activity, p1); break;
            default: BasicSearchFilterActivity.onApplyClicked(this.activity, p1); break;
        }
    }
}
