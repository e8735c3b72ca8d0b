/*
 * Shows a replaceable list of meets, one recycled row per meet, with each row's views held in a
 * MeetViewHolder stored as the view's tag.
 */
package app.ui.swimmers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import java.util.ArrayList;
import java.util.List;

import app.util.MediaUtils;
import meetlist.MeetViewHolder;

/**
 * A favourite's meets, one row each (meet_list_cell_meet): dates, name, place.
 */
public final class MeetListAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Replaced from outside; a null list counts as empty in getCount.
     */
    public List<Meet> meets = new ArrayList<>();

    private MeetListAdapter(Context context) {
        this.context = context;
    }

    public static MeetListAdapter create(Context context) {
        return new MeetListAdapter(context);
    }

    @Override
    public int getCount() {
        return meets == null ? 0 : meets.size();
    }

    @Override
    public Meet getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < getCount() ? meets.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.meet_list_cell_meet, parent, false);
            // The holder is made only when a row is inflated; recycled rows reuse the tag.
            view.setTag(new MeetViewHolder(view));
        }
        MeetViewHolder holder = (MeetViewHolder) view.getTag();
        Meet meet = meets.get(position);
        holder.dateView.setText(MediaUtils.formatDateRange(meet.getStartDate(), meet.getEndDate()));
        holder.nameView.setText(meet.getName());
        // City and state are joined with a comma, so city A and province B show as "A, B".
        holder.locationView.setText(meet.getCity() + ", " + meet.getStateProvince());
        return view;
    }
}
