/*
 * Holds one swimmer's meet, team, round, name, class, age and gender fields and carries them
 * between three forms: Android parcels, ContentValues rows for the "Swimmer" table under
 * SwimmerContract's content URI, and cursor columns. Name reads pass through an anonymity rule, so
 * getFirstName and getDisplayName can show "Anonymous" while getContentValues and toString keep
 * the raw stored first name. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them, after the base class's own part. The tracked flag can be set, stored,
 * hashed and compared, but reading it through getIsTracked always throws.
 */
package com.pelvivio.aps.meetmobile.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ISwimmerTable;
import com.pelvivio.logger.ActiveLog;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.google.gson.annotations.SerializedName;

import app.valneria.SwimmerContract;

public class Swimmer extends BaseObject implements ISwimmerTable {
    /**
     * Doubles as the log tag and as the table name returned by getTable, so renaming it changes
     * both.
     */
    private static final String TAG = "Swimmer";
    /**
     * Public so callers can match the substituted first name; it is also the exact last name and
     * the first-name prefix that mark an anonymous swimmer.
     */
    public static final String KEY_ANONYMOUS = "Anonymous";
    /**
     * First-name values that isHiddenSwimmer treats as placeholders; the match is exact and
     * case-sensitive.
     */
    private static final String KEY_RELAY = "[relay]";
    private static final String KEY_UNKNOWN = "Unknown";
    /**
     * Gender code; isOpenGender, isMale and isFemale test it for exactly "O", "M" or "F", and JSON
     * maps it to the property "openGender" for both Jackson and Gson.
     */
    @JsonProperty("openGender")
    @SerializedName("openGender")
    private String gender;

    private Long uniqueSwimmerRecordId;
    private Long meetId;
    private Long teamId;
    private Long roundId;
    private String firstName;
    private String lastName;
    private String classLevel;
    private String age;
    /**
     * Primitive, so it defaults to false and never holds null; persisted as 1 or 0.
     */
    private boolean isTracked;

    public Swimmer() {
    }

