package pager;

import androidx.viewpager.widget.ViewPager;

import com.pelvivio.aps.meetmobile.fragments.FavoriteFragment;

/**
 * A pager's page change; kind picks the screen. Kind 1: the Favor tab shows the new page's query
 * in its title and search box.
 */
public final class PagerListener extends ViewPager.SimpleOnPageChangeListener {
    public final Object target;
    public final int kind;

    public PagerListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        switch (kind) {
            case 1: {
                FavoriteFragment fragment = (FavoriteFragment) target;
                fragment.setTitle2(fragment.currentQueryOrDefault());
                if (fragment.searchActive) {
                    fragment.syncSearchViewQuery();
                }
                break;
            }
            default:
                throw new IllegalStateException("PagerListener kind " + kind);
        }
    }
}
