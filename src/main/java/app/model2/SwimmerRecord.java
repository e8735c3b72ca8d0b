/*
 * Copies a Swimmer's id, unique record id, meet, team and round ids, names, class level, age and
 * gender into final fields.
 */
package app.model2;

import com.pelvivio.aps.meetmobile.data.Swimmer;

public final class SwimmerRecord {
    public final String age;
    public final String classLevel;
    public final String firstName;
    public final String gender;
    public final Boolean isTracked;
    public final String lastName;
    public final Long meetId;
    public final Long roundId;

    public final Long swimmerId;
    public final Long teamId;
    public final Long uniqueSwimmerRecordId;

    public SwimmerRecord(Swimmer swimmer) {
        this.swimmerId = swimmer.getId();
        this.uniqueSwimmerRecordId = swimmer.getUniqueSwimmerRecordId();
        this.meetId = swimmer.getMeetId();
        this.teamId = swimmer.getTeamId();
        this.roundId = swimmer.getRoundId();
        this.firstName = swimmer.getFirstName();
        this.lastName = swimmer.getLastName();
        this.classLevel = swimmer.getClassLevel();
        this.age = swimmer.getAge();
        this.gender = swimmer.getGender();
        // Tracking is not read from the Swimmer: every record starts as FALSE, and
        // SwimmerDetailsRecord.toSwimmer passes that value on.
        this.isTracked = Boolean.FALSE;
    }
}
