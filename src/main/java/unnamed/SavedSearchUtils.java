/*
 * Handles saved-search data: it parses a server JSON reply into objects, builds the default
 * request for fetching the list, and removes repeated ids from a list that several loads have
 * appended to.
 */
package unnamed;

import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchGetRequestData;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavedSearchUtils implements ContentListener {


	/**
	 * Returns an empty list, never null, for null input or a reply without a searchreq array. A
	 * JSONException stops parsing and returns whatever entries were already added.
	 */
	public static ArrayList<SavedSearchData> parseSavedSearches(String searchResults) {
		ArrayList<SavedSearchData> searchDataList  = new ArrayList<SavedSearchData>();
		if (searchResults != null) {
			try {
				JSONObject searchResultsObj = new JSONObject(searchResults);
				JSONArray jsonSearchResult = searchResultsObj.optJSONArray("searchreq");
				if (jsonSearchResult != null) {
					for (int i = 0; i < jsonSearchResult.length(); i++) {
						JSONObject searchObj = jsonSearchResult.getJSONObject(i);
						if (searchObj != null) {
							SavedSearchData searchData = new Gson().fromJson(searchObj.toString(), SavedSearchData.class);
							searchDataList.add(searchData);
						}

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return searchDataList;
	}


	public  static SavedSearchGetRequestData buildDefaultSearchRequest() {

		// Asks for the first page of up to 100 saved searches for the cached user id, with an
		// empty id and search term.
		SavedSearchGetRequestData defaultRequest = new SavedSearchGetRequestData();
		defaultRequest.setAppid("YOUR_APP_ID");
		defaultRequest.setApptoken(ServiceEndpoints.searchApiKey);
		defaultRequest.setUserid(SalesUtils.getCachedUserId());
		defaultRequest.setId("");
		defaultRequest.setSearch_term("");
		defaultRequest.setPage_num(1);
		defaultRequest.setPage_size(100);

		return defaultRequest;

	}

	/**
	 * Loads add their results to the list rather than replace it, so a search loaded twice stands
	 * in it twice: keeps the first entry of each id.
	 */
	public static void prepareList(ArrayList<SavedSearchData> list) {
		// HashSet.add returns false for an id already seen, so that entry is removed. Null ids are
		// never compared and are always kept. For ids a, b, a, null, null the list becomes a, b,
		// null, null.
		java.util.HashSet<String> seen = new java.util.HashSet<String>();
		java.util.Iterator<SavedSearchData> it = list.iterator();
		while (it.hasNext()) {
			String id = it.next().getId();
			if (id != null && !seen.add(id)) {
				it.remove();
			}
		}
	}

}
