/*
 * Copies a Team's id, unique team id, name, abbreviation, LSC and tracked flag. Unlike
 * SwimmerRecord, which always starts untracked, isTracked here comes from Team.isTracked().
 */
package app.model2;

import com.pelvivio.aps.meetmobile.data.Team;

public final class TeamRecord {
    public final String abbreviation;
    public final Boolean isTracked;
    public final String lsc;
    public final String name;

    public final Long teamId;
    public final Long uniqueTeamId;

    public TeamRecord(Team team) {
        this.teamId = team.getId();
        team.getMeetId();
        this.uniqueTeamId = team.getUniqueTeamId();
        this.name = team.getName();
        this.abbreviation = team.getAbbreviation();
        this.isTracked = team.isTracked();
        this.lsc = team.getLsc();
        team.isUnattached();
    }
}
