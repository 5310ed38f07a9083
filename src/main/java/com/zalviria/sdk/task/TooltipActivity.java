package com.zalviria.sdk.task;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import unnamed.ActionHolder;
import unnamed.ActionListener2;
import unnamed.ScreenInfo;
import unnamed.DensityHelper;
import unnamed.Provider;
import unnamed.VideoCapture;
import unnamed.SurveyWebView;
import unnamed.SurveyResources;
import unnamed.ChatHeadsManager;
import unnamed.TooltipShowRunnable;
import unnamed.TooltipTouchListener;
import unnamed.TooltipView;
import unnamed.StudyCoordinator;

public class TooltipActivity extends Activity {

    public SurveyWebView tooltipObservable;

    public DensityHelper tooltipListener;

    public ChatHeadsManager tooltipConfig;

    public ScreenInfo tooltipStateStore;

    public SurveyResources tooltipCallbacks;

    private TooltipView tooltipView;

    private ActionListener2 pauseCallback;

    public ActionHolder tooltipController;

    public Provider tooltipSession;

    private Handler handler;
    private Runnable dismissRunnable;

    //region events
    private View.OnTouchListener touchListener = new TooltipTouchListener(this);

    public static TooltipView getTooltipView(TooltipActivity tooltipActivity) {
        return tooltipActivity.tooltipView;
    }

    @Override
    public void onBackPressed() {
        this.handler.removeCallbacks(this.dismissRunnable);
        this.tooltipConfig.fadeIn();
        this.tooltipView.dismiss(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(StudyCoordinator.component==null)
        {
            finish();
            return;
        }

        StudyCoordinator.component.inject(this);

            if (tooltipController!=null) {
            this.pauseCallback = tooltipController.listener;
        }

        this.tooltipView = new TooltipView(this, tooltipCallbacks, tooltipListener, tooltipConfig, tooltipStateStore);
        setContentView(this.tooltipView);

        this.tooltipConfig.fadeOut();
        this.tooltipView.setOnTouchListener(this.touchListener);

        this.handler = new Handler(Looper.getMainLooper());
        this.dismissRunnable = new TooltipShowRunnable(this);
        this.handler.postDelayed(this.dismissRunnable, 10000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((VideoCapture) this.tooltipSession.get()).setEnabled(false);
        if (this.pauseCallback != null) {
            this.pauseCallback.onAction();
        }
        this.tooltipObservable.loadUrl("javascript:UZ.bridge.sdk.on_tooltip_disappear()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((VideoCapture) this.tooltipSession.get()).setEnabled(true);
        this.tooltipView.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
