package com.zalviria.sdk.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import unnamed.ConfirmDialog;
import unnamed.CoordinatorManager;
import unnamed.EventListener;
import unnamed.Logger2;
import unnamed.ReadMoreComponents;
import unnamed.ReadMoreController;
import unnamed.ReadMoreWebViewClient;
import unnamed.StudyCoordinator;
import unnamed.SurveyUrls;
import unnamed.ViewListener;

/**
 * The study's "read more" page, opened from the task bar with the task's "uc", "ct" and "sdev"
 * extras. Its "command:" links go to the coordinator's listener kept in {@link ReadMoreComponents};
 * the coordinator closes it through the {@link ReadMoreController} kept there.
 */
public class ReadMoreActivity extends Activity {
    public ReadMoreComponents components;
    public ConfirmDialog confirmDialog;
    public ViewListener studyEndListener;
    public CoordinatorManager coordinatorManager;
    public SurveyUrls urlBuilder;
    public Logger2 logger;

    public static EventListener eventListenerOf(ReadMoreActivity activity) {
        return activity.components.getPreferences();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StudyCoordinator.component == null) {
            finish();
            return;
        }
        StudyCoordinator.component.inject(this);
        components.setSettings(new ReadMoreController(this));

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ReadMoreWebViewClient(this, (byte) 0));
        setContentView(webView);

        Intent intent = getIntent();
        String url = urlBuilder.getSurveyUrl(intent.getStringExtra("uc"),
                intent.getStringExtra("sdev"), intent.getStringExtra("ct"));
        logger.log("ReadMoreActivity", "Opening " + url);
        webView.loadUrl(url);
    }
}
