/*
 * Shows one help image chosen by a page index. newInstance() stores the index in the arguments and
 * onCreate() reads it back. onCreateView() then asks SalesUtils.isTablet() which of the two
 * page-to-drawable tables to use.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cisco.salesenablement.R;

/**
 * Shows one page of the help screen.
 *
 */


public class HelpPageFragment extends Fragment {

	private int page;

	private boolean isTablet;

	/**
	 * Creates fragment and provides parameters to render screen content.
	 * 
	 * @param page - content page identification. Defines content to show on help screen.
	 * @param isTablet - set to true if tablet device. Defines interface.
	 * @return the new fragment
	 */

	public static HelpPageFragment newInstance(int page, boolean isTablet) {

		HelpPageFragment fragment = new HelpPageFragment();
		// The isTablet set here is replaced in onCreateView() by the result of
		// SalesUtils.isTablet(), so that check alone decides the image set.
		fragment.isTablet = isTablet;
		Bundle args = new Bundle();
		// The index travels in the arguments, so it is still present when the system recreates the
		// fragment.
		args.putInt("page", page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = getArguments().getInt("page");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		SalesUtils.logMessage("--------In Class HelpPageFragment--------","of fuction onCreateView");
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.frag_help_page,
				parent, false);
		ImageView helpContent = (ImageView) view.findViewById(R.id.helpContent);

		isTablet = SalesUtils.isTablet(getActivity());
		if (isTablet) {
			helpContent.setImageResource(getTabletPageImage());
		} else {
			helpContent.setImageResource(getPhonePageImage());
		}
		return view;
	}

	/**
	 * Tablet table: 0 gives recommendations; 1 and 2 keep the initial search image; 3 to 6 give
	 * briefcase, gsk, offline content and presentation; any other index, such as 7 or -1, gives
	 * welcome.
	 */
	public int getTabletPageImage() {
		int resourceId = R.drawable.help_page3_search;
		switch (page) {
		case 0:
			resourceId = R.drawable.help_page2_recemmendations;
			break;
		case 1:
		case 2:
			break;
		case 3:
			resourceId = R.drawable.help_page4_briefcase;
			break;
		case 4:
			resourceId = R.drawable.help_page5_gsk;
			break;
		case 5:
			resourceId = R.drawable.help_page6_offline_content;
			break;
		case 6:
			resourceId = R.drawable.help_page7_presentation;
			break;
		default:
			resourceId = R.drawable.help_page1_welcome;
			break;
		}
		return resourceId;
	}

	/**
	 * The phone table inserts the jump-menu image at index 2, shifting later pages by one:
	 * briefcase is 3 on a tablet but 4 on a phone. Indexes 1 and 3 keep search, and other indexes
	 * give welcome.
	 */
	public int getPhonePageImage() {
		int resourceId = R.drawable.help_page3_search;
		switch (page) {
		case 0:
			resourceId = R.drawable.help_page2_recemmendations;
			break;
		case 1:
		case 3:
			break;
		case 2:
			resourceId = R.drawable.help_page8_jump_menu;
			break;
		case 4:
			resourceId = R.drawable.help_page4_briefcase;
			break;
		case 5:
			resourceId = R.drawable.help_page5_gsk;
			break;
		case 6:
			resourceId = R.drawable.help_page6_offline_content;
			break;
		case 7:
			resourceId = R.drawable.help_page7_presentation;
			break;
		default:
			resourceId = R.drawable.help_page1_welcome;
			break;
		}
		return resourceId;
	}


}
