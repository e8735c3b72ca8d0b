/*
 * Defines the contract shared by the local, remote and combined favorite-team stores. Void-typed
 * operations carry no useful value, and lookups return either lists or a boolean flag.
 */
package com.pelvivio.aps.meetmobile.data.source.favorite;

import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;

import java.util.List;

import rx.Observable;

public interface TeamSource {

    Observable<Void> addFavorTeam(UniqueTeam uniqueTeam);

    Observable<List<UniqueTeam>> getFavorTeams();

    Observable<List<UniqueTeam>> getFavorTeams(String searchKey);

    Observable<Boolean> isFavor(long uniqueTeamId);

    Observable<Void> removeFavorTeam(long uniqueTeamId);

    Observable<Void> saveFavorTeams(List<UniqueTeam> uniqueTeamList);
}
