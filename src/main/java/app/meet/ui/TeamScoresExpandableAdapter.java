/*
 * Feeds an expandable list of team scores. Each group is a title string that owns a list of
 * TeamScoreWithDetails children, and the two are held in parallel lists indexed by group position.
 * Rows are inflated once and reused through view holders stored as view tags, then filled from the
 * current item on every bind. Clicking a child records a scroll position in the owning tab
 * fragment and, when that fragment's parent is a BaseFragment, pushes a details screen for the
 * child's team.
 */
package app.meet.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.billing.subscription.SubscriptionManager;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.TeamScore;
import com.pelvivio.aps.meetmobile.data.composite.TeamScoreWithDetails;
import com.pelvivio.aps.meetmobile.fragments.BaseFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamScoresTabFragment;

import java.util.ArrayList;

public final class TeamScoresExpandableAdapter extends BaseExpandableListAdapter
        implements ExpandableListView.OnChildClickListener {

    public final TeamScoresTabFragment fragment;
    public final ArrayList childrenByGroup;
    public final ArrayList groups;
    public final LayoutInflater inflater;

    /**
     * childrenByGroup must hold one list per entry of groups, at the same index. getChild and
     * getChildrenCount index it by group position, so a shorter list throws
     * IndexOutOfBoundsException.
     */
    public TeamScoresExpandableAdapter(TeamScoresTabFragment fragment,
                                       ArrayList groups, ArrayList childrenByGroup) {
        // The inflater is taken from the application instance, so rows are inflated with the
        // application's context rather than an activity's.
        this.inflater = (LayoutInflater) MeetMobileApplication.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
        this.groups = groups;
        this.childrenByGroup = childrenByGroup;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        ArrayList children = (ArrayList) this.childrenByGroup.get(groupPosition);
        return children.get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are only the child's index, so children in different groups share ids, and
        // hasStableIds reports false.
        return (long) childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean z, View view, ViewGroup parent) {
        TeamChildViewHolder viewHolder;
        // A new row is inflated, and its text sizes fixed in dip, only when no recycled view is
        // given. A recycled view must carry a TeamChildViewHolder tag.
        if (view == null) {
            viewHolder = new TeamChildViewHolder();
            // Inflating with a null parent means the layout root's layout parameters are not
            // applied to the row.
            view = this.inflater.inflate(R.layout.v3_team_scores_list_item, (ViewGroup) null);
            viewHolder.teamName = (TextView) view.findViewById(R.id.textViewTeamName);
            viewHolder.teamName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
            viewHolder.teamAbbreviation = (TextView) view.findViewById(R.id.textViewTeamAbbreviation);
            viewHolder.teamAbbreviation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            viewHolder.teamScore = (TextView) view.findViewById(R.id.textViewTeamScore);
            viewHolder.teamScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
            viewHolder.rank = (TextView) view.findViewById(R.id.textViewNum);
            viewHolder.rank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f);
            viewHolder.favIcon = (ImageView) view.findViewById(R.id.imageViewFavIcon);
            viewHolder.teamFavIcon = (ImageView) view.findViewById(R.id.imageViewTeamFavIcon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (TeamChildViewHolder) view.getTag();
        }
        TeamScoreWithDetails teamScoreWithDetails = (TeamScoreWithDetails) getChild(groupPosition,
                childPosition);
        TeamScore teamScore = teamScoreWithDetails.getTeamScore();
        viewHolder.teamName.setText(teamScoreWithDetails.getTeamName());
        viewHolder.teamAbbreviation.setText(teamScoreWithDetails.getTeamAbbreviation());
        viewHolder.rank.setText(String.valueOf(teamScore.getRank()));
        // The score is shown only with a valid subscription; otherwise the not_available text
        // fills the cell, while name, abbreviation and rank still show.
        if (SubscriptionManager.getInstance().hasValidSubscription()) {
            viewHolder.teamScore.setText(teamScore.getFormatedScore());
        } else {
            viewHolder.teamScore.setText(R.string.not_available);
        }
        // The icons use INVISIBLE rather than GONE, so they keep their space in the row whether or
        // not they show.
        viewHolder.favIcon.setVisibility(teamScoreWithDetails.getHasTrackedSwimmers()
                ? View.VISIBLE
                : View.INVISIBLE);
        viewHolder.teamFavIcon.setVisibility(teamScoreWithDetails.getTeamIsTracked()
                ? View.VISIBLE
                : View.INVISIBLE);
        return view;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        ArrayList children = (ArrayList) this.childrenByGroup.get(groupPosition);
        return children.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        TeamGroupViewHolder viewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.v3_expandable_list_group, (ViewGroup) null);
            viewHolder = new TeamGroupViewHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.textViewTitle);
            viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            viewHolder.indicator = (ImageView) view.findViewById(R.id.imageViewGroupIndicator);
            view.setTag(viewHolder);
        } else {
            viewHolder = (TeamGroupViewHolder) view.getTag();
        }
        // Groups must be Strings because of this cast. The indicator's selected state mirrors
        // whether the group is expanded.
        viewHolder.title.setText((String) this.groups.get(groupPosition));
        viewHolder.indicator.setSelected(isExpanded);
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                long id) {
        int maxTargetPosition;
        // getCount is the number of flat rows, groups plus expanded children, and the clicked
        // child's packed position is converted to its flat row index.
        int visibleItemCount = parent.getCount();
        int itemPosition = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
        int firstVisiblePosition = parent.getFirstVisiblePosition();
        // Keep the first visible position when the clicked item is nearer the top than the end of the list.
        if (itemPosition - firstVisiblePosition <= visibleItemCount - itemPosition) {
            // For example, with 20 rows and the first visible row at 3, a click on row 8 gives 5
            // <= 12 and keeps 3, while a click on row 15 gives 12 > 5 and stores 15.
            maxTargetPosition = firstVisiblePosition;
        } else {
            maxTargetPosition = itemPosition;
        }
        TeamScoresTabFragment fragment = this.fragment;
        fragment.selectedPosition = maxTargetPosition;
        TeamScoreWithDetails teamScoreWithDetails = (TeamScoreWithDetails) getChild(groupPosition,
                childPosition);
        Fragment root = fragment.getParentFragment();
        // When the parent is not a BaseFragment, no screen is pushed, but selectedPosition is
        // still updated and the click is still consumed.
        if (root instanceof BaseFragment) {
            TeamDetailsFragment newFragment = TeamDetailsFragment.newInstance(fragment.meetId,
                    teamScoreWithDetails.getTeamScore().getTeamId());
            BaseFragment root2 = (BaseFragment) root;
            root2.pushFragment(newFragment);
        }
        // Returning true marks the click as handled, so the list skips its default child-click
        // handling.
        return true;
    }
}
