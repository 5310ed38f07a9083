/*
 * Backs a search drop-down. For each typed term, a Filter running on a worker thread fetches up to
 * four server suggestions over HTTP. It appends up to four matching recent searches under a header
 * row, then swaps the new rows and the recent-header index into the adapter together. Positions
 * past that list show a popular-search header and the popular list. getCount sets headerCount,
 * which getItem and resolveMode read to map a position to a row, so the count must be taken before
 * items are looked up. Tapping a non-header row records an analytics event and hands the term to
 * the hosting Dashboard activity.
 */
package unnamed;

import android.app.Activity;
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

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHistoryAdapter extends ArrayAdapter<String>
		implements Filterable {

	Context context;
	/**
	 * Caps both the server suggestions and the recent matches, so resultList holds at most 4 + 1
	 * header + 4 = 9 rows.
	 */
	private final int maxSuggestions = 4;
	private ArrayList<String> recentList, popularList;
	public final static int MODE_RECENT = 1;
	public final static int MODE_POPULAR = 2;
	public String headerTypeForSearch;
	Activity activity = null;
	/**
	 * 1 when popularList is non-empty, else 0; recomputed on every getCount call and read by
	 * getItem and resolveMode.
	 */
	int headerCount = 0;

	// List of Auto-complete search results
	private ArrayList<String> resultList = new ArrayList<String>();

	private Filter filter;
	/**
	 * Index in resultList of the recent-search header row, or -1 when the list has no recent
	 * block; replaced together with resultList in applyResults.
	 */
	private int recentStart = -1;
	/**
	 * These four values choose the analytics branch in trackSearch; modeNone marks header rows,
	 * for which trackSearch does nothing.
	 */
	private final int modeTypeAhead = 111;
	private final int modeSearch = 112;
	private final int modePopularSearch = 113;
	private final int modeNone = 114;

	public SearchHistoryAdapter(Context context, int resourceId,
			int textViewResourceId, ArrayList<String> recetList,
			ArrayList<String> popularList) {
		super(context, resourceId, textViewResourceId);
		this.context = context;
		// A null recent or popular argument leaves the field as a new empty list, because the
		// assignment runs after addDefaultPopular.
		if (recetList != null) {
			this.recentList = recetList;
		} else {
			addDefaultPopular();
			this.recentList = new ArrayList<String>();
		}
		if (popularList != null) {
			this.popularList = popularList;
		} else {
			addDefaultPopular();
			this.popularList = new ArrayList<String>();
		}

		// The context must be an Activity, or this cast throws; the Filter posts its results
		// through this activity.
		activity = (Activity) getContext();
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
		// Count is result rows + popular rows + one popular header when there are popular rows.
		// With 3 results and 5 popular entries it returns 9: positions 0-2 are results, 3 is the
		// header and 4-8 are popular entries.
		int i = 0, j = 0;
		try {
			i = resultList.size();
		} catch (Exception e) {

		}
		try {
			j = popularList.size();
		} catch (Exception e) {

		}
		if (popularList.size() > 0) {
			headerCount = 1;
		} else {
			headerCount = 0;
		}
		SalesUtils.logMessage("AutoCOmplete getCount", (j + i + headerCount)
				+ " ********* Count = " + (j + i + headerCount));
		return j + i + headerCount;

	}

	@Override
	public String getItem(int index) {
		SalesUtils.logMessage("AutoCOmplete getItem", index
				+ " ################ check 0 ##################" + index);
		String item = "";
		try {
			// With 3 results and a header, index 3 yields the popular header text and index 5
			// yields popularList.get(5 - 3 - 1) = popularList.get(1).
			if (index > resultList.size() - 1) {
				if (headerCount == 1) {
					if (index == resultList.size()) {
						SalesUtils.logMessage("AutoCOmplete getItem", index
								+ " ################ check 1 ##################"
								+ index);
						item = context.getString(R.string.SC_Search_Popular_Search);
					} else {
						SalesUtils.logMessage("AutoCOmplete getItem", index
								+ " ################ check 2 ##################"
								+ index);
						item = popularList.get(index - resultList.size()
								- headerCount);
					}
				} else {
					SalesUtils.logMessage("AutoCOmplete getItem", index
							+ " ################ check 3 ##################"
							+ index);
					item = popularList.get(index - resultList.size());
				}
			} else {
				item = resultList.get(index);
			}
		} catch (Exception e) {
			// Any lookup failure, such as an index past the popular list, is logged and the row
			// shows an empty string.
			SalesUtils.logException(e);
		}
		return item;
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
		// Header rows are found by comparing the text, ignoring case, with the two header strings.
		// A suggestion with the same text is styled as a header.
		try {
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
			// The delete icon appears only on recent entries, which are the rows of resultList
			// after recentStart. Server suggestions, headers and popular rows hide it.
			if (position >= resultList.size()) {
				deleteButton.setVisibility(View.GONE);
			} else {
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
						// Empty rows and header rows ignore taps; the context must be a Dashboard
						// for the calls below.
						if (!TextUtils.isEmpty(item)
								&& !context.getString(
										R.string.SC_Content_Recent_Search)
										.equalsIgnoreCase(item)
								&& !context.getString(R.string.SC_Search_Popular_Search)
										.equalsIgnoreCase(item)) {
							final int mode = resolveMode(position);
							trackSearch(mode, item);
							((Dashboard) getContext())
									.applySinglePaneSearchVisibility(true);
							((Dashboard) getContext()).searchCategory(item);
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
		// modeNone matches no case, so header positions set nothing and send no event.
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
			// For [s0, Recent header, r0] with recentStart 1, removing r0 leaves size 2. Then 2 -
			// 1 == 1 also removes the header, leaving [s0].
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

		// One Filter instance is created on first request and reused for every later call.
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
				// A null constraint returns results with null values and count 0, so applyResults
				// leaves the current list in place.
				if (chars != null) {
					ArrayList<String> newList;
					int newRecentStart = -1;
					if (TextUtils.isEmpty(chars)) {
						newList = new ArrayList<String>();
					} else {
						// Builds a new list holding at most maxSuggestions
						// server entries, then appends the recent block after them.
						newList = fetchSuggestions(chars.toString());
						ArrayList<String> recentItems = filterRecent(chars
								.toString());

						if (recentItems != null && recentItems.size() > 0) {
							// The header goes right after the server rows. With 2 suggestions and
							// 3 recent matches the list is [s0, s1, header, r0, r1, r2] with
							// recentStart 2.
							newRecentStart = newList.size();
							newList.add(context
									.getString(R.string.SC_Content_Recent_Search));
							newList.addAll(recentItems);
							if (recentItems.size() == 0) {
								newRecentStart = -1;
							}
						}
					}
					// The list and the header index travel as one array, so applyResults swaps
					// them in the same step.
					filterResults.values = new Object[] { newList,
							Integer.valueOf(newRecentStart) };
					// Mirrors getCount, so the count includes popular rows and their header even
					// when no term matched.
					filterResults.count = newList.size() + popularList.size()
							+ (popularList.size() > 0 ? 1 : 0);
					SalesUtils.logMessage(
							"AutoCOmplete Filterr",
							"$$$$$$$$$$$$$$$$$ Filtering count = "
									+ filterResults.count);
				}
				return filterResults;

			}

			@Override
			protected void publishResults(CharSequence constraint,
					final FilterResults results) {
				// Both branches install the new rows first; only the notification differs. With a
				// non-empty popularList the count is always above 0.
				if (results != null && results.count > 0) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							applyResults(results);
							notifyDataSetChanged();
						}
					});
				} else {
					SalesUtils.logMessage("AutoCOmplete Filter",
							"$$$$$$$$$$$$$$$$$ data set invalidated $$$$$$$$$$$$$$$$$");
					activity.runOnUiThread(new Runnable() {
						public void run() {
							applyResults(results);
							notifyDataSetInvalidated();
						}
					});
				}

			}

			@SuppressWarnings("unchecked")
			private void applyResults(FilterResults results) {
				// Values are null for a null constraint, and then the previous rows stay.
				if (results != null && results.values instanceof Object[]) {
					Object[] values = (Object[]) results.values;
					resultList = (ArrayList<String>) values[0];
					recentStart = ((Integer) values[1]).intValue();
				}
			}

		};
	}

	private ArrayList<String> fetchSuggestions(String term) {
		final ArrayList<String> items = new ArrayList<String>();
		HttpURLConnection conn = null;
		StringBuilder responseBuilder = new StringBuilder();

		try {
			if (term == null) {
				term = "";
			}
			// The URL is the suggest endpoint, then the term URL-encoded as UTF-8, then the fixed
			// query parameters.
			final StringBuilder uriBuilder = new StringBuilder(
					ServiceEndpoints.richSuggestUrl);
			uriBuilder.append(URLEncoder.encode(term, "utf8")).append(
					ServiceEndpoints.suggestParams);
			final URL url = new URL(uriBuilder.toString());
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent",
					SalesUtils.buildUserAgent(getContext()));

			InputStreamReader in = new InputStreamReader(conn.getInputStream());

			int read;
			final char[] buff = new char[1024];
			// The whole response body is read into memory in 1024-character chunks before parsing.
			while ((read = in.read(buff)) != -1) {
				responseBuilder.append(buff, 0, read);
			}

		} catch (MalformedURLException e1) {
			SalesUtils.logExceptionWithTag("Error fetching suggestion", e1);
			return items;
		} catch (IOException e) {
			SalesUtils.logExceptionWithTag("Error fetching suggestion", e);
			return items;
		} catch (Exception Ex) {
			SalesUtils.logExceptionWithTag("Error fetching suggestion", Ex);
			return items;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		try {
			SalesUtils.logMessage("Suggestion", responseBuilder.toString());
			final JSONArray jsonArray = new JSONArray(responseBuilder.toString());
			items.clear();
			int length = jsonArray.length();
			// Takes at most maxSuggestions entries: a 10-element array yields 4 items, a 2-element
			// array yields 2.
			if (jsonArray.length() < maxSuggestions) {
				length = jsonArray.length();
			} else {
				length = maxSuggestions;
			}
			for (int i = 0; i < length; i++) {
				// Each element must be an object with a string "value". If one fails, parsing
				// stops and the earlier items are still returned.
				items.add(jsonArray.getJSONObject(i).getString("value"));
			}

		} catch (JSONException jsone) {
			SalesUtils.logExceptionWithTag("Error fetching suggestion", jsone);
		} catch (Exception Ex) {
			SalesUtils.logExceptionWithTag("Error fetching suggestion", Ex);
		}
		return items;
	}

	private ArrayList<String> filterRecent(String term) {
		ArrayList<String> tempList = null;
		// Returns null rather than an empty list when the term is empty or nothing matches, so
		// callers check for null.
		if (recentList != null && !TextUtils.isEmpty(term)) {
			for (String str : recentList) {
				try {
					// Matching is a case-insensitive substring test in recentList order. An entry
					// that throws, such as a null, is logged and skipped.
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
	 * For [s0, s1, header, r0] with recentStart 2 and popular rows present: position 1 is
	 * type-ahead, 2 is none, 3 is search, 4 is the popular header (none) and 5 is popular.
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
