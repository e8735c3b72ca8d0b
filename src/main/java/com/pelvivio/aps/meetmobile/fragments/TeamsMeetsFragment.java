/*
 * Fills in the generic favourites-meets screen for a unique team. It supplies the layout, title,
 * sync action name and team header, the ids of favourite teams, and the detail screen opened for a
 * chosen meet. It also keeps the favourite checkbox in step with isFavorited each time the
 * fragment resumes.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.data.source.favorite.TeamRepository;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.search.SearchClickListener;

import java.util.List;

import app.ui.support.DialogUtils;

import app.meet.ui.ResultHandler;

import app.callback.CursorMapper;

public class TeamsMeetsFragment extends FavorsMeetsFragment<UniqueTeam> {

    public final TeamRepository teamRepository = new TeamRepository();
    public Dialog progressDialog;
    public CheckBox favoriteCheckBox;

    public static <T> TeamsMeetsFragment newInstance(long itemId,
                                                     T item, boolean isFavorite) {

        TeamsMeetsFragment fragment = new TeamsMeetsFragment();
        // buildArguments packs the id, item and favourite flag into the arguments that the base
        // fragment reads.
        fragment.setArguments(buildArguments(itemId, item, isFavorite));
        return fragment;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.v3_fragment_teams_meets;
    }

    @Override
    public final List getFavoriteIds() {
        // Blocks the calling thread until the repository stream completes. Each result is
        // flattened, mapped, collected into one list and returned as the first emitted value.
        return (List) teamRepository.getFavorTeams()
                .flatMapIterable(new ResultHandler(19))
                .map(new CursorMapper(25))
                .toList()
                .toBlocking()
                .first();
    }

    @Override
    public final BaseFragment createDetailFragment(Meet meet) {
        Long teamId = meet.getTeamId();
        // A meet with no team id opens the team details screen with -1 instead of null.
        if (teamId == null) {
            teamId = -1L;
        }
        return TeamDetailsFragment.newInstance(meet.getId(), teamId);
    }

    @Override
    public final String getActionName() {
        return "getMeetsForUniqueTeam";
    }

    @Override
    public final int getTitleRes() {
        return R.string.teams_meets_title;
    }

    @Override
    public final void bindHeader(View headerView, Object item) {
        // The item must be a UniqueTeam, or this cast throws. The header must contain both text
        // views.
        UniqueTeam team = (UniqueTeam) item;
        TextView title = headerView.findViewById(R.id.textViewTeamName);
        TextView details = headerView.findViewById(R.id.textViewTeamDetails);
        title.setText(team.getName());
        details.setText(team.getDetails());
    }

    public final void showProgress(boolean show) {
        // Any open dialog is dismissed first, so at most one loading dialog exists. Calling this
        // with false only dismisses.
        DialogUtils.dismissDialog(progressDialog);
        if (show) {
            progressDialog = DialogUtils.createLoadingDialog(getContext(), false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Needs favoriteCheckBox, which onViewCreated sets, and reapplies the stored favourite
        // state on every resume.
        favoriteCheckBox.setChecked(isFavorited);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up only after super.onViewCreated has run, so getView() is non-null here.
        favoriteCheckBox = getView().findViewById(R.id.checkBoxFavorite);
        favoriteCheckBox.setOnClickListener(new SearchClickListener(this, 21));
    }

}
