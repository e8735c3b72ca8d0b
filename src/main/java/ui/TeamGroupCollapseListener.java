package ui;

import android.widget.ExpandableListView;

import com.pelvivio.aps.meetmobile.fragments.TeamScoresTabFragment;

/**
 * Records a collapsed score group so the tab keeps it collapsed after a reload.
 */
public final class TeamGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    public final TeamScoresTabFragment fragment;

    public TeamGroupCollapseListener(TeamScoresTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        fragment.expandedGroups.put(groupPosition, 0);
    }
}
