/*
 * A Runnable whose type picks the work: type 0 passes the activity's RecyclerView to e_2.C when it
 * exists, and any other type calls onTabChanged on the activity.
 */
package app.swimmers;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer.SwimmersActivity;

public final class SwimmersTask implements Runnable {
    public final int type;
    public final SwimmersActivity activity;
    public SwimmersTask(SwimmersActivity fragment, int i2) {
        super();
        this.type = i2;
        this.activity = fragment;
    }

    @Override
    public final void run() {
        int type2 = this.type;
        SwimmersActivity swimmersActivity = this.activity;
        switch (type2) {
            case 0:
                RecyclerView recyclerView = swimmersActivity.recyclerView;
                // The view may be null here, in which case nothing happens.
                if (recyclerView != null) {
                    com.bumptech.glide.e_2.C(recyclerView);
                }
                return;
            default:
                int i = SwimmersActivity.DEFAULT_TAB;
                swimmersActivity.onTabChanged();
        }
    }
}
