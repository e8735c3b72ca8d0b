/*
 * Pairs a HeatEntryEntity with details of its event, round, heat, swimmer and team, and carries
 * the whole set across Android Parcels. It can be built from a HeatEntryWithDetails, from a
 * Parcel, or from a bare HeatEntryEntity, which sets only the heat entry and the field defaults.
 * writeToParcel writes the heat entry first as a nested Parcelable, then the detail fields in a
 * fixed order that the Parcel constructor reads back. The display helpers combine the name and
 * team fields into text.
 */
package com.pelvivio.aps.meetmobile.memory.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.data.composite.HeatEntryWithDetails;

/**
 * HeatEntry with extra details of its event, round, heat, swimmer and team
 * @see HeatEntryWithDetails
 */
public class HeatEntryWithDetailsData implements Parcelable {
    public final HeatEntryEntity heatEntry;
    public Long eventId;
    public String categoryName;
    public Long roundId;
    public String roundName;
    public String roundType;
    public String roundStartTime;
    public String heatName;
    /**
     * The false default survives only in the heat-entry-only constructor; the other constructors
     * assign the source value, which may be null.
     */
    public Boolean isHeatDone = false;
    public Integer heatNumber;
    public String heatStartTime;
    public Integer swimmerAge;
    public String swimmerFirstName;
    public String swimmerLastName;
    public Boolean swimmerTrackedGlobally = false;
    public Boolean swimmerTrackedInMeet = false;
    public Long swimmerId;
    public String swimmerClassLevel;
    public String teamAbbr; // team abbreviation with any "-LSC" suffix removed
    public String lsc;
    public Boolean teamTracked = false;
    public Long categoryIdValue;

    /**
     * A null heat number is reported as 0.
     */
    public Integer getHeatNumberValue() {
        return heatNumber == null ? 0 : heatNumber;
    }

    // swimmers with last name 'Anonymous' and a first name starting with 'Anonymous' are shown as just 'Anonymous'
    public String getDisplayFirstName() {
        // TextUtils.equals accepts null and the isEmpty check guards startsWith, so null names
        // fall through to return the first name unchanged. For example, first name "Anonymous 12"
        // with last name "Anonymous" gives "Anonymous".
        if (TextUtils.equals(swimmerLastName, "Anonymous") && !TextUtils.isEmpty(swimmerFirstName) && swimmerFirstName.startsWith("Anonymous")) {
            return "Anonymous";
        }
        return swimmerFirstName;
    }

    /**
     * Joins the raw first and last names with a space; string concatenation turns a null part into
     * the text "null", and the Anonymous rule of getDisplayFirstName is not applied here.
     */
    public String getFullSwimmerName() {
        return swimmerFirstName + " " + swimmerLastName;
    }

    /**
     * Rejoins the abbreviation, stripped of its suffix by the HeatEntryWithDetails constructor,
     * with the LSC. Abbreviation "ABC" with LSC "XY" gives "ABC-XY"; a null or empty LSC gives
     * just "ABC".
     */
    public String getTeamDisplayName() {
        if (lsc == null || lsc.isEmpty()) {
            return teamAbbr;
        } else {
            return teamAbbr + "-" + lsc;
        }
    }

    /**
     * True when the entry is disqualified or its time is exactly DNF, DNS, DFS, DQ or NS. This
     * match is case-sensitive and, unlike parseTimeToHundredths, does not include NT or NP.
     */
    public boolean hasNoTime() {
        return this.heatEntry.disqualified || (this.heatEntry.time != null && (this.heatEntry.time.equals("DNF") || this.heatEntry.time.equals("DNS") || this.heatEntry.time.equals("DFS") || this.heatEntry.time.equals("DQ") || this.heatEntry.time.equals("NS")));
    }

    /**
     * Reads in the order writeToParcel writes: first the nested HeatEntryEntity, then each detail
     * field, with a presence byte before each nullable number and a 0/1/2 byte for each Boolean.
     */
    public HeatEntryWithDetailsData(Parcel in) {
        // The class loader of HeatEntryEntity lets the Parcel load that class and find its CREATOR
        // for the nested object.
        heatEntry = in.readParcelable(HeatEntryEntity.class.getClassLoader());
        if (in.readByte() == 0) {
            eventId = null;
        } else {
            eventId = in.readLong();
        }
        categoryName = in.readString();
        if (in.readByte() == 0) {
            roundId = null;
        } else {
            roundId = in.readLong();
        }
        roundName = in.readString();
        roundType = in.readString();
        roundStartTime = in.readString();
        heatName = in.readString();
        byte tmpHeatIsDone = in.readByte();
        isHeatDone = tmpHeatIsDone == 0 ? null : tmpHeatIsDone == 1;
        if (in.readByte() == 0) {
            heatNumber = null;
        } else {
            heatNumber = in.readInt();
        }
        heatStartTime = in.readString();
        if (in.readByte() == 0) {
            swimmerAge = null;
        } else {
            swimmerAge = in.readInt();
        }
        swimmerFirstName = in.readString();
        swimmerLastName = in.readString();
        byte tmpSwimmerTrackedGlobally = in.readByte();
        swimmerTrackedGlobally = tmpSwimmerTrackedGlobally == 0 ? null : tmpSwimmerTrackedGlobally == 1;
        byte tmpSwimmerTrackedInMeet = in.readByte();
        swimmerTrackedInMeet = tmpSwimmerTrackedInMeet == 0 ? null : tmpSwimmerTrackedInMeet == 1;
        if (in.readByte() == 0) {
            swimmerId = null;
        } else {
            swimmerId = in.readLong();
        }
        swimmerClassLevel = in.readString();
        teamAbbr = in.readString();
        lsc = in.readString();
        byte tmpTeamTracked = in.readByte();
        teamTracked = tmpTeamTracked == 0 ? null : tmpTeamTracked == 1;
        if (in.readByte() == 0) {
            categoryIdValue = null;
        } else {
            categoryIdValue = in.readLong();
        }
    }

