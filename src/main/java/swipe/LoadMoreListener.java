package swipe;

/**
 * A screen whose list loads page by page as it is scrolled (its list calls it through
 * {@link com.pelvivio.aps.meetmobile.widget.PaginatedListView.OnPullUpLoadMoreListener}).
 */
public interface LoadMoreListener {
}
