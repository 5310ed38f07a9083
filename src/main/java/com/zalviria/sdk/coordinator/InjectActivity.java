package com.zalviria.sdk.coordinator;

import android.app.Activity;
import android.os.Bundle;

import unnamed.LogLevel;
import unnamed.Sdk;

public class InjectActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String tag = null;
        boolean clearCookies = false;
        boolean useExitSurvey = false;
        boolean useInitMethod = false;
        int logLevelId = LogLevel.DEVELOPER.ordinal();

        if (getIntent() != null) {
            tag = getIntent().getStringExtra("TAG");
            clearCookies = getIntent().getBooleanExtra("CLEAR_COOKIES", false);
            useExitSurvey = getIntent().getBooleanExtra("USE_EXIT_SURVEY", false);
            useInitMethod = getIntent().getBooleanExtra("USE_INIT_METHOD", false);
            logLevelId = getIntent().getIntExtra("LOG_LEVEL", LogLevel.DEVELOPER.ordinal());
        }

        Sdk.setLogLevel(LogLevel.values()[logLevelId]);

        if(clearCookies)
            Sdk.clearCookies();

        if(useExitSurvey)
            Sdk.enableExitSurvey();

        if(useInitMethod)
            Sdk.startWithInit(this, tag);
        else
            Sdk.start(this, tag);


        finish();
    }
}
