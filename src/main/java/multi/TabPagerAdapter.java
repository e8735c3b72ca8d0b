package multi;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.pelvivio.aps.meetmobile.fragments.MainTabFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The pager of MainActivity: one MainTabFragment per main tab, in the order of {@link #pages}.
 * Each page is told its tab by name ("key_tab_name") and position ("key_tab_index").
 */
public final class TabPagerAdapter extends FragmentStateAdapter {
    public static final List<String> pages =
            Collections.unmodifiableList(Arrays.asList("Home", "Favor", "Notification", "Profile"));

    public TabPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        MainTabFragment fragment = new MainTabFragment();
        Bundle args = new Bundle();
        args.putString("key_tab_name", pages.get(position));
        args.putInt("key_tab_index", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }
}