    /**
     * isTracked is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public Swimmer(Long id, Long uniqueSwimmerRecordId, Long meetId, Long teamId, Long roundId, String firstName, String lastName, String classLevel, String age, String gender, Boolean isTracked) {
        super(id);
        this.uniqueSwimmerRecordId = uniqueSwimmerRecordId;
        this.meetId = meetId;
        this.teamId = teamId;
        this.roundId = roundId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.classLevel = classLevel;
        this.age = age;
        this.gender = gender;
        this.isTracked = isTracked;
    }

    public Swimmer(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads base fields, then four nullable Longs, five strings and the Boolean, matching
     * writeToParcel; reordering one side without the other shifts every later field.
     */
    private Swimmer(Parcel in) {
        super(in);
        uniqueSwimmerRecordId = (Long) in.readValue(Long.class.getClassLoader());
        meetId = (Long) in.readValue(Long.class.getClassLoader());
        teamId = (Long) in.readValue(Long.class.getClassLoader());
        roundId = (Long) in.readValue(Long.class.getClassLoader());
        firstName = in.readString();
        lastName = in.readString();
        classLevel = in.readString();
        age = in.readString();
        gender = in.readString();
        isTracked = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue keeps a null id distinct from 0, which writeLong could not.
        dest.writeValue(uniqueSwimmerRecordId);
        dest.writeValue(meetId);
        dest.writeValue(teamId);
        dest.writeValue(roundId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(classLevel);
        dest.writeString(age);
        dest.writeString(gender);
        dest.writeValue(isTracked);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return The uniqueSwimmerRecordId
     */
    public Long getUniqueSwimmerRecordId() {
        return uniqueSwimmerRecordId;
    }

    /**
     * @param uniqueSwimmerRecordId The UniqueSwimmerRecordId
     */
    public void setUniqueSwimmerRecordId(Long uniqueSwimmerRecordId) {
        this.uniqueSwimmerRecordId = uniqueSwimmerRecordId;
    }

    public Long getMeetId() {
        return meetId;
    }

    public void setMeetId(Long meetId) {
        this.meetId = meetId;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public Long getRoundId() {
        return roundId;
    }

    public void setRoundId(Long roundId) {
        this.roundId = roundId;
    }

    /**
     * @return The firstName
     */
    public String getFirstName() {
        // An anonymous swimmer reads as just "Anonymous" even when more is stored, e.g. first name
        // "Anonymous 7" with last name "Anonymous" returns "Anonymous".
        if (isAnonymousSwimmer()) {
            return KEY_ANONYMOUS;
        }
        return firstName;
    }

    /**
     * @param firstName The FirstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName The LastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return The classLevel
     */
    public String getClassLevel() {
        return classLevel;
    }

    /**
     * @param classLevel The ClassLevel
     */
    public void setClassLevel(String classLevel) {
        this.classLevel = classLevel;
    }

    /**
     * @return The age
     */
    public String getAge() {
        return age;
    }

    /**
     * @param age The Age
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     * @return The gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * @param gender The Gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }


    @Override
    public Uri getContentUri() {
        return SwimmerContract.CONTENT_URI;
    }

    @Override
    public String getTable() {
        return TAG;
    }

    @Override
    public void getContentValues(ContentValues values) {
        // Cleared first so a reused ContentValues carries no keys left over from an earlier
        // object; the base id is then written as "_id".
        values.clear();

        values.put("_id", getId());
        values.put("uniqueSwimmerRecordId", getUniqueSwimmerRecordId());
        values.put("meetId", getMeetId());
        values.put("teamId", getTeamId());
        // Uses the raw field, not getFirstName, so an anonymous swimmer's stored first name is
        // kept rather than replaced by "Anonymous".
        values.put("firstName", firstName);
        values.put("lastName", getLastName());
        values.put("classLevel", getClassLevel());
        values.put("age", getAge());
        values.put("gender", getGender());
        // The boolean is stored as an integer, which setCursorValue turns back into a boolean with
        // > 0.
        values.put("isTracked", isTracked ? 1 : 0);
    }

    @Override
    public void setCursorValue(String columnName, Cursor cursor) {
        // Column names match without regard to case; a name that matches no branch leaves every
        // field unchanged.
        if ("uniqueSwimmerRecordId".equalsIgnoreCase(columnName)) {
            setUniqueSwimmerRecordId(cursor.getLong(cursor.getColumnIndex(columnName)));
        } else if ("meetId".equalsIgnoreCase(columnName)) {
            setMeetId(cursor.getLong(cursor.getColumnIndex(columnName)));
        } else if ("teamId".equalsIgnoreCase(columnName)) {
            setTeamId(cursor.getLong(cursor.getColumnIndex(columnName)));
        } else if ("firstName".equalsIgnoreCase(columnName)) {
            setFirstName(cursor.getString(cursor.getColumnIndex(columnName)));
        } else if ("lastName".equalsIgnoreCase(columnName)) {
            setLastName(cursor.getString(cursor.getColumnIndex(columnName)));
        } else if ("classLevel".equalsIgnoreCase(columnName)) {
            setClassLevel(cursor.getString(cursor.getColumnIndex(columnName)));
        } else if ("age".equalsIgnoreCase(columnName)) {
            setAge(cursor.getString(cursor.getColumnIndex(columnName)));
        } else if ("gender".equalsIgnoreCase(columnName)) {
            setGender(cursor.getString(cursor.getColumnIndex(columnName)));
        } else if ("isTracked".equalsIgnoreCase(columnName)) {
            // Any positive stored integer reads as tracked; 0 or a negative value as not tracked.
            setIsTracked(cursor.getInt(cursor.getColumnIndex(columnName)) > 0);
        }
    }

    @Override
    public boolean isTrackable() {
        return true;
    }

    @Override
    public boolean getIsTracked() {
        // Always throws, so the flag can be written and compared but not read through this getter.
        throw new RuntimeException("Swimmer.isTracked field should not be used anymore. Please use Views.SwimmerWithFavoriteInfo instead.");
    }

    @Override
    public void setIsTracked(boolean isTracked) {
        this.isTracked = isTracked;
    }

    public boolean isOpenGender() {
        // Null-safe and case-sensitive: a null gender, "o" or "Open" all give false.
        return gender != null &&  "O".contentEquals(gender);
    }

    public boolean isMale() {
        return gender != null && "M".contentEquals(gender);
    }

    public boolean isFemale() {
        return gender != null && "F".contentEquals(gender);
    }

    public String getDisplayName() {
        // Substitution applies only to the first part, giving "Anonymous Anonymous" for an
        // anonymous swimmer; a null last name prints as "null".
        return getFirstName() + " " + lastName;
    }

    @Override
    public String toString() {
        // Every toString call on a swimmer lacking this id logs an error as a side effect; the
        // string is still built.
        if (uniqueSwimmerRecordId == null) {
            ActiveLog.e(TAG, "Missing uniqueSwimmerRecordId for Swimmer " + getId());
        }

        return "Swimmer{" +
                "uniqueSwimmerRecordId=" + uniqueSwimmerRecordId +
                ", meetId=" + meetId +
                ", teamId=" + teamId +
                ", roundId=" + roundId +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", classLevel='" + classLevel + '\'' +
                ", age='" + age + '\'' +
                ", gender='" + gender + '\'' +
                ", isTracked=" + isTracked +
                "} " + super.toString();
    }

    /**
     * Indicates that a swimmer is a relay placeholder, unknown or anonymous.
     */
    public boolean isHiddenSwimmer() {
        // With a null first name all three tests are false, so the swimmer is not hidden.
        return TextUtils.equals(firstName, KEY_RELAY) || TextUtils.equals(firstName, KEY_UNKNOWN) || isAnonymousSwimmer();
    }

    /**
     * @return true if lastName is "Anonymous" and firstName starts with "Anonymous"
     */
    private boolean isAnonymousSwimmer() {
        // The empty check guards startsWith against a null first name; first "Anonymous 3" with
        // last "Anonymous" is anonymous, but with last "Smith" it is not.
        return TextUtils.equals(lastName, KEY_ANONYMOUS) && !TextUtils.isEmpty(firstName) && firstName.startsWith(KEY_ANONYMOUS);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain Swimmer.
        if (o == null || getClass() != o.getClass()) return false;

        Swimmer swimmer = (Swimmer) o;

        // Only fields declared in this class are compared; the base id is not, so two rows with
        // different ids but equal data are equal.
        if (isTracked != swimmer.isTracked) return false;
        if (age != null ? !age.equals(swimmer.age) : swimmer.age != null) return false;
        if (classLevel != null ? !classLevel.equals(swimmer.classLevel) : swimmer.classLevel != null)
            return false;
        if (firstName != null ? !firstName.equals(swimmer.firstName) : swimmer.firstName != null)
            return false;
        if (gender != null ? !gender.equals(swimmer.gender) : swimmer.gender != null) return false;
        if (lastName != null ? !lastName.equals(swimmer.lastName) : swimmer.lastName != null)
            return false;
        if (meetId != null ? !meetId.equals(swimmer.meetId) : swimmer.meetId != null) return false;
        if (roundId != null ? !roundId.equals(swimmer.roundId) : swimmer.roundId != null)
            return false;
        if (teamId != null ? !teamId.equals(swimmer.teamId) : swimmer.teamId != null) return false;
        if (uniqueSwimmerRecordId != null ? !uniqueSwimmerRecordId.equals(swimmer.uniqueSwimmerRecordId) : swimmer.uniqueSwimmerRecordId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same fields equals compares with multiplier 31, so equal swimmers hash alike;
        // null fields add 0 and the flag adds 1 or 0.
        int result = uniqueSwimmerRecordId != null ? uniqueSwimmerRecordId.hashCode() : 0;
        result = 31 * result + (meetId != null ? meetId.hashCode() : 0);
        result = 31 * result + (teamId != null ? teamId.hashCode() : 0);
        result = 31 * result + (roundId != null ? roundId.hashCode() : 0);
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (classLevel != null ? classLevel.hashCode() : 0);
        result = 31 * result + (age != null ? age.hashCode() : 0);
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        result = 31 * result + (isTracked ? 1 : 0);
        return result;
    }

    /**
     * Android finds this public static field by name to rebuild swimmers from parcels; newArray
     * only allocates an array of nulls.
     */
    public static final Parcelable.Creator<Swimmer> CREATOR = new Parcelable.Creator<Swimmer>() {
        @Override
        public Swimmer createFromParcel(Parcel in) {
            return new Swimmer(in);
        }

        @Override
        public Swimmer[] newArray(int size) {
            return new Swimmer[size];
        }
    };
}
