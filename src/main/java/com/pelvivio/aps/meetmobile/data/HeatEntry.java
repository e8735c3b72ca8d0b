/*
 * Holds one swimmer's lane entry in a heat as a database row that can also be passed in a Parcel,
 * and turns place and time text into a key for sorting. Rows are written through getContentValues
 * and read one column at a time through setCursorValue. The cursor constructor then replaces
 * overallPlace with the key from calculateOverallPlace. That method uses
 * convertCentSecondsForTimeString to turn time text into hundredths of a second, and
 * isUnparsableTime to tell a real 13.13 s from the parse-failure value. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.pelvivio.aps.meetmobile.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IHeatEntryTable;

import app.valneria.CacheTableFour;

public class HeatEntry extends BaseObject implements IHeatEntryTable {
    public static final int INVALID_LANE_NUMBER = -1;

    // Persistent fields
    private Long heatId;
    private Long categoryId;
    private Integer laneNumber;
    private String seedTimeInSecs;
    private String timeInSecs;
    private Integer heatPlace;
    private Integer overallPlace;
    private Integer seedRank;
    private Double pointsEarned;
    private String standard;
    private Boolean didQualify;
    private Boolean isEmptyLane;
    private Boolean isUnderReview;
    private Boolean isDisqualified;
    private String disqualifiedReason;
    private String teamLetter;
    private String relayTeamAge;

    public HeatEntry() {
    }

    /**
     * Assigns every field directly with no parsing; unlike the cursor constructor it keeps
     * overallPlace exactly as given, so no sort key is derived here.
     */
    public HeatEntry(Long id, Long heatId, Long categoryId, Integer laneNumber, String seedTimeInSecs, String timeInSecs, Integer heatPlace, Integer overallPlace, Integer seedRank, Double pointsEarned, String standard, Boolean didQualify, Boolean isEmptyLane, Boolean isUnderReview, Boolean isDisqualified, String disqualifiedReason, String teamLetter, String relayTeamAge) {
        super(id);
        this.heatId = heatId;
        this.categoryId = categoryId;
        this.laneNumber = laneNumber;
        this.seedTimeInSecs = seedTimeInSecs;
        this.timeInSecs = timeInSecs;
        this.heatPlace = heatPlace;
        this.overallPlace = overallPlace;
        this.seedRank = seedRank;
        this.pointsEarned = pointsEarned;
        this.standard = standard;
        this.didQualify = didQualify;
        this.isEmptyLane = isEmptyLane;
        this.isUnderReview = isUnderReview;
        this.isDisqualified = isDisqualified;
        this.disqualifiedReason = disqualifiedReason;
        this.teamLetter = teamLetter;
        this.relayTeamAge = relayTeamAge;
    }

    public HeatEntry(Cursor cursor) {
        super(cursor);
        // The overallPlace value read from the row is replaced by the sort key from
        // calculateOverallPlace, so an entry loaded this way holds that key rather than the stored
        // place. The comparison inside unboxes overallPlace, so it must not be null at this point.
        // Saving the entry again writes the key back to the overallPlace column.
        overallPlace = calculateOverallPlace(overallPlace, timeInSecs);
    }


    /**
     * Maps a place and a time string to one integer whose natural order sorts entries. Places
     * outside the special ranges are returned unchanged, and the other cases are pushed into bands
     * above them by large offsets. For example, place 3 returns 3, while place 0 with time
     * "1:02.35" returns 6235 + 100000000 = 100006235. A null inputPlace throws when it is unboxed.
     */
    public static int calculateOverallPlace(Integer inputPlace, String inputTime) {
        if (inputPlace == 0) {
            // no place: rank by time, after all placed entries
            int time = convertCentSecondsForTimeString(inputTime);
            // 1313 is both the parse-failure value from convertCentSecondsForTimeString and the
            // result for a real 13.13 s, so isUnparsableTime tells them apart. "13.13" gives
            // 100001313, while "abc" gives 110000000, after any parsed time under 10000000
            // hundredths. A null or status-word time gives 99999, so 100099999.
            if (time == 1313 && isUnparsableTime(inputTime)) {  // unparsable time
                return 110000000;
            } else {
                return time + 100000000;
            }

        } else if ((inputPlace > 10000) && (inputPlace < 10100)) {
            // Places strictly between 10000 and 10100 are ranked by their time in a band starting
            // at 300000000, so "58.20" gives 300005820; within that band the place number itself
            // has no effect on the order.
            int time = convertCentSecondsForTimeString(inputTime);
            return time + 300000000;

        } else if ((inputPlace) > 10100) {
            // Places above 10100 keep their own order but move past both time bands; 10150 becomes
            // 600010150.
            return inputPlace + 600000000;

        } else {
            return inputPlace;
        }

    }


    /**
     * Repeats the parsing steps of convertCentSecondsForTimeString without computing a value, and
     * reports whether any of them throws NumberFormatException. Input with no digits returns true,
     * because Integer.parseInt rejects the empty string. Null input throws NullPointerException
     * instead of returning; calculateOverallPlace never passes null here, since null converts to
     * 99999, not 1313.
     */
    public static boolean isUnparsableTime(String inputTime) {
        try {
            // Keeps only digits and '.', ',', ':' and '|' (the pipe sits literally inside the
            // character class), then splits on '.' or ','.
            String[] halfArray = inputTime.replaceAll("[^\\d\\.|,:]", "").split("\\.|,");
            if (halfArray.length > 1) {
                Integer.parseInt(halfArray[1]);
            }
            String[] timeArray = halfArray[0].split(":");
            // With more than three colon-separated parts nothing is parsed, so such strings count
            // as parsable. convertCentSecondsForTimeString likewise skips them and returns only
            // the hundredths.
            if (timeArray.length <= 3) {
                for (String part : timeArray) {
                    Integer.parseInt(part);
                }
            }
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }


    /**
     * Converts a time string to whole hundredths of a second. Null, empty and the listed status
     * words give 99999; the words are matched case-insensitively against the raw input. Text that
     * fails to parse gives 1313. Example: "1:02.35" splits into "1:02" and "35", so minutes 1,
     * seconds 2 and hundredths 35 give 62 * 100 + 35 = 6235.
     */
    public static int convertCentSecondsForTimeString(String inputText) {
        if (inputText == null || "".equals(inputText) || "DNF".equalsIgnoreCase(inputText) || "DNS".equalsIgnoreCase(inputText) || "DQ".equalsIgnoreCase(inputText) || "DFS".equalsIgnoreCase(inputText) || "NS".equalsIgnoreCase(inputText) || "NT".equalsIgnoreCase(inputText) || "NP".equalsIgnoreCase(inputText) || "null".equalsIgnoreCase(inputText)) {
            return 99999;
        }
        try {
            // Letters and other marks are removed before parsing, so "58.20Y" is read as "58.20".
            // Status words are only recognised before this step, so " DQ" with a leading space
            // strips to empty and returns 1313.
            String timeString = inputText.replaceAll("[^\\d\\.|,:]", "");
            // String.split drops trailing empty strings, so "58." yields only "58" and no
            // hundredths. ".5" leaves an empty whole part, which makes parsing fail.
            String[] halfArray = timeString.split("\\.|,");

            // parse hundredths after the decimal separator
            int hund = 0;
            if (halfArray.length > 1) {
                // The digits after the separator are read as a fraction of a second, so "58.2"
                // and "58.20" both give 20 hundredths; digits past the hundredths are dropped.
                hund = Integer.parseInt((halfArray[1] + "00").substring(0, 2));
            }

            // parse time {hours, minutes, seconds}
            int seconds = 0;
            int minutes = 0;
            int hours = 0;
            // Parts are read from the right: one part is seconds, two are minutes and seconds,
            // three add hours. Values are not range-checked, so "1:75" counts as 60 + 75 = 135
            // seconds.
            String[] timeArray = halfArray[0].split(":");
            if (timeArray.length == 3) {
                hours = Integer.parseInt(timeArray[0]);
                minutes = Integer.parseInt(timeArray[1]);
                seconds = Integer.parseInt(timeArray[2]);
            } else if (timeArray.length == 2) {
                minutes = Integer.parseInt(timeArray[0]);
                seconds = Integer.parseInt(timeArray[1]);
            } else if (timeArray.length == 1) {
                seconds = Integer.parseInt(timeArray[0]);
            }

            // calculate the total hundredth seconds
            int transformedInputText = (((hours * 60) + minutes) * 60 + seconds) * 100 + hund;

            return transformedInputText;

        } catch (NumberFormatException e) {
            // not a time string
            return 1313;
        }
    }


    public Long getCategoryId() {
        return categoryId;
    }

    public String getDisqualifiedReason() {
        return disqualifiedReason;
    }

    public Long getHeatId() {
        return heatId;
    }

    public Integer getHeatPlace() {
        return heatPlace;
    }

    public Integer getOverallPlace() {
        return overallPlace;
    }

    public Integer getSeedRank() {
        return seedRank;
    }

    public String getSeedTimeInSecs() {
        return seedTimeInSecs;
    }

    public String getStandard() {
        return standard;
    }

    public String getTimeInSecs() {
        return timeInSecs;
    }

    public Integer getLaneNumber() {
        return laneNumber;
    }

    public String getTeamLetter() {
        return teamLetter;
    }

    public String getRelayTeamAge() {
        return relayTeamAge;
    }

    public Boolean getDidQualify() {
        return didQualify;
    }

    public Boolean getIsEmptyLane() {
        return isEmptyLane;
    }

    public Boolean getIsUnderReview() {
        return isUnderReview;
    }

    public Boolean getIsDisqualified() {
        return isDisqualified;
    }

    public Double getPointsEarned() {
        return pointsEarned;
    }

    /**
     * Formats with one decimal in the default locale, so the separator may be a comma; a null
     * pointsEarned is rendered by the formatter as the text "null".
     */
    public String getFormatedPointsEarned() {
        return String.format("%.1f", pointsEarned);

    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setDisqualifiedReason(String disqualifiedReason) {
        this.disqualifiedReason = disqualifiedReason;
    }

    public void setHeatId(Long heatId) {
        this.heatId = heatId;
    }

    public void setHeatPlace(Integer heatPlace) {
        this.heatPlace = heatPlace;
    }

    public void setOverallPlace(Integer overallPlace) {
        this.overallPlace = overallPlace;
    }

    public void setSeedRank(Integer seedRank) {
        this.seedRank = seedRank;
    }

    public void setSeedTimeInSecs(String seedTimeInSecs) {
        this.seedTimeInSecs = seedTimeInSecs;
    }

    /**
     * Rejects only empty text, null, and the exact case-sensitive strings "NT" and "null". So
     * "DNF" or lowercase "nt" count as valid here, although convertCentSecondsForTimeString treats
     * them as no time.
     */
    public boolean hasValidTime() {
        return (!TextUtils.isEmpty(timeInSecs) && !"NT".equals(timeInSecs) && !"null".equals(timeInSecs));
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public void setTimeInSecs(String timeInSecs) {
        this.timeInSecs = timeInSecs;
    }

    public void setLaneNumber(Integer laneNumber) {
        this.laneNumber = laneNumber;
    }

    public void setTeamLetter(String teamLetter) {
        this.teamLetter = teamLetter;
    }

    public void setRelayTeamAge(String relayTeamAge) {
        this.relayTeamAge = relayTeamAge;
    }

    public void setDidQualify(Boolean didQualify) {
        this.didQualify = didQualify;
    }

    public void setIsEmptyLane(Boolean isEmptyLane) {
        this.isEmptyLane = isEmptyLane;
    }

    public void setIsUnderReview(Boolean isUnderReview) {
        this.isUnderReview = isUnderReview;
    }

    public void setIsDisqualified(Boolean isDisqualified) {
        this.isDisqualified = isDisqualified;
    }

    public void setPointsEarned(Double pointsEarned) {
        this.pointsEarned = pointsEarned;
    }

    @Override
    public String getTable() {
        // Table name for these rows; the column keys written in getContentValues and read in
        // setCursorValue belong to it.
        return "HeatEntry";
    }

    @Override
    public Uri getContentUri() {
        return CacheTableFour.CONTENT_URI;
    }


    @Override
    public void getContentValues(ContentValues destContentValues) {
        // Clearing first stops keys left from an earlier use of the same ContentValues from being
        // written with this row.
        destContentValues.clear();
        destContentValues.put("_id", getId());
        destContentValues.put("heatId", getHeatId());
        destContentValues.put("categoryId", zeroIfNullLong(getCategoryId()));
        destContentValues.put("laneNumber", getLaneNumber());
        destContentValues.put("seedTimeInSecs", getSeedTimeInSecs());
        destContentValues.put("timeInSecs", getTimeInSecs());
        destContentValues.put("heatPlace", getHeatPlace());
        destContentValues.put("overallPlace", getOverallPlace());
        destContentValues.put("seedRank", getSeedRank());
        destContentValues.put("pointsEarned", getPointsEarned());
        destContentValues.put("standard", getStandard());
        // Boolean flags are stored as 1 or 0, with null stored as 0. setCursorValue reads them
        // back with > 0, so a null flag comes back as false after a round trip.
        destContentValues.put("didQualify", ((getDidQualify() != null && getDidQualify())) ? 1 : 0);
        destContentValues.put("isEmptyLane", ((getIsEmptyLane() != null && getIsEmptyLane())) ? 1 : 0);
        destContentValues.put("isUnderReview", ((getIsUnderReview() != null && getIsUnderReview())) ? 1 : 0);
        destContentValues.put("isDisqualified", ((getIsDisqualified() != null && getIsDisqualified())) ? 1 : 0);
        destContentValues.put("disqualifiedReason", getDisqualifiedReason());
        destContentValues.put("teamLetter", getTeamLetter());
        destContentValues.put("relayTeamAge", getRelayTeamAge());
    }

    @Override
    public void setCursorValue(String attributeKey, Cursor cursor) {
        if ("heatId".equals(attributeKey)) {
            setHeatId(cursor.getLong(cursor.getColumnIndex(attributeKey)));

        } else if ("categoryId".equals(attributeKey)) {
            setCategoryId(cursor.getLong(cursor.getColumnIndex(attributeKey)));

        } else if ("laneNumber".equals(attributeKey)) {
            setLaneNumber(cursor.getInt(cursor.getColumnIndex(attributeKey)));

        } else if ("seedTimeInSecs".equals(attributeKey)) {
            setSeedTimeInSecs(cursor.getString(cursor.getColumnIndex(attributeKey)));

        } else if ("timeInSecs".equals(attributeKey)) {
            setTimeInSecs(cursor.getString(cursor.getColumnIndex(attributeKey)));

        } else if ("heatPlace".equals(attributeKey)) {
            setHeatPlace(cursor.getInt(cursor.getColumnIndex(attributeKey)));

        } else if ("overallPlace".equals(attributeKey)) {
            setOverallPlace(cursor.getInt(cursor.getColumnIndex(attributeKey)));

        } else if ("seedRank".equals(attributeKey)) {
            setSeedRank(cursor.getInt(cursor.getColumnIndex(attributeKey)));

        } else if ("pointsEarned".equals(attributeKey)) {
            setPointsEarned(cursor.getDouble(cursor.getColumnIndex(attributeKey)));

        } else if ("standard".equals(attributeKey)) {
            setStandard(cursor.getString(cursor.getColumnIndex(attributeKey)));

        } else if ("didQualify".equals(attributeKey)) {
            setDidQualify(cursor.getInt(cursor.getColumnIndex(attributeKey)) > 0);

        } else if ("isEmptyLane".equals(attributeKey)) {
            setIsEmptyLane(cursor.getInt(cursor.getColumnIndex(attributeKey)) > 0);

        } else if ("isUnderReview".equals(attributeKey)) {
            setIsUnderReview(cursor.getInt(cursor.getColumnIndex(attributeKey)) > 0);

        } else if ("isDisqualified".equals(attributeKey)) {
            setIsDisqualified(cursor.getInt(cursor.getColumnIndex(attributeKey)) > 0);

        } else if ("disqualifiedReason".equals(attributeKey)) {
            setDisqualifiedReason(cursor.getString(cursor.getColumnIndex(attributeKey)));

        } else if ("teamLetter".equals(attributeKey)) {
            setTeamLetter(cursor.getString(cursor.getColumnIndex(attributeKey)));

        } else if ("relayTeamAge".equals(attributeKey)) {
            setRelayTeamAge(cursor.getString(cursor.getColumnIndex(attributeKey)));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        HeatEntry that = (HeatEntry) obj;

        if (categoryId != null ? !categoryId.equals(that.categoryId) : that.categoryId != null) return false;
        if (didQualify != null ? !didQualify.equals(that.didQualify) : that.didQualify != null) return false;
        if (disqualifiedReason != null ? !disqualifiedReason.equals(that.disqualifiedReason) : that.disqualifiedReason != null)
            return false;
        if (heatId != null ? !heatId.equals(that.heatId) : that.heatId != null) return false;
        if (heatPlace != null ? !heatPlace.equals(that.heatPlace) : that.heatPlace != null) return false;
        if (isDisqualified != null ? !isDisqualified.equals(that.isDisqualified) : that.isDisqualified != null) return false;
        if (isEmptyLane != null ? !isEmptyLane.equals(that.isEmptyLane) : that.isEmptyLane != null) return false;
        if (isUnderReview != null ? !isUnderReview.equals(that.isUnderReview) : that.isUnderReview != null) return false;
        if (laneNumber != null ? !laneNumber.equals(that.laneNumber) : that.laneNumber != null) return false;
        if (overallPlace != null ? !overallPlace.equals(that.overallPlace) : that.overallPlace != null) return false;
        if (pointsEarned != null ? !pointsEarned.equals(that.pointsEarned) : that.pointsEarned != null) return false;
        if (relayTeamAge != null ? !relayTeamAge.equals(that.relayTeamAge) : that.relayTeamAge != null) return false;
        if (seedRank != null ? !seedRank.equals(that.seedRank) : that.seedRank != null) return false;
        if (seedTimeInSecs != null ? !seedTimeInSecs.equals(that.seedTimeInSecs) : that.seedTimeInSecs != null) return false;
        if (standard != null ? !standard.equals(that.standard) : that.standard != null) return false;
        if (teamLetter != null ? !teamLetter.equals(that.teamLetter) : that.teamLetter != null) return false;
        if (timeInSecs != null ? !timeInSecs.equals(that.timeInSecs) : that.timeInSecs != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (heatId != null ? heatId.hashCode() : 0);
        result = 31 * result + (categoryId != null ? categoryId.hashCode() : 0);
        result = 31 * result + (laneNumber != null ? laneNumber.hashCode() : 0);
        result = 31 * result + (seedTimeInSecs != null ? seedTimeInSecs.hashCode() : 0);
        result = 31 * result + (timeInSecs != null ? timeInSecs.hashCode() : 0);
        result = 31 * result + (heatPlace != null ? heatPlace.hashCode() : 0);
        result = 31 * result + (overallPlace != null ? overallPlace.hashCode() : 0);
        result = 31 * result + (seedRank != null ? seedRank.hashCode() : 0);
        result = 31 * result + (pointsEarned != null ? pointsEarned.hashCode() : 0);
        result = 31 * result + (standard != null ? standard.hashCode() : 0);
        result = 31 * result + (didQualify != null ? didQualify.hashCode() : 0);
        result = 31 * result + (isEmptyLane != null ? isEmptyLane.hashCode() : 0);
        result = 31 * result + (isUnderReview != null ? isUnderReview.hashCode() : 0);
        result = 31 * result + (isDisqualified != null ? isDisqualified.hashCode() : 0);
        result = 31 * result + (disqualifiedReason != null ? disqualifiedReason.hashCode() : 0);
        result = 31 * result + (teamLetter != null ? teamLetter.hashCode() : 0);
        result = 31 * result + (relayTeamAge != null ? relayTeamAge.hashCode() : 0);
        return result;
    }

    public boolean isUnranked() {
        // Matches seed rank 0 or 1313, the same number convertCentSecondsForTimeString returns for
        // unparsable text. seedRank must be non-null, because the comparison unboxes it.
        return (seedRank == 0 || seedRank == 1313);
    }

    @Override
    public String toString() {
        return "HeatEntry{" +
                "heatId=" + heatId +
                ", categoryId=" + categoryId +
                ", laneNumber=" + laneNumber +
                ", seedTimeInSecs='" + seedTimeInSecs + '\'' +
                ", timeInSecs='" + timeInSecs + '\'' +
                ", heatPlace=" + heatPlace +
                ", overallPlace=" + overallPlace +
                ", seedRank=" + seedRank +
                ", pointsEarned=" + pointsEarned +
                ", standard='" + standard + '\'' +
                ", didQualify=" + didQualify +
                ", isEmptyLane=" + isEmptyLane +
                ", isUnderReview=" + isUnderReview +
                ", isDisqualified=" + isDisqualified +
                ", disqualifiedReason='" + disqualifiedReason + '\'' +
                ", teamLetter='" + teamLetter + '\'' +
                ", relayTeamAge='" + relayTeamAge + '\'' +
                "} " + super.toString();
    }

    // implement parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Base-class data goes first, and every field after it must be read in this same order by
        // the Parcel constructor. writeValue is used for the boxed types so that null values
        // survive the trip.
        super.writeToParcel(out, flags);
        out.writeValue(heatId);
        out.writeValue(categoryId);
        out.writeValue(laneNumber);
        out.writeString(seedTimeInSecs);
        out.writeString(timeInSecs);
        out.writeValue(heatPlace);
        out.writeValue(overallPlace);
        out.writeValue(seedRank);
        out.writeValue(pointsEarned);
        out.writeString(standard);
        out.writeValue(didQualify);
        out.writeValue(isEmptyLane);
        out.writeValue(isUnderReview);
        out.writeValue(isDisqualified);
        out.writeString(disqualifiedReason);
        out.writeString(teamLetter);
        out.writeString(relayTeamAge);
    }

    /**
     * Lets Android rebuild entries from a Parcel through the private constructor below, and create
     * typed arrays of them.
     */
    public static final Parcelable.Creator<HeatEntry> CREATOR = new Parcelable.Creator<HeatEntry>() {
        public HeatEntry createFromParcel(Parcel in) {
            return new HeatEntry(in);
        }

        public HeatEntry[] newArray(int size) {
            return new HeatEntry[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them. The casts depend on writeValue
     * having stored each boxed field with its type tag, or as null.
     */
    private HeatEntry(Parcel in) {
        super(in);
        heatId = (Long) in.readValue(Long.class.getClassLoader());
        categoryId = (Long) in.readValue(Long.class.getClassLoader());
        laneNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        seedTimeInSecs = in.readString();
        timeInSecs = in.readString();
        heatPlace = (Integer) in.readValue(Integer.class.getClassLoader());
        overallPlace = (Integer) in.readValue(Integer.class.getClassLoader());
        seedRank = (Integer) in.readValue(Integer.class.getClassLoader());
        pointsEarned = (Double) in.readValue(Double.class.getClassLoader());
        standard = in.readString();
        didQualify = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isEmptyLane = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isUnderReview = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isDisqualified = (Boolean) in.readValue(Boolean.class.getClassLoader());
        disqualifiedReason = in.readString();
        teamLetter = in.readString();
        relayTeamAge = in.readString();
    }
}
