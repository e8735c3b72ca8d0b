package app.eventdetails.keys;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;

/**
 * Multi-role Parcelable creator; {@code kind} selects the class it rebuilds. Kind 9: {@link SearchCityResp}.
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
            default:
                throw new IllegalStateException("CreatorFactory kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 9:
                return new SearchCityResp[size];
            default:
                throw new IllegalStateException("CreatorFactory kind " + kind);
        }
    }
}
