/*
 * Runs deferred work on the coaches RecyclerView: action 0 installs the activity's coach adapter
 * and redraws the list, and any other action passes the list to a helper call.
 */
package app.coach;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.feedback.presentation.linkedcoach.CoachesActivity;

public final class CoachRecyclerRunnable implements Runnable {
    public final CoachesActivity activity;
    public final int action;

    public CoachRecyclerRunnable(CoachesActivity coachesActivity, int i) {
        this.action = i;
        this.activity = coachesActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.activity.recyclerView.setAdapter(this.activity.coachAdapter);
                this.activity.recyclerView.invalidate();
                return;
            default:
                RecyclerView recyclerView = this.activity.recyclerView;
                // The list view may not exist yet, so a null view is skipped.
                if (recyclerView != null) {
                    com.bumptech.glide.e_2.C(recyclerView);
                    return;
                }
                return;
        }
    }
}
