package ui;

import android.widget.ExpandableListView;

import com.pelvivio.aps.meetmobile.fragments.TeamScoresTabFragment;

/**
 * Records an expanded score group so the tab re-expands it after a reload.
 */
public final class TeamGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    public final TeamScoresTabFragment fragment;

    public TeamGroupExpandListener(TeamScoresTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        fragment.expandedGroups.put(groupPosition, 1);
    }
}
