/*
 * Receives the start of a folder load and then the folder with its loaded items.
 */
package unnamed;

import com.box.boxandroidlibv2.dao.BoxAndroidFolder;
import com.box.boxjavalibv2.dao.BoxItem;

import java.util.List;

public interface BoxItemsCallback {

    public void onLoadStarted();

    public void onItemsLoaded(BoxAndroidFolder folder, List<BoxItem> bundles);
}
