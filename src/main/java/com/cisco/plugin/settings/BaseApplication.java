/*
 * On process start, installs CrashHandler as the handler for uncaught exceptions on every thread
 * and initialises AppLogger with the application context.
 */
package com.cisco.plugin.settings;

import android.app.Application;
import android.util.Log;

import unnamed.AppLogger;
import unnamed.CrashHandler;

public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("DemoApplication", "Init Applicaton");
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		AppLogger.init(getApplicationContext());

	}
}
