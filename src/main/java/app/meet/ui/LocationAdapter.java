/*
 * Adapts the fragment's locations list to a list view. The list is read directly on every call, so
 * the adapter always reflects the list's current contents. Each row is a single TextView showing
 * the location name, with a click handler bound to that location.
 */
package app.meet.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.eventdetails.adapter.ClickHandler;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.SearchGeoLocationFragment;
import com.pelvivio.aps.meetmobile.location.GeoLocation;

public final class LocationAdapter extends BaseAdapter {
    public final SearchGeoLocationFragment fragment;

    public LocationAdapter(SearchGeoLocationFragment searchGeoLocationFragment) {
        this.fragment = searchGeoLocationFragment;
    }

    @Override
    public final int getCount() {
        return this.fragment.locations.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.fragment.locations.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The row position doubles as the item id, so an id does not stay with its location when
        // the list changes.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        String str;
        GeoLocation geoLocation = (GeoLocation) getItem(i);
        if (view == null) {
            // The root of the inflated layout must be a TextView, because the view is cast to one
            // below.
            view = this.fragment.layoutInflater.inflate(R.layout.v3_view_location_item, null);
        }
        TextView textView = (TextView) view;
        // A null entry shows an empty label instead of failing.
        if (geoLocation != null) {
            str = geoLocation.getName();
        }
        else {
            str = "";
        }
        textView.setText(str);
        // The listener is replaced on every bind, including on recycled views, so a click always
        // refers to the location currently shown.
        view.setOnClickListener(new ClickHandler(3, this, geoLocation));
        return view;
    }
}
