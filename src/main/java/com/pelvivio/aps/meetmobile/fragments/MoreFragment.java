/*
 * Shows the "More" menu screen as a vertical RecyclerView of rows, each pairing a title resource
 * with a click action. MoreAdapter builds the rows from six fixed entries, then one entry that
 * depends on the subscription, then a final feedback entry. The fragment registers with the event
 * bus when its view is created and unregisters when the view is destroyed. Subscription-change and
 * purchase-update events rebuild the adapter's list on the main thread. Screen navigation goes
 * through MainActivity.showFragment, so most entries open nothing unless the adapter's context is
 * a MainActivity.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.w.l;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.billing.BillingHelper;
import com.pelvivio.aps.meetmobile.events.EventBusHelper;
import com.pelvivio.aps.meetmobile.events.PurchaseUpdatedEvent;
import com.pelvivio.aps.meetmobile.events.SubscriptionChangedEvent;
import com.pelvivio.aps.meetmobile.ui.AboutFragment;
import com.pelvivio.aps.meetmobile.ui.BaseFragment;
import com.pelvivio.aps.meetmobile.ui.TermsFragment;
import com.pelvivio.aps.meetmobile.util.FeedbackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoreFragment extends BaseFragment {

    public MoreAdapter adapter;

    public MoreFragment() {
        // Tag handed to BaseFragment; unlike the other fragments here it has no named constant.
        fragmentTag = 3001;
    }

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Initialize the view
        View root = inflater.inflate(R.layout.v4_fragment_more, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.more_list);

        // Prep the layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((LinearLayoutManager) recyclerView.getLayoutManager())
                .setOrientation(LinearLayoutManager.VERTICAL);

        // Bind the divider onto the recycler
        DividerItemDecoration divider =
                new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.list_divider);
        // A missing divider drawable stops view creation with IllegalArgumentException instead of
        // passing null to setDrawable.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider.setDrawable(drawable);
        recyclerView.addItemDecoration(divider);

        // Initialize the adapter for the recycler
        adapter = new MoreAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Registration comes after the adapter is assigned, because both event handlers
        // dereference adapter; onDestroyView unregisters, so events arrive only while the view
        // exists.
        EventBusHelper.register(this);
        return root;
    }

    @Override
    public void onDestroyView() {

        EventBusHelper.eventBus.unregister(this);
        resetNavigationBar();
        super.onDestroyView();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Refresh the UI
        setScreenTitle(R.string.v3_menu_more);
        showNavigationBar();
        refreshMenu();
    }

    /**
     * Subscription state decides whether Restore, Manage subscription or neither appears, so the
     * whole list is rebuilt and every row is rebound.
     */
    public void onEventMainThread(SubscriptionChangedEvent event) {
        adapter.items = adapter.buildMenuItems();
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(PurchaseUpdatedEvent event) {
        adapter.items = adapter.buildMenuItems();
        adapter.notifyDataSetChanged();
    }

    public static class MoreItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public MoreItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.more_list_item_title);
        }
    }

    public static class MoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Each pair holds a string resource ID for the title and the row's click action; the
         * fragment replaces the whole list when events arrive.
         */
        public List<Pair<Integer, View.OnClickListener>> items;
        public Context context;

        public MoreAdapter(Context context) {
            this.context = context;
            items = buildMenuItems();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only MoreItemViewHolder.
            MoreItemViewHolder v = (MoreItemViewHolder) holder;

            Pair<Integer, View.OnClickListener> item = items.get(position);
            // buildMenuItems adds no null entries; a null one would leave a recycled row showing
            // its previous title and listener.
            if (item != null) {
                v.titleView.setText(item.first);
                v.itemView.setOnClickListener(item.second);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the context given at construction, which is the fragment's context at
            // that moment.
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.more_list_item, parent, false);
            return new MoreItemViewHolder(view);
        }

        /**
         * The list is copied into an ArrayList because Arrays.asList has a fixed size and add
         * would throw UnsupportedOperationException. For example, an unsubscribed user gets 6
         * fixed rows plus Restore plus Feedback, 8 in all. A Play Store subscriber gets Manage
         * subscription instead of Restore, also 8. Any other subscriber gets 7. The results entry
         * may open a web page rather than NoResultsFragment, as NoResultsFragment.newInstance
         * decides.
         */
        public final List<Pair<Integer, View.OnClickListener>> buildMenuItems() {
            List<Pair<Integer, View.OnClickListener>> menuItemList = new ArrayList<>(
                    Arrays.asList(
                            new Pair<>(R.string.v3_menu_google_account,
                                    view -> showFragment(GoogleAccountFragment.newInstance())),
                            new Pair<>(R.string.v3_menu_help_center, view -> {
                                // Opens the help-center address from a string resource with
                                // ACTION_VIEW, which hands it to whatever app handles that URI.
                                Uri uri = Uri.parse(
                                        context.getString(R.string.active_app_help_center));
                                Intent helpCenter = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(helpCenter);
                            }),
                            new Pair<>(R.string.v3_menu_not_seeing_your_results,
                                    view -> showFragment(NoResultsFragment.newInstance())),
                            new Pair<>(R.string.v3_menu_about,
                                    view -> showFragment(AboutFragment.newInstance())),
                            new Pair<>(R.string.v3_menu_terms_and_conditions,
                                    view -> showFragment(TermsFragment.newInstance())),
                            new Pair<>(R.string.v3_menu_other_apps,
                                    view -> showFragment(OtherAppsFragment.newInstance()))));

            // The Restore action casts the context to MainActivity without checking, so it throws
            // ClassCastException under any other host.
            if (!MeetMobileApplication.instance.isSubscribed()) {
                menuItemList.add(new Pair<>(R.string.v3_menu_restore, view -> {
                    l.f("RESTORE_INITIATION_MENU");
                    ((MainActivity) context).startRestore(true);
                }));
            } else if (BillingHelper.isPlayStoreSubscription()) {
                menuItemList.add(new Pair<>(R.string.v3_menu_manage_subscription, view -> {
                    // The store page URI is a string resource followed directly by this app's
                    // package name.
                    Uri uri = Uri.parse(context.getString(R.string.active_app_detail_page)
                            + MeetMobileApplication.instance.getPackageName());
                    Intent subscriptionManager = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(subscriptionManager);
                }));
            }
            menuItemList
                    .add(new Pair<>(R.string.v3_menu_feedback, view -> FeedbackHelper.sendFeedback(context)));

            return menuItemList;
        }

        public final void showFragment(BaseFragment fragment) {
            // Under any host other than MainActivity the tap is ignored silently.
            if (!(context instanceof MainActivity)) {
                return;
            }
            ((MainActivity) context).showFragment(fragment);
        }
    }
}
