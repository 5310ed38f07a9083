package com.zalviria.sdk.browser;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import unnamed.BrowserController;
import unnamed.BrowserRefreshTask;
import unnamed.BrowserState;
import unnamed.ConfirmDialog;
import unnamed.CoordinatorManager;
import unnamed.Provider;
import unnamed.StudyCoordinator;
import unnamed.SurveyResources;
import unnamed.SurveyWebView;
import unnamed.ViewListener;

/**
 * The in-app browser: shows the study's page (welcome page, task pages, surveys) full screen.
 * The coordinator sets the page's address in {@link BrowserState} before it opens this activity,
 * and reaches the open browser through the {@link BrowserController} kept there.
 */
public class InnerBrowser extends Activity {
    public SurveyWebView zalviRiaWebView;
    public BrowserState browserState;
    public CoordinatorManager coordinatorManager;
    public SurveyResources surveyResources;
    public ConfirmDialog confirmDialog;
    public ViewListener studyEndListener;
    public Provider providers;

    public BrowserView view;
    public BrowserController controller;

    /** The page's frame; inactive while a page is being reloaded, when it shows a spinner. */
    public static final class BrowserView extends FrameLayout {
        private final ProgressBar spinner;

        BrowserView(Context context) {
            super(context);
            spinner = new ProgressBar(context);
            spinner.setIndeterminate(true);
        }

        public void setActive(boolean active) {
            setEnabled(active);
            if (active) {
                removeView(spinner);
            } else if (spinner.getParent() == null) {
                addView(spinner, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StudyCoordinator.component == null) {
            finish();
            return;
        }
        StudyCoordinator.component.inject(this);

        controller = new BrowserController(this);
        browserState.setBrowser(controller);

        view = new BrowserView(this);
        WebView webView = zalviRiaWebView.obtainWebView(this);
        view.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(view);

        String url = browserState.getUrl();
        if (url != null && !url.isEmpty()) {
            zalviRiaWebView.loadUrl(url);
        }
    }

    /** Loads the page again; the frame shows the spinner until the reload has been handed over. */
    public void reload() {
        view.setActive(false);
        zalviRiaWebView.reload();
        view.post(new BrowserRefreshTask(this));
    }

    /** Back goes back in the page's history; on the first page it asks whether to quit the study. */
    @Override
    public void onBackPressed() {
        WebView webView = zalviRiaWebView.obtainWebView(this);
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        confirmDialog.showConfirm(this, new Runnable() {
            @Override
            public void run() {
                studyEndListener.onStudyEnd();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (browserState != null && browserState.getBrowser() == controller) {
            browserState.setBrowser(null);
        }
        if (view != null) {
            view.removeAllViews();
        }
        super.onDestroy();
    }
}
