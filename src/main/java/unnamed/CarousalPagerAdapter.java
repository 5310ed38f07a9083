/*
 * Supplies one pager page per carousel item: the page count is the list's size, and each page is a
 * fragment built from the item at that position. The list is kept by reference, not copied.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class CarousalPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

	int pageIndex = 0;
	ArrayList<CarousalItem> carousalItems;
	Context context;
	public CarousalPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<CarousalItem> carousalItems)	{

		super(fragmentManager);
		this.carousalItems = carousalItems;
		this.context = context;
	}

	@Override
	public int getIconResId(int position) {
		// Zero means no icon resource for any page in the indicator.
		return 0;
	}

	@Override
	public Fragment getItem(int position) {
		return CarouselFragment2.newInstance("Hello Fragment", carousalItems.get(position), position, context);
	}

	@Override
	public int getCount() {

		return carousalItems.size();
	}
}
