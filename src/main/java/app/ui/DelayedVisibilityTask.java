/*
 * Changes a ContentLoadingProgressBar's visibility when it runs, so callers can post a hide or a
 * show for later.
 */
package app.ui;

import androidx.core.widget.ContentLoadingProgressBar;

public final class DelayedVisibilityTask implements Runnable {
    public final int mode;
    public final ContentLoadingProgressBar progressBar;

    public DelayedVisibilityTask(ContentLoadingProgressBar progressBar, int mode) {
        this.mode = mode;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        // Mode 0 hides the bar, any other mode shows it
        switch (mode) {
            case 0:
                // 8 is GONE, so the hidden bar takes no layout space; 0 below is VISIBLE.
                progressBar.setVisibility(8);
                return;
            default:
                System.currentTimeMillis();
                progressBar.setVisibility(0);
                return;
        }
    }
}
