/*
 * Shows one page per icon resource id in a ViewPager for a NavigationView. Each page is an
 * inflated item view that doubles as its own page key. A null icon list gives zero pages.
 */
package navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import androidx.viewpager.widget.PagerAdapter;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.home.view.NavigationView;

import java.util.List;

public final class NavigationPagerAdapter extends PagerAdapter {
	public final List iconResIds;
	public final NavigationView navigationView;

	public NavigationPagerAdapter(NavigationView navigationView, List iconResIds) {
		this.navigationView = navigationView;
		this.iconResIds = iconResIds;
	}

	@Override
	public void destroyItem(ViewGroup pager, int position, Object object) {
		pager.removeView((View) object);
	}

	@Override
	public int getCount() {
		List iconResIds = this.iconResIds;
		if(iconResIds == null) {
			return 0;
		} else {
			return iconResIds.size();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		NavigationView navigationView = this.navigationView;
		// The view is inflated with attach set to false and then added by hand. The pager's
		// container needs the view added, and inflate would otherwise return the parent instead of
		// the item.
		View itemView = LayoutInflater.from(navigationView.getContext()).inflate(R.layout.navigation_item, container, false);
		container.addView(itemView);
		List icons = this.iconResIds;
		// The size check guards a position beyond the list. The page is still added but shows no
		// icon.
		if(icons != null && icons.size() > position) {
			int iconResId = ((Integer) icons.get(position)).intValue();
			((ImageView) itemView.findViewById(R.id.navigation_item_image)).setImageResource(iconResId);
		}

		// Because the view itself is the returned key, isViewFromObject compares by identity and
		// destroyItem can remove it directly.
		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
