/*
 * Notified when a search starts and then given its results, which may be null.
 */
package unnamed;

import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import java.util.ArrayList;

public interface ContentSearchCallback {

    public void onLoadStarted();

    public void onSearchResults(ArrayList<ContentSearchItem> items);
}
