package com.zalviria.sdk.task;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import unnamed.AnimationEndFinisher;
import unnamed.BackgroundCompat;
import unnamed.ScreenInfo;
import unnamed.DensityHelper;
import unnamed.ConfirmDialog;
import unnamed.DismissState;
import unnamed.EntranceAnimator;
import unnamed.CoordinatorManager;
import unnamed.Provider;
import unnamed.VideoCapture;
import unnamed.SpanClickListener;
import unnamed.TaskActions;
import unnamed.TaskBarActionClick;
import unnamed.TaskBarCloser;
import unnamed.TaskBarContinueClick;
import unnamed.TaskBarModel;
import unnamed.TaskBarPresenter;
import unnamed.TaskBarSkipClick;
import unnamed.TaskBarView;
import unnamed.SurveyResources;
import unnamed.ChatHeadsManager;
import unnamed.StudyCoordinator;

public class TaskBarActivity extends Activity implements Observer {

    public DensityHelper taskBarListener;

    public ScreenInfo taskManager;

    public Provider sessionController;

    public ChatHeadsManager taskBarTarget;

    public TaskBarModel taskBarConfig;

    public CoordinatorManager observable;

    public SurveyResources userSession;

    public ConfirmDialog stateStore;

    private TaskBarCloser taskListener = new TaskBarCloser(this);

    private Button primaryButton;
    private Button secondaryButton;
    private TextView messageView;
    private ViewGroup container;
    private TaskBarView tooltipView;
    private TaskActions controller;

    private boolean visible;

    private View.OnClickListener containerClickListener = new TaskBarActionClick(this);

    //region init

    private Drawable createStateDrawable(int color) {
        ColorDrawable defaultColor = new ColorDrawable(color);
        float[] hsv = new float[3];
        Color.colorToHSV(color,hsv);
        hsv[2] *= 0.8f; // value component
        color = Color.HSVToColor(hsv);

        ColorDrawable pressedColor = new ColorDrawable(color);
        StateListDrawable gd = new StateListDrawable();
        gd.addState(new int[]{android.R.attr.state_pressed}, pressedColor);
        gd.addState(new int[]{android.R.attr.state_enabled}, defaultColor);
        return gd;
    }

