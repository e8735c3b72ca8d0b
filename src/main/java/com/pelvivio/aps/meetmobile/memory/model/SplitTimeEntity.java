/*
 * Mutable Parcelable copy of one split time. It is filled from a data-layer SplitTime, or left
 * empty by the no-argument constructor so callers can set the public fields. writeToParcel emits
 * the fields in declaration order, each nullable number as a presence byte plus its value and each
 * string directly, and any reader must consume them in that same order.
 */
package com.pelvivio.aps.meetmobile.memory.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.eventdetails.keys.CreatorFactory;

import com.pelvivio.aps.meetmobile.data.SplitTime;

public class SplitTimeEntity implements Parcelable {

    public static final Creator<SplitTimeEntity> CREATOR =
            new CreatorFactory(14);
    public Long id;
    public Long swimmerId;
    public Long heatEntryId;
    public Integer sequence;
    public String stroke;
    public String unit;
    public Integer distance;
    public String time;
    public String cumulativeTime;

    /**
     * Copies each getter value as is; splitTime must not be null.
     */
    public SplitTimeEntity(SplitTime splitTime) {
        this.id = splitTime.getId();
        this.swimmerId = splitTime.getSwimmerId();
        this.heatEntryId = splitTime.getHeatEntryId();
        this.sequence = splitTime.getSequence();
        this.stroke = splitTime.getStroke();
        this.unit = splitTime.getUnit();
        this.distance = splitTime.getDistance();
        this.time = splitTime.getTime();
        this.cumulativeTime = splitTime.getCumulativeTime();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // A 0 byte marks null with no payload. A 1 byte is followed by the 8-byte long, so a
        // reader must check the byte before reading.
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(id);
        }
        if (swimmerId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(swimmerId);
        }
        if (heatEntryId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(heatEntryId);
        }
        if (sequence == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(sequence);
        }
        // stroke and unit sit between sequence and distance in the stream, so a reader must take
        // them in this position.
        dest.writeString(stroke);
        dest.writeString(unit);
        if (distance == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(distance);
        }
        dest.writeString(time);
        dest.writeString(cumulativeTime);
    }

    /**
     * Leaves every field null, so writeToParcel then emits a 0 byte for each number and null for
     * each string.
     */
    public SplitTimeEntity() {
    }
}
