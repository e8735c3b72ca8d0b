/*
 * Gives callers one place to read team-related data and to start syncs. Each read delegates
 * straight to a LocalTeamSource built from the context's ContentResolver and runs on the calling
 * thread; swimmer points are the exception and are wrapped in an Observable. Refresh dates and
 * syncs go to the inherited getLastRefreshDate and syncData, keyed by an id and an operation name.
 */
package com.pelvivio.aps.meetmobile.data.source.team;

import android.content.Context;

import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.data.TeamScore;
import com.pelvivio.aps.meetmobile.data.TrackingFilter;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.data.composite.TeamScoreWithDetails;
import com.pelvivio.aps.meetmobile.data.source.BaseRepository;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import java.util.Date;
import java.util.List;

import app.util.ObservableUtils;

import rx.Observable;

import async.AsyncResult;

public class TeamSourceRepository extends BaseRepository {

    /**
     * The only data source here; it is created once in the constructor and used by every read
     * method.
     */
    private final LocalTeamSource mLocalTeamSource;

    public TeamSourceRepository(Context context) {
        super(context);
        mLocalTeamSource = new LocalTeamSource(context.getContentResolver());
    }

    public Meet getMeetById(long meetId) {
        return mLocalTeamSource.getMeetById(meetId);
    }

    /**
     * Private, so points are reached from outside only through the Observable returned by
     * getPointsBySwimmer.
     */
    private Double loadPointsBySwimmer(long swimmerId) {
        return mLocalTeamSource.getPointsBySwimmer(swimmerId);
    }

    public List<SwimmerWithDetails> getSwimmerDetailsByTeam(long teamId, boolean favorOnly,
                                                            boolean hasFavorIds, int gender) {

        return mLocalTeamSource.getSwimmerDetailsByTeam(teamId, favorOnly, hasFavorIds, gender);
    }

    public List<Swimmer> getSwimmersByTeam(long teamId) {
        return mLocalTeamSource.getSwimmersByTeam(teamId);
    }

    public List<TeamScoreWithDetails> getTeamScores(long meetId, String type,
                                                    boolean favorOnly) {
        return mLocalTeamSource.getTeamScores(meetId, type, favorOnly);
    }

    public List<TeamScoreWithDetails> getTeamScoresByMeet(long meetId) {
        return mLocalTeamSource.getTeamScoresByMeet(meetId);
    }

    public List<TeamScore> getTeamScoresByTeam(long teamId) {
        return mLocalTeamSource.getTeamScoresByTeam(teamId);
    }

    /**
     * Unfiltered overload: favorOnly and hasFavorIds are false and the search term is empty, so
     * addTeamsByMeetFilter adds only the sort by name.
     */
    public List<Team> getTeamsByMeet(long meetId) {
        return getTeamsByMeet(meetId, false, false, "");
    }

    public List<Team> getTeamsByMeet(long meetId, boolean favorOnly, boolean hasFavorIds,
                                     String searchTerm) {
        return mLocalTeamSource.getTeamsByMeet(meetId, favorOnly, hasFavorIds, searchTerm);
    }


    /**
     * Passes a lambda rather than the points value, so this method itself makes no query; the
     * lookup runs only when createIoObservable calls the lambda.
     */
    public Observable<Double> getPointsBySwimmer(long swimmerId) {
        return ObservableUtils.createIoObservable(() -> loadPointsBySwimmer(swimmerId));
    }

    public Team getTeamById(long teamId) {
        return mLocalTeamSource.getTeamById(teamId);
    }

    public TrackingFilter getTrackingFilterByMeet(long meetId) {
        return mLocalTeamSource.getTrackingFilterByMeet(meetId);
    }

    /**
     * Keys the date by team id and "getTeamById", the same operation name that syncTeamById passes
     * to syncData.
     */
    public Date getTeamRefreshDateById(long teamId) {
        return getLastRefreshDate(new AsyncResult(teamId, "getTeamById"));
    }

    /**
     * Pairs with syncTeamScoresByMeet through the shared name "getScoresForMeet".
     */
    public Date getScoresRefreshDateById(long meetId) {
        return getLastRefreshDate(new AsyncResult(meetId, "getScoresForMeet"));
    }

    /**
     * Pairs with syncTeamsByMeet through the shared name "getTeamsForMeet".
     */
    public Date getTeamsRefreshDateById(long meetId) {
        return getLastRefreshDate(new AsyncResult((long) meetId, "getTeamsForMeet"));
    }

    /**
     * Passes no flag, unlike the other meet syncs, so it uses the two-argument syncData.
     */
    public Observable<Void> syncFavorTeamsByMeet(long meetId) {
        return syncData(meetId, "getFavoriteTeamsHeatEntries");
    }

    public Observable<Void> syncSwimmerById(long swimmerId) {
        return syncData(swimmerId, "getSwimmerById");
    }

    /**
     * The force flag goes to syncData as its third argument, the same slot clearExisting fills in
     * the two syncs below.
     */
    public Observable<Void> syncTeamById(long teamId, boolean force) {
        return syncData(teamId, "getTeamById", force);
    }

    public Observable<Void> syncTeamScoresByMeet(long meetId, boolean clearExisting) {
        return syncData(meetId, "getScoresForMeet", clearExisting);
    }

    public Observable<Void> syncTeamsByMeet(long meetId, boolean clearExisting) {
        return syncData(meetId, "getTeamsForMeet", clearExisting);
    }
}
