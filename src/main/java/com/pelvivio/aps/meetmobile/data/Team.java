/*
 * Maps one team row between its database table, a ContentValues map, Android Parcels and its Java
 * fields. getContentValues and getContentUri supply what is written, and setCursorValue reads a
 * row back one column name at a time. Writing to a Parcel and the private Parcel constructor must
 * use the same field order, after the base class's own fields. getDetails builds a short label
 * from the abbreviation and lsc.
 */
package com.pelvivio.aps.meetmobile.data;

import text.StringUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ITeamTable;

import java.util.Objects;

import app.valneria.CacheTableThirteen;

public class Team extends BaseObject implements ITeamTable {

    public Team() {
    }

    /**
     * Builds a fully populated team. The id goes to the base class. The two booleans are stored as
     * primitives, so unlike the Long and String fields they never hold null.
     */
    public Team(Long _id, Long meetId, Long uniqueTeamId, String name, String abbreviation,
                boolean isTracked, String lsc, boolean unattached) {
        super(_id);

        this.meetId = meetId;
        this.uniqueTeamId = uniqueTeamId;
        this.name = name;
        this.abbreviation = abbreviation;
        this.isTracked = isTracked;
        this.lsc = lsc;
        isUnattached = unattached;
    }

    public Team(Cursor cursor) {
        super(cursor);
    }

    // ==============
    // = Field Data =
    // ==============
    private Long meetId;
    private Long uniqueTeamId;
    private String name;
    private String abbreviation;
    private boolean isTracked;
    private String lsc;
    private boolean isUnattached;

    public Long getMeetId() {
        return meetId;
    }

    public void setMeetId(Long meetId) {
        this.meetId = meetId;
    }

    public Long getUniqueTeamId() {
        return uniqueTeamId;
    }

