/*
 * Models one swimmer record and moves it between four forms: a SwimmerWithDetails composite, a
 * database Cursor row, ContentValues for writing, and a Parcel. The record holds name,
 * age-or-school-year, gender and team fields. The column names handled in setCursorValue match the
 * keys written by getContentValues, and the Parcel constructor reads fields in the order
 * writeToParcel writes them, so each pair must change together. getFirstName masks anonymous
 * swimmers' names, and isHiddenSwimmer lets callers filter out relay, unknown and anonymous
 * placeholder entries. Equality and hashing use the seven descriptive fields and leave out the id
 * and hashKey.
 */
package com.pelvivio.aps.meetmobile.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IUniqueSwimmerTable;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.google.gson.annotations.SerializedName;

import valneria.CacheTableUniqueSwimmers;

public class UniqueSwimmer extends BaseObject implements IUniqueSwimmerTable {

    /* -------------------------------------- Constants -------------------------------------*/

    public static final String GENDER_FEMALE = "F";
    /**
     * Single-letter gender codes; gender is a plain String, so setGender and the loaders accept
     * other values too.
     */
    public static final String GENDER_MALE = "M";

    /**
     * Markers compared against firstName and lastName. Matches are exact and case-sensitive,
     * except that an anonymous first name only has to start with KEY_ANONYMOUS.
     */
    private static final String KEY_ANONYMOUS = "Anonymous";
    private static final String KEY_RELAY = "[relay]";
    private static final String KEY_UNKNOWN = "Unknown";

    /* -------------------------------------- Members ---------------------------------------*/

    private String firstName;
    private String lastName;
    private String ageBirthOrSchoolYear;

    /**
     * Serialized under the key openGender by both Jackson and Gson, so JSON from either library
     * maps that key onto this field.
     */
    @JsonProperty("openGender")
    @SerializedName("openGender")
    private String gender;

    private String teamName;
    private String teamAbbrv;
    private String teamLsc;
    private String hashKey;


    /* ------------------------------------ Constructors ------------------------------------*/

    public UniqueSwimmer(Long id, String firstName, String lastName, String ageBirthOrSchoolYear,
                         String gender, String teamName, String teamAbbrv, String teamLsc, String hashKey) {
        // hashKey is set only here or through setHashKey; no other conversion in this class reads
        // or writes it.
        super(id);
        this.firstName = firstName;
        this.lastName = lastName;
        this.ageBirthOrSchoolYear = ageBirthOrSchoolYear;
        this.gender = gender;
        this.teamName = teamName;
        this.teamAbbrv = teamAbbrv;
        this.teamLsc = teamLsc;
        this.hashKey = hashKey;
    }

    /**
     * Leaves every field null so they can be filled through the setters.
     */
    public UniqueSwimmer() {
    }

    /**
     * Swimmer fields come from the composite's swimmer and team fields from the composite itself;
     * the id is the swimmer's unique-swimmer record id. A null argument leaves every field unset,
     * and hashKey is never filled here.
     */
    public UniqueSwimmer(SwimmerWithDetails swimmerWithDetails) {
        if (null != swimmerWithDetails) {
            this.setId(swimmerWithDetails.getSwimmer().getUniqueSwimmerRecordId());
            this.firstName = swimmerWithDetails.getSwimmer().getFirstName();
            this.lastName = swimmerWithDetails.getSwimmer().getLastName();
            this.ageBirthOrSchoolYear = swimmerWithDetails.getSwimmer().getAge();
            this.gender = swimmerWithDetails.getSwimmer().getGender();
            this.teamName = swimmerWithDetails.getTeamName();
            this.teamAbbrv = swimmerWithDetails.getTeamAbbreviation();
            this.teamLsc = swimmerWithDetails.getLsc();
        }
    }

    //---------------------------------------------------------------------------------------------
    // Cursor Constructor
    //---------------------------------------------------------------------------------------------
    public UniqueSwimmer(Cursor cursor) {
        // The cursor goes to the BaseObject constructor; setCursorValue below handles the seven
        // column names that getContentValues writes besides _id.
        super(cursor);
    }

    //---------------------------------------------------------------------------------------------
    // Parcelable Methods
    //---------------------------------------------------------------------------------------------

