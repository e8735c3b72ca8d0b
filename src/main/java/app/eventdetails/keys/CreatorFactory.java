package app.eventdetails.keys;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.pelvivio.aps.meetmobile.memory.model.SplitTimeEntity;
import com.pelvivio.aps.meetmobile.memory.model.SplitTimeWithDetailsData;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;

/**
 * Parcelable creator; kind picks the class. Kinds 13 to 15: the in-memory round, split time and
 * split time with the swimmer's name; kind 19: a sync command with its actions. Each reads in the
 * order the class writes itself.
 */
public final class CreatorFactory implements Parcelable.Creator {

    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 13:
                return new RoundEntity(in);
            case 14: {
                SplitTimeEntity entity = new SplitTimeEntity();
                entity.id = in.readByte() == 0 ? null : in.readLong();
                entity.swimmerId = in.readByte() == 0 ? null : in.readLong();
                entity.heatEntryId = in.readByte() == 0 ? null : in.readLong();
                entity.sequence = in.readByte() == 0 ? null : in.readInt();
                entity.stroke = in.readString();
                entity.unit = in.readString();
                entity.distance = in.readByte() == 0 ? null : in.readInt();
                entity.time = in.readString();
                entity.cumulativeTime = in.readString();
                return entity;
            }
            case 15:
                return new SplitTimeWithDetailsData(in);
            case 19: {
                SyncServiceCommand command = new SyncServiceCommand();
                in.readTypedList(command.actions, SyncServiceCommand.Action.CREATOR);
                return command;
            }
            default:
                throw new IllegalArgumentException("No Parcelable creator of kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 13:
                return new RoundEntity[size];
            case 14:
                return new SplitTimeEntity[size];
            case 15:
                return new SplitTimeWithDetailsData[size];
            case 19:
                return new SyncServiceCommand[size];
            default:
                throw new IllegalArgumentException("No Parcelable creator of kind " + kind);
        }
    }
}
