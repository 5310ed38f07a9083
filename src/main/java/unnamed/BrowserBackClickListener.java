/*
 * Click listener that sends every click to the browser's back-press handling, whichever view
 * received it.
 */
package unnamed;

import android.view.View;

import com.zalviria.sdk.browser.InnerBrowser;

public final class BrowserBackClickListener implements View.OnClickListener {

    private InnerBrowser browser;

    public BrowserBackClickListener(InnerBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View view) {
    	browser.onBackPressed();
    }
}
