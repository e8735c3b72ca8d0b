/*
 * Copies the fields of an Event into final fields and carries them across Android Parcels. One
 * constructor reads from an Event and the other from a Parcel. writeToParcel writes in exactly the
 * order the Parcel constructor reads: a presence byte and a long for each id, three strings, then
 * one byte per Boolean. isDivingOrPlatform classifies the event from its name alone.
 */
package com.pelvivio.aps.meetmobile.memory.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.data.Event;

/**
 * Parcelable memory copy of an {@link Event}.
 */
public class EventEntity implements Parcelable {
    public final Long eventId;
    public final Long meetId;
    public final String eventNumber;
    public final String eventName;
    public final String ageGroup;
    public final Boolean isMedley;
    public final Boolean isRelay;

    /**
     * Case-insensitive substring match on the name: "Girls 3 mtr Diving" matches on both "3 mtr"
     * and "diving", while "100 Free" matches none and returns false.
     */
    public boolean isDivingOrPlatform(){
        return this.eventName.toLowerCase().contains("1 mtr") ||
                this.eventName.toLowerCase().contains("3 mtr") ||
                this.eventName.toLowerCase().contains("platform") ||
                this.eventName.toLowerCase().contains("diving");
    }

    /**
     * Must mirror writeToParcel field for field: a presence byte of 0 means the id was null and no
     * long follows, while any other value means a long follows.
     */
    public EventEntity(Parcel in) {
        if (in.readByte() == 0) {
            eventId = null;
        } else {
            eventId = in.readLong();
        }
        if (in.readByte() == 0) {
            meetId = null;
        } else {
            meetId = in.readLong();
        }
        eventNumber = in.readString();
        eventName = in.readString();
        ageGroup = in.readString();
        byte tmpIsMedley = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and any other value (2 when
        // written by this class) gives false.
        isMedley = tmpIsMedley == 0 ? null : tmpIsMedley == 1;
        byte tmpIsRelay = in.readByte();
        isRelay = tmpIsRelay == 0 ? null : tmpIsRelay == 1;
    }

    public EventEntity(Event event) {
        eventId = event.getId();
        meetId = event.getMeetId();
        eventNumber = event.getNumber();
        eventName = event.getName();
        ageGroup = event.getAgeGroup();
        isMedley = event.getIsMedley();
        isRelay = event.getIsRelay();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (eventId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(eventId);
        }
        if (meetId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(meetId);
        }
        dest.writeString(eventNumber);
        dest.writeString(eventName);
        dest.writeString(ageGroup);
        // Booleans use three states so null survives the round trip: null as 0, true as 1, false
        // as 2.
        dest.writeByte((byte) (isMedley == null ? 0 : isMedley ? 1 : 2));
        dest.writeByte((byte) (isRelay == null ? 0 : isRelay ? 1 : 2));
    }

    public static final Creator<EventEntity> CREATOR = new Creator<EventEntity>() {
        @Override
        public EventEntity createFromParcel(Parcel in) {
            return new EventEntity(in);
        }

        @Override
        public EventEntity[] newArray(int size) {
            return new EventEntity[size];
        }
    };
}
