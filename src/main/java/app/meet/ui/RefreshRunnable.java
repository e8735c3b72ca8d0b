/*
 * Sets a SwipeRefreshLayout's spinner state when run: kind 0 stops it, and any other kind starts
 * it.
 */
package app.meet.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Starts or stops a {@link SwipeRefreshLayout} spinner. */
public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final SwipeRefreshLayout layout;

    public RefreshRunnable(SwipeRefreshLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void run() {
        // Only zero means stop, so kinds 1, 2 or -1 all start the spinner.
        if (kind == 0) {
            layout.setRefreshing(false);
        } else {
            layout.setRefreshing(true);
        }
    }
}
