/*
 * Reads team, swimmer, score, meet and tracking-filter rows through a ContentResolver and maps
 * them to model objects. Each public getter builds a content URI from a contract class and passes
 * it, with a row constructor, to the inherited queryItem or queryItems. Where rows must be
 * narrowed, the getter also passes a lambda that calls one of the static add...Filter helpers.
 * Those helpers put selections, selection arguments and sort orders onto the QueryBuilder2. The
 * class adds no fields of its own beyond the resolver handed to the base class.
 */
package com.pelvivio.aps.meetmobile.data.source.team;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.data.TeamScore;
import com.pelvivio.aps.meetmobile.data.TrackingFilter;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.data.composite.TeamScoreWithDetails;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import app.valneria.HeatEntryContract;
import app.valneria.MeetContract;
import contract.TeamsContract;

import com.pelvivio.aps.meetmobile.data.source.BaseLocalSource;

import query.QueryBuilder2;

import java.util.List;
import java.util.stream.Collectors;

public class LocalTeamSource extends BaseLocalSource {

    /**
     * Gender codes understood by addSwimmerDetailsFilter; any other value, such as 0, adds no
     * gender clause, so both genders come back.
     */
    public static final int GENDER_FEMALE = 1;
    public static final int GENDER_MALE = 2;

    public LocalTeamSource(ContentResolver cr) {
        super(cr);
    }

    /**
     * Sums pointsEarned over the swimmer's heat entries, counting only rows whose teamLetter is
     * null. The single projected column is the one readPoints reads at index 0.
     */
    private static void addPointsBySwimmerFilter(long swimmerId,
                                                 QueryBuilder2 filter) {

        filter.projection.add("sum(pointsEarned)");
        filter.addSelection("teamLetter is null", true);
        filter.addSelection("s_id = ?", true);
        filter.addSelectionArg(Long.toString(swimmerId));
    }

    /**
     * Reads column 0, the only column addPointsBySwimmerFilter projects.
     */
    public static Double readPoints(Cursor c) {
        return c.getDouble(0);
    }

    /**
     * Adds the tracked-swimmer clause only when both flags are true, so favorOnly with no favorite
     * ids still returns every swimmer rather than none. For example, gender 2 adds gender='M'.
     * Rows are ordered by lastName, then by firstName.
     */
    public static void addSwimmerDetailsFilter(boolean favorOnly, boolean hasFavorIds,
                                                int gender, QueryBuilder2 filter) {

        if (favorOnly && hasFavorIds) {
            filter.addSelection("SwimmerWithDetails.isTrackedGlobally = ?", true);
            filter.addSelectionArg("1");
        }

        switch (gender) {
            case GENDER_FEMALE:
                filter.addSelection("gender='F'", true);
                break;
            case GENDER_MALE:
                filter.addSelection("gender='M'", true);
                break;
        }

        filter.addSortOrder("lastName", true, true);
        filter.addSortOrder("firstName", true, true);
    }

    /**
     * Predicate used by getSwimmerDetailsByTeam to drop hidden swimmers after the query has run.
     */
    private static boolean isNotHiddenSwimmer(SwimmerWithDetails swimmer) {
        return !swimmer.isHiddenSwimmer();
    }

    /**
     * Keeps rows whose type equals the given string, ordered by title; with favorOnly, only rows
     * with a positive teamIsTracked remain.
     */
    private static void addTeamScoresFilter(String type, boolean favorOnly,
                                            QueryBuilder2 filter) {

        filter.addSelection("type = ?", true);
        filter.addSelectionArg(type);
        filter.addSortOrder("title", true, true);

        if (favorOnly) {
            filter.addSelection("teamIsTracked > 0", true);
        }
    }

    public static void addTeamsByMeetFilter(boolean favorOnly, boolean hasFavorIds,
                                             String searchTerm, QueryBuilder2 filter) {

        // The ids come from the favorite package's LocalTeamSource, written out in full because it
        // shares this class's simple name. They are joined with commas straight into the IN list.
        if (favorOnly && hasFavorIds) {
            String favorTeamIds = TextUtils.join(",",
                    com.pelvivio.aps.meetmobile.data.source.favorite.LocalTeamSource.getFavorTeamIds());
            filter.addSelection("uniqueTeamId IN (" + favorTeamIds + ")", true);
        }

        // Prefix search on name or abbreviation, skipped for null or empty terms. For example,
        // O'Neil has its quote doubled, giving name LIKE 'O''Neil%' OR abbreviation LIKE
        // 'O''Neil%'. The %% in the format string produces the literal percent sign.
        if (!TextUtils.isEmpty(searchTerm)) {
            String action = "name LIKE '%s%%' OR abbreviation LIKE '%s%%'";
            // Escape single quotes for the SQL string literal
            searchTerm = searchTerm.replace("'", "''");
            filter.addSelection(String.format(action, searchTerm, searchTerm), true);
        }

        // Added on every call, so results are ordered by name even with no other clause.
        filter.addSortOrder("name", true, true);
    }

