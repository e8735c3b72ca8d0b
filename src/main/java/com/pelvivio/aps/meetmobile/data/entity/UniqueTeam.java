/*
 * Model of a team as it exists across meets: id, name, abbreviation and LSC, with a formatted
 * detail line. It can be built empty, from all four values, from a meet's Team, or read back from
 * a Parcel. It travels between Android components as a Parcelable, so writeToParcel and the Parcel
 * constructor must handle the same four fields in the same order.
 */
package com.pelvivio.aps.meetmobile.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.data.Team;

/**
 * A favourite team across meets: a row of UNIQUE_TEAM (greenDAO), as the server sends it.
 */
public class UniqueTeam implements Parcelable {

    private Long id;
    private String name;
    private String abbreviation;
    private String lsc;

    public UniqueTeam() {
    }

    public UniqueTeam(Long id, String name, String abbreviation, String lsc) {
        this.id = id;
        this.name = name;
        this.abbreviation = abbreviation;
        this.lsc = lsc;
    }

    /** The unique team a meet's team belongs to. */
    public UniqueTeam(Team team) {
        // Takes the team's unique team id, not its per-meet id. The team must not be null, as each
        // getter is called on it at once.
        this(team.getUniqueTeamId(), team.getName(), team.getAbbreviation(), team.getLsc());
    }

    protected UniqueTeam(Parcel in) {
        // readValue restores a null id as null; the reads below must keep the order that
        // writeToParcel writes them in.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        abbreviation = in.readString();
        lsc = in.readString();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    /** The team's abbreviation and, when it has one, its LSC: "ABC - XY". */
    public String getDetails() {
        // Worked cases: abbreviation "ABC" with lsc null or "" gives "ABC"; with lsc "XY" it gives
        // "ABC - XY".
        return lsc == null || lsc.isEmpty() ? abbreviation : abbreviation + " - " + lsc;
    }

    public String getLsc() {
        return lsc;
    }

    public void setLsc(String lsc) {
        this.lsc = lsc;
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed id so a null id survives the round trip.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(abbreviation);
        dest.writeString(lsc);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays of them from a
     * Parcel.
     */
    public static final Creator<UniqueTeam> CREATOR = new Creator<UniqueTeam>() {
        @Override
        public UniqueTeam createFromParcel(Parcel in) {
            return new UniqueTeam(in);
        }

        @Override
        public UniqueTeam[] newArray(int size) {
            return new UniqueTeam[size];
        }
    };
}
