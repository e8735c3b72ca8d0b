package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;

/**
 * A list that asks for its next page when it is scrolled to the end: its footer shows a progress
 * bar while the page loads, and a text once the last page is in.
 */
public class PaginatedListView extends ListView implements AbsListView.OnScrollListener {
    /** Told to load the next page; it loads after a short delay and appends to the list. */
    public interface OnPullUpLoadMoreListener {
        void scheduleDelayedRefresh();
    }

    public View footer;
    public View footerProgress;
    public TextView footerText;
    public boolean canLoadMore = true;
    /** The last position that was visible, and how many rows the last page added before it. */
    public int lastPosition = -1;
    public int positionOffset;
    private OnPullUpLoadMoreListener listener;

    public PaginatedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = LayoutInflater.from(context).inflate(R.layout.paginated_list_footer, this, false);
        footerProgress = footer.findViewById(R.id.paginated_list_footer_progress);
        footerText = footer.findViewById(R.id.paginated_list_footer_text);
        footerProgress.setVisibility(GONE);
        footerText.setVisibility(GONE);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnPullUpLoadMoreListener(OnPullUpLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Whether the last page is in: the footer then says so, and scrolling asks for no more. */
    public void setLoadFinished(boolean finished) {
        canLoadMore = !finished;
        footerProgress.setVisibility(GONE);
        footerText.setVisibility(finished && getCount() > getFooterViewsCount() ? VISIBLE : GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int last = firstVisibleItem + visibleItemCount - 1;
        if (canLoadMore && listener != null && totalItemCount > getFooterViewsCount() && last >= totalItemCount - 1
                && last != lastPosition) {
            positionOffset = visibleItemCount;
            lastPosition = last;
            canLoadMore = false;
            footerProgress.setVisibility(VISIBLE);
            footerText.setVisibility(GONE);
            listener.scheduleDelayedRefresh();
        }
    }
}
