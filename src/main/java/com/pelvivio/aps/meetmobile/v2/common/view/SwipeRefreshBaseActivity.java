/*
 * Finds the SwipeRefreshLayout in a given activity and wires a LoadMoreListener as its refresh
 * callback, along with four indicator colors. stopRefreshing, also called on destroy, posts a k1_2
 * task to the layout's message queue instead of acting at once.
 */
package com.pelvivio.aps.meetmobile.v2.common.view;

import androidx.appcompat.widget.k1_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.basic.view.activity.BaseActivity;

import listener.LoadMoreListener;

public class SwipeRefreshBaseActivity extends BaseActivity {

    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The layout is looked up in the passed activity but stored on this instance, so both may
     * differ.
     */
    public final void setupSwipeRefresh(SwipeRefreshBaseActivity activity, LoadMoreListener listener) {
        swipeRefreshLayout = activity.findViewById(R.id.swipeRefreshLayout);
        // Without a view of that id nothing is wired, and stopRefreshing later does nothing.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(listener);
            swipeRefreshLayout.setColorScheme(
                    R.color.v3_swipe1,
                    R.color.v3_swipe2,
                    R.color.v3_swipe3,
                    R.color.v3_swipe4);
        }
    }

    public final void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            // Runs later on the view's message queue, not during this call.
            swipeRefreshLayout.post(new k1_2(this, 11));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy, so the posted task is queued after teardown has begun.
        stopRefreshing();
    }
}
