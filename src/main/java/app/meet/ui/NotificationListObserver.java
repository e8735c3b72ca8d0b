/*
 * Observes notification center data for one fragment. Kind 0 takes a message list: it stops the
 * swipe refresh, merges the list into the adapter and toggles the empty view against the list. Any
 * other kind reacts to a mark-all-read result by asking a MainActivity host to observe its unread
 * count and disabling the menu item.
 */
package app.meet.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.fragments.NotificationCenterFragment;

import app.ui.swimmers.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

public final class NotificationListObserver implements Observer {
    public final int kind;
    public final NotificationCenterFragment fragment;

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0:
                {
                    List items = (List) value;
                    NotificationCenterFragment fragment = this.fragment;
                    if (fragment.swipeRefreshLayout != null) {
                        fragment.swipeRefreshLayout.setRefreshing(false);
                    }
                    // State 1 replaces the adapter's contents and resets its page index. Any other
                    // state appends only non-null items that are not already present by equals;
                    // for example, data [a, b] with items [b, null, c] gives [a, b, c].
                    if (fragment.viewModel.state == 1) {
                        MessageListAdapter adapter = fragment.adapter;
                        ArrayList data = adapter.messages;
                        if (items != null) {
                            adapter.pageIndex = 0;
                            data.clear();
                            data.addAll(items);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        MessageListAdapter adapter = fragment.adapter;
                        ArrayList data = adapter.messages;
                        if (items != null) {
                            for (Object item : items) {
                                if ((item != null) && (!data.contains(item))) {
                                    data.add(item);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Visibility follows the adapter count even when items was null. With 0 items
                    // the empty view shows and the list is gone.
                    boolean isEmpty = fragment.adapter.getItemCount() <= 0;
                    if (fragment.emptyView != null) {
                        fragment.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                    }
                    if (fragment.recyclerView != null) {
                        fragment.recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    }
                    fragment.updateMenuState();
                    return;
                }
            default:
                break;
        }
        // Any kind other than 0 ends up here, and the value must be a Boolean or null for the cast
        // to pass.
        Boolean success = (Boolean) value;
        NotificationCenterFragment fragment = this.fragment;
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).observeUnreadCount();
        }
        if (fragment.markAllReadItem != null) {
            fragment.markAllReadItem.setEnabled(false);
        }
    }

    public NotificationListObserver(NotificationCenterFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }
}