    public Meet getMeetById(long meetId) {
        Uri uri = MeetContract.buildMeetUri(String.valueOf(meetId));
        return queryItem(uri, Meet::new);
    }

    /**
     * Total points for one swimmer, queried on the heat entry table and read back through
     * readPoints.
     */
    public Double getPointsBySwimmer(long swimmerId) {
        return queryItem(HeatEntryContract.CONTENT_URI,
                builder -> addPointsBySwimmerFilter(swimmerId, builder),
                LocalTeamSource::readPoints);
    }

    /**
     * Queries the team's swimmers_with_details path with the favorite and gender filters, then
     * removes hidden swimmers in Java, because the filter helper has no clause for them. An empty
     * result is returned as is; otherwise a new filtered list is built.
     */
    public List<SwimmerWithDetails> getSwimmerDetailsByTeam(long teamId, boolean favorOnly,
                                                            boolean hasFavorIds, int gender) {

        Uri uri = TeamsContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(teamId))
                .appendPath("swimmers_with_details").build();
        List<SwimmerWithDetails> swimmers = queryItems(uri,
                builder -> addSwimmerDetailsFilter(favorOnly, hasFavorIds, gender, builder),
                SwimmerWithDetails::new);
        if (swimmers.isEmpty()) {
            return swimmers;
        }

        return swimmers
                .stream()
                .filter(LocalTeamSource::isNotHiddenSwimmer)
                .collect(Collectors.toList());
    }

    /**
     * Same swimmers_with_details path but with no filter and mapped to plain Swimmer. Hidden
     * swimmers and both genders are therefore kept, and no sort order is requested.
     */
    public List<Swimmer> getSwimmersByTeam(long teamId) {
        Uri uri = TeamsContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(teamId))
                .appendPath("swimmers_with_details").build();
        return queryItems(uri, Swimmer::new);
    }

    public Team getTeamById(long teamId) {
        return queryItem(TeamsContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(teamId)).build(),
                Team::new);
    }

    /**
     * Scores for one meet from its team_scores_with_details path, filtered by type and, when
     * favorOnly is set, by tracking.
     */
    public List<TeamScoreWithDetails> getTeamScores(long meetId, String type,
                                                    boolean favorOnly) {
        Uri uri = MeetContract.CONTENT_URI.buildUpon().appendPath(Long.toString(meetId))
                .appendPath("team_scores_with_details").build();
        return queryItems(uri, builder -> addTeamScoresFilter(type, favorOnly, builder),
                TeamScoreWithDetails::new);
    }

    /**
     * Same path as getTeamScores but with no filter or sort, so every score type is returned.
     */
    public List<TeamScoreWithDetails> getTeamScoresByMeet(long meetId) {
        Uri uri = MeetContract.CONTENT_URI.buildUpon().appendPath(Long.toString(meetId))
                .appendPath("team_scores_with_details").build();
        return queryItems(uri, TeamScoreWithDetails::new);
    }

    /**
     * Scores for one team, read from the team's team_scores path.
     */
    public List<TeamScore> getTeamScoresByTeam(long teamId) {
        Uri uri = TeamsContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(teamId))
                .appendPath("team_scores").build();
        return queryItems(uri, TeamScore::new);
    }

    public List<Team> getTeamsByMeet(long meetId, boolean favorOnly, boolean hasFavorIds, String searchTerm) {
        Uri uri = MeetContract.buildTeamsUri(String.valueOf(meetId));
        return queryItems(uri,
                builder -> addTeamsByMeetFilter(favorOnly, hasFavorIds, searchTerm, builder),
                Team::new);
    }

    /**
     * Reads the meet's tracking filter as a single item from its tracking_filters path.
     */
    public TrackingFilter getTrackingFilterByMeet(long meetId) {
        Uri uri = MeetContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(meetId))
                .appendPath("tracking_filters").build();
        return queryItem(uri, TrackingFilter::new);
    }
}
