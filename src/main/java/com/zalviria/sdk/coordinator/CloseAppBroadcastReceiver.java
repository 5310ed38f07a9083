package com.zalviria.sdk.coordinator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ComponentInjector;
import unnamed.EntryPoint;
import unnamed.ExpiringCache;
import unnamed.Sdk;
import unnamed.Timer2;
import unnamed.StudyCoordinator;

public class CloseAppBroadcastReceiver extends BroadcastReceiver {

    public ExpiringCache surveyCallback;

    public Timer2 closeListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getBooleanExtra("IS_EXIT_SURVEY", false)) {
            ComponentInjector injector = StudyCoordinator.component;
            if (injector != null) {

                injector.inject(this);
                if (intent.getAction().equals("com.zalviria.sdk.CLOSED_APP")) {
                    if (closeListener != null) {
                        closeListener.onNotificationTapped();
                    }
                }
            } else {

                String validUrl = intent.getStringExtra("VALID_URL");
                String validData = intent.getStringExtra("VALID_DATA");
                String resourceUrl = intent.getStringExtra("RESOURCE_URL");
                String resourceData = intent.getStringExtra("RESOURCE_DATA");
                String tag = intent.getStringExtra("TAG");
                String welcomeUrl = intent.getStringExtra("WELCOME_URL");

                Sdk.openSurvey(context, EntryPoint.FROM_NOTIFICATION, tag, validUrl, validData, resourceUrl, resourceData, welcomeUrl);
            }
        } else {
            String validUrl = intent.getStringExtra("VALID_URL");
            String validData = intent.getStringExtra("VALID_DATA");
            String resourceUrl = intent.getStringExtra("RESOURCE_URL");
            String resourceData = intent.getStringExtra("RESOURCE_DATA");
            String tag = intent.getStringExtra("TAG");

            if (validUrl != null && validData != null && resourceData != null && resourceUrl != null && tag != null) {
                Sdk.reset();
                Sdk.openSurvey(context, EntryPoint.FROM_EXIT_SURVEY, tag, validUrl, validData, resourceUrl, resourceData, null);
            }
        }
    }

}
