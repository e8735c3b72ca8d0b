/*
 * Contract for a screen that refreshes its list through a SwipeRefreshLayout.
 */
package app.meet.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public interface ListRefreshHandler {
    void refresh();
    void setRefreshLayout(SwipeRefreshLayout swipeRefresh);
    void setRefreshing(boolean z);
}
