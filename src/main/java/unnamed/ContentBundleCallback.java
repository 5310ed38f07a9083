/*
 * Notified when a bundle request starts and then given the resulting dataset.
 */
package unnamed;

import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;

public interface ContentBundleCallback {

    public void onLoadStarted();

    public void onBundlesLoaded(ContentBundleDataset bundles);
}
