/*
 * Binds a mixed list of teams and swimmers to recycled favourite rows and reacts when a row's star
 * is cleared. getView fills in the name and the star from the item and the shared id set, then
 * attaches a listener that calls unfavor. unfavor asks the team repository or the favourite
 * service, and when that succeeds it removes the item from the shared list and refreshes.
 */
package app.ui.swimmers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.data.source.favorite.TeamRepository;
import com.pelvivio.logger.ActiveLog;

import java.util.List;
import java.util.Set;

import favorite.FavoriteService;

/**
 * The Favor tab's rows: a favourite swimmer's or team's name, with its star. Clearing the star
 * unfavours it, on the server and here, and drops the row.
 */
public final class FavoriteListAdapter extends BaseAdapter {
    public final List items;
    public final FragmentActivity activity;
    /**
     * Ids whose stars show checked; when null, every star shows checked.
     */
    public final Set<Long> ids;
    public FavoriteService favoriteService;
    /** The string resource naming where the rows come from. */
    public int sourceType;
    /** Set for the teams page: its rows are teams, unfavoured through the repository. */
    public List<UniqueTeam> teams;
    public TeamRepository teamRepository;

    public FavoriteListAdapter(List items, FragmentActivity activity, Set<Long> ids) {
        this.items = items;
        this.activity = activity;
        this.ids = ids;
    }

    public FavoriteListAdapter(List items, FragmentActivity activity, Set<Long> ids, FavoriteService favoriteService, int sourceType) {
        this(items, activity, ids);
        this.favoriteService = favoriteService;
        this.sourceType = sourceType;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when a row is removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.v3_view_favorite_item, parent, false);
        }
        Object item = items.get(position);
        TextView name = view.findViewById(R.id.favorite_item_name);
        CheckBox star = view.findViewById(R.id.favorite_item_star);
        Long id;
        // Any item that is not a UniqueTeam is cast to UniqueSwimmer and shown as last name, a
        // comma, then first name.
        if (item instanceof UniqueTeam) {
            name.setText(((UniqueTeam) item).getName());
            id = ((UniqueTeam) item).getId();
        } else {
            UniqueSwimmer swimmer = (UniqueSwimmer) item;
            name.setText(swimmer.getLastName() + ", " + swimmer.getFirstName());
            id = swimmer.getId();
        }
        // The recycled view's old listener is removed first, or setChecked would fire it and
        // unfavour the item this view showed before.
        star.setOnCheckedChangeListener(null);
        star.setChecked(ids == null || ids.contains(id));
        star.setOnCheckedChangeListener((button, checked) -> {
            // Only clearing the star acts; checking it again does nothing.
            if (!checked) {
                unfavor(item);
            }
        });
        return view;
    }

    /** Unfavours the item on the server and, once that is done, drops its row. */
    public void unfavor(Object item) {
        if (item instanceof UniqueTeam) {
            // Teams are dropped in the completion callback and swimmers on each emitted value; a
            // failure only logs a warning and keeps the row.
            teamRepository.setTeamFavor((UniqueTeam) item, false).subscribe(
                    done -> { }, error -> ActiveLog.w("FavoriteListAdapter", "unfavor team failed: " + error),
                    () -> remove(item));
        } else {
            favoriteService.unfavorSwimmer((UniqueSwimmer) item, null).subscribe(
                    done -> remove(item), error -> ActiveLog.w("FavoriteListAdapter", "unfavor swimmer failed: " + error));
        }
    }

    private void remove(Object item) {
        // items is the list the caller passed in, so the caller sees this removal too.
        items.remove(item);
        notifyDataSetChanged();
    }
}