    /**
     * Wraps the raw heat entry in a new HeatEntryEntity, which also computes its sortPlace, then
     * copies each detail from the composite.
     */
    public HeatEntryWithDetailsData(HeatEntryWithDetails fullHeatEntry) {
        heatEntry = new HeatEntryEntity(fullHeatEntry.getHeatEntry());
        eventId = fullHeatEntry.getEventId();
        categoryName = fullHeatEntry.getCategoryName();
        roundId = fullHeatEntry.getRoundId();
        roundName = fullHeatEntry.getRoundName();
        roundType = fullHeatEntry.getRoundType();
        roundStartTime = fullHeatEntry.getRoundStartTime();
        heatName = fullHeatEntry.getHeatName();
        isHeatDone = fullHeatEntry.isHeatIsDone();
        heatNumber = fullHeatEntry.getHeatNumber();
        heatStartTime = fullHeatEntry.getHeatStartTime();
        swimmerAge = fullHeatEntry.getSwimmerAge();
        swimmerFirstName = fullHeatEntry.getSwimmerFirstName();
        swimmerLastName = fullHeatEntry.getSwimmerLastName();
        swimmerTrackedGlobally = fullHeatEntry.getSwimmerIsTrackedGlobally();
        swimmerTrackedInMeet = fullHeatEntry.getSwimmerIsTrackedInMeet();
        swimmerId = fullHeatEntry.getSwimmerId();
        swimmerClassLevel = fullHeatEntry.getSwimmerClassLevel();
        // Removes every occurrence of "-" plus the LSC from the abbreviation: "ABC-XY" with LSC
        // "XY" becomes "ABC", so getTeamDisplayName adds the suffix back only when an LSC exists.
        teamAbbr = fullHeatEntry.getTeamAbbr().replace("-" + fullHeatEntry.getLsc(), "");
        lsc = fullHeatEntry.getLsc();
        teamTracked = fullHeatEntry.isTeamIsTracked();
        categoryIdValue = fullHeatEntry.getCategoryId();
    }

    /**
     * Constructor holding only the heat entry
     * @param heatEntryEntity the HeatEntry (only HeatEntry fields will be used)
     */
    public HeatEntryWithDetailsData(HeatEntryEntity heatEntryEntity) {
        // Every other detail field stays null, so getFullSwimmerName then returns "null null" and
        // getTeamDisplayName returns null.
        this.heatEntry = heatEntryEntity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested entity goes first with the same flags, and the Parcel constructor reads it
        // back before any detail field.
        dest.writeParcelable(heatEntry, flags);
        if (eventId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(eventId);
        }
        dest.writeString(categoryName);
        if (roundId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(roundId);
        }
        dest.writeString(roundName);
        dest.writeString(roundType);
        dest.writeString(roundStartTime);
        dest.writeString(heatName);
        // Same three-state encoding as the other Booleans: 0 null, 1 true, 2 false.
        dest.writeByte((byte) (isHeatDone == null ? 0 : isHeatDone ? 1 : 2));
        if (heatNumber == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(heatNumber);
        }
        dest.writeString(heatStartTime);
        if (swimmerAge == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(swimmerAge);
        }
        dest.writeString(swimmerFirstName);
        dest.writeString(swimmerLastName);
        dest.writeByte((byte) (swimmerTrackedGlobally == null ? 0 : swimmerTrackedGlobally ? 1 : 2));
        dest.writeByte((byte) (swimmerTrackedInMeet == null ? 0 : swimmerTrackedInMeet ? 1 : 2));
        if (swimmerId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(swimmerId);
        }
        dest.writeString(swimmerClassLevel);
        dest.writeString(teamAbbr);
        dest.writeString(lsc);
        dest.writeByte((byte) (teamTracked == null ? 0 : teamTracked ? 1 : 2));
        if (categoryIdValue == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(categoryIdValue);
        }
    }

    public static final Creator<HeatEntryWithDetailsData> CREATOR = new Creator<HeatEntryWithDetailsData>() {
        @Override
        public HeatEntryWithDetailsData createFromParcel(Parcel in) {
            return new HeatEntryWithDetailsData(in);
        }

        @Override
        public HeatEntryWithDetailsData[] newArray(int size) {
            return new HeatEntryWithDetailsData[size];
        }
    };
}