    public static final Parcelable.Creator<UniqueSwimmer> CREATOR = new Parcelable.Creator<UniqueSwimmer>() {
        // Rebuilds an instance through the private Parcel constructor, the counterpart of
        // writeToParcel.
        public UniqueSwimmer createFromParcel(Parcel in) {
            return new UniqueSwimmer(in);
        }

        public UniqueSwimmer[] newArray(int size) {
            return new UniqueSwimmer[size];
        }
    };

    /**
     * Reads the base state first, then seven strings in exactly the order writeToParcel writes
     * them. Reordering either side shifts values into the wrong fields, for example lastName
     * landing in firstName.
     */
    private UniqueSwimmer(Parcel in) {
        super(in);
        firstName = in.readString();
        lastName = in.readString();
        ageBirthOrSchoolYear = in.readString();
        gender = in.readString();
        teamName = in.readString();
        teamAbbrv = in.readString();
        teamLsc = in.readString();
    }

    /* ------------------------------------ Life Cycle Methods ------------------------------------*/

    @Override
    public String getTable() {
        return "FavoriteSwimmer";
    }

    @Override
    public Uri getContentUri() {
        return CacheTableUniqueSwimmers.CONTENT_URI;
    }

    /**
     * Maps one named column of the current row onto its setter; names not listed here, including
     * _id, are ignored by this method.
     */
    @Override
    public void setCursorValue(String column, Cursor data) {
        if ("firstName".equals(column)) {
            setFirstName(data.getString(data.getColumnIndex(column)));
        } else if ("lastName".equals(column)) {
            setLastName(data.getString(data.getColumnIndex(column)));
        } else if ("ageBirthOrSchoolYear".equals(column)) {
            setAgeBirthOrSchoolYear(data.getString(data.getColumnIndex(column)));
        } else if ("gender".equals(column)) {
            setGender(data.getString(data.getColumnIndex(column)));
        } else if ("teamName".equals(column)) {
            setTeamName(data.getString(data.getColumnIndex(column)));
        } else if ("teamAbbrv".equals(column)) {
            setTeamAbbrv(data.getString(data.getColumnIndex(column)));
        } else if ("teamLsc".equals(column)) {
            setTeamLsc(data.getString(data.getColumnIndex(column)));
        }
    }

    /**
     * Clears the passed ContentValues first so keys left from earlier use are not written.
     * firstName comes from getFirstName, so an anonymous swimmer is saved masked: firstName
     * Anonymous 7 with lastName Anonymous is written as Anonymous.
     */
    @Override
    public void getContentValues(ContentValues values) {
        values.clear();
        values.put("_id", getId());
        values.put("firstName", getFirstName());
        values.put("lastName", getLastName());
        values.put("ageBirthOrSchoolYear", getAgeBirthOrSchoolYear());
        values.put("gender", getGender());
        values.put("teamName", getTeamName());
        values.put("teamAbbrv", getTeamAbbrv());
        values.put("teamLsc", getTeamLsc());
    }

    /* ------------------------------------- Custom Methods ------------------------------------*/

    /**
     * Determine if we should hide this swimmer or not.
     * <p/>
     * This method checks for 3 special cases: 1 - any swimmer with a firstName of "[relay]" is
     * considered a relay pseudo-swimmer, and should be hidden from view 2 - any swimmer with a
     * firstName of "Unknown" is considered an unknown swimmer, and should be hidden 3 - if the
     * lastName is "Anonymous" then check the first name.  If it begins with "Anonymous" then the
     * swimmer is anonymous - return true so they get hidden
     *
     * @return true if this is a swimmer that should be hidden from system-wide view
     */
    public boolean isHiddenSwimmer() {
        // Worked cases: firstName [relay] or Unknown hides regardless of lastName. firstName
        // Anonymous with lastName Smith stays visible, because the anonymous rule also needs
        // lastName Anonymous. TextUtils.equals tolerates null, so a null firstName matches
        // nothing.
        return TextUtils.equals(firstName, KEY_RELAY)
                || TextUtils.equals(firstName, KEY_UNKNOWN)
                || isAnonymousSwimmer();
    }

