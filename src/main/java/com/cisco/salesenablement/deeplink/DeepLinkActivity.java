/*
 * Receives a deep link URI, maps it to an operation code and an id, and restarts the app at the
 * dashboard or the splash screen with those values as extras. The URI is classified by substring,
 * an analytics event is sent for each recognised kind, and the choice of screen depends on the
 * application's dashboardActive flag.
 */
package com.cisco.salesenablement.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.ui.SplashActivity;

import unnamed.AnalyticsHelper;
import unnamed.SalesUtils;

public class DeepLinkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Uri data = getIntent().getData();
			// With no URI the activity starts nothing.
			if (data == null || data.equals("")) {
			} else {
				Log.e("URI", "" + data.toString());
				Intent intent;
				String deeplinkId = null;
				int deeplinkOperation = -1;
				String uri = data.toString();
				if (!TextUtils.isEmpty(uri) && uri.contains("/")) {
					// The id is the text after the last slash, so ".../briefcase/123" gives "123";
					// a trailing slash gives an empty id, which is then left out of the extras.
					deeplinkId = uri.substring(uri.lastIndexOf("/") + 1);

					// Checks run in this order, so a URI containing both "gsk" and "search"
					// becomes operation 1; codes are 1 for gsk, 3 for briefcase, 2 for search and
					// -1 when none match.
					if (uri.contains("gsk")) {
						// analytics
						AnalyticsHelper.trackEventLabel(this,
								R.string.ga_cat_sc_deeplink, "Mail : gsk", uri,
								null);
						deeplinkOperation = 1;
					} else if (uri.contains("briefcase")) {
						// analytics
						AnalyticsHelper.trackEventLabel(this,
								R.string.ga_cat_sc_deeplink,
								"Mail : briefcase", uri, null);
						deeplinkOperation = 3;
					} else if (uri.contains("search")) {
						deeplinkOperation = 2;
						// analytics
						AnalyticsHelper.trackEventLabel(this,
								R.string.ga_cat_sc_deeplink, "Mail : search",
								uri, null);
					}
				}

				// A dashboard already running receives the link directly; otherwise the app starts
				// from the splash screen.
				if (SalesEnablementApplication.dashboardActive) {
					intent = new Intent(this, Dashboard.class);
				} else {
					intent = new Intent(this, SplashActivity.class);
				}
				Bundle extras = new Bundle();
				extras.putInt("DEEPLINK_Operation", deeplinkOperation);
				if (!TextUtils.isEmpty(deeplinkId)) {
					extras.putString("deeplink_id", deeplinkId);
				}
				intent.putExtras(extras);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);

			}
		} catch (Exception e) {
			// Any failure while handling the link is logged and otherwise ignored.
			SalesUtils.logExceptionWithTag("DeepLinkActvity", e);
		}
	}
}
