/*
 * Builds and runs the navigation drawer menu: a fixed list of main and secondary items, plus a
 * manage-subscription item when subscribed, shown in a ListView through DrawerAdapter. Selecting a
 * row, by tap or during onCreate, records the position, refreshes the adapter and checked row,
 * closes the drawer and reports the item's id to the host activity, which onAttach requires to
 * implement NavigationDrawerCallbacks. The selected position survives recreation through the saved
 * Bundle, and a PremiumEvent from the bus inserts the subscription item when a subscription
 * appears. drawerLayout, drawerView and drawerToggle are never assigned in this class.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.billing.SubscriptionHelper;
import com.pelvivio.aps.meetmobile.events.BusProvider;
import com.pelvivio.aps.meetmobile.events.PremiumEvent;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment {
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public View drawerView;

    /**
     * Set in onAttach and cleared in onDetach; selectPosition skips the callback while it is null.
     */
    NavigationDrawerCallbacks callbacks;

    /**
     * Persisted under navigation_drawer_learned; loaded in onCreate and set by
     * NavigationDrawerToggle on the first drawer open.
     */
    public boolean drawerLearned;
    /**
     * True only when onCreate received a saved state.
     */
    public boolean restored;

    // attributes
    private ListView menuListView;
    private DrawerAdapter adapter;
    /**
     * An index into menuItems, not an item id; saved and restored under
     * selected_navigation_drawer_position.
     */
    int selectedPosition = 0;
    private List<NavigationItem> menuItems = new ArrayList<>();

    /**
     * List order sets the positions, which differ from the ids sent to callbacks: with the items
     * below, position 3 holds id 10 and position 6 holds id 7.
     */
    public NavigationDrawerFragment() {
        // home
        menuItems.add(new NavigationItem(this, R.string.v3_menu_home, MenuStyle.Main, 1, R.drawable.v3_selector_menu_home_ic));
        menuItems.add(new NavigationItem(this, R.string.v3_menu_favorites, MenuStyle.Main, 2, R.drawable.v3_selector_menu_fav_ic));
        menuItems.add(new NavigationItem(this, R.string.v3_menu_share, MenuStyle.Main, 3, R.drawable.v3_selector_menu_share_ic));

        // secondary items
        menuItems.add(new NavigationItem(this, R.string.v3_menu_about, MenuStyle.Sub, 10));
        menuItems.add(new NavigationItem(this, R.string.v3_menu_terms_and_conditions, MenuStyle.Sub, 11));
        menuItems.add(new NavigationItem(this, R.string.v3_menu_feedback, MenuStyle.Sub, 12));
        menuItems.add(new NavigationItem(this, R.string.v3_menu_other_apps, MenuStyle.Sub, 7));

        // add manage subscription if subscribed
        if (SubscriptionHelper.isSubscribed()) {
            // Subscription is checked only here at construction; later changes arrive through
            // onEventMainThread.
            menuItems.add(new NavigationItem(this, R.string.v3_menu_manage_subscription, MenuStyle.Sub, 13));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // read in the flag indicating whether or not the user has demonstrated awareness of the drawer.
        drawerLearned = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("navigation_drawer_learned", false);

        // restore the selected position
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            restored = true;
        }

        // Runs before onCreateView, so the adapter and list steps are skipped, while callbacks,
        // already set by onAttach, receives the id of the selected item, e.g. id 1 for position 0.
        selectPosition(selectedPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // register bus
        BusProvider.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.v3_fragment_navigation_drawer, container, false);

        // configure menu listview
        menuListView = (ListView)view.findViewById(R.id.menuListView);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectPosition(i);
            }
        });

        // configure adapter
        adapter = new DrawerAdapter(this, this.getActionBar().getThemedContext(), menuItems);
        menuListView.setAdapter(adapter);

        // select item
        menuListView.setItemChecked(selectedPosition, true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        // unregister bus
        BusProvider.unregister(this);

        super.onDestroyView();
    }

    /**
     * Adds the manage-subscription item (id 13) once, right after the other-apps item (id 7), when
     * the user is subscribed; nothing here removes it when the subscription ends.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(PremiumEvent premiumEvent) {
        // if the menu items have not been initialized, exit
        if (menuItems == null) {
            return;
        }

        // check if we are subscribed and update nav
        boolean isSubscribed = SubscriptionHelper.isSubscribed();
        boolean containsSubscriptionContainerItem = false;
        int indexOfOtherApps = -1;

        // find other apps and remember whether or not we have added it
        if (isSubscribed && menuItems != null) {
            int index = 0;
            for (NavigationItem item : menuItems) {
                // check if item is subscribe item
                if (item.id == 13) {
                    containsSubscriptionContainerItem = true;
                }

                // other apps item
                if (item.id == 7) {
                    indexOfOtherApps = index;
                }

                index++;
            }
        }

        // if we didn't find other apps item, separator looks better at the bottom
        if (indexOfOtherApps == -1) {
            // Falling back to the last index turns the insert at indexOfOtherApps + 1 into an
            // append.
            indexOfOtherApps = menuItems.size() - 1;
        }

        // add subscribe item if first time
        if (isSubscribed && !containsSubscriptionContainerItem) {
            // With the seven default items, other apps sits at index 6, so the new item goes to
            // index 7, the end of the list.
            menuItems.add(indexOfOtherApps + 1, new NavigationItem(this, R.string.v3_menu_manage_subscription, MenuStyle.Sub, 13));

            // update adapter
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * False while no drawer layout has been assigned.
     */
    public final boolean isDrawerOpen() {
        return (drawerLayout != null && drawerLayout.isDrawerOpen(drawerView));
    }

    /**
     * Maps sections 1, 2 and 3 to positions 0, 1 and 2 without closing the drawer or calling back;
     * any other value keeps the current position but still re-checks it. Must be called after
     * onCreateView, when adapter and menuListView exist.
     */
    public final void selectSection(int section) {
        if (section == 1) {
            selectedPosition = 0;
            adapter.notifyDataSetChanged();
        }
        else if (section == 2) {
            selectedPosition = 1;
            adapter.notifyDataSetChanged();
        }
        else if (section == 3) {
            selectedPosition = 2;
            adapter.notifyDataSetChanged();
        }

        menuListView.setItemChecked(selectedPosition, true);
    }

    /**
     * The shared path for taps and onCreate; each step is guarded so it can run at any point in
     * the lifecycle, but position must be a valid index into menuItems when callbacks is set.
     */
    final void selectPosition (int position) {
        this.selectedPosition = position;

        // update adapter
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // update listview
        if (menuListView != null) {
            menuListView.setItemChecked(position, true);
        }

        // close drawer
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }

        // invoke main callback
        if (callbacks != null) {
            // The item's id, not its position, goes to the host, e.g. position 3 sends 10.
            NavigationItem item = menuItems.get(position);
            callbacks.onNavigationItemSelected(item.id);
        }
    }

    public final void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rethrows with a message naming the required interface, so a host that lacks it fails at
        // attach time.
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so selectPosition stops calling into a detached activity.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the selection.
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle must be assigned before a configuration change or an options item reaches
        // this fragment.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True when the toggle consumed the item, such as the action bar home button that opens
        // the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Throws ClassCastException if the host is not an ActionBarActivity.
     */
    public final ActionBar getActionBar() {
        return ((ActionBarActivity) getActivity()).getSupportActionBar();
    }
}
