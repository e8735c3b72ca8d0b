/*
 * Wraps a SwimmerRecord with team name, abbreviation, LSC and an in-meet tracked flag, and
 * rebuilds data-layer objects from it. toSwimmer restores a Swimmer from the nested record.
 * toUniqueSwimmer builds a UniqueSwimmer that combines swimmer fields with this record's team
 * fields.
 */
package app.model2;

import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;

public final class SwimmerDetailsRecord {
    public final SwimmerRecord swimmer;
    public String teamName = null;
    public String teamAbbreviation = null;
    public String lsc = null;
    public boolean isTrackedInMeet = false;

    public SwimmerDetailsRecord(SwimmerWithDetails swimmerWithDetails) {
        this.swimmer = new SwimmerRecord(swimmerWithDetails.getSwimmer());
        this.teamName = swimmerWithDetails.getTeamName();
        this.teamAbbreviation = swimmerWithDetails.getTeamAbbreviation();
        this.lsc = swimmerWithDetails.getLsc();
        swimmerWithDetails.getScore();
        swimmerWithDetails.isTrackedGlobally();
        this.isTrackedInMeet = swimmerWithDetails.isTrackedInMeet();
    }

    /**
     * The team fields stay null and isTrackedInMeet stays false, so toUniqueSwimmer then produces
     * a UniqueSwimmer with no team data.
     */
    public SwimmerDetailsRecord(SwimmerRecord swimmerRecord) {
        this.swimmer = swimmerRecord;
    }

    public final Swimmer toSwimmer() {
        Swimmer swimmer = new Swimmer();
        SwimmerRecord swimmerRecord = this.swimmer;
        swimmer.setId(swimmerRecord.swimmerId);
        swimmer.setUniqueSwimmerRecordId(swimmerRecord.uniqueSwimmerRecordId);
        swimmer.setMeetId(swimmerRecord.meetId);
        swimmer.setTeamId(swimmerRecord.teamId);
        swimmer.setRoundId(swimmerRecord.roundId);
        swimmer.setFirstName(swimmerRecord.firstName);
        swimmer.setLastName(swimmerRecord.lastName);
        swimmer.setClassLevel(swimmerRecord.classLevel);
        swimmer.setAge(swimmerRecord.age);
        swimmer.setGender(swimmerRecord.gender);
        // Takes the SwimmerRecord's flag, which that record's constructor sets to false, and not
        // isTrackedInMeet.
        swimmer.setIsTracked(swimmerRecord.isTracked);
        return swimmer;
    }

    public final UniqueSwimmer toUniqueSwimmer() {
        UniqueSwimmer uniqueSwimmer = new UniqueSwimmer();
        SwimmerRecord swimmerRecord = this.swimmer;
        // The unique record id, not the per-meet swimmer id, becomes this object's id, and the age
        // string fills the age/birth/school-year field.
        uniqueSwimmer.setId(swimmerRecord.uniqueSwimmerRecordId);
        uniqueSwimmer.setFirstName(swimmerRecord.firstName);
        uniqueSwimmer.setLastName(swimmerRecord.lastName);
        uniqueSwimmer.setAgeBirthOrSchoolYear(swimmerRecord.age);
        uniqueSwimmer.setGender(swimmerRecord.gender);
        // Team data comes from this record's own fields, because the SwimmerRecord has none.
        uniqueSwimmer.setTeamName(this.teamName);
        uniqueSwimmer.setTeamAbbrv(this.teamAbbreviation);
        uniqueSwimmer.setTeamLsc(this.lsc);
        return uniqueSwimmer;
    }
}
