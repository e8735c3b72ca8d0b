/*
 * Rx action that toggles the teams meets progress indicator. Kind 0 shows it, and any other kind
 * hides it.
 */
package app.meet.ui;

import com.pelvivio.aps.meetmobile.fragments.TeamsMeetsFragment;

import rx.functions.Action0;

public final class TeamsMeetsAction implements Action0 {

    public final int kind;
    public final TeamsMeetsFragment meetsFragment;

    public TeamsMeetsAction(TeamsMeetsFragment teamsmeetsfragment, int i) {
        kind = i;
        meetsFragment = teamsmeetsfragment;
    }

    @Override
    public final void call() {
        switch (kind) {
        case 0: // '\0'
            meetsFragment.showProgress(true);
            return;

        default:
            meetsFragment.showProgress(false);
            return;
        }
    }
}
