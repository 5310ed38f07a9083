/*
 * When run, this Runnable calls refresh() on the browser's controller object, taking no other
 * action.
 */
package unnamed;

import com.zalviria.sdk.browser.InnerBrowser;

public final class BrowserReloadTask implements Runnable {

    private InnerBrowser browser;

    public BrowserReloadTask(InnerBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void run() {
    	browser.controller.refresh();
    }
}
