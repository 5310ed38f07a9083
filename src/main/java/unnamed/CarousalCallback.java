/*
 * Reports when a Carousal load starts and then hands over the loaded Carousal.
 */
package unnamed;

import com.cisco.salesenablement.dataset.cbundle.Carousal;

public interface CarousalCallback {

    public void onLoadStarted();

    public void onCarousalLoaded(Carousal carousal);
}
