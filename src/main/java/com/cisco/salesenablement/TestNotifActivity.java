/*
 * Forwards any launch straight to SplashActivity. It copies the deeplink operation (default -1)
 * and, when non-empty, the deeplink id from its own extras into a fresh bundle.
 */
package com.cisco.salesenablement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cisco.salesenablement.ui.SplashActivity;

public class TestNotifActivity extends Activity {

	boolean pushNotificationCalled;
	private int deeplinkOperation = -1;
	private String deeplinkId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(TestNotifActivity.this, SplashActivity.class);

		if (getIntent().getExtras() != null)
			pushNotificationCalled = getIntent().getExtras()
					.getBoolean("isPushNotifcationCalled", false);

		if (getIntent().getExtras() != null) {
			deeplinkOperation = getIntent().getExtras().getInt(
					"DEEPLINK_Operation", -1);
			deeplinkId = getIntent().getExtras().getString("deeplink_id", "");
		}

		Bundle bundle = new Bundle();
		bundle.putInt("DEEPLINK_Operation", deeplinkOperation);
		if (!TextUtils.isEmpty(deeplinkId))
			bundle.putString("deeplink_id", deeplinkId);
		intent.putExtras(bundle);
		// CLEAR_TASK only takes effect together with NEW_TASK, so both are set: existing
		// activities in the target task are finished and the splash screen becomes its root.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(intent);

	}
}
