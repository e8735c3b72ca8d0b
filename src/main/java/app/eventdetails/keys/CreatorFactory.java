package app.eventdetails.keys;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.consumer.passport.service.PrimaryUser;

/**
 * Multi-role Parcelable creator; {@code kind} selects the class it rebuilds. Kind 9: {@link SearchCityResp}.
 * Kind 17: the passport's primary user, read in the order it writes itself.
 */
public final class CreatorFactory implements Parcelable.Creator {
    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 9:
                return new SearchCityResp(in);
            case 17:
                return new PrimaryUser(in.readString(), in.readString(), in.readString(), in.readString());
            default:
                throw new IllegalStateException("CreatorFactory kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 9:
                return new SearchCityResp[size];
            case 17:
                return new PrimaryUser[size];
            default:
                throw new IllegalStateException("CreatorFactory kind " + kind);
        }
    }
}
