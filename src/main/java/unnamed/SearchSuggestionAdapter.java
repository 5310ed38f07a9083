/*
 * Variant of the search drop-down that shows only recent searches matching the typed term. Its
 * Filter keeps up to four such entries below a recent-search header at index 0 and publishes that
 * list as the whole adapter content. publishResults sets recentStart from the new list, and
 * getView and resolveMode use it to tell the header from entries. Tapping an entry records an
 * analytics event, passes the term to the hosting Dashboard and dismisses its popups.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;

public class SearchSuggestionAdapter extends ArrayAdapter<String>
		implements Filterable {

	Context context;
	private final int maxSuggestions = 4;
	private ArrayList<String> recentList, popularList;
	public final static int MODE_RECENT = 1;
	public final static int MODE_POPULAR = 2;
	public String headerTypeForSearch;

	int headerCount = 0;

	// List of Auto-complete search results
	private ArrayList<String> resultList = new ArrayList<String>();

	private Filter filter;
	/**
	 * 0 once a non-empty list is published, otherwise -1.
	 */
	private int recentStart = -1;
	private final int modeTypeAhead = 111;
	private final int modeSearch = 112;
	private final int modePopularSearch = 113;
	private final int modeNone = 114;

	public SearchSuggestionAdapter(Context context, int resourceId,
			int textViewResourceId, ArrayList<String> recetList,
			ArrayList<String> popularList) {
		// Unlike the history adapter, the context is not cast to Activity here; results are
		// published directly.
		super(context, resourceId, textViewResourceId);
		this.context = context;
		if (popularList != null) {
			this.popularList = popularList;
		} else {
			this.popularList = new ArrayList<String>();
		}
		// A null recent list also appends five fixed entries to popularList; null arguments
		// otherwise become new empty lists.
		if (recetList != null) {
			this.recentList = recetList;
		} else {
			addDefaultPopular();
			this.recentList = new ArrayList<String>();
		}
	}

	/**
	 * Clear search result
	 */
	public void clearResultList() {
		if (resultList != null) {
			resultList.clear();
		}
	}

	/**
	 * Popular list is added as static now.
	 */
	private void addDefaultPopular() {
		if (popularList == null) {
			popularList = new ArrayList<String>();
		}
		popularList.add("Popular 1");
		popularList.add("Popular 2");
		popularList.add("Popular 3");
		popularList.add("Popular 4");
		popularList.add("Popular 5");
	}

	@Override
	public int getCount() {

		// Only the filtered rows count; no popular rows or header are added here.
		return resultList.size();

	}

	@Override
	public String getItem(int index) {

		return resultList.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.reco_popular_item_layout, null);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.search_text_id);
		ImageView deleteButton = (ImageView) convertView
				.findViewById(R.id.search_text_del_button);
		final String item = getItem(position);
		textView.setText(item);
		try {
			// Header detection compares text with the header strings, ignoring case, as in the
			// history adapter.
			if (context.getString(R.string.SC_Search_Popular_Search)
					.equalsIgnoreCase(item)
					|| context.getString(R.string.SC_Content_Recent_Search)
							.equalsIgnoreCase(item)) {
				convertView.setBackgroundColor(getContext().getResources()
						.getColor(R.color.gray_e2));
			} else {
				convertView.setBackgroundColor(getContext().getResources()
						.getColor(android.R.color.white));
			}
			if (position >= resultList.size()) {
				deleteButton.setVisibility(View.GONE);
			} else {
				// Since recentStart is 0 for any published list, every row after the header shows
				// the delete icon.
				if (position > recentStart && recentStart != -1) {
					deleteButton.setVisibility(View.VISIBLE);
				} else {
					deleteButton.setVisibility(View.GONE);
				}
			}
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeRecent(item);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Header and empty rows ignore taps; the context must be a Dashboard.
						if (!TextUtils.isEmpty(item)
								&& !context.getString(
										R.string.SC_Content_Recent_Search)
										.equalsIgnoreCase(item)
								&& !context.getString(R.string.SC_Search_Popular_Search)
										.equalsIgnoreCase(item)) {
							final int mode = resolveMode(position);
							trackSearch(mode, item);
							((Dashboard) getContext()).applySearchQuery(item);
							((Dashboard) getContext()).dismissPopups();
						}
					} catch (Exception e) {
						SalesUtils.logException(e);
					}
				}
			});
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
		return convertView;
	}

	protected void trackSearch(int mode, String searchQuery) {
		if (!TextUtils.isEmpty(searchQuery.trim())) {
			switch (mode) {
			case modeTypeAhead:
				Dashboard.searchQuery = getContext().getString(
						R.string.ga_search_type_typeAhead);
				AnalyticsHelper.trackEvent(getContext(), R.string.ga_sc_cat_search,
						R.string.ga_sc_act_autoCompletion, searchQuery.trim(),
						null);
				break;
			case modeSearch:
				Dashboard.searchQuery = getContext().getString(
						R.string.ga_search_type_search);
				AnalyticsHelper.trackEvent(getContext(), R.string.ga_sc_cat_search,
						R.string.ga_sc_act_search, searchQuery.trim(), null);
				break;
			case modePopularSearch:
				Dashboard.searchQuery = getContext().getString(
						R.string.ga_search_type_popularSearch);
				AnalyticsHelper.trackEvent(getContext(), R.string.ga_sc_cat_search,
						R.string.ga_sc_act_popularSearch, searchQuery.trim(),
						null);
				break;
			}
		}
	}

	private void removeRecent(String item) {
		try {
			// For [header, r0] with recentStart 0, removing r0 leaves size 1. Then 1 - 1 == 0
			// removes the header too, emptying the list.
			if (recentList.contains(item)) {
				recentList.remove(item);
				resultList.remove(item);
				if ((resultList.size() - 1) == recentStart) {
					resultList.remove(context
							.getString(R.string.SC_Content_Recent_Search));
				}
				refresh();
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	private void refresh() {
		this.notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {

		if (filter == null) {
			createFilter();
		}
		return filter;
	}

	private void createFilter() {

		filter = new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence chars) {
				FilterResults filterResults = new FilterResults();
				// A null constraint leaves values null and count 0; publishResults then keeps the
				// old rows and invalidates.
				if (chars != null) {
					ArrayList<String> newList = new ArrayList<String>();
					if (!TextUtils.isEmpty(chars)) {
						// No network fetch happens here. When nothing matches, the new list is
						// empty.
						ArrayList<String> recentItems = filterRecent(chars
								.toString());

						if (recentItems != null && recentItems.size() > 0) {
							// The header always lands at index 0, so recentStart becomes 0.
							newList.add(context
									.getString(R.string.SC_Content_Recent_Search));
							newList.addAll(recentItems);
						}
					}
					// The list itself is the result value, with no packed index; recentStart is
					// derived when results are published.
					filterResults.values = newList;
					filterResults.count = newList.size();
					SalesUtils.logMessage(
							"AutoCOmplete Filterr",
							"$$$$$$$$$$$$$$$$$ Filtering count = "
									+ filterResults.count);
				}
				return filterResults;

			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults filterResult) {
				// Filter calls publishResults on the UI thread, so the list is swapped here
				// without posting.
				if (filterResult != null && filterResult.values != null) {
					resultList = (ArrayList<String>) filterResult.values;
					recentStart = resultList.isEmpty() ? -1 : 0;
				}
				// An empty result, from no matches or an empty term, invalidates the data set
				// instead of reporting a change.
				if (filterResult != null && filterResult.count > 0) {
					SalesUtils.logMessage("AutoCOmplete Filterr",
							"$$$$$$$$$$$$$$$$$ data set Changed $$$$$$$$$$$$$$$$$");
					notifyDataSetChanged();
				} else {
					SalesUtils.logMessage("AutoCOmplete Filter",
							"$$$$$$$$$$$$$$$$$ data set invalidated $$$$$$$$$$$$$$$$$");
					notifyDataSetInvalidated();
				}

			}

		};
	}

	private ArrayList<String> filterRecent(String term) {
		ArrayList<String> tempList = null;
		// Returns null when the term is empty or nothing matches; matches are case-insensitive
		// substrings, at most four, in list order.
		if (recentList != null && !TextUtils.isEmpty(term)) {
			for (String str : recentList) {
				try {
					if (str.toLowerCase().contains(term.toLowerCase())) {
						if (tempList == null) {
							tempList = new ArrayList<String>();
						}
						tempList.add(str);
						if (tempList.size() == maxSuggestions) {
							break;
						}
					}
				} catch (Exception e) {
					SalesUtils.logException(e);
				}

			}
		}
		return tempList;
	}

	/**
	 * headerCount is never set here and stays 0. Inside the list, position 0 is the header and
	 * gets modeNone, and later rows get modeSearch; for [header, a, b], position 2 is a search.
	 */
	private int resolveMode(int position) {
		int mode = modeNone;
		if (position > resultList.size() - 1) {
			if (headerCount == 1) {

				if (position == resultList.size()) {
					// popular header row keeps modeNone
				} else {
					mode = modePopularSearch;
				}
			} else {
				mode = modePopularSearch;
			}
		} else {
			if (position == recentStart) {
				// recent header row keeps modeNone
			} else if (position > recentStart && recentStart != -1) {
				mode = modeSearch;
			} else {
				mode = modeTypeAhead;
			}
		}
		return mode;
	}
}