    public void setUniqueTeamId(Long uniqueTeamId) {
        this.uniqueTeamId = uniqueTeamId;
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

    @Override
    public boolean getIsTracked() {
        return isTracked;
    }

    @Override
    public void setIsTracked(boolean isTracked) {
        this.isTracked = isTracked;
    }

    /**
     * Takes a boxed value but stores it in the primitive field. The argument must not be null,
     * because it is unboxed.
     */
    public void setTracked(Boolean isTracked) {
        this.isTracked = isTracked;
    }

    public String getLsc() {
        return lsc;
    }

    public void setLsc(String lsc) {
        this.lsc = lsc;
    }

    public boolean isUnattached() {
        return isUnattached;
    }

    public void setUnattached(boolean unattached) {
        isUnattached = unattached;
    }

    // ================
    // = Tracking API =
    // ================
    @Override
    public boolean isTrackable() {
        return true;
    }

    /**
     * Boxes the primitive flag, so the result is never null and always matches getIsTracked.
     */
    public Boolean isTracked() {
        return isTracked;
    }

    // ================
    // = Override API =
    // ================
    @Override
    public void getContentValues(ContentValues values) {
        // Clearing first means a reused ContentValues keeps no keys left from another object. The
        // keys written below are the column names that setCursorValue recognizes, with the flags
        // stored as Boolean values.
        values.clear();

        values.put("_id", getId());
        values.put("meetId", getMeetId());
        values.put("uniqueTeamId", getUniqueTeamId());
        values.put("name", getName());
        values.put("abbreviation", getAbbreviation());
        values.put("lsc", getLsc());
        values.put("unattached", isUnattached());
        values.put("isTracked", getIsTracked());
    }

    @Override
    public Uri getContentUri() {
        return CacheTableThirteen.CONTENT_URI;
    }

    @Override
    public String getTable() {
        return "Team";
    }

    @Override
    public void setCursorValue(String columnName, Cursor cursor) {
        // Each recognized column name sets one field, and any other name is ignored here. The
        // flags are read as integers, so any positive value means true: 1 gives true and 0 gives
        // false.
        if ("name".equals(columnName)) {
            setName(cursor.getString(cursor.getColumnIndex(columnName)));
        } else if ("meetId".equals(columnName)) {
            setMeetId(cursor.getLong(cursor.getColumnIndex(columnName)));
        } else if ("uniqueTeamId".equals(columnName)) {
            setUniqueTeamId(cursor.getLong(cursor.getColumnIndex(columnName)));
        } else if ("abbreviation".equals(columnName)) {
            setAbbreviation(cursor.getString(cursor.getColumnIndex(columnName)));
        } else if ("lsc".equals(columnName)) {
            setLsc(cursor.getString(cursor.getColumnIndex(columnName)));
        } else if ("unattached".equals(columnName)) {
            setUnattached(cursor.getInt(cursor.getColumnIndex(columnName)) > 0);
        } else if ("isTracked".equals(columnName)) {
            setIsTracked(cursor.getInt(cursor.getColumnIndex(columnName)) > 0);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Team team = (Team) o;
        // Compares only the seven team fields and not the id held by the base class. Two rows with
        // different ids but identical data are therefore equal, and hashCode combines the same
        // fields to stay consistent.
        return isTracked == team.isTracked &&
                isUnattached == team.isUnattached &&
                Objects.equals(meetId, team.meetId) &&
                Objects.equals(uniqueTeamId, team.uniqueTeamId) &&
                Objects.equals(name, team.name) &&
                Objects.equals(abbreviation, team.abbreviation) &&
                Objects.equals(lsc, team.lsc);
    }

    @Override
    public int hashCode() {
        // A 31-multiplier hash over the fields that equals uses. A null reference contributes 0,
        // and each boolean contributes 1 or 0.
        int result = meetId != null ? meetId.hashCode() : 0;
        result = 31 * result + (uniqueTeamId != null ? uniqueTeamId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (abbreviation != null ? abbreviation.hashCode() : 0);
        result = 31 * result + (isTracked ? 1 : 0);
        result = 31 * result + (lsc != null ? lsc.hashCode() : 0);
        result = 31 * result + (isUnattached ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Team{" +
                "meetId=" + meetId +
                ", uniqueTeamId='" + uniqueTeamId + '\'' +
                ", name='" + name + '\'' +
                ", abbreviation='" + abbreviation + '\'' +
                ", isTracked=" + isTracked +
                ", lsc='" + lsc + '\'' +
                ", isUnattached=" + isUnattached +
                "} " + super.toString();
    }

    // ====================
    // = Additional Logic =
    // ====================
    public String getDetails() {
        // Starts from the abbreviation and appends the lsc after a dash only when lsc is non-null
        // and non-empty. Abbreviation ABC with lsc XY yields ABC - XY, while an absent lsc yields
        // just ABC.
        String details = getAbbreviation();
        if (!TextUtils.isEmpty(getLsc())) {
            details = StringUtils.concat(details, " - ", getLsc());
        }
        // A missing abbreviation with no lsc would leave null here, so callers always receive a
        // non-null string.
        if (details == null)
            details = "";
        return details;
    }

    // ==============
    // = Parcelable =
    // ==============
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written first and read first by the private constructor. The Long values
        // go through writeValue so that null survives the trip, and each boolean takes one byte.
        // Reordering these writes without matching the constructor would shift every later field.
        super.writeToParcel(dest, flags);
        dest.writeValue(this.meetId);
        dest.writeValue(this.uniqueTeamId);
        dest.writeString(this.name);
        dest.writeString(this.abbreviation);
        dest.writeByte(isTracked ? (byte) 1 : (byte) 0);
        dest.writeString(this.lsc);
        dest.writeByte(isUnattached ? (byte) 1 : (byte) 0);
    }

    private Team(Parcel in) {
        super(in);
        // Reads in exactly the order that writeToParcel writes; any nonzero byte becomes true.
        this.meetId = (Long) in.readValue(Long.class.getClassLoader());
        this.uniqueTeamId = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.abbreviation = in.readString();
        this.isTracked = in.readByte() != 0;
        this.lsc = in.readString();
        this.isUnattached = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild a Team from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<Team> CREATOR = new Parcelable.Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel source) {
            return new Team(source);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };
}
