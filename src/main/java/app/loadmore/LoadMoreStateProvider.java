/*
 * Supplies the current paging state that the adapter's footer row is drawn from.
 */
package app.loadmore;

public interface LoadMoreStateProvider {

    int getLoadMoreState();
}
