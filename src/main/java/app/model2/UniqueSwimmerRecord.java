/*
 * Keeps a UniqueSwimmer's id and its team name, abbreviation and LSC. swimmerId holds the
 * UniqueSwimmer's own id, which SwimmerDetailsRecord.toUniqueSwimmer fills from a swimmer's
 * uniqueSwimmerRecordId, not from its per-meet id.
 */
package app.model2;

import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;

public final class UniqueSwimmerRecord {
    public final Long swimmerId;
    public final String teamAbbrv;
    public final String teamLsc;
    public final String teamName;

    public UniqueSwimmerRecord(UniqueSwimmer uniqueSwimmer) {
        this.swimmerId = uniqueSwimmer.getId();
        uniqueSwimmer.getFirstName();
        uniqueSwimmer.getLastName();
        uniqueSwimmer.getAgeBirthOrSchoolYear();
        uniqueSwimmer.getGender();
        this.teamName = uniqueSwimmer.getTeamName();
        this.teamAbbrv = uniqueSwimmer.getTeamAbbrv();
        this.teamLsc = uniqueSwimmer.getTeamLsc();
        uniqueSwimmer.getHashKey();
    }
}
