package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.ui.Dashboard;

/**
 * A fragment without a view that the dashboard adds once and keeps across configuration
 * changes; program (sales hub) details open through it, so a request made while the activity is
 * being recreated goes to the new one.
 */
public class ProgramDetailHelperFragment extends Fragment {

	public static ProgramDetailHelperFragment newInstance() {
		return new ProgramDetailHelperFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	/**
	 * Opens the hub's screen; the position (the item's place in its row) goes in as the search
	 * type the screen was opened with. Does nothing while no activity is attached.
	 */
	public void openProgramDetail(CarousalItem item, int position) {
		Dashboard dashboard = (Dashboard) getActivity();
		if (dashboard != null) {
			dashboard.openCarousalSearch(item, position, null);
		}
	}
}
