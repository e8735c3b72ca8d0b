/*
 * Maps one team score row, linked to a team through teamId, between its database table, a
 * ContentValues map, Android Parcels and its Java fields. getContentValues and getContentUri
 * supply what is written, and setCursorValue fills one field per column name when a row is read.
 * The Parcel writer and the private Parcel constructor share one fixed field order, after the base
 * class's fields. getFormatedScore turns the numeric score into display text without a needless
 * fractional part.
 */
package com.pelvivio.aps.meetmobile.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ITeamScoreTable;

import java.util.Objects;

import app.valneria.CacheTableFourteen;

public class TeamScore extends BaseObject implements ITeamScoreTable {

    public TeamScore() {
    }

    /**
     * Builds a fully populated score. The id goes to the base class, and every other field is
     * stored as given, so each may be null.
     */
    public TeamScore(Long id, Long teamId, String title, Double score, String scoreSystem,
              String throughEvent, String type, Integer rank) {
        super(id);
        this.teamId = teamId;
        this.title = title;
        this.score = score;
        this.scoreSystem = scoreSystem;
        this.throughEvent = throughEvent;
        this.type = type;
        this.rank = rank;
    }

    public TeamScore(Cursor cursor) {
        super(cursor);
    }

    // ==============
    // = Field Data =
    // ==============
    private Long teamId;
    private String title;
    private Double score;
    private String scoreSystem;
    private String throughEvent;
    private String type;
    private Integer rank;

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    /**
     * Requires a non-null score, since it is unboxed. When the score differs from its int part by
     * less than 0.0000001, only the integer is shown: 12.0 gives 12 and -3.0 gives -3, while 12.5
     * gives 12.5. A score outside the int range saturates in intValue, fails the test and prints
     * in full, for example 3.0E9.
     */
    public String getFormatedScore() {
        return (Math.abs(score - ((int) score.intValue())) < 0.0000001) ? String.valueOf(score.intValue()) : String.valueOf(score);
    }

    public String getScoreSystem() {
        return scoreSystem;
    }

    public void setScoreSystem(String scoreSystem) {
        this.scoreSystem = scoreSystem;
    }

    public String getThroughEvent() {
        return throughEvent;
    }

    public void setThroughEvent(String throughEvent) {
        this.throughEvent = throughEvent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    // ================
    // = Override API =
    // ================
    @Override
    public void getContentValues(ContentValues values) {
        // Clearing first keeps keys from a reused ContentValues out of this row. Only the seven
        // score columns are put, under the same names that setCursorValue recognizes.
        values.clear();

        values.put("teamId", getTeamId());
        values.put("title", getTitle());
        values.put("score", getScore());
        values.put("scoreSystem", getScoreSystem());
        values.put("throughEvent", getThroughEvent());
        values.put("type", getType());
        values.put("rank", getRank());
    }

    @Override
    public Uri getContentUri() {
        return CacheTableFourteen.CONTENT_URI;
    }

    @Override
    public String getTable() {
        return "TeamScore";
    }

    @Override
    public void setCursorValue(String columnName, Cursor cursor) {
        // Each known column name sets one field, and other names are ignored here. getLong,
        // getDouble and getInt return primitives that are boxed into the fields, so a column read
        // this way never leaves its field null.
        if ("teamId".equals(columnName)) {
            setTeamId(cursor.getLong(cursor.getColumnIndex(columnName)));
        } else if ("title".equals(columnName)) {
            setTitle(cursor.getString(cursor.getColumnIndex(columnName)));
        } else if ("score".equals(columnName)) {
            setScore(cursor.getDouble(cursor.getColumnIndex(columnName)));
        } else if ("scoreSystem".equals(columnName)) {
            setScoreSystem(cursor.getString(cursor.getColumnIndex(columnName)));
        } else if ("throughEvent".equals(columnName)) {
            setThroughEvent(cursor.getString(cursor.getColumnIndex(columnName)));
        } else if ("type".equals(columnName)) {
            setType(cursor.getString(cursor.getColumnIndex(columnName)));
        } else if ("rank".equals(columnName)) {
            setRank(cursor.getInt(cursor.getColumnIndex(columnName)));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TeamScore teamScore = (TeamScore) o;
        // Equality covers only the seven score fields, not the id held by the base class. score is
        // compared through Double.equals, so 0.0 and -0.0 differ while NaN equals NaN. hashCode
        // uses the same fields.
        return Objects.equals(rank, teamScore.rank) &&
                Objects.equals(score, teamScore.score) &&
                Objects.equals(scoreSystem, teamScore.scoreSystem) &&
                Objects.equals(teamId, teamScore.teamId) &&
                Objects.equals(throughEvent, teamScore.throughEvent) &&
                Objects.equals(title, teamScore.title) &&
                Objects.equals(type, teamScore.type);
    }

    @Override
    public int hashCode() {
        // A 31-multiplier hash over the fields that equals uses, with null contributing 0.
        int result = teamId != null ? teamId.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (score != null ? score.hashCode() : 0);
        result = 31 * result + (scoreSystem != null ? scoreSystem.hashCode() : 0);
        result = 31 * result + (throughEvent != null ? throughEvent.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (rank != null ? rank.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TeamScore{" +
                "teamId=" + teamId +
                ", title='" + title + '\'' +
                ", score=" + score +
                ", scoreSystem='" + scoreSystem + '\'' +
                ", throughEvent='" + throughEvent + '\'' +
                ", type='" + type + '\'' +
                ", rank=" + rank +
                "} " + super.toString();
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
        // Base fields go first. The nullable Long, Double and Integer go through writeValue so
        // that null is preserved, and the private constructor must read in this same order.
        super.writeToParcel(dest, flags);
        dest.writeValue(this.teamId);
        dest.writeString(this.title);
        dest.writeValue(this.score);
        dest.writeString(this.scoreSystem);
        dest.writeString(this.throughEvent);
        dest.writeString(this.type);
        dest.writeValue(this.rank);
    }

    private TeamScore(Parcel in) {
        super(in);
        // Mirrors writeToParcel field for field; reordering either side alone would assign values
        // to the wrong fields.
        this.teamId = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.score = (Double) in.readValue(Double.class.getClassLoader());
        this.scoreSystem = in.readString();
        this.throughEvent = in.readString();
        this.type = in.readString();
        this.rank = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Lets Android rebuild a TeamScore from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<TeamScore> CREATOR = new Parcelable.Creator<TeamScore>() {
        @Override
        public TeamScore createFromParcel(Parcel source) {
            return new TeamScore(source);
        }

        @Override
        public TeamScore[] newArray(int size) {
            return new TeamScore[size];
        }
    };
}
