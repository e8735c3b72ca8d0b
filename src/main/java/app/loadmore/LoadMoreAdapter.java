/*
 * Base RecyclerView adapter that shows the data rows followed by one footer row for the paging
 * state. Subclasses create and bind the data rows. The adapter owns the footer and redraws it from
 * the state provider each time it is bound: a spinner while loading, a blank title when finished,
 * and clickable error text on failure. addMore appends a page and notifies only the changed range,
 * while setDataList and cleanData replace the list and redraw everything.
 */
package app.loadmore;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.eventdetails.callbacks.FragmentActionRunner;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.search.SearchClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class LoadMoreAdapter extends RecyclerView.Adapter {

    /**
     * Reserved for the footer; getCellViewType must not return this value, or a data row would be
     * bound as the footer.
     */
    private static final int VIEW_TYPE_LOAD_MORE = 763;

    /**
     * Kept by reference rather than copied, so addMore appends into the list the caller passed in.
     */
    private List<Object> dataList;

    private final LoadMoreStateProvider loadMoreStateView;
    private LayoutInflater inflater;

    public LoadMoreAdapter(LoadMoreStateProvider loadMoreStateView, List dataList) {
        this.dataList = dataList;
        this.loadMoreStateView = loadMoreStateView;
    }

    public abstract void onBindCellViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getCellViewType(int position);

    public abstract RecyclerView.ViewHolder onCreateCellViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public void addMore(List list) {
        // The footer's position before the append; for example, 10 rows give 11 items and the
        // footer sits at 10.
        int currentSize = getItemCount() - 1;
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
            // The new rows go in before the footer, and the footer, moved to the end, is rebound
            // so it shows the current load state.
            notifyItemRangeInserted(currentSize, list.size());
            // With 10 rows and 5 added, the new rows take positions 10 to 14 and the footer, now
            // at 15, is rebound.
            notifyItemChanged(currentSize + list.size());
        } else {
            // An empty or null page adds nothing but still rebinds the footer, so a changed state
            // becomes visible.
            notifyItemChanged(currentSize);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void cleanData() {
        // A new empty list replaces the old one and leaves the caller's list untouched; only the
        // footer remains.
        dataList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Data positions match dataList directly because the footer comes last; the footer's own
     * position is out of range here.
     */
    public Object getDataItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer, so an empty list still shows one row.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_LOAD_MORE;
        }
        return getCellViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The state is read when the footer is bound, so a change shows only after the footer is
        // rebound, for example by addMore.
        if (getItemViewType(position) == VIEW_TYPE_LOAD_MORE) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;

            View progressBar = loadMoreViewHolder.progressBar;
            TextView titleView = loadMoreViewHolder.titleView;

            // A state other than 0, 1 or 2 leaves the views as they were last bound.
            int state = loadMoreStateView.getLoadMoreState();
            switch (state) {

                case 2: // loading failed: offer a retry
                    progressBar.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(loadMoreViewHolder.itemView.getResources().getString(R.string.load_more_error));
                    titleView.setClickable(true);
                    titleView.setOnClickListener(new SearchClickListener(loadMoreViewHolder, 11));
                    break;

                case 1: // nothing more to load
                    progressBar.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText("");
                    titleView.setClickable(false);
                    break;

                case 0: // loading
                    progressBar.setVisibility(View.VISIBLE);
                    loadMoreViewHolder.titleView.setVisibility(View.GONE);
                    break;

            }

        } else {
            onBindCellViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created once from the first parent and reused for every later view type.
        if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_LOAD_MORE) {
            View view = inflater.inflate(R.layout.list_cell_load_more, parent, false);
            // Fails here, when the footer is created, if no provider was given, instead of later
            // on a state read.
            Objects.requireNonNull(loadMoreStateView);
            return new LoadMoreViewHolder(view, new FragmentActionRunner(loadMoreStateView, 4));
        }
        return onCreateCellViewHolder(inflater, parent, viewType);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDataList(List list) {
        // A null list becomes an empty one, so only the footer shows and getItemCount stays valid.
        this.dataList = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }
}
