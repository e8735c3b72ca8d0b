package com.pelvivio.aps.meetmobile.data.source.favorite;

import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * A step on the team repository; kind picks it. Kind 1: the favourite teams are loaded into the
 * memory cache and passed on.
 */
public final class TeamRepositoryAction implements Func1<List<UniqueTeam>, Observable<List<UniqueTeam>>> {
    public final TeamRepository repository;
    public final int kind;

    public TeamRepositoryAction(TeamRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public Observable<List<UniqueTeam>> call(List<UniqueTeam> teams) {
        switch (kind) {
            case 1:
                return repository.loadUniqueTeamsToMemory(teams);
            default:
                throw new IllegalStateException("TeamRepositoryAction kind " + kind);
        }
    }
}
