/*
 * Resolves a carousel item to its content record and then either opens it on the dashboard or
 * shows its content detail, depending on the mode given to loadItem. loadItem first looks the
 * item's id up in the application-wide id map. On a hit it acts at once; on a miss it starts a
 * SearchTask with this fragment as its callback. onPostExecute sends the returned list to
 * cacheAndShowDashboard or cacheAndShowDetail according to the stored mode, and both write the
 * first element into the same id map. The item, mode and loader fields are shared between loadItem
 * and these callbacks, so loadItem must run before a result arrives.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the details of a carousel item. The fragment is retained so that its
 * loader survives re-creation of the fragment.
 */
public class CarouselFragment extends Fragment implements TaskCallbacks {
	private SearchTask loader;
	private CarousalItem item;
	// 1: open the item on the dashboard, 2: show the content detail
	private int mode;
	// Detail result that arrived while no activity was attached; delivered on re-attach.
	private ArrayList<ContentSearchItem> pendingDetail;

	/**
	 * Arguments are empty; the item and mode reach the fragment only through loadItem.
	 */
	public static CarouselFragment newInstance() {
		Bundle arguments = new Bundle();
		CarouselFragment fragment = new CarouselFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Besides the loader, retention also keeps item, mode and pendingDetail, which
		// onActivityCreated reads after a re-creation.
		setRetainInstance(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (loader != null) {
			// Points the running task at the activity that has just been attached.
			loader.setContext(getActivity());
		}

		if (pendingDetail != null) {
			ArrayList<ContentSearchItem> pending = pendingDetail;
			// Cleared before the call because cacheAndShowDetail sets it again only when no
			// activity is attached.
			pendingDetail = null;
			cacheAndShowDetail(pending);
		}
	}

	public void loadItem(CarousalItem item, int mode) {
		this.item = item;
		this.mode = mode;
		// Clearing the loader means every cache miss builds a fresh SearchTask below.
		loader = null;

		if (this.item != null) {
			ArrayList<String> id = new ArrayList<String>();
			id.add(item.getId());

			String stringId = item.getId();
			Activity context = getActivity();

			// With no attached activity the call does nothing: no fetch starts and nothing is
			// queued.
			if (context != null) {
				SalesEnablementApplication app = (SalesEnablementApplication) context.getApplicationContext();
				HashMap<String, ContentSearchItem> contentMap = app.getDataManager().getItemsById();

				if (!contentMap.containsKey(stringId)) {
					// Fetch item details and show them
					if (loader == null) {
						loader = new SearchTask(id, this, (Dashboard) getActivity(), getString(R.string.SC_Common_Please_wait));
					}
					loader.setContext(getActivity());
					loader.execute();
				} else {
					ContentSearchItem contentItem = contentMap.get(stringId);

					// A cached entry is used only when its first content trace id matches the item
					// id, ignoring case; otherwise the call ends silently. Modes other than 1 and
					// 2 also do nothing.
					if (contentItem != null && contentItem.getContenttraceid().get(0).equalsIgnoreCase(id.get(0))) {
						if (mode == 1) {
							ArrayList<String> uri = contentItem.getUri();

							if (uri != null && uri.size() > 0) {
								item.setUrl(uri.get(0));
							}
							((Dashboard) getActivity()).openCarousalItem(item);
						} else if (mode == 2) {
							showDetail(contentItem);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onPreExecute() {
		
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	public void onProgressUpdate(Object progress) {
		
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onPostExecute(Object result) {
		// Anything other than a non-null ArrayList, such as a null result, ends in the load error
		// dialog. A list with a mode other than 1 or 2 is ignored.
		if (result != null && result instanceof ArrayList) {
			if (mode == 1) {
				cacheAndShowDashboard((ArrayList<ContentSearchItem>) result);
			} else if (mode == 2) {
				cacheAndShowDetail((ArrayList<ContentSearchItem>) result);
			}
		} else {
			showLoadError();
		}
	}

	public void cacheAndShowDetail(ArrayList<ContentSearchItem> result) {
		if (getActivity() == null) {
			pendingDetail = result;
			return;
		}
		// Only the first element of the list is cached and shown; an empty list shows the load
		// error.
		if (result != null && result.size() > 0) {
			ContentSearchItem contentItem = result.get(0);
			SalesEnablementApplication app = (SalesEnablementApplication) getActivity().getApplicationContext();
			HashMap<String, ContentSearchItem> contentMap = app.getDataManager().getItemsById();

			if (contentMap != null) {
				// Writing under the item id makes the next loadItem for this item a cache hit.
				contentMap.put(item.getId(), contentItem);
			}
			showDetail(contentItem);
		} else {
			showLoadError();
		}
	}

	public void cacheAndShowDashboard(ArrayList<ContentSearchItem> result) {
		if (result != null && result.size() > 0) {
			ContentSearchItem contentItem = result.get(0);

			// If the first element is null, the item is still opened with whatever URL it already
			// had.
			if (contentItem != null) {
				SalesEnablementApplication app = (SalesEnablementApplication) getActivity().getApplicationContext();
				HashMap<String, ContentSearchItem> contentMap = app.getDataManager().getItemsById();

				if (contentMap != null) {
					contentMap.put(item.getId(), contentItem);
				}
				
				ArrayList<String> uri = contentItem.getUri();
				if (uri != null && uri.size() > 0) {
					item.setUrl(uri.get(0));
				}
			}
			((Dashboard) getActivity()).openCarousalItem(item);
		} else {
			showLoadError();
		}
	}
	
	public void showLoadError() {
		SalesUtils.showSimpleMessageDialog(getString(R.string.SC_Error_Unable_to_load_Information), getActivity());
	}
	
	public void showDetail(ContentSearchItem item) {
		StringBuilder result = new StringBuilder();
		
		// A missing title leaves the label prefix empty; the label is the title, three colons,
		// then the first trace id, e.g. "Deck" and "42" give "Deck:::42".
		if (item != null && item.getTitle() != null && item.getTitle().size() > 0) {
			result.append(item.getTitle().get(0));
		}
		
		AnalyticsHelper.trackEventString(
				getActivity(),
				getString(R.string.SC_SalesHub_Web),
				getString(R.string.ga_sc_screen_content_detail),
				result + ":::"
						+ SalesUtils.nullToEmpty(item.getContenttraceid().get(0)),
				null);

		ContentClickRouter.routeContent(getActivity(),
				item,
				null,
				-1,
				false, 
				getString(R.string.SC_Homepage_Featured),
				true,
				"SC:Recommendation:",
				getString(R.string.ga_sc_cat_rec_featured));
	}
}
