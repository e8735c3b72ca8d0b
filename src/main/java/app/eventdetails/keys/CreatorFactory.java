package app.eventdetails.keys;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.consumer.passport.service.PrimaryUser;

/**
 * Parcelable creator; kind picks the class. Kind 17: the passport's primary user, read in the
 * order it writes itself.
 */
public final class CreatorFactory implements Parcelable.Creator {

    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            default:
                return new PrimaryUser(in.readString(), in.readString(), in.readString(), in.readString());
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            default:
                return new PrimaryUser[size];
        }
    }
}
