package com.cisco.salesenablement.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DownloadTask;

/**
 * The app's download service: screens bind to it and hand it items to download for offline use;
 * each item runs as a DownloadTask on a pool of five threads (the dashboard queues at most five
 * at once), which reports its progress to the dashboard.
 */
public class DownloadService extends Service {

	/** Binder of a local bind: hands the service itself to the bound screen. */
	public class LocalBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	private final IBinder binder = new LocalBinder();
	private final ExecutorService executor = Executors.newFixedThreadPool(5);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** Starts downloading the item in the background. */
	public void processDownload(ContentSearchItem item, Context context) {
		executor.execute(new DownloadTask(item, context));
	}

	@Override
	public void onDestroy() {
		executor.shutdownNow();
		super.onDestroy();
	}
}
