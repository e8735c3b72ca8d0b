/*
 * Carries one meet's details (location, dates and an access flag) as a mutable bean that can
 * travel through Java serialization and through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. Nullable numbers and the Boolean are
 * written as a marker byte followed by any value. isOutOfDate reads the end date as epoch seconds
 * and treats the meet as finished one day after it ends. equals compares stored field values
 * rather than identity.
 */
package com.pelvivio.aps.meetmobile.search.repo.domain.restful;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class MeetResp implements Serializable, Parcelable {
    //--------------------------------------------
    // *  Member variables.
    //--------------------------------------------
    private String phone;
    private String streetAddress;
    private String city;
    private String stateProvince;
    private String country;
    private String postalCode;
    private Long meetSwimmerId;
    private String facilityName;
    private Long teamId;
    private String name;
    /**
     * Primitive, so it is 0 when never set, unlike the nullable Long fields around it.
     */
    private long id;
    private Long startDateUtc;
    /**
     * isOutOfDate multiplies this by 1000 to build a Date, so it holds epoch seconds. Null means
     * no end date is known.
     */
    private Long endDateUtc;
    /**
     * Has three states: null when unknown, otherwise true or false. A Parcel carries it as 0, 1 or
     * 2.
     */
    private Boolean meetAccessibleWithoutPurchase;
    private String scoringSystem;

    //--------------------------------------------
    // *  Public methods.
    //--------------------------------------------
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads the same field as getStartDateUtc. getEndDate below likewise mirrors getEndDateUtc.
     */
    public Long getStartDate() {
        return startDateUtc;
    }

    public Long getEndDate() {
        return endDateUtc;
    }

    public Long getStartDateUtc() {
        return startDateUtc;
    }

    public void setStartDateUtc(Long startDateUtc) {
        this.startDateUtc = startDateUtc;
    }

    public Long getEndDateUtc() {
        return endDateUtc;
    }

    public void setEndDateUtc(Long endDateUtc) {
        this.endDateUtc = endDateUtc;
    }

    public Boolean getMeetAccessibleWithoutPurchase() {
        return meetAccessibleWithoutPurchase;
    }

    public Long getMeetSwimmerId() {
        return meetSwimmerId;
    }

    public void setMeetSwimmerId(Long meetSwimmerId) {
        this.meetSwimmerId = meetSwimmerId;
    }

    public void setMeetAccessibleWithoutPurchase(Boolean meetAccessibleWithoutPurchase) {
        this.meetAccessibleWithoutPurchase = meetAccessibleWithoutPurchase;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public String getScoringSystem() {
        return scoringSystem;
    }

    public void setScoringSystem(String scoringSystem) {
        this.scoringSystem = scoringSystem;
    }

    /**
     * Returns false when no end date is known, so a meet without one is never treated as over.
     */
    public boolean isOutOfDate() {
        if (endDateUtc == null) {
            return false;
        }
        // End date is in seconds; the meet counts as over one day after it
        Date meetEndDateTime = new Date(endDateUtc * 1000L);
        // Adding one calendar day works in the device's default time zone, so across a
        // daylight-saving change the span can be 23 or 25 hours. For example, an end of
        // 1,700,000,000 s becomes 1,700,000,000,000 ms, plus one day gives 1,700,086,400,000 ms in
        // a zone with no shift, and the meet is out of date once the clock passes that.
        Calendar c = Calendar.getInstance();
        c.setTime(meetEndDateTime);
        c.add(Calendar.DATE, 1);

        // before is strict, so at the exact boundary instant the meet still counts as current.
        return c.getTime().before(new Date());
    }

    //--------------------------------------------
    // *  Constructors.
    //--------------------------------------------
    public MeetResp() {}

    //----------------------------------------
    //*  Parcelable.
    //----------------------------------------
    public static final Creator<MeetResp> CREATOR = new Creator<MeetResp>() {
        // The platform uses CREATOR to rebuild a MeetResp from a Parcel, and it hands each Parcel
        // to the Parcel constructor. newArray only allocates an empty array of the requested size.
        @Override
        public MeetResp createFromParcel(Parcel in) {
            return new MeetResp(in);
        }

        @Override
        public MeetResp[] newArray(int size) {
            return new MeetResp[size];
        }
    };


    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in MeetResp(Parcel). Adding, removing or
        // moving a field in one place without the other shifts every later read onto the wrong
        // field.
        dest.writeLong(id);
        dest.writeString(streetAddress);
        dest.writeString(phone);
        dest.writeString(facilityName);
        // writeLong cannot carry null, so each nullable Long is written as a marker byte: 0 alone
        // for null, or 1 followed by the value.
        if (startDateUtc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(startDateUtc);
        }
        if (endDateUtc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(endDateUtc);
        }
        // Packs the Boolean into one byte: 0 for null, 1 for true and 2 for false.
        dest.writeByte(meetAccessibleWithoutPurchase == null ? 0 : meetAccessibleWithoutPurchase ? (byte) 1 : (byte) 2);
        dest.writeString(country);
        dest.writeString(city);
        dest.writeString(postalCode);
        dest.writeString(name);
        dest.writeString(stateProvince);
        dest.writeString(scoringSystem);

        if (teamId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(teamId);
        }
        if (meetSwimmerId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(meetSwimmerId);
        }
    }

    /**
     * Reads back all fifteen fields that writeToParcel writes. It is reached through CREATOR.
     */
    public MeetResp(Parcel in) {
        id = in.readLong();
        streetAddress = in.readString();
        phone = in.readString();
        facilityName = in.readString();
        // A zero marker means no long follows, so reading moves straight on to the next field.
        if (in.readByte() == 0) {
            startDateUtc = null;
        } else {
            startDateUtc = in.readLong();
        }
        if (in.readByte() == 0) {
            endDateUtc = null;
        } else {
            endDateUtc = in.readLong();
        }
        byte tmpMeetAccessibleWithoutPurchase = in.readByte();
        // Reverses the one-byte encoding: 0 gives null, 1 gives true, and any other byte, such as
        // 2, gives false.
        meetAccessibleWithoutPurchase = tmpMeetAccessibleWithoutPurchase == 0 ? null : tmpMeetAccessibleWithoutPurchase == 1;
        country = in.readString();
        city = in.readString();
        postalCode = in.readString();
        name = in.readString();
        stateProvince = in.readString();
        scoringSystem = in.readString();
        if (in.readByte() == 0) {
            teamId = null;
        } else {
            teamId = in.readLong();
        }
        if (in.readByte() == 0) {
            meetSwimmerId = null;
        } else {
            meetSwimmerId = in.readLong();
        }
    }

    @Override
    public String toString() {
        // Lists every field except meetSwimmerId. The trailing super.toString() is Object's
        // version, which adds the class name and hash code.
        return "Meet{" +
                "id='" + id + '\'' +
                ", streetAddress='" + streetAddress + '\'' +
                ", phone='" + phone + '\'' +
                ", facilityName='" + facilityName + '\'' +
                ", startDateUtc=" + startDateUtc +
                ", endDateUtc=" + endDateUtc +
                ", meetAccessibleWithoutPurchase=" + meetAccessibleWithoutPurchase +
                ", country='" + country + '\'' +
                ", city='" + city + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", name='" + name + '\'' +
                ", stateProvince='" + stateProvince + '\'' +
                ", scoringSystem='" + scoringSystem + '\'' +
                ", teamId='" + teamId + '\'' +
                "} " + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // Because it uses getClass rather than instanceof, an instance of a subclass never equals
        // a plain MeetResp.
        if (o == null || getClass() != o.getClass())
            return false;

        MeetResp meet = (MeetResp) o;
        // Compares id and every other field except meetSwimmerId, so two responses that differ
        // only in meetSwimmerId are equal.
        return (id == meet.id) &&
                Objects.equals(city, meet.city) &&
                Objects.equals(country, meet.country) &&
                Objects.equals(endDateUtc, meet.endDateUtc) &&
                Objects.equals(facilityName, meet.facilityName) &&
                Objects.equals(meetAccessibleWithoutPurchase, meet.meetAccessibleWithoutPurchase) &&
                Objects.equals(name, meet.name) &&
                Objects.equals(phone, meet.phone) &&
                Objects.equals(postalCode, meet.postalCode) &&
                Objects.equals(startDateUtc, meet.startDateUtc) &&
                Objects.equals(stateProvince, meet.stateProvince) &&
                Objects.equals(streetAddress, meet.streetAddress) &&
                Objects.equals(scoringSystem, meet.scoringSystem)&&
                Objects.equals(teamId, meet.teamId);
    }
}
