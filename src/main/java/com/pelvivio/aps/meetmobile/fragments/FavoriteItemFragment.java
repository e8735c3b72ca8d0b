package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.service.DetachableResultReceiver;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;

import app.ui.swimmers.FavoriteListAdapter;
import app.meet.ui.FavoriteItemClickListener;
import app.meet.ui.ResultCallback;
import sync.RefreshListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shared base for the favorite list fragments, such as FavoriteSwimmersFragment and FavoriteTeamsFragment.
 */
public abstract class FavoriteItemFragment<T> extends BaseFragment implements RefreshListener, ResultCallback {

    public FavoriteListAdapter adapter;
    public ListView listView;
    public String query = "";
    public List<T> items = new ArrayList<>();
    public Set<Long> ids = new HashSet<>();

    /**
     * Load items matching the search query.
     */
    public abstract List<T> loadItems(String filter);

    /**
     * Collect the unique IDs of all items in the list
     */
    public abstract HashSet collectIds(List<T> items);

    /**
     * Create the list adapter
     */
    public abstract FavoriteListAdapter createAdapter(List<T> items, FragmentActivity context, Set<Long> ids);

    /**
     * Return a localized, plural name of the object type
     */
    public abstract String getPluralName();

    /**
     * Called when an item in the list is clicked.
     */
    public abstract void onItemClicked(final T item);


    /**
     * Only result code 3 carrying a delete action triggers a reload. It is ignored while not
     * resumed, since onResume reloads anyway.
     */
    @Override
    public final void onReceiveResult(int i, Bundle bundle) {
        SyncServiceCommand.Action action;
        if (i == 3 && isResumed() && (action = (SyncServiceCommand.Action) bundle.getParcelable("EXTRA_RESULT_ACTION")) != null) {
            if ("ACTION_DELETE_OBJECT".equals(action.name)) {
                reloadList();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        return layoutInflater.inflate(R.layout.v3_fragment_favorite_list, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        reloadList();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TextView tv = (TextView) view.findViewById(R.id.textViewNoFavorite);
        // The no-favorites text is a format string. Its placeholder gets the lowercased plural
        // name, e.g. "swimmers".
        String format = String.format(tv.getText().toString(), getPluralName().toLowerCase());
        tv.setText(format);
        listView = (ListView) view.findViewById(R.id.listView);
        View emptyView = view.findViewById(R.id.viewEmpty);
        listView.setEmptyView(emptyView);

        // create the listview adapter and add to the listview
        adapter = createAdapter(items, getActivity(), ids);
        // This first adapter wraps the still-empty initial lists. reloadList replaces it on every
        // resume.
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new FavoriteItemClickListener(this));
        DetachableResultReceiver receiver = new DetachableResultReceiver(new Handler());
        receiver.listener = this;
    }

    /** The Favor tab's search query for this page: the list shows what matches it. */
    @Override
    public void setQuery(String query) {
        this.query = query == null ? "" : query;
        reloadList();
    }

    /**
     * Replaces items, ids and the adapter with fresh results for the current query. It needs
     * listView, so it must run after onViewCreated. loadItems may return null and collectIds may
     * return null, so the adapter can receive null lists.
     */
    public final void reloadList() {
        items = loadItems(query);
        ids = collectIds(items);

        // fast scroll and scrolling cache stay off while the adapter is replaced
        listView.setFastScrollEnabled(false);
        listView.setScrollingCacheEnabled(false);

        this.adapter = createAdapter(items, getActivity(), ids);
        listView.setAdapter(this.adapter);
        if (adapter != null) adapter.notifyDataSetInvalidated();

        // Turned back on only after the new adapter is installed.
        listView.setFastScrollEnabled(true);
        listView.setScrollingCacheEnabled(true);
    }
}
