package listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A screen that reloads its list when pulled down (SwipeRefreshBaseActivity's listener). */
public interface LoadMoreListener extends SwipeRefreshLayout.OnRefreshListener {
}
