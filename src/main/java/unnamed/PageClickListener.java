/*
 * Callback that receives a ContentSearchItem and an int when onPageClick is invoked.
 */
package unnamed;

import com.cisco.salesenablement.dataset.content.ContentSearchItem;

public interface PageClickListener {
	public void onPageClick(ContentSearchItem item, int i);
}
