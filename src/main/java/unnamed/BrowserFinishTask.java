/*
 * When run, this Runnable marks the browser's view as active by calling setActive(true) on it.
 */
package unnamed;

import com.zalviria.sdk.browser.InnerBrowser;

public final class BrowserFinishTask implements Runnable {

    private InnerBrowser browser;

    public BrowserFinishTask(InnerBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void run() {
    	browser.view.setActive(true);
    }
}
