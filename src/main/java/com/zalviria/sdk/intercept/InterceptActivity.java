package com.zalviria.sdk.intercept;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;

import unnamed.InterceptWebViewClient;
import unnamed.Provider;
import unnamed.ScreenCapture;
import unnamed.VideoCapture;
import unnamed.InterceptSession;
import unnamed.SessionHolder;
import unnamed.StudyCoordinator;

public class InterceptActivity extends Activity {

    public SessionHolder content;

    public Provider sessionManager;

    public InterceptSession settings;

	private LinearLayout rootLayout;

	@Override
	public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

        if(StudyCoordinator.component==null)
        {
            finish();
            return;
        }

        StudyCoordinator.component.inject(this);

		getWindow().getDecorView().setTag(ScreenCapture.viewTag);
		
		LinearLayout view = new LinearLayout(this);
		view.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rootViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rootViewParams.gravity=Gravity.CENTER;
		view.setLayoutParams(rootViewParams);
		view.setGravity(Gravity.CENTER);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadDataWithBaseURL(null, content.html, "text/html", "utf-8", null);
		webView.setWebViewClient(new InterceptWebViewClient(this, (byte) 0));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity=Gravity.CENTER;
		webView.setLayoutParams(params);
		webView.requestFocus();
		webView.setBackgroundColor(Color.TRANSPARENT);
		
		view.addView(webView);
		
		rootLayout = view;
		setContentView(rootLayout);
		
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        ((VideoCapture) sessionManager.get()).setEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((VideoCapture) sessionManager.get()).setEnabled(false);
    }

}
