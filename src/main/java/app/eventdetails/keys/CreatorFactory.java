/*
 * A single Parcelable.Creator serves many parcelable types. The kind, fixed at construction,
 * selects in both createFromParcel and newArray which type is rebuilt or which array is made, so
 * the two switches must keep the same set of kinds. Most kinds hand the Parcel to the type's own
 * constructor. Kinds 0, 14, 16, 17 and 19 read the fields here, so their read order must match the
 * order each type writes. Any kind the switches don't list throws IllegalStateException from
 * either method.
 */
package app.eventdetails.keys;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.consumer.passport.service.PrimaryUser;
import com.pelvivio.consumer.passport.service.MobileUser;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.pelvivio.aps.meetmobile.memory.model.SplitTimeEntity;
import com.pelvivio.aps.meetmobile.memory.model.SplitTimeWithDetailsData;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ActionItem;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ChildItem;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.EventDetailsType;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.GroupHeader;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.SwimmerSplitsData;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.provider.EventDetailsSwimmerComparisonDataProvider;

/**
 * Multi-role Parcelable creator; {@code kind} selects the class it rebuilds. Kind 9: {@link SearchCityResp}.
 * Kind 16: the passport's runner user ({@code MobileUser}). Kind 17: the passport's primary user, read in the order it writes itself.
 */
public final class CreatorFactory<T> implements Parcelable.Creator<T> {
    /**
     * The kinds handled are 0 to 4, 9, 13 to 17 and 19.
     */
    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public T createFromParcel(Parcel in) {
        switch (kind) {
            case 0: {
                // event details: an action row, read as ActionItem writes it (label, type name, round)
                String label = in.readString();
                String type = in.readString();
                // The enum travels as its name, and a null name stays null because valueOf(null)
                // would throw. The round is read with RoundEntity's class loader so its class can
                // be found.
                return (T) new ActionItem(label, type == null ? null : EventDetailsType.valueOf(type),
                        in.readParcelable(RoundEntity.class.getClassLoader()));
            }
            case 1:
                return (T) new ChildItem(in);
            case 2:
                return (T) new GroupHeader(in);
            case 3:
                return (T) new SwimmerSplitsData(in);
            case 4:
                return (T) new EventDetailsSwimmerComparisonDataProvider(in);
            case 9:
                return (T) new SearchCityResp(in);
            case 16:
                // the passport's runner user, read in the order it writes itself
                return (T) new MobileUser(in.readString(), in.readString(), in.readInt(), in.readString(), in.readString(),
                        in.readInt() == 1, in.readLong(), in.readInt(), in.readString());
            case 17:
                // The four strings are read in the same order the constructor takes them.
                return (T) new PrimaryUser(in.readString(), in.readString(), in.readString(), in.readString());
            case 13:
                return (T) new RoundEntity(in);
            case 14: {
                SplitTimeEntity entity = new SplitTimeEntity();
                // Each nullable number is preceded by a marker byte. A 0 means null and no value
                // follows; any other byte means the value comes next. For example, byte 1 followed
                // by long 42 gives id 42, while byte 0 moves straight on to the swimmerId marker.
                entity.id = in.readByte() == 0 ? null : in.readLong();
                entity.swimmerId = in.readByte() == 0 ? null : in.readLong();
                entity.heatEntryId = in.readByte() == 0 ? null : in.readLong();
                entity.sequence = in.readByte() == 0 ? null : in.readInt();
                // Strings need no marker, because readString itself returns null for a null that
                // was written.
                entity.stroke = in.readString();
                entity.unit = in.readString();
                entity.distance = in.readByte() == 0 ? null : in.readInt();
                entity.time = in.readString();
                entity.cumulativeTime = in.readString();
                return (T) entity;
            }
            case 15:
                return (T) new SplitTimeWithDetailsData(in);
            case 19: {
                SyncServiceCommand command = new SyncServiceCommand();
                // The typed list is read into the actions list the new command already holds, so
                // that list must exist after the no-argument constructor.
                in.readTypedList(command.actions, SyncServiceCommand.Action.CREATOR);
                return (T) command;
            }
            default:
                throw new IllegalStateException("CreatorFactory kind " + kind);
        }
    }

    @Override
    public T[] newArray(int size) {
        // The array type must match the type createFromParcel builds for the same kind.
        switch (kind) {
            case 0:
                return (T[]) new ActionItem[size];
            case 1:
                return (T[]) new ChildItem[size];
            case 2:
                return (T[]) new GroupHeader[size];
            case 3:
                return (T[]) new SwimmerSplitsData[size];
            case 4:
                return (T[]) new EventDetailsSwimmerComparisonDataProvider[size];
            case 9:
                return (T[]) new SearchCityResp[size];
            case 16:
                return (T[]) new MobileUser[size];
            case 17:
                return (T[]) new PrimaryUser[size];
            case 13:
                return (T[]) new RoundEntity[size];
            case 14:
                return (T[]) new SplitTimeEntity[size];
            case 15:
                return (T[]) new SplitTimeWithDetailsData[size];
            case 19:
                return (T[]) new SyncServiceCommand[size];
            default:
                throw new IllegalStateException("CreatorFactory kind " + kind);
        }
    }
}
