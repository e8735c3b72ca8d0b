package app.task;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsSwimmerComparisonDialogFragment;

import rx.functions.Action1;

/**
 * Holds an object for the code that [kind] names. Kind 17: the web login fragment whose auth
 * listener receives the code that the login page redirects with. Kind 11: the swimmer comparison
 * dialog, told the split interval picked. Kind 12: the view-type dialog (read by the row clicks).
 */
public final class LoginFragmentHolder implements Action1 {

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
}
