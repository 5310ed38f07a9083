/*
 * When run, this Runnable calls setActive(true) on the browser's view; it keeps no state besides
 * the browser reference.
 */
package unnamed;

import com.zalviria.sdk.browser.InnerBrowser;

public final class BrowserRefreshTask implements Runnable {

    private InnerBrowser browser;

    public BrowserRefreshTask(InnerBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void run() {
    	browser.view.setActive(true);
    }
}
