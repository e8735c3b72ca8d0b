/*
 * Fills a list with placeholder rows while real data loads, for the coaches screen (kind 0) or the
 * swimmers screen (kind 1). The constructor used sets kind and works out how many rows cover the
 * screen height. onCreateViewHolder inflates the matching skeleton layout, and binding does
 * nothing. Both kinds report skeletonCount as their item count.
 */
package app.coach;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedcoach.CoachesActivity;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer.SwimmersActivity;

import app.network.NetworkHelpers;
import app.swimmers.SwimmerViewHolder;

public final class SkeletonAdapter extends RecyclerView.Adapter {
    public final int kind;
    /**
     * Screen height divided by one row height, rounded down, never below 1; for example a 2000 px
     * screen with 180 px rows gives 11.
     */
    public final int skeletonCount;

    public SkeletonAdapter(CoachesActivity coachesActivity) {
        this.kind = 0;
        // As many placeholder rows as fit on the screen, at least one
        this.skeletonCount = Math.max(1,
                coachesActivity.getResources().getDisplayMetrics().heightPixels
                / coachesActivity.getResources().getDimensionPixelSize(R.dimen.coach_skeleton_item_height));
    }

    private final void bindSkeletonCoach(RecyclerView.ViewHolder holder, int position) {
    }

    private final void bindSkeletonSwimmer(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                return this.skeletonCount;
            default:
                return this.skeletonCount;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows have nothing to bind
        switch (this.kind) {

        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kind 0 pairs the coach skeleton layout with CoachViewHolder; any other kind uses the
        // swimmer skeleton with SwimmerViewHolder.
        switch (this.kind) {
            case 0:
                return new CoachViewHolder(NetworkHelpers.inflateLayout(parent, R.layout.item_coach_skeleton, parent, false));
            default:
                return new SwimmerViewHolder(NetworkHelpers.inflateLayout(parent, R.layout.item_swimmer_skeleton, parent, false));
        }
    }

    /**
     * Sizes the rows like the coach constructor but uses the swimmer row height; a row height of 0
     * would throw ArithmeticException in the integer division.
     */
    public SkeletonAdapter(SwimmersActivity swimmersActivity) {
        this.kind = 1;
        this.skeletonCount = Math.max(1,
                swimmersActivity.getResources().getDisplayMetrics().heightPixels
                / swimmersActivity.getResources().getDimensionPixelSize(R.dimen.swimmer_skeleton_item_height));
    }
}
