package com.cisco.salesenablement.util;

import android.app.IntentService;
import android.content.Intent;

import com.cisco.salesenablement.application.SalesEnablementApplication;

/**
 * Each intent is handled on one worker thread, one after another.
 */
public class SendUsageService extends IntentService {
	private SalesEnablementApplication	application	= null;
	
	public SendUsageService() {
		// Used to name the worker thread.
		// Important only for debugging.
		super(SendUsageService.class.getName());
	}

	@Override
	public void onCreate() {
		super.onCreate(); // if you override onCreate(), make sure to call
							// super().
									// If a Context object is needed, call
									// getApplicationContext() here.
		application = (SalesEnablementApplication) getApplicationContext();
	}

	@Override
	// Will be called asynchronously by Android
	protected void onHandleIntent(Intent i) {

	}
}
