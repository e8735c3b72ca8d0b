package app.task;

import com.bumptech.glide.manager.m_2;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsSwimmerComparisonDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsActions2;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;

import rx.functions.Action1;

/**
 * Holds an object for the code that [kind] names. Kind 17: the web login fragment whose auth
 * listener receives the code that the login page redirects with. Kind 11: the swimmer comparison
 * dialog, told the split interval picked. Kind 12: the view-type dialog (read by the row clicks).
 * Kind 16: the feedback form of swim details (its button host), closed when its unsaved changes
 * are discarded.
 */
public final class LoginFragmentHolder implements Action1, SwimDetailsActions2 {

    public final Object fragment;
    public final int kind;

    public LoginFragmentHolder(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /**
     * Kind 11 (event part): a split interval picked in the swimmer comparison dialog redraws its
     * chart and split table.
     */
    @Override
    public void call(Object obj) {
        switch (kind) {
            case 11:
                ((EventDetailsSwimmerComparisonDialogFragment) fragment).showSplitData((Integer) obj);
                break;
            default:
                throw new IllegalStateException("LoginFragmentHolder kind " + kind);
        }
    }

    /** Kind 16: the changes discarded, the form closes and the feedback entrance is shown again. */
    @Override
    public void onRetry() {
        if (kind == 16) {
            SwimDetailsFragment swimDetails = (SwimDetailsFragment) ((m_2) fragment).f;
            swimDetails.viewModel.setEditMode(false);
            swimDetails.viewModel.loadConnection();
        }
    }

    /** Kind 16: the changes kept, the form stays open. */
    @Override
    public void onUpdate() {
    }
}
