/*
 * Base class for pager adapters. Subclasses create and destroy page objects, report the page count
 * and map views to page objects; the update hooks do nothing by default, and the page title
 * defaults to null.
 */
package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

abstract class ViewPagerAdapter {
    public DataSetObserver viewPagerObserver;
    public final DataSetObservable observable = new DataSetObservable();

    public void startUpdate(ViewPager pager) {
    }

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewPager pager, Object object);

    public void setPrimaryItem(Object object) {
    }

    public void finishUpdate() {
    }

    public abstract int getCount();

    public abstract boolean isViewFromObject(View page, Object object);

    public CharSequence getPageTitle(int position) {
        // Null means the page has no title unless a subclass supplies one.
        return null;
    }
}
