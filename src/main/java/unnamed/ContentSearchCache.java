/*
 * Holds four in-memory maps of search items: three map a string key to a result list, and one maps
 * a string id to a single item. The getters return the live maps, not copies, so callers read and
 * fill them directly. Nothing here clears or limits them.
 */
package unnamed;

import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ContentSearchCache {

	HashMap<String, ArrayList<ContentSearchItem>> searchResults = new HashMap<String, ArrayList<ContentSearchItem>>();
	HashMap<String, ArrayList<ContentSearchItem>> bundleResults = new HashMap<String, ArrayList<ContentSearchItem>>();
	
	
	HashMap<String, ArrayList<ContentSearchItem>> cachedResults = new HashMap<String, ArrayList<ContentSearchItem>>();
	
	HashMap<String, ContentSearchItem> itemsById = new HashMap<String, ContentSearchItem>();
	
	
	public HashMap<String, ContentSearchItem> getItemsById() {
		return itemsById;
	}

	public HashMap<String, ArrayList<ContentSearchItem>> getSearchResults() {
		return searchResults;
	}

	public HashMap<String, ArrayList<ContentSearchItem>> getBundleResults() {
		return bundleResults;
	}

	public HashMap<String, ArrayList<ContentSearchItem>> getCachedResults() {
		return cachedResults;
	}
	
	
}
