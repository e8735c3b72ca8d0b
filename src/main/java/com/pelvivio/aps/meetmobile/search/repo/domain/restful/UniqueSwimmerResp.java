/*
 * Holds one swimmer entry from a search response, filled from JSON, where gender is read from the
 * openGender key, and passed between components as a Parcel. equals and hashCode rest only on
 * name, age or school year, gender and team fields, not on id, hashKey or the last meet date.
 * Placeholder names mark anonymous, relay and unknown entries: isHiddenSwimmer reports them, and
 * getFirstName reduces a numbered anonymous first name to the bare placeholder.
 */
package com.pelvivio.aps.meetmobile.search.repo.domain.restful;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import json.ApiKeyName;

import java.io.Serializable;
import java.time.OffsetDateTime;
import java.util.Objects;

public class UniqueSwimmerResp implements Serializable, Parcelable {

    public static final Creator<UniqueSwimmerResp> CREATOR = new Creator<UniqueSwimmerResp>() {
        @Override
        public UniqueSwimmerResp createFromParcel(Parcel in) {
            return new UniqueSwimmerResp(in);
        }

        @Override
        public UniqueSwimmerResp[] newArray(int size) {
            return new UniqueSwimmerResp[size];
        }
    };

    private long id;
    private String firstName;
    private String lastName;
    private String ageBirthOrSchoolYear;
    @JsonProperty("openGender")
    @ApiKeyName("openGender")
    private String gender;
    private String teamName;
    private String teamAbbrv;
    private String teamLsc;
    private String hashKey;
    private String lastMeetStartDate;

    public UniqueSwimmerResp() {
    }

    private boolean isAnonymousSwimmer() {
        // Both checks must hold: lastName must equal the placeholder exactly and firstName must
        // start with it. So first name "Anonymous 3" with last name "Anonymous" matches, but the
        // same first name with any other last name does not; TextUtils.equals accepts nulls.
        return TextUtils.equals(lastName, KEY_ANONYMOUS) && !TextUtils.isEmpty(firstName) && firstName.startsWith(KEY_ANONYMOUS);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UniqueSwimmerResp that = (UniqueSwimmerResp) o;

        // id, hashKey and lastMeetStartDate are not compared, so two entries with different ids
        // but the same name, age, gender and team are equal.
        if (!Objects.equals(ageBirthOrSchoolYear, that.ageBirthOrSchoolYear)) {
            return false;
        }
        if (!Objects.equals(firstName, that.firstName)) {
            return false;
        }
        if (!Objects.equals(gender, that.gender)) {
            return false;
        }
        if (!Objects.equals(lastName, that.lastName)) {
            return false;
        }
        if (!Objects.equals(teamAbbrv, that.teamAbbrv)) {
            return false;
        }
        if (!Objects.equals(teamLsc, that.teamLsc)) {
            return false;
        }
        if (!Objects.equals(teamName, that.teamName)) {
            return false;
        }

        return true;
    }

    public String getAgeBirthOrSchoolYear() {
        return ageBirthOrSchoolYear;
    }

    public String getFirstName() {
        // Only this getter masks the name; equals, hashCode, toString and the Parcel still use the
        // raw firstName.
        return isAnonymousSwimmer() ? KEY_ANONYMOUS : firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getHashKey() {
        return hashKey;
    }

    public long getId() {
        return id;
    }

    public String getLastMeetStartDate() {
        return lastMeetStartDate;
    }

    public String getLastMeetYear() {
        // OffsetDateTime.parse needs an ISO-8601 date-time with an offset. A date-only value or
        // one without an offset throws, and the catch turns that into null, the same result as
        // null or empty input.
        if (lastMeetStartDate != null && !lastMeetStartDate.isEmpty()) {
            try {
                return String.valueOf(OffsetDateTime.parse(lastMeetStartDate).getYear());
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTeamAbbrv() {
        return teamAbbrv;
    }

    public String getTeamLsc() {
        return teamLsc;
    }

    public String getTeamName() {
        return teamName;
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier over the same seven fields as equals, with 0 for null, and leaves
        // out id so it stays consistent with equals.
        int result = firstName != null ? firstName.hashCode() : 0;
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (ageBirthOrSchoolYear != null ? ageBirthOrSchoolYear.hashCode() : 0);
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        result = 31 * result + (teamName != null ? teamName.hashCode() : 0);
        result = 31 * result + (teamAbbrv != null ? teamAbbrv.hashCode() : 0);
        result = 31 * result + (teamLsc != null ? teamLsc.hashCode() : 0);
        return result;
    }

    public boolean isHiddenSwimmer() {
        // The relay and unknown placeholders must match the raw firstName exactly; the anonymous
        // case also needs the last name.
        return TextUtils.equals(firstName, KEY_RELAY) || TextUtils.equals(firstName, KEY_UNKNOWN) || isAnonymousSwimmer();
    }

    public void setAgeBirthOrSchoolYear(String ageBirthOrSchoolYear) {
        this.ageBirthOrSchoolYear = ageBirthOrSchoolYear;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastMeetStartDate(String lastMeetStartDate) {
        this.lastMeetStartDate = lastMeetStartDate;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setTeamAbbrv(String teamAbbrv) {
        this.teamAbbrv = teamAbbrv;
    }

    public void setTeamLsc(String teamLsc) {
        this.teamLsc = teamLsc;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    @Override
    public String toString() {
        // Omits hashKey and lastMeetStartDate; the super.toString suffix adds Object's class name
        // and identity hash.
        return "UniqueSwimmer{" + "id='" + id + "'" + "firstName='" + firstName + '\'' + ", lastName='" + lastName + '\'' + ", " +
            "ageBirthOrSchoolYear='" + ageBirthOrSchoolYear + '\'' + ", gender='" + gender + '\'' + ", teamName='" + teamName + '\'' + ", " +
            "teamAbbrv='" + teamAbbrv + '\'' + ", teamLsc='" + teamLsc + '\'' + '}' + " " + super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, so this order must match the Parcel constructor
        // exactly.
        dest.writeLong(id);
        dest.writeString(firstName);
        dest.writeString(lastName);

        dest.writeString(ageBirthOrSchoolYear);
        dest.writeString(gender);

        dest.writeString(teamName);
        dest.writeString(teamAbbrv);
        dest.writeString(teamLsc);

        dest.writeString(hashKey);
        dest.writeString(lastMeetStartDate);
    }

    public UniqueSwimmerResp(Parcel in) {
        // Restores all ten fields in writeToParcel's order, including those that equals ignores.
        id = in.readLong();
        firstName = in.readString();
        lastName = in.readString();

        ageBirthOrSchoolYear = in.readString();
        gender = in.readString();

        teamName = in.readString();
        teamAbbrv = in.readString();
        teamLsc = in.readString();

        hashKey = in.readString();
        lastMeetStartDate = in.readString();
    }

    // Placeholder names of special swimmers.
    private static final String KEY_ANONYMOUS = "Anonymous";
    private static final String KEY_RELAY = "[relay]";
    private static final String KEY_UNKNOWN = "Unknown";

}
