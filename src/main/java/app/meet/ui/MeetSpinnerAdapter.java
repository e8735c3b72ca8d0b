/*
 * Spinner adapter that shows each Meet as a single TextView holding its name. getDropDownView
 * reuses getView, so the closed spinner and the drop-down list look the same.
 */
package app.meet.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import java.util.List;

public final class MeetSpinnerAdapter extends ArrayAdapter {
    /**
     * The constructor sets neither field. Both must be assigned before the first getView call, or
     * inflation fails, and the layout's root must be a TextView for the cast below.
     */
    public LayoutInflater inflater;
    public int layoutResId;

    public MeetSpinnerAdapter(Context context, int i, List list) {
        super(context, i, list);
    }

    @Override
    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return getView(i, view, viewGroup);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(this.layoutResId, viewGroup, false);
        }
        ((TextView) view).setText(((Meet) getItem(i)).getName());
        return view;
    }
}