    /**
     * Checks to see if this swimmer is an anonymous swimmer.  This check is being used in two separate
     * places - doing an equality check can get out of hand when we have a bunch of derivatives to that
     * name.
     *
     * @return true if we know this is an anonymous swimmer
     */
    private boolean isAnonymousSwimmer() {
        // isEmpty runs before startsWith so a null firstName returns false instead of throwing;
        // any first name beginning with Anonymous, such as Anonymous 12, qualifies.
        return TextUtils.equals(lastName, KEY_ANONYMOUS)
                && !TextUtils.isEmpty(firstName)
                && firstName.startsWith(KEY_ANONYMOUS);
    }

    /**
     * Appends BaseObject's own toString after the seven fields.
     */
    @Override
    public String toString() {
        return "UniqueSwimmer{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", ageBirthOrSchoolYear='" + ageBirthOrSchoolYear + '\'' +
                ", gender='" + gender + '\'' +
                ", teamName='" + teamName + '\'' +
                ", teamAbbrv='" + teamAbbrv + '\'' +
                ", teamLsc='" + teamLsc + '\'' +
                "} " + super.toString();
    }

    /* ----------------------------------- Getters and Setters -----------------------------------*/

    public String getAgeBirthOrSchoolYear() {
        return ageBirthOrSchoolYear;
    }

    public void setAgeBirthOrSchoolYear(String ageBirthOrSchoolYear) {
        this.ageBirthOrSchoolYear = ageBirthOrSchoolYear;
    }

    /**
     * Returns the literal Anonymous in place of variants such as Anonymous 3, using the same test
     * as isHiddenSwimmer. The field itself keeps the original value, which equals and hashCode
     * read.
     */
    public String getFirstName() {
        String result = firstName;

        if (isAnonymousSwimmer()) {
            result = KEY_ANONYMOUS;
        }

        return result;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getTeamAbbrv() {
        return teamAbbrv;
    }

    public void setTeamAbbrv(String teamAbbrv) {
        this.teamAbbrv = teamAbbrv;
    }

    public String getTeamLsc() {
        return teamLsc;
    }

    public void setTeamLsc(String teamLsc) {
        this.teamLsc = teamLsc;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Folds the same seven fields that equals compares, each null counting as 0, with the 31
     * multiplier; the two lists must stay in step so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        int result = firstName != null ? firstName.hashCode() : 0;
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (ageBirthOrSchoolYear != null ? ageBirthOrSchoolYear.hashCode() : 0);
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        result = 31 * result + (teamName != null ? teamName.hashCode() : 0);
        result = 31 * result + (teamAbbrv != null ? teamAbbrv.hashCode() : 0);
        result = 31 * result + (teamLsc != null ? teamLsc.hashCode() : 0);
        return result;
    }

    /**
     * Compares raw fields, not getters, so anonymous swimmers named Anonymous 1 and Anonymous 2
     * differ even though getFirstName returns Anonymous for both. Records with different ids but
     * identical details are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UniqueSwimmer swimmer = (UniqueSwimmer) o;

        if (ageBirthOrSchoolYear != null ? !ageBirthOrSchoolYear.equals(swimmer.ageBirthOrSchoolYear) : swimmer.ageBirthOrSchoolYear != null)
            return false;
        if (firstName != null ? !firstName.equals(swimmer.firstName) : swimmer.firstName != null)
            return false;
        if (gender != null ? !gender.equals(swimmer.gender) : swimmer.gender != null) return false;
        if (lastName != null ? !lastName.equals(swimmer.lastName) : swimmer.lastName != null)
            return false;
        if (teamAbbrv != null ? !teamAbbrv.equals(swimmer.teamAbbrv) : swimmer.teamAbbrv != null)
            return false;
        if (teamLsc != null ? !teamLsc.equals(swimmer.teamLsc) : swimmer.teamLsc != null)
            return false;
        if (teamName != null ? !teamName.equals(swimmer.teamName) : swimmer.teamName != null)
            return false;

        return true;
    }

    /**
     * Writes base state first, then seven strings in the order the Parcel constructor reads them;
     * hashKey is not among them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(ageBirthOrSchoolYear);
        dest.writeString(gender);
        dest.writeString(teamName);
        dest.writeString(teamAbbrv);
        dest.writeString(teamLsc);
    }
}
