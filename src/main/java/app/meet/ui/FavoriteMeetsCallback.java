/*
 * Serves a favorite-meets screen in two roles. As a pull-to-refresh listener it reloads the list.
 * As an item action it takes a chosen Meet, starts an insert-or-update sync of that meet with
 * results sent to the fragment's resultReceiver, and then navigates to the meet.
 */
package app.meet.ui;

import com.pelvivio.aps.meetmobile.fragments.HomeTabFavoriteMeetsFragment;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.bumptech.glide.MeetNavigation;

import java.util.HashMap;
import java.util.Map;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import rx.functions.Action1;

public final class FavoriteMeetsCallback implements SwipeRefreshLayout.OnRefreshListener, Action1 {
    private final HomeTabFavoriteMeetsFragment fragment;

    public FavoriteMeetsCallback(HomeTabFavoriteMeetsFragment fragment) {
        this.fragment = fragment;
    }

    // OnRefreshListener: reloads the favorite meets
    @Override
    public void onRefresh() {
        this.fragment.loadFavoriteMeets();
    }

    // Action1<Meet>: syncs and opens the given meet
    @Override
    public void call(Object item) {
        Meet meet = (Meet) item;
        HomeTabFavoriteMeetsFragment fragment = this.fragment;
        SyncServiceCommand command = SyncServiceCommand.insertOrUpdateCommand(meet);
        SyncServiceCommand.execute(fragment.getActivity(), fragment.resultReceiver, command);
        Map<String, String> params = new HashMap<>();
        params.put("MeetID", String.valueOf(meet.getId()));
        // requireContext throws if the fragment is no longer attached, whereas getActivity above
        // just yields null. Either way, the sync command has already been issued by this point.
        MeetNavigation.openMeet(fragment.requireContext(), meet.getId());
    }
}
