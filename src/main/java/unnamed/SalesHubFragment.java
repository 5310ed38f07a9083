package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.ui.Dashboard;

/**
 * The screen of one sales hub (a program of the carousel), dashboard mode 21: its title and
 * description. The dashboard opens it with the hub under "program", and "current_mode" and
 * "Search_type" as it was opened.
 */
public class SalesHubFragment extends Fragment {

	private CarousalItem program;

	public static SalesHubFragment newInstance(Bundle args) {
		SalesHubFragment fragment = new SalesHubFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			program = (CarousalItem) getArguments().getSerializable("program");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(getActivity());
		TextView description = new TextView(getActivity());
		if (program != null) {
			title.setText(program.getTitle());
			description.setText(program.getDescription());
		}
		layout.addView(title);
		layout.addView(description);
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		Dashboard dashboard = (Dashboard) getActivity();
		dashboard.applyMode(21);
		if (program != null) {
			dashboard.setSubtitle(program.getTitle());
		}
		dashboard.setBottomBarVisible(false);
	}
}
