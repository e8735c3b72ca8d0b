/*
 * Holds a meet search (keyword, date range, level and location) on top of the paging state from
 * PaginatedSearchReq. cloneReq builds a copy with the dates converted from local milliseconds to
 * UTC epoch seconds. hasFilter, resetFilter, setLocation and toSearchCityResp read and change the
 * filter fields. The keyword is held both here and as the parent's keywords, and the setKeywords
 * override writes both.
 */
package com.pelvivio.aps.meetmobile.search.repo.domain.restful;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;

import java.io.Serializable;
import java.time.Instant;
import java.util.TimeZone;

public class MeetSearchReq extends PaginatedSearchReq implements Parcelable, Serializable {
    //--------------------------------------------
    // *  Member variables.
    //--------------------------------------------
    private String keyword;
    /**
     * Held in milliseconds here, and cloneReq turns it into seconds. 0 means no bound, both for
     * hasFilter and for cloneReq.
     */
    private long beforeDate;
    private long afterDate;
    /**
     * Null or empty means no level filter, as hasFilter checks.
     */
    private String level;
    private String city;
    private String stateProvince;
    private String country;

    //--------------------------------------------
    // *  Public methods.
    //--------------------------------------------
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getBeforeDate() {
        return beforeDate;
    }

    public void setBeforeDate(long beforeDate) {
        this.beforeDate = beforeDate;
    }

    public long getAfterDate() {
        return afterDate;
    }

    public void setAfterDate(long afterDate) {
        this.afterDate = afterDate;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Builds a request for sending rather than an exact copy: location, level, page number, page
     * size and keyword are copied, and the dates are converted. Only keyword is set on the copy,
     * so the parent's keywords field stays as a new instance has it.
     */
    public MeetSearchReq cloneReq() {
        MeetSearchReq cloned = new MeetSearchReq();

        cloned.city = city;
        cloned.stateProvince = stateProvince;
        cloned.country = country;

        // Get current time zone offset, and then adjust filter value
        long offset = TimeZone.getDefault().getOffset(Instant.now().toEpochMilli());
        // For example, in a zone two hours ahead the offset is 7,200,000 ms, so an afterDate of
        // 1,700,007,200,000 becomes (1,700,007,200,000 − 7,200,000) / 1000 = 1,700,000,000. The
        // offset is the one in force now, not at the filter dates. A zero date stays zero.
        cloned.afterDate = afterDate != 0 ? (afterDate - offset) / 1000 : 0;
        // One extra second is subtracted, so the same input gives 1,699,999,999, the last whole
        // second before the bound.
        cloned.beforeDate = beforeDate != 0 ? (beforeDate - offset) / 1000 - 1 : 0;
        cloned.level = level;

        cloned.setCurrentPage(getCurrentPage());
        cloned.setPageSize(getPageSize());
        cloned.setKeyword(getKeyword());

        return cloned;
    }

    @Override
    public boolean hasFilter() {
        // Any set location part, either date bound or a non-empty level counts as a filter. The
        // keyword and paging do not.
        return hasLocationFilter() || (beforeDate != 0) || (afterDate != 0) || (!TextUtils.isEmpty(level));
    }

    public boolean hasLocationFilter() {
        return !TextUtils.isEmpty(city)
                || !TextUtils.isEmpty(stateProvince)
                || !TextUtils.isEmpty(country);
    }

    @Override
    public void resetFilter() {
        // Clears every filter field but keeps the keyword and paging, so hasFilter gives false
        // afterwards.
        city = null;
        stateProvince = null;
        country = null;

        beforeDate = 0l;
        afterDate = 0l;
        level = null;
    }

    public void setLocation(SearchCityResp searchResp) {
        // A null argument clears all three location fields. Otherwise all three are copied from
        // the argument, so no part of an earlier location is left behind.
        if (searchResp != null) {
            city = searchResp.getCity();
            stateProvince = searchResp.getStateCode();
            country = searchResp.getCountry();
        } else {
            city = null;
            stateProvince = null;
            country = null;
        }
    }

    /**
     * Returns null when no location part is set. Otherwise it returns a new SearchCityResp from
     * the three fields, even if only one of them is non-empty.
     */
    public SearchCityResp toSearchCityResp() {
        SearchCityResp searchResp = null;

        if (hasLocationFilter()) {
            searchResp = new SearchCityResp(getCity(), getStateProvince(), getCountry());
        }

        return searchResp;
    }

    public static final Creator<MeetSearchReq> CREATOR = new Creator<MeetSearchReq>() {
        @Override
        public MeetSearchReq createFromParcel(Parcel in) {
            return new MeetSearchReq(in);
        }

        @Override
        public MeetSearchReq[] newArray(int size) {
            return new MeetSearchReq[size];
        }
    };

    @Override
    public void setKeywords(String keyword) {
        // The parent's version also calls resetPageSize, so setting keywords here resets the page
        // size and keeps keyword equal to the parent's keywords.
        super.setKeywords(keyword);

        this.keyword = keyword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // keyword and the parent's keywords are written as two separate strings, in the order the
        // Parcel constructor reads them back.
        dest.writeString(keyword);
        dest.writeString(getKeywords());
        dest.writeLong(beforeDate);
        dest.writeLong(afterDate);
        dest.writeString(level);
        dest.writeString(city);
        dest.writeString(stateProvince);
        dest.writeString(country);
    }

    //--------------------------------------------
    // *  Constructors.
    //--------------------------------------------
    public MeetSearchReq() {
        super();
    }

    public MeetSearchReq(String keyword) {
        super(keyword);

        this.keyword = keyword;
    }

    public MeetSearchReq(String keyword, int currentPage) {
        super(keyword, currentPage);

        this.keyword = keyword;
        this.setCurrentPage(currentPage);
    }

    public MeetSearchReq(Parcel in) {
        keyword = in.readString();
        // This calls the override, so the second string also overwrites keyword and resets the
        // page size. After reading, both fields hold that second string.
        setKeywords(in.readString());
        beforeDate = in.readLong();
        afterDate = in.readLong();
        level = in.readString();
        city = in.readString();
        stateProvince = in.readString();
        country = in.readString();
    }
}
