package unnamed;

import com.cisco.salesenablement.dataset.content.ContentSearchItem;

/**
 * Told when a content item is picked for the briefcase while sync is on.
 */
public interface ContentSearchListener {
    void onItemSelected(ContentSearchItem item);
}
