/*
 * Passes taps on the drawn sticky header to the adapter's group header callback. Only interception
 * does any work, and onTouchEvent and disallow requests are ignored.
 */
package app.eventdetails.adapter;

import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.eventdetails.keys.DetailKey;
import app.eventdetails.keys.GroupHeaderKey;
import app.events.callbacks.GroupHeaderCallback;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.GroupHeader;

public final class StickyHeaderTouchListener implements RecyclerView.OnItemTouchListener {
    public final StickyHeaderDecoration decoration;

    public StickyHeaderTouchListener(StickyHeaderDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        ViewGroup viewGroup;
        boolean handled = false;
        // Action 1 is MotionEvent.ACTION_UP. Only a release inside the last drawn bounds counts,
        // only while a header view is cached, and the coordinates are truncated to int before the
        // check.
        if (motionEvent.getAction() == 1 && (viewGroup = this.decoration.stickyHeaderView) != null && this.decoration.bounds.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
            EventDetailsAdapter adapter = decoration.adapter;
            // headerPosition indexes the current list of the adapter that the decoration was built
            // with.
            DetailKey detailKey = (DetailKey) adapter.getItem(decoration.headerPosition);
            if (detailKey instanceof GroupHeaderKey) {
                GroupHeader groupHeader = ((GroupHeaderKey) detailKey).group;
                GroupHeaderCallback groupHeaderCallback = adapter.clickListener;
                if (groupHeaderCallback != null) {
                    groupHeaderCallback.accept(groupHeader);
                }
                // Returning true claims the event even when no callback is set, so the row drawn
                // under the header does not also handle the tap.
                return true;
            }
        }
        return handled;
    }
}
