/*
 * Lists favorite teams on the second page of the favorites screen, plugging team loading into the
 * base list's reload cycle. loadItems blocks on the team repository's observable until it emits
 * its first list, and runs a DispatchingCallback on each emission before that list is returned.
 * collectIds gathers the non-null team ids, and createAdapter fills a FavoriteListAdapter with the
 * teams and a TeamRepository. Tapping a team with a positive id opens that team's meets through an
 * implicit intent.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.data.source.favorite.TeamRepository;

import app.ui.swimmers.FavoriteListAdapter;
import app.callback.DispatchingCallback;
import rx.Observable;
import rx.observables.BlockingObservable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoriteTeamsFragment extends FavoriteItemFragment<UniqueTeam> {

    public final TeamRepository teamRepository = new TeamRepository();

    public boolean loaded;

    public static FavoriteTeamsFragment newInstance() {
        return new FavoriteTeamsFragment();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Fragment fragment = getParentFragment();
        // Registers under page 1 of the parent FavoriteFragment's map; the swimmers page uses 0.
        if (fragment instanceof FavoriteFragment) {
            ((FavoriteFragment) fragment).fragmentsByPage.put(1, this);
        }
    }


    @Override
    public final FavoriteListAdapter createAdapter(List<UniqueTeam> items, FragmentActivity context, Set<Long> ids) {
        FavoriteListAdapter favoriteListAdapter = new FavoriteListAdapter(items, context, ids);
        favoriteListAdapter.teams = items;
        // The adapter gets a new TeamRepository rather than this fragment's teamRepository field.
        favoriteListAdapter.teamRepository = new TeamRepository();
        return favoriteListAdapter;
    }

    /**
     * Load all favorite teams, filtered by the given query
     */
    @Override
    public final List<UniqueTeam> loadItems(String query) {
        Observable<List<UniqueTeam>> observable = teamRepository.getFavorTeams(query);
        Observable<List<UniqueTeam>> observable1 = observable.doOnNext(new DispatchingCallback(20, this, query));
        // first() blocks the calling thread, here the one running reloadList, until the repository
        // emits. In RxJava 1 it throws if the observable completes without any item.
        BlockingObservable<List<UniqueTeam>> obs = observable1.toBlocking();
        return obs.first();
    }

    @Override
    public final HashSet collectIds(List<UniqueTeam> teams) {
        List<UniqueTeam> list = teams;
        if (list != null) {
            HashSet<Long> hashSet = new HashSet();
            for (UniqueTeam uniqueTeam : list) {
                Long teamId = uniqueTeam.getId();
                if (teamId != null) {
                    hashSet.add(teamId);
                }
            }
            // Unlike the swimmers version, a null list or one with no non-null ids yields null,
            // not an empty set. reloadList stores that null in ids and hands it to createAdapter.
            if (hashSet.size() != 0) {
                return hashSet;
            }
        }
        return null;
    }

    @Override
    public final String getPluralName() {
        return this.getString(R.string.meet_program_teams);
    }

    @Override
    public final void onItemClicked(UniqueTeam uniqueTeam) {
        // Null teams and ids of zero or below are ignored.
        if (uniqueTeam != null && uniqueTeam.getId() > 0L) {
            Context context = this.requireContext();
            Intent intent = new Intent();
            intent.putExtra("KEY_FRAGMENT", "KEY_TEAMS_MEETS");
            intent.putExtra("ARGS_UNIQUE_TEAM", (Parcelable) uniqueTeam);
            intent.setAction("com.pelvivio.aps.mmo.frag_container");
            context.startActivity(intent);
        }
    }
}
