/*
 * Keeps the favourites adapter's id collection in step with a team's favourite toggle, adding the
 * team id when favor is true and removing it otherwise.
 */
package swimmers;

import android.app.Dialog;

import app.ui.swimmers.FavoriteListAdapter;

import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;

import rx.functions.Action1;

/**
 * A team's favourite toggle in the favourites list went through: the adapter's ids follow it.
 */
public final class TeamFavorCallback implements Action1 {
    public final FavoriteListAdapter adapter;
    public final boolean favor;
    public final UniqueTeam team;
    public final Dialog dialog;

    public TeamFavorCallback(FavoriteListAdapter adapter, boolean favor, UniqueTeam team, Dialog dialog) {
        this.adapter = adapter;
        this.favor = favor;
        this.team = team;
        this.dialog = dialog;
    }

    /**
     * The callback's argument is not read. When the adapter has no id collection, there is nothing
     * to keep in step.
     */
    @Override
    public void call(Object ignored) {
        if (adapter.ids != null) {
            if (favor) {
                adapter.ids.add(team.getId());
            } else {
                adapter.ids.remove(team.getId());
            }
        }
    }
}
