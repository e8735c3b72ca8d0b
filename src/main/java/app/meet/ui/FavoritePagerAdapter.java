/*
 * Supplies the two tabs of the favorites screen, swimmers at position 0 and teams at position 1,
 * from the host fragment's child fragment manager. Each page it instantiates is recorded in the
 * host view pager's instantiatedItems map by position. The same object also listens to page
 * changes and re-instantiates both pages on scroll states 0 and 1, which keeps that map filled.
 */
package app.meet.ui;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.FavoriteFragment;
import com.pelvivio.aps.meetmobile.fragments.FavoriteSwimmersFragment;
import com.pelvivio.aps.meetmobile.fragments.FavoriteTeamsFragment;
import com.pelvivio.logger.ActiveLog;

import app.pager.PageChangeListener;

public final class FavoritePagerAdapter extends FragmentStatePagerAdapter
    implements PageChangeListener
{

    public final FavoriteFragment fragment;

    @Override
    public final int getCount()
    {
        // Fixed at two pages. getItem and getPageTitle handle only positions 0 and 1.
        return 2;
    }

    @Override
    public final Fragment getItem(int i)
    {
        if (i == 0)
        {
            return FavoriteSwimmersFragment.newInstance();
        }
        if (i == 1)
        {
            return FavoriteTeamsFragment.newInstance();
        } else
        {
            // Positions other than 0 and 1 get no fragment.
            return null;
        }
    }

    public FavoritePagerAdapter(FavoriteFragment favoritefragment)
    {
        super(favoritefragment.getChildFragmentManager());
        fragment = favoritefragment;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        Object item = super.instantiateItem(viewgroup, i);
        // Stores whatever the base class returned, whether newly created or already present, so
        // the host can reach a page's fragment by position.
        fragment.viewPager.instantiatedItems.put(i, item);
        return item;
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
        ActiveLog.d("FavoriteFragment", (new StringBuilder("onPageScrollStateChanged state=")).append(i).append(" currentItem=").append(fragment.viewPager.getCurrentItem()).toString());
        // States 0 and 1 both re-run instantiateItem for pages 0 and 1, refreshing the map. Any
        // other state is only logged.
        if (i == 0)
        {
            for (i = 0; i < 2; i++)
            {
                instantiateItem(fragment.viewPager, i);
            }

            return;
        }
        if (i == 1)
        {
            for (i = 0; i < 2; i++)
            {
                instantiateItem(fragment.viewPager, i);
            }

        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public final void onPageSelected(int i)
    {
        ActiveLog.d("FavoriteFragment", (new StringBuilder("onPageSelected ")).append(i).toString());
    }

    @Override
    public final CharSequence getPageTitle(int i)
    {
        switch (i)
        {
        case 0: // '\0'
            return fragment.getString(R.string.favorite_tab_swimmers);

        case 1: // '\001'
            return fragment.getString(R.string.favorite_tab_teams);

        default:
            // Out-of-range positions get an empty title instead of null.
            return "";
        }
    }
}
