/*
 * Reacts to connectivity broadcasts by opening DialogThemeActivity as a prompt to change mode. On
 * each broadcast it loads the localized prompt texts and reads the NetworkInfo extra. It launches
 * the dialog only when no dialog is already visible and the application reports it is refreshing.
 * A connect while MyOfflineContentActivity is in the foreground asks to switch online, and a
 * disconnect while it is not asks to switch offline.
 */
package com.cisco.salesenablement.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.ui.MyOfflineContentActivity;

import unnamed.SalesUtils;

public class NetworkStateReceiver  extends BroadcastReceiver {

	private String offlineModeText = "";
	private String onlineModeText = "";
	private String yesText;
	private String noText;

	@Override
	public void onReceive(Context context, final Intent intent) {
		SalesUtils.logMessage("NetworkStateReceiver-app", "Network connectivity change");
		SalesEnablementApplication app = (SalesEnablementApplication) context.getApplicationContext();
		// Texts are read from resources on every broadcast rather than cached once, so they follow
		// the resources current at that moment.
		yesText=context.getResources().getString(R.string.SC_Common_Yes);
		offlineModeText=context.getResources().getString(R.string.SC_Common_Network_Unavailable_Switch_Offline_Mode);
		onlineModeText=context.getResources().getString(R.string.SC_Common_Switch_Online_Mode);
		noText=context.getResources().getString(R.string.SC_Common_No);
		if (intent.getExtras() != null) {
			NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
			Intent i = new Intent(context, DialogThemeActivity.class);
			// An activity started from a receiver's context, which is not an Activity, needs the
			// new-task flag.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Log.d("NetworkStateReceiver", "Network State code = " + (ni != null ? ni.getState() : null));
			// Other states, such as CONNECTING, and a missing NetworkInfo fall through to neither
			// branch, so no dialog opens.
			if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED && !DialogThemeActivity.visible && app.isRefreshing() && MyOfflineContentActivity.isForeground) {
				
				SalesUtils.logMessage("NetworkStateReceiver-app", "Network " + ni.getTypeName() + " connected");
				i.putExtra("isConnectedFlag", true);
				i.putExtra("message_key", onlineModeText);
				context.startActivity(i);
			}
			else if(ni != null
					&& ni.getState() == NetworkInfo.State.DISCONNECTED 
					&& !DialogThemeActivity.visible 
					&& app.isRefreshing()
					&& !MyOfflineContentActivity.isForeground)
			{
				SalesUtils.logMessage("NetworkStateReceiver-app", "There's no network connectivity");
				i.putExtra("isConnectedFlag", false);
				i.putExtra("message_key", offlineModeText);
				context.startActivity(i);
			}
		}
	}
}
