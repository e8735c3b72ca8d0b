/*
 * Shows a paged list of notification messages in a RecyclerView, with pull-to-refresh, a toolbar
 * menu whose mark-all-read item follows the list, and a banner shown when system notifications are
 * off. onCreateView builds the views and a MessageListAdapter that holds a back-reference to the
 * fragment. onViewCreated then gets the RepositoryHolder view model and loads the first page when
 * the list is empty and the view model's state is 1. reloadNotifications resets the adapter and
 * observes a switchMapped LiveData whose results go to NotificationListObserver. While its view
 * exists the fragment is registered on the event bus, and it shows an alert for
 * NotificationCenterErrorEvent.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.emoji2.text.r_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.lifecycle.Transformations;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.source.notification.MessagePageFunction;
import com.pelvivio.aps.meetmobile.events.NotificationCenterErrorEvent;

import app.ui.swimmers.MessageListAdapter;
import app.util.BusUtils;
import app.eventdetails.callbacks.DismissDialogListener;
import notifications.NotificationManagerHelper;
import app.meet.ui.RepositoryHolder;
import ui.NotificationActionListener;
import ui.NotificationClickListener;
import app.meet.ui.NotificationListObserver;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class NotificationCenterFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public MessageListAdapter adapter;
    public View emptyView;
    public MenuItem markAllReadItem;
    public View settingView;

    public SwipeRefreshLayout swipeRefreshLayout;
    public RepositoryHolder viewModel;

    public static NotificationCenterFragment newInstance() {
        return new NotificationCenterFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        View layoutView = inflater.inflate(R.layout.v3_fragment_notification_center, container, false);

        settingView = layoutView.findViewById(R.id.notification_setting_view);
        // Both listeners get this fragment but different integer selectors, 0 for the close
        // control and 1 for the setting control, so one listener class serves both clicks.
        layoutView.findViewById(R.id.notification_setting_close).setOnClickListener(new NotificationClickListener(this, 0));
        layoutView.findViewById(R.id.notification_setting).setOnClickListener(new NotificationClickListener(this, 1));

        // The adapter outlives view recreation, so its messages and page index are kept; it is
        // built, and pointed back at this fragment, only on the first view creation.
        if (adapter == null) {
            adapter = new MessageListAdapter();
            adapter.messages = new ArrayList<>();
            adapter.fragment = this;
        }
        swipeRefreshLayout = layoutView.findViewById(R.id.notification_refresh);
        swipeRefreshLayout.setOnRefreshListener(new NotificationActionListener(this));

        recyclerView = layoutView.findViewById(R.id.notification_list_view);
        DividerItemDecoration itemDecorartion = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        // Loaded with a null theme; a missing drawable stops view creation with an
        // IllegalArgumentException instead of adding a divider without a drawable.
        Drawable drawable = getResources().getDrawable(R.drawable.list_divider_notification, null);
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        itemDecorartion.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecorartion);
        recyclerView.setAdapter(adapter);

        emptyView = layoutView.findViewById(R.id.notification_empty_view);

        // Paired with the unregister call in onDestroyView, so error events are only received
        // while the view exists.
        BusUtils.register(this);

        Toolbar toolbar = layoutView.findViewById(R.id.top_bar);
        toolbar.inflateMenu(R.menu.notification_menu);
        toolbar.setOnMenuItemClickListener(new NotificationActionListener(this));

        // Kept for updateMenuState, which does nothing while this is still null.
        markAllReadItem = toolbar.getMenu().findItem(R.id.mark_all_read);

        return layoutView;
    }

    @Override
    public final void onDestroyView() {
        BusUtils.unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEventMainThread(NotificationCenterErrorEvent event) {
        // The dialog appears only when the fragment is attached, visible and resumed; an error
        // that arrives at any other time shows nothing.
        if (getContext() != null && this.isVisible() && isResumed()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setMessage(R.string.notification_center_error);
            dialog.setPositiveButton(R.string.ok, new DismissDialogListener(5));
            dialog.show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        setTitleRes(R.string.notification_center);
        // The banner is hidden when system notifications are enabled or the repository reports it
        // hidden, and visible only when both are false; viewModel must already be set, which
        // onViewCreated does before the first resume.
        boolean notificationEnabled = new NotificationManagerHelper(getContext()).notificationManager.areNotificationsEnabled();
        boolean settingHidden = viewModel.repository.isSettingHidden();
        if (settingView != null) {
            settingView.setVisibility(notificationEnabled || settingHidden ? View.GONE : View.VISIBLE);
        }

        updateMenuState();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("NotificationCenterFragment", "onViewCreated");
        if (viewModel == null) {
            // Built from the default factory only when no view model is set yet, so one assigned
            // earlier is reused.
            viewModel = getDefaultViewModelProviderFactory().create(RepositoryHolder.class);
        }
        // Loads only when the list is empty and state is 1, the value reloadNotifications sets;
        // otherwise the messages already in the adapter are kept.
        if (adapter.getItemCount() == 0 && viewModel.state == 1) {
            reloadNotifications();
        }
        updateMenuState();
    }

    public final void updateMenuState() {
        if (markAllReadItem != null && adapter != null) {
            // The item is visible only when the adapter has at least one message and enabled only
            // when the repository reports unread ones, so 3 messages with none unread show it
            // disabled.
            markAllReadItem.setVisible(adapter.getItemCount() > 0);
            markAllReadItem.setEnabled(viewModel.repository.checkUnread());
        }
    }

    public final void reloadNotifications() {
        // The refresh indicator is started by a posted runnable only when it is not already
        // showing, so a pull-to-refresh that already shows it is left alone.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new r_2(this, 29));
        }
        // Paging restarts at index 0 and the list is emptied before the request, so the item count
        // reads zero until results arrive.
        adapter.pageIndex = 0;
        adapter.messages.clear();
        adapter.notifyDataSetChanged();

        viewModel.state = 1;
        // Each call adds a new observation, bound to the view lifecycle so it ends with the view;
        // MessagePageFunction receives 1, 1 and the view model to map the recheck result.
        Transformations.switchMap(viewModel.repository.recheckReadFailed(), new MessagePageFunction(1, 1, viewModel)).observe(getViewLifecycleOwner(), new NotificationListObserver(this, 0));
    }
}
