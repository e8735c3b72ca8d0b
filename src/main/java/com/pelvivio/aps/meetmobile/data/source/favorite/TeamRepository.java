/*
 * Presents a single TeamSource over a LocalTeamSource and a RemoteTeamSource. Each operation is
 * handed to the Repository base's read, write and sync helpers as a lambda that calls the matching
 * method on whichever source the helper supplies. The class also keeps CacheManager2's in-memory
 * team data in step: full listings are loaded into it, and adds and removes update it directly.
 */
package com.pelvivio.aps.meetmobile.data.source.favorite;

import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.data.source.Repository;

import java.util.List;

import cache2.CacheManager2;

import rx.Observable;

public class TeamRepository extends Repository<TeamSource> implements TeamSource {

    public TeamRepository() {
        super(new LocalTeamSource(), new RemoteTeamSource());
    }


    private static Observable<Boolean> isFavorFromSource(long uniqueTeamId, TeamSource source) {
        return source.isFavor(uniqueTeamId);
    }
    private static Observable<List<UniqueTeam>> getFavorTeamsFromSource(String searchKey, TeamSource source) {
        return source.getFavorTeams(searchKey);
    }
    private static Observable<Void> addFavorFromSource(UniqueTeam uniqueTeam, TeamSource source) {
        return source.addFavorTeam(uniqueTeam);
    }
    private static Observable<Void> removeFavorTeamFromSource(long uniqueTeamId, TeamSource source) {
        return source.removeFavorTeam(uniqueTeamId);
    }
    private static Observable<Void> saveFavorTeamsFromSource(List<UniqueTeam> uniqueTeamList, TeamSource source) {
        return source.saveFavorTeams(uniqueTeamList);
    }


    @Override
    public Observable<List<UniqueTeam>> getFavorTeams() {
        // Each emitted list is handed to CacheManager2.loadMemory and then passed on unchanged.
        return read(source -> source.getFavorTeams())
                .flatMap(this::loadUniqueTeamsToMemory);
    }

    @Override
    public Observable<List<UniqueTeam>> getFavorTeams(String searchKey) {
        // An empty or null key falls back to the full listing, which also refreshes the memory
        // cache. A non-empty key skips the cache.
        if(TextUtils.isEmpty(searchKey)) {
            return getFavorTeams();
        }

        return read(source -> getFavorTeamsFromSource(searchKey, source));
    }

    @Override
    public Observable<Boolean> isFavor(long uniqueTeamId) {
        return read(source -> isFavorFromSource(uniqueTeamId, source));
    }

    public boolean isFavor(Team team) {
        if(team == null) { return  false; }
        Long uniqueTeamId = team.getUniqueTeamId();
        if(uniqueTeamId == null) { return false; }
        // Blocks the calling thread until the first answer arrives.
        return isFavor(uniqueTeamId).toBlocking().first();
    }
    @Override
    public Observable<Void> addFavorTeam(UniqueTeam uniqueTeam) {
        // The cache is updated when this method is called, before the returned Observable is
        // subscribed. So the cache changes even if the write never runs or fails.
        CacheManager2 cache = CacheManager2.getInstance();
        cache.addTeam(uniqueTeam.getId(), uniqueTeam.getName(),
                uniqueTeam.getAbbreviation(), uniqueTeam.getLsc());

        return write(source -> addFavorFromSource(uniqueTeam, source));
    }

    @Override
    public Observable<Void> removeFavorTeam(long uniqueTeamId) {
        // Follows the same order as addFavorTeam: the cache entry is removed at call time, before
        // any write happens.
        CacheManager2 cache = CacheManager2.getInstance();
        cache.removeTeam(uniqueTeamId);
        return write(source -> removeFavorTeamFromSource(uniqueTeamId, source));
    }

    @Override
    public Observable<Void> saveFavorTeams(List<UniqueTeam> uniqueTeamList) {
        return write(source -> saveFavorTeamsFromSource(uniqueTeamList, source));
    }

    public Observable<List<UniqueTeam>> loadUniqueTeamsToMemory(List<UniqueTeam> uniqueTeamList) {
        CacheManager2.getInstance().loadMemory(uniqueTeamList);
        return Observable.just(uniqueTeamList);
    }


    /*****************************************************************
     * Public Methods
     *****************************************************************/

    public Observable<Void> sync() {
        // Gives the base sync helper getFavorTeams as the reader and saveFavorTeams as the writer.
        return sync(source -> source.getFavorTeams(), (source, list) -> source.saveFavorTeams(list));
    }

    public Observable<Void> setTeamFavor(UniqueTeam uniqueTeam, boolean isFavor) {
        // Both branches go through the public add and remove methods, so the memory cache is
        // updated too.
        if (isFavor) {
            return addFavorTeam(uniqueTeam);
        } else {
            return removeFavorTeam(uniqueTeam.getId());
        }
    }

}
