/*
 * Rx completion actions for team details. Kind 0 closes the progress dialog, refreshes the
 * favorite icon, and syncs the team when the favorite flag is true. Any other kind reloads the
 * fragment if it is still added.
 */
package app.meet.ui;

import com.pelvivio.aps.meetmobile.fragments.TeamDetailsFragment;

import java.util.HashMap;

import app.ui.support.DialogUtils;
import rx.functions.Action0;

public final class TeamDetailsCallAction implements Action0 {
    public final int kind;
    public final TeamDetailsFragment fragment;

    public TeamDetailsCallAction(TeamDetailsFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void call() {
        switch (this.kind) {
            case 0:
                TeamDetailsFragment fragment = this.fragment;
                long teamId = fragment.teamId;
                // Only a true favorite flag triggers syncTeam(true). A false flag just leaves the
                // updated icon.
                boolean favorite = fragment.favorite;
                DialogUtils.dismissDialog(fragment.progressDialog);
                fragment.updateFavoriteIcon();
                if (favorite) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("MeetID", String.valueOf(fragment.meetId));
                    parameters.put("TeamId", String.valueOf(teamId));
                    fragment.syncTeam(true);
                    return;
                }
                return;
            default:
                this.fragment.reloadIfAdded();
                return;
        }
    }
}
