package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cisco.salesenablement.dataset.cbundle.CarousalItem;

import java.util.ArrayList;

/**
 * Every carousel item becomes one page, so the page count follows the list size.
 */
public class CarousalPagerAdapter extends ad implements CarousalPageSource {

	int pageIndex = 0;
	ArrayList<CarousalItem> carousalItems;
	Context context;
	public CarousalPagerAdapter(Context context, aa fragmentManager, ArrayList<CarousalItem> carousalItems)	{

		super(fragmentManager);
		this.carousalItems = carousalItems;
		this.context = context;
	}

	@Override
	public int d(int position) {
		// Always 0, whatever the position.
		return 0;
	}

	@Override
	public Fragment a(int position) {
		// Throws if position is outside the list. The list must not change while the pager uses
		// it.
		return CarouselFragment2.newInstance("Hello Fragment", carousalItems.get(position), position, context);
	}

	@Override
	public int b() {

		return carousalItems.size();
	}
}
