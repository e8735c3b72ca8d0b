/*
 * Handles a tap on a meet in the favorites meets list. It makes sure the meet has an entry in the
 * shared CacheManager2 store, then sends an insert-or-update sync command for the meet, with the
 * fragment's receiver passed to the service.
 */
package app.meet.ui;

import android.view.View;
import android.widget.AdapterView;

import app.ui.swimmers.MeetListAdapter;
import cache2.CacheManager;
import cache2.CacheManager2;

import com.pelvivio.aps.meetmobile.fragments.FavorsMeetsFragment;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;

public final class MeetClickListener implements AdapterView.OnItemClickListener {
    public final MeetListAdapter adapter;
    public final FavorsMeetsFragment fragment;

    public MeetClickListener(FavorsMeetsFragment favorsMeetsFragment, MeetListAdapter meetListAdapter) {
        this.fragment = favorsMeetsFragment;
        this.adapter = meetListAdapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        FavorsMeetsFragment favorsMeetsFragment = this.fragment;
        MeetListAdapter meetListAdapter = this.adapter;
        // A row with no meet is ignored.
        Meet meet = meetListAdapter.getItem(i);
        if (meet == null) {
            return;
        }
        CacheManager2 valneRia = CacheManager2.getInstance();
        try {
            // This lookup only detects whether an entry exists, through a NullPointerException,
            // and its return value is discarded.
            valneRia.getValneRia(meet.getId());
        } catch (NullPointerException unused) {
            // No cache entry for this meet yet: create one holding it.
            CacheManager cacheManager = new CacheManager();
            cacheManager.addObject(meet);
            valneRia.putValneRia(meet.getId(), cacheManager);
        }
        // The sync command is sent whether or not the meet was already cached.
        SyncServiceCommand command = SyncServiceCommand.insertOrUpdateCommand(meet);
        // The fragment's activity is passed as the context, and the fragment's receiver is handed
        // to the service.
        SyncServiceCommand.execute(favorsMeetsFragment.getActivity(), favorsMeetsFragment.receiver, command);
    }
}
