/*
 * Holds the keyword and filters for a swimmer search: city, state or province, country, gender,
 * age bounds and a meet-date mode, each null when unset. Setters normalize some input: an empty
 * gender and a meet-date mode of -1 are stored as null. hasFilter, resetFilter and the location
 * helpers all read or clear that same state. The object travels as a Parcel, so writeToParcel and
 * the Parcel constructor must handle fields in the same order, with each nullable integer preceded
 * by a presence byte.
 */
package com.pelvivio.aps.meetmobile.search.repo.domain.restful;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;

import java.io.Serializable;
import java.util.Objects;

public class SwimmerSearchReq extends PaginatedSearchReq implements Parcelable, Serializable, IFilterReq {

    public static final Creator<SwimmerSearchReq> CREATOR = new Creator<SwimmerSearchReq>() {
        @Override
        public SwimmerSearchReq createFromParcel(Parcel in) {
            return new SwimmerSearchReq(in);
        }

        @Override
        public SwimmerSearchReq[] newArray(int size) {
            return new SwimmerSearchReq[size];
        }
    };

    private String city; // Filter
    private String stateProvince; // Filter
    private String country; // Filter

    private String gender; // Filter

    private String searchString; // Search keyword.
    private Integer ageMax = null; // Filter
    private Integer ageMin = null; // Filter
    private Integer meetDateMode = null; // Filter

    /**
     * Returns the age filter as (min, max), with 0 for an unset bound.
     */
    public Pair<Integer, Integer> ageRange() {
        // For example, ageMin null and ageMax 12 gives (0, 12), so a caller cannot tell an unset
        // bound from a bound of 0.
        return Pair.create(ageMin == null ? 0 : ageMin, ageMax == null ? 0 : ageMax);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SwimmerSearchReq req = (SwimmerSearchReq) o;
        // Compares only these eight fields and never calls super.equals, so requests that differ
        // only in inherited state, such as the page, count as equal; hashCode uses the same eight
        // fields.
        return Objects.equals(searchString, req.searchString) && Objects.equals(city, req.city) && Objects.equals(stateProvince,
            req.stateProvince) && Objects.equals(country, req.country) && Objects.equals(gender, req.gender) && Objects.equals(ageMax,
            req.ageMax) && Objects.equals(ageMin, req.ageMin) && Objects.equals(meetDateMode, req.meetDateMode);
    }

    public Integer getAgeMax() {
        return ageMax;
    }

    public Integer getAgeMin() {
        return ageMin;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Get the filter of timeframe of when the meet was held.
     */
    public Integer getMeetDateMode() {
        return meetDateMode;
    }

    public String getSearchString() {
        return searchString;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    @Override
    public boolean hasFilter() {
        // Gender, age and date count when non-null, but location counts only when non-empty; the
        // keyword never counts as a filter.
        return hasLocationFilter() || gender != null || ageMin != null || ageMax != null || meetDateMode != null;
    }

    public boolean hasLocationFilter() {
        return !TextUtils.isEmpty(city) || !TextUtils.isEmpty(stateProvince) || !TextUtils.isEmpty(country);
    }

    @Override
    public int hashCode() {
        return Objects.hash(searchString, city, stateProvince, country, gender, ageMax, ageMin, meetDateMode);
    }

    /**
     * Keeps the keyword and any inherited paging state.
     */
    @Override
    public void resetFilter() {
        this.city = null;
        this.stateProvince = null;
        this.country = null;

        this.gender = null;

        this.ageMax = null;
        this.ageMin = null;
        this.meetDateMode = null;
    }

    public void setAgeMax(Integer ageMax) {
        this.ageMax = ageMax;
    }

    public void setAgeMin(Integer ageMin) {
        this.ageMin = ageMin;
    }

    public void setAgeRange(Pair<Integer, Integer> ageRange) {
        // The pair must be non-null, though either bound may be null; passing back the pair from
        // ageRange() stores 0 where null was, and hasFilter then returns true.
        this.ageMin = ageRange.first;
        this.ageMax = ageRange.second;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGender(String gender) {
        // Empty strings become null because hasFilter only checks gender for null.
        this.gender = TextUtils.isEmpty(gender) ? null : gender;
    }

    @Override
    public void setKeywords(String keywords) {
        super.setKeywords(keywords);
        searchString = keywords;
    }

    public void setLocation(SearchCityResp location) {
        // A null location clears all three fields; otherwise stateProvince takes the response's
        // state code.
        if (location != null) {
            city = location.getCity();
            stateProvince = location.getStateCode();
            country = location.getCountry();
        } else {
            city = null;
            stateProvince = null;
            country = null;
        }
    }

    /**
     * A value of -1 means no date filter and is stored as null.
     */
    public void setMeetDateMode(Integer meetDateMode) {
        // equals tolerates a null argument, so null stays null, 2 stays 2, and -1 becomes null.
        this.meetDateMode = Integer.valueOf(-1).equals(meetDateMode) ? null : meetDateMode;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    public SearchCityResp toSearchCityResp() {
        // Returns null when all three location fields are empty, which is what setLocation(null)
        // leaves.
        if (hasLocationFilter()) {
            return new SearchCityResp(getCity(), getStateProvince(), getCountry());
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back in this exact order: searchString, keywords, city,
        // stateProvince, country, gender, ageMax, ageMin, meetDateMode; reordering either side
        // shifts every later value.
        dest.writeString(searchString);
        dest.writeString(getKeywords());

        dest.writeString(city);
        dest.writeString(stateProvince);
        dest.writeString(country);

        dest.writeString(gender);

        // writeInt cannot carry null, so a flag byte goes first: 0 for null, or 1 followed by the
        // int.
        if (ageMax == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ageMax);
        }

        if (ageMin == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ageMin);
        }

        if (meetDateMode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(meetDateMode);
        }
    }

    public SwimmerSearchReq(String searchString) {
        super(searchString);
        this.searchString = searchString;
    }

    public SwimmerSearchReq(String searchString, int currentPage) {
        super(searchString, currentPage);
        this.searchString = searchString;
        setCurrentPage(currentPage);
    }

    public SwimmerSearchReq() {
    }

    public SwimmerSearchReq(Parcel in) {
        searchString = in.readString();
        // setKeywords also assigns searchString, so searchString ends up holding this second
        // string, not the first one read.
        setKeywords(in.readString());

        city = in.readString();
        stateProvince = in.readString();
        country = in.readString();

        gender = in.readString();

        // A 0 flag means null and no int follows.
        if (in.readByte() == 0) {
            ageMax = null;
        } else {
            ageMax = in.readInt();
        }

        if (in.readByte() == 0) {
            ageMin = null;
        } else {
            ageMin = in.readInt();
        }

        if (in.readByte() == 0) {
            meetDateMode = null;
        } else {
            meetDateMode = in.readInt();
        }
    }

}
