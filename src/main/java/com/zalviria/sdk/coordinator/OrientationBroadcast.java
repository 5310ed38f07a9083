package com.zalviria.sdk.coordinator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import unnamed.CoordinatorModule;
import unnamed.ScreenOrientation;

public class OrientationBroadcast extends BroadcastReceiver {

    private ScreenOrientation currentOrientation;
    private final CoordinatorModule listener;

    private OrientationBroadcast(CoordinatorModule screenBroadcastListener) {
        this.listener = screenBroadcastListener;
        currentOrientation = ScreenOrientation.UNDEFINED;
    }

    public static OrientationBroadcast register(Context context, CoordinatorModule coordinatorModule) {
        OrientationBroadcast orientationBroadcast = new OrientationBroadcast(coordinatorModule);
        context.registerReceiver(orientationBroadcast, new IntentFilter("android.intent.action.CONFIGURATION_CHANGED"));
        return orientationBroadcast;
    }

    public static void unregister(Context context, BroadcastReceiver orientationBroadcast){
        context.unregisterReceiver(orientationBroadcast);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equalsIgnoreCase("android.intent.action.CONFIGURATION_CHANGED")){
            int deviceOrientation = context.getResources().getConfiguration().orientation;
            ScreenOrientation orientation = ScreenOrientation.UNDEFINED;

            switch(deviceOrientation){
                case Configuration.ORIENTATION_PORTRAIT:
                    orientation =ScreenOrientation.PORTRAIT;
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    orientation = ScreenOrientation.LANDSCAPE;
                    break;
            }
            if (currentOrientation!=orientation) {
                currentOrientation = orientation;
            }
        }

    }
}
