/*
 * Holds a parcelable snapshot of one heat entry, taken from a HeatEntry, in final fields. It turns
 * the raw overall place and time into a single integer sortPlace so results can be ordered by one
 * key. The HeatEntry constructor derives sortPlace through parseTimeToHundredths. The Parcel
 * constructor and writeToParcel are a matched pair that must handle the same fields in the same
 * order, with a 0/1 presence byte before each nullable number and a 0/1/2 byte for each Boolean.
 * The small getters replace null numbers with defaults.
 */
package com.pelvivio.aps.meetmobile.memory.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.data.HeatEntry;

/**
 * Memory entity for HeatEntry
 * @see com.pelvivio.aps.meetmobile.data.HeatEntry
 */
public class HeatEntryEntity implements Parcelable {
    public final Long entryId;
    public final Long heatId;
    public final Long categoryId;
    public final Integer laneNumber;
    public final String seedTime;
    public final String time;
    public final Integer heatPlace;
    public final Integer sortPlace; // Helps with sorting results
    public final Integer seedRank;
    public final Double points;
    public final String standard;
    public final Boolean didQualify;
    public final Boolean emptyLane;
    public final Boolean underReview;
    public final Boolean disqualified;
    public final String disqualifiedReason;
    public final String teamLetter;
    public final String relayTeamAge;

    /**
     * A null lane number is reported as -1 instead of null.
     */
    public Integer getLane() {
        return laneNumber == null ? -1 : laneNumber;
    }

    /**
     * Defaults to 0 when null; the HeatEntry constructor always assigns a value, so null can come
     * only from a Parcel.
     */
    public Integer getSortPlace() {
        return sortPlace == null ? 0 : sortPlace;
    }

    /**
     * A null seed rank reads as 0, which hasNoSeedRank also treats as having no rank.
     */
    public Integer getSeedRank() {
        return seedRank == null ? 0 : seedRank;
    }

    /**
     * False for a null or empty time and for the literal strings "NT" and "null"; any other text,
     * such as "DQ", counts as having a time.
     */
    public boolean hasTime() {
        return !TextUtils.isEmpty(time) && !"NT".equals(time) && !"null".equals(time);
    }

