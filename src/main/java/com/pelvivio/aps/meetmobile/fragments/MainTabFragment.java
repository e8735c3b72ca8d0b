/*
 * Hosts one main tab. It reads a tab name and an index from its arguments, creates the matching
 * screen (home, favorites, notifications or profile) and places it in its own child container. The
 * child is created only on first creation; after a restore the child fragment manager brings back
 * the earlier child, and the index is read again from the saved state.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.profile.ProfileFragment;
import com.trello.rxlifecycle3.components.support.RxFragment;

public class MainTabFragment extends Fragment {

    private static final String KEY_TAB_INDEX = "key_tab_index";
    private static final String KEY_TAB_FRAGMENT = "key_main_tab";
    /**
     * Stays -1 until onViewCreated reads the argument; onSaveInstanceState saves it and
     * onViewStateRestored reads it back.
     */
    public int tabIndex = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        String name = arguments.getString("key_tab_name");
        tabIndex = arguments.getInt(KEY_TAB_INDEX);

        // A restored child fragment manager recreates the earlier child itself, so a new screen is
        // built only when there is no saved state.
        if (savedInstanceState == null) {
            RxFragment fragment = null;
            // Names must match exactly; for example "Favor" builds a FavoriteFragment.
            switch (name) {
                case "Home":
                    fragment = HomeFragment.newInstance();
                    break;
                case "Favor":
                    fragment = FavoriteFragment.newInstance();
                    break;
                case "Notification":
                    fragment = NotificationCenterFragment.newInstance();
                    break;
                case "Profile":
                    fragment = new ProfileFragment();
                    break;
            }

            replaceFragmentToLastPosition(fragment);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to -1 when the saved bundle has no index.
            tabIndex = savedInstanceState.getInt(KEY_TAB_INDEX, -1);
        }
    }

    private void replaceFragmentToLastPosition(RxFragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Using the same KEY_TAB_FRAGMENT name for the tag and the back stack entry lets the child
        // be found by tag and the transaction be popped by that name.
        fragmentTransaction.replace(R.id.main_fragment_container, fragment, KEY_TAB_FRAGMENT);
        fragmentTransaction.addToBackStack(KEY_TAB_FRAGMENT);
        fragmentTransaction.commit();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(KEY_TAB_INDEX, tabIndex);
    }
}
