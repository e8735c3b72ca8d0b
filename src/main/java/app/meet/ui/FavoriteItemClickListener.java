/*
 * Passes a tap on a favorites list row to the fragment, together with the adapter item at the
 * tapped position.
 */
package app.meet.ui;

import android.view.View;
import android.widget.AdapterView;

import app.ui.swimmers.FavoriteListAdapter;

import com.pelvivio.aps.meetmobile.fragments.FavoriteItemFragment;

public final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    public final FavoriteItemFragment fragment;

    public FavoriteItemClickListener(FavoriteItemFragment favoriteItemFragment) {
        this.fragment = favoriteItemFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        FavoriteListAdapter favoriteListAdapter = this.fragment.adapter;
        // When the fragment's adapter is not set, a tap does nothing.
        if (favoriteListAdapter == null) {
            return;
        }
        // The click position i is used directly as the adapter index.
        this.fragment.onItemClicked(favoriteListAdapter.getItem(i));
    }
}
