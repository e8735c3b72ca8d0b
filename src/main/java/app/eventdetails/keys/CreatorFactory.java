package app.eventdetails.keys;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.consumer.passport.service.PrimaryUser;

/**
 * Parcelable creator; kind picks the class. Kind 17: the passport's primary user, read in the
 * order it writes itself.
 */
public final class CreatorFactory<T> implements Parcelable.Creator<T> {

    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public T createFromParcel(Parcel in) {
        switch (kind) {
            default:
                return (T) new PrimaryUser(in.readString(), in.readString(), in.readString(), in.readString());
        }
    }

    @Override
    public T[] newArray(int size) {
        switch (kind) {
            default:
                return (T[]) new PrimaryUser[size];
        }
    }
}