    private static SpannableString createBoldText(String text) {
        SpannableString spannableString;
        if (text == null) {
            spannableString = new SpannableString("");
        }
        else {
            spannableString = new SpannableString(text);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 0);
        }
        return spannableString;
    }

    public static void dismiss(TaskBarActivity taskBarActivity) {
        taskBarActivity.animateOut();
    }

    private int[] calculateTargetOffset() {
        final float x = this.taskBarTarget.getPosition().x + this.taskBarListener.dpToPx(60) / 2;
        final float y = this.taskBarTarget.getPosition().y + this.taskBarListener.dpToPx(60) / 2;
        int centerX;
        int centerY;
        final int[] tooltipLocation = new int[2];
        this.tooltipView.getLocationOnScreen(tooltipLocation);
        final Point target = new Point((int)x, (int)y - tooltipLocation[1]);
        final int[] containerSize = this.tooltipView.getContainerBounds();
        centerX = containerSize[0] + containerSize[2] / 2;
        centerY = containerSize[1] + containerSize[3] / 2;
        return new int[] { target.x - centerX, target.y - centerY };
    }

    public static TaskActions getController(TaskBarActivity taskBarActivity) {
        return taskBarActivity.controller;
    }

    private void animateOut() {
        if (this.visible) {
            AnimationEndFinisher finisher = new AnimationEndFinisher(this);
            final int[] offsets = calculateTargetOffset();
            final float xOffset = (float) offsets[0];
            final float yOffset = (float) offsets[1];
            this.tooltipView.animate().translationX(xOffset).translationY(yOffset).scaleX(0.0f).scaleY(0.0f).setListener(finisher);
            this.container.animate().alpha(0.0f).setListener(finisher);
        }
    }

    public static int[] getTargetOffset(TaskBarActivity taskBarActivity) {
        return taskBarActivity.calculateTargetOffset();
    }

    public static TaskBarView getTooltipView(TaskBarActivity taskBarActivity) {
        return taskBarActivity.tooltipView;
    }

    public static ViewGroup getContainer(TaskBarActivity taskBarActivity) {
        return taskBarActivity.container;
    }

    @Override
    public void onBackPressed() {
        this.controller.onShow();
        animateOut();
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

        taskBarConfig.closer = taskListener;

        this.controller = this.taskBarConfig.callbacks;


        boolean isRecordingEnabled = this.taskBarConfig.visible;

        //region inflate

        //region root view
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity= Gravity.CENTER;
        container.setLayoutParams(params);
        container.setGravity(Gravity.CENTER);

        this.container = container;
        //endregion

        //region tooltip view

        tooltipView = new TaskBarView(this, taskBarConfig, userSession, taskBarListener, taskManager);
        tooltipView.setListener(new TaskBarPresenter(this));

        //endregion

        //region give up button

        Button giveUpButton = new Button(this);
        LinearLayout.LayoutParams giveUpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.taskBarListener.dpToPx(45));
        giveUpParams.setMargins(0, this.taskBarListener.dpToPx(10), 0, this.taskBarListener.dpToPx(10));
        giveUpParams.weight = 0f;
        giveUpButton.setLayoutParams(giveUpParams);
        giveUpButton.setText(this.taskBarConfig.theme.getTxtGiveUp());
        giveUpButton.setId(2);

        //endregion

        //region success button

        Button successButton = new Button(this);
        LinearLayout.LayoutParams successParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.taskBarListener.dpToPx(45));
        int bottomMargin = 0;
        if(isRecordingEnabled)
            bottomMargin = 16;

        successParams.setMargins(0, this.taskBarListener.dpToPx(16), 0, bottomMargin);


        successParams.weight = 0f;
        successButton.setLayoutParams(successParams);
        if(!isRecordingEnabled)
            successButton.setText(this.taskBarConfig.theme.getTxtSuccess());
        else
            successButton.setText(this.taskBarConfig.theme.getTxtOk());
        successButton.setId(3);

        //endregion

        //region message

        TextView descriptionView = new TextView(this);
        LinearLayout.LayoutParams descriptionViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        descriptionViewParams.setMargins(0, this.taskBarListener.dpToPx(10), 0, 0);
        descriptionViewParams.weight = 1f;
        descriptionView.setLayoutParams(descriptionViewParams);

        //endregion

        //endregion

        //region assemble

        //region keep references
        this.primaryButton = giveUpButton;
        this.secondaryButton = successButton;
        this.messageView = descriptionView;

        //endregion

        //region add parts

        //region main children: container and tooltip view

        this.container.addView(tooltipView);

        //endregion

        //region appropriately inflated: message and close buttons
        tooltipView.getTextColumn().addView(descriptionView);
        tooltipView.getTextColumn().addView(successButton);
        if(!this.taskBarConfig.visible)
            tooltipView.getTextColumn().addView(giveUpButton);
        //endregion

        //endregion

        setContentView(this.container);

        //endregion

        //endregion

        //region style

        this.container.setBackgroundColor(this.taskBarConfig.getBackgroundColor());
        this.container.setOnClickListener(this.containerClickListener);

        BackgroundCompat.setBackground(primaryButton, createStateDrawable(this.taskBarConfig.theme.getBgGiveUpColor()));
        if(!this.taskBarConfig.visible)
            BackgroundCompat.setBackground(secondaryButton, createStateDrawable(this.taskBarConfig.theme.getBgSuccessColor()));
        else
            BackgroundCompat.setBackground(secondaryButton, createStateDrawable(this.taskBarConfig.theme.getSuccessBackgroundColor()));

        primaryButton.setTextColor(this.taskBarConfig.theme.getGiveUpColor());
        primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.taskBarConfig.getButtonTextSize());
        primaryButton.setText(createBoldText(this.taskBarConfig.theme.getTxtGiveUp()));
        primaryButton.setOnClickListener(new TaskBarContinueClick(this));

        this.secondaryButton.setTextColor(this.taskBarConfig.theme.getSuccessColor());
        this.secondaryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.taskBarConfig.getTextSize());

        if(!userSession.isRetryEnabled())
            this.secondaryButton.setText(createBoldText(this.taskBarConfig.theme.getTxtSuccess()));
        else
            this.secondaryButton.setText(createBoldText(this.taskBarConfig.getButtonText()));


            this.secondaryButton.setOnClickListener(new TaskBarSkipClick(this));

        //region message
        if(userSession.isRetryEnabled()) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String mainPart = this.taskBarConfig.getDescription() + " ";
            String annotationText = userSession.getRmText();
            ssb.append(mainPart);
            ssb.append(annotationText);
            ssb.append(" ");
            ClickableSpan secondaryClickableSpan = new SpanClickListener(this);
            ssb.setSpan(secondaryClickableSpan, ssb.length() - annotationText.length() - 1, mainPart.length() + annotationText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            this.messageView.setText(ssb);
            this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
            this.messageView.setText(this.taskBarConfig.getDescription());

        this.messageView.setTextColor(this.taskBarConfig.theme.getDescColor());
        this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.taskBarConfig.getPadding());
        this.messageView.setMaxLines(Integer.MAX_VALUE);

        //endregion

        //endregion

        //region animate

        if (savedInstanceState == null) {
            ViewTreeObserver observer = this.tooltipView.getViewTreeObserver();
            EntranceAnimator animator = new EntranceAnimator(this);
            observer.addOnPreDrawListener(animator);
        }

        //endregion

    }

    @Override
    protected void onResume() {
        super.onResume();
        this.visible = true;
        this.observable.addObserver(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(!userSession.isRecordingEnabled())
            ((VideoCapture) this.sessionController.get()).setEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.visible = false;
        this.observable.deleteObserver(this);
        if(!userSession.isRecordingEnabled())
            ((VideoCapture) this.sessionController.get()).setEnabled(false);
    }

    //endregion
    
    @Override
    public void update(Observable observable, Object data) {
        DismissState dismissState = ((DismissState) data);

        if (dismissState!=null) {
            if (dismissState.isFinished()) {
                finish();
            } else if (!dismissState.isVisible()) {
                this.observable.showDialog(this);
            }
        }
    }
}