    /**
     * Having no seed rank means null, 0 or the value 1313.
     */
    public boolean hasNoSeedRank() {
        return seedRank == null || seedRank == 0 || seedRank == 1313;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each nullable number is
     * preceded by a presence byte, and each Boolean is one byte: 0 for null, 1 for true, any other
     * value for false.
     */
    public HeatEntryEntity(Parcel in) {
        if (in.readByte() == 0) {
            entryId = null;
        } else {
            entryId = in.readLong();
        }
        if (in.readByte() == 0) {
            heatId = null;
        } else {
            heatId = in.readLong();
        }
        if (in.readByte() == 0) {
            categoryId = null;
        } else {
            categoryId = in.readLong();
        }
        if (in.readByte() == 0) {
            laneNumber = null;
        } else {
            laneNumber = in.readInt();
        }
        seedTime = in.readString();
        time = in.readString();
        if (in.readByte() == 0) {
            heatPlace = null;
        } else {
            heatPlace = in.readInt();
        }
        if (in.readByte() == 0) {
            sortPlace = null;
        } else {
            sortPlace = in.readInt();
        }
        if (in.readByte() == 0) {
            seedRank = null;
        } else {
            seedRank = in.readInt();
        }
        if (in.readByte() == 0) {
            points = null;
        } else {
            points = in.readDouble();
        }
        standard = in.readString();
        byte tmpDidQualify = in.readByte();
        didQualify = tmpDidQualify == 0 ? null : tmpDidQualify == 1;
        byte tmpEmptyLane = in.readByte();
        emptyLane = tmpEmptyLane == 0 ? null : tmpEmptyLane == 1;
        byte tmpUnderReview = in.readByte();
        underReview = tmpUnderReview == 0 ? null : tmpUnderReview == 1;
        byte tmpDisqualified = in.readByte();
        disqualified = tmpDisqualified == 0 ? null : tmpDisqualified == 1;
        disqualifiedReason = in.readString();
        teamLetter = in.readString();
        relayTeamAge = in.readString();
    }

    public HeatEntryEntity(HeatEntry heatEntry) {
        entryId = heatEntry.getId();
        heatId = heatEntry.getHeatId();
        categoryId = heatEntry.getCategoryId();
        laneNumber = heatEntry.getLaneNumber();
        seedTime = heatEntry.getSeedTimeInSecs();
        time = heatEntry.getTimeInSecs();
        heatPlace = heatEntry.getHeatPlace();

        // Builds one sort key from the overall place in bands. A null place leaves 1313 and
        // ordinary places are used as is. The special cases below are shifted into hundred-million
        // bands, so they sort after every raw place.
        Integer tempSortPlace = 1313;
        if (heatEntry.getOverallPlace() != null){

            tempSortPlace = heatEntry.getOverallPlace();
            // Overall place 0 sorts by time in the 100,000,000 band: "1:02.35" parses to 6235
            // hundredths, giving 100006235, and a code such as "DNF" parses to 99999, giving
            // 100099999.
            if (heatEntry.getOverallPlace() == 0) { // if the overall place is 0, use the time instead
                int timeValue = parseTimeToHundredths(heatEntry.getTimeInSecs());
                // A genuine 13.13 s time also parses to 1313, so the parse result alone does not
                // show a failure, which is why the HeatEntry.isUnparsableTime test is also
                // required; flagged entries get 110000000, after this band's timed entries.
                if (timeValue == 1313 && HeatEntry.isUnparsableTime(heatEntry.getTimeInSecs())) { // if the time could not be parsed, sort after all timed entries
                    tempSortPlace = 110000000;
                } else {
                    tempSortPlace = 100000000 + timeValue; // 100,x,xx,xx,xx
                }
            } else if(heatEntry.getOverallPlace() > 10000 && heatEntry.getOverallPlace() < 10100) { // if the overall place is 10001..10099, use the time instead
                int timeValue = parseTimeToHundredths(heatEntry.getTimeInSecs());
                tempSortPlace = 300000000 + timeValue; // 300,x,xx,xx,xx
            } else if (heatEntry.getOverallPlace() > 10100){
                tempSortPlace = 600000000 + heatEntry.getOverallPlace(); // 600,xxxxxxxxxx
            }
            // otherwise, tempSortPlace is as expected as the overall place
        }
        // otherwise, tempSortPlace is 1313,
        sortPlace = tempSortPlace;

        seedRank = heatEntry.getSeedRank();
        points = heatEntry.getPointsEarned();
        standard = heatEntry.getStandard();
        didQualify = heatEntry.getDidQualify();
        emptyLane = heatEntry.getIsEmptyLane();
        underReview = heatEntry.getIsUnderReview();
        disqualified = heatEntry.getIsDisqualified();
        disqualifiedReason = heatEntry.getDisqualifiedReason();
        teamLetter = heatEntry.getTeamLetter();
        relayTeamAge = heatEntry.getRelayTeamAge();
    }

    /**
     * Converts a time such as "1:02:03.5" to hundredths of a second, here 100 * (3600 + 120 + 3) +
     * 50 = 372350. Hours, minutes and seconds come from the colon-separated part before the first
     * '.' or ','. Null, empty, and the codes DNF, DNS, DQ, DFS, NS, NT, NP and "null" in any case
     * return 99999 without parsing, and text that fails to parse returns 1313.
     */
    public static int parseTimeToHundredths(String timeString) {
        if (timeString == null || timeString.isEmpty() || "DNF".equalsIgnoreCase(timeString)
                || "DNS".equalsIgnoreCase(timeString) || "DQ".equalsIgnoreCase(timeString)
                || "DFS".equalsIgnoreCase(timeString) || "NS".equalsIgnoreCase(timeString)
                || "NT".equalsIgnoreCase(timeString) || "NP".equalsIgnoreCase(timeString)
                || "null".equalsIgnoreCase(timeString)) {
            return 99999;
        } else {
            try {
                // Keeps only digits, '.', ',', ':' and '|', so "58.20s" becomes "58.20". Text with
                // no digits becomes empty, which makes Integer.parseInt throw and the method
                // return 1313.
                String tmp = timeString.replaceAll("[^\\d.|,:]", "");
                String[] split = tmp.split("[.,]");
                // The part after the separator is read as a fraction of a second, so "58.2" and
                // "58.20" both yield 5820; digits past the hundredths are dropped.
                int hundredths = split.length > 1 ? Integer.parseInt((split[1] + "00").substring(0, 2)) : 0;
                split = split[0].split(":");

                int hours = 0;
                int mins = 0;
                int secs = 0;
                // Three parts are hours, minutes and seconds, two are minutes and seconds, and one
                // is seconds alone. Four or more parts leave all three at 0, so only the
                // hundredths count.
                if (split.length == 3) {
                    hours = Integer.parseInt(split[0]);
                    mins = Integer.parseInt(split[1]);
                    secs = Integer.parseInt(split[2]);
                } else if (split.length == 2) {
                    mins = Integer.parseInt(split[0]);
                    secs = Integer.parseInt(split[1]);
                } else if (split.length == 1) {
                    secs = Integer.parseInt(split[0]);
                }
                // Example: "2:05.07" gives 100 * (2 * 60 + 5) + 7 = 12507.
                return 100 * ((hours * 60 * 60) + (mins * 60) + secs) + hundredths;
            } catch (NumberFormatException exception) {
                return 1313; // cannot parse time input
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly. Changing, adding or reordering a
        // field here needs the same change there, or every later field is read from the wrong
        // bytes.
        if (entryId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(entryId);
        }
        if (heatId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(heatId);
        }
        if (categoryId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(categoryId);
        }
        if (laneNumber == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(laneNumber);
        }
        dest.writeString(seedTime);
        dest.writeString(time);
        if (heatPlace == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(heatPlace);
        }
        if (sortPlace == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(sortPlace);
        }
        if (seedRank == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(seedRank);
        }
        if (points == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(points);
        }
        dest.writeString(standard);
        // Three-state Boolean bytes: 0 for null, 1 for true, 2 for false, decoded by the Parcel
        // constructor.
        dest.writeByte((byte) (didQualify == null ? 0 : didQualify ? 1 : 2));
        dest.writeByte((byte) (emptyLane == null ? 0 : emptyLane ? 1 : 2));
        dest.writeByte((byte) (underReview == null ? 0 : underReview ? 1 : 2));
        dest.writeByte((byte) (disqualified == null ? 0 : disqualified ? 1 : 2));
        dest.writeString(disqualifiedReason);
        dest.writeString(teamLetter);
        dest.writeString(relayTeamAge);
    }

    public static final Creator<HeatEntryEntity> CREATOR = new Creator<HeatEntryEntity>() {
        @Override
        public HeatEntryEntity createFromParcel(Parcel in) {
            return new HeatEntryEntity(in);
        }

        @Override
        public HeatEntryEntity[] newArray(int size) {
            return new HeatEntryEntity[size];
        }
    };
}
