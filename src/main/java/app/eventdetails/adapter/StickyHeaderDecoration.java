/*
 * Draws a copy of the current group's header pinned over the top of a RecyclerView. On each
 * onDrawOver it takes the first visible row and walks back to that row's group header. It inflates
 * and lays out a header view only when that position has changed or the cached view was cleared.
 * It then draws the header, shifted up as the next header comes near. The drawn area is kept in
 * bounds for StickyHeaderTouchListener to hit-test, StickyHeaderObserver clears the cache on
 * adapter changes, and all state is reset whenever no header applies.
 */
package app.eventdetails.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.eventdetails.keys.DetailKey;
import app.eventdetails.keys.GroupHeaderKey;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.GroupHeader;
import com.joanzapata.iconify.widget.IconTextView;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    public final EventDetailsAdapter adapter;
    /**
     * The cached header view; null means it is rebuilt on the next draw.
     */
    public ViewGroup stickyHeaderView;
    /**
     * The adapter position of the cached header, or -1 when there is none.
     */
    public int headerPosition = -1;
    /**
     * The on-screen area of the last drawn header; it is empty when nothing was drawn.
     */
    public final Rect bounds = new Rect();

    public StickyHeaderDecoration(EventDetailsAdapter eventDetailsAdapter, RecyclerView recyclerView) {
        this.adapter = eventDetailsAdapter;
        // The observer clears this decoration's cache whenever the adapter reports a change.
        eventDetailsAdapter.registerAdapterDataObserver(new StickyHeaderObserver(this, recyclerView));
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        LinearLayoutManager linearLayoutManager;
        float offset;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only LinearLayoutManager is handled, and any other layout manager clears the state.
        if (layoutManager instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) layoutManager;
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            if (position == -1) {
                this.stickyHeaderView = null;
                this.headerPosition = -1;
                this.bounds.setEmpty();
                return;
            }
            // walk back to the group header that owns the top item
            while (position >= 0 && this.adapter.getItemViewType(position) != 0) {
                position--;
            }
            if (position < 0) {
                position = -1;
            }
            if (position == -1) {
                this.stickyHeaderView = null;
                this.headerPosition = -1;
                this.bounds.setEmpty();
                return;
            }
            DetailKey item = (DetailKey) this.adapter.getItem(position);
            if (item instanceof GroupHeaderKey) {
                GroupHeader groupHeader = ((GroupHeaderKey) item).group;
                // The view is rebuilt only when the header position changes or the cache was
                // cleared, so scrolling within one group reuses it. Header state such as expanded
                // is read only at build time.
                if (this.headerPosition != position || this.stickyHeaderView == null) {
                    this.headerPosition = position;
                    ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.event_details_list_group_header_view, recyclerView, false);
                    TextView textView = viewGroup.findViewById(R.id.group_header_title);
                    IconTextView iconTextView = viewGroup.findViewById(R.id.group_header_expand_collapse_icon);
                    LinearLayout linearLayout = viewGroup.findViewById(R.id.group_header_status);
                    textView.setText(groupHeader.title);
                    // The icon is at 0° when expanded and 180° when collapsed. The status layout
                    // shows only for pinned groups, and the background is light gray when expanded
                    // and white otherwise.
                    iconTextView.setRotation(groupHeader.expanded ? 0.0f : 180.0f);
                    linearLayout.setVisibility(groupHeader.pinned ? 0 : 8);
                    int color = recyclerView.getContext().getResources().getColor(R.color.split_time_light_gray, null);
                    int color2 = recyclerView.getContext().getResources().getColor(R.color.white, null);
                    if (groupHeader.expanded) {
                        color2 = color;
                    }
                    viewGroup.setBackgroundColor(color2);
                    StickyHeaderDecoration.measureAndLayout(viewGroup, recyclerView);
                    this.stickyHeaderView = viewGroup;
                }
                // the next header pushes the sticky one up when it reaches it
                int nextPosition = position + 1;
                while (true) {
                    if (nextPosition >= this.adapter.getItemCount()) {
                        nextPosition = -1;
                        break;
                    } else if (this.adapter.getItemViewType(nextPosition) == 0) {
                        break;
                    } else {
                        nextPosition++;
                    }
                }
                if (nextPosition == -1) {
                    offset = 0.0f;
                } else {
                    View nextHeader = linearLayoutManager.findViewByPosition(nextPosition);
                    // With a header height of 60 and the next header's top at 40, the offset is 40
                    // - 60 = -20, drawing the sticky header 20px above the top. With that top at
                    // 100, or with the next header not laid out, the offset is 0.
                    offset = (nextHeader == null || nextHeader.getTop() > this.stickyHeaderView.getHeight()) ? 0.0f : (float) (nextHeader.getTop() - this.stickyHeaderView.getHeight());
                }
                canvas.save();
                canvas.translate(0.0f, offset);
                this.stickyHeaderView.draw(canvas);
                canvas.restore();
                // bounds follow the shifted drawing. With offset -20 and height 60, bounds run
                // from -20 to 40, so taps match what is visible.
                this.bounds.set(0, (int) offset, this.stickyHeaderView.getWidth(), ((int) offset) + this.stickyHeaderView.getHeight());
                return;
            }
            this.stickyHeaderView = null;
            this.headerPosition = -1;
            this.bounds.setEmpty();
            return;
        }
        this.stickyHeaderView = null;
        this.headerPosition = -1;
        this.bounds.setEmpty();
    }

    private static void measureAndLayout(ViewGroup viewGroup, RecyclerView recyclerView) {
        // The width is exactly the RecyclerView's width, and height mode 0 is
        // MeasureSpec.UNSPECIFIED, so the header takes its natural height.
        viewGroup.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, 0));
        viewGroup.layout(0, 0, viewGroup.getMeasuredWidth(), viewGroup.getMeasuredHeight());
    }
}
