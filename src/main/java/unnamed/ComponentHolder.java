/*
 * Drives a study through CoordinatorState and acts as the page's UrlCallback and eventLogger's
 * Observer. Browser commands arrive in matchesUrl, which can start app tracking, end the study or
 * begin queue polling. While state is APP_TRACKING, activity hides feed the AppCloseDetector and
 * touch tracker. On background, BackgroundListener may show a notification. The next resume or a
 * notification tap then moves to INNER_BROWSER. Lost connectivity reported to update ends the
 * study with an error.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalviria.sdk.connectivity.ConnectivityBroadcast;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public final class ComponentHolder extends BaseCoordinator implements
        UrlCallback, Observer
{
    public static void generateSessionId()
    {
    }

    private CoordinatorState currentState;
    private BackgroundObserver backgroundListener;
    private Timer2 closedAppListener;
    /**
     * Set by closewin and by the aspx command for fq-only studies; BackgroundListener shows its
     * notification only while this is true, then clears it.
     */
    boolean closeWindowPending;
    boolean notificationPending;
    /**
     * Once true, hides and touch-tracker registration are ignored and BackgroundListener returns
     * at once; nothing in this class sets it back to false.
     */
    boolean appBackgrounded;

    CookieFilter sessionManager2;
    AppCloseDetector appCloseDetector;
    TaskData notificationBuilder;
    NotificationHelper notificationManager;

    AutoTouchInterceptManager appTracker;

    Session2 closedAppNotifier;
    ExpiringCache urlSigner;

    public ComponentHolder()
    {
        appBackgrounded = false;

        // These listeners only keep a reference to this object, so creating them before injection
        // is fine.
        backgroundListener = new BackgroundListener(this);
        closedAppListener = new NotificationListener(this);

        // Give the base class a reference to the object that implements
        // the UrlCallback interface
        coordinatorCallbacks = this;

        // logger is not injected yet here, which is why setState checks it for null and skips
        // logging.
        setState(CoordinatorState.STARTING);

        closeWindowPending = false;
    }

    private void setState(CoordinatorState state)
    {
        currentState = state;
        if (logger != null)
        {
            logger.info(
                "CoordinatorTI",
                "currentState set to: " + currentState);
        }
    }

    static void updateState(ComponentHolder coordinator, CoordinatorState state)
    {
        coordinator.setState(state);
    }

    private void releaseConnectivityReceiver()
    {
        if (connectivityReceiver != null)
        {
            ConnectivityBroadcast.unregister(context, connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    final boolean isWaitingForStudy()
    {
        // Holds when isIqEnabled is on and isFqEnabled is off; BackgroundListener and quitStudy
        // use it.
        return studyParams.isIqEnabled() && !studyParams.isFqEnabled();
    }

    private void cancelTimeout()
    {
        // Closes the browser held by webNavigator, if one is open.
        BrowserController browser = this.webNavigator.getBrowser();
        if (browser != null)
            browser.closeBrowser();

    }

    /**
     * Starts app tracking. The event queue starts when the trial limit is positive, and the touch
     * tracker too when answers are time-limited, seeded with the current activity if known.
     * Recording starts when the video config has data. endTracking reverses each step.
     */
    private void reportStudyCompletion()
    {
        if (studyParams.getTrialLimit() > 0)
        {
            eventQueue.enable();

            if (studyParams.isAnswerTimeLimited())
            {
                if (currentActivity != null)
                    this.appTracker.attachFirstActivity(currentActivity);

                this.appTracker.resume();
            }

        }

        JSONObject config = buildVideoConfigJson();

        // length() > 1 needs more than the "uc" key added by buildVideoConfigJson, so version info
        // with no keys of its own starts no recording.
        if (config != null && config.length() > 1)
        {
            VideoCapture scheduler = (VideoCapture)serviceProvider.get();
            scheduler.startRecording(config);
        }
    }

    private JSONObject buildVideoConfigJson()
    {
        JSONObject json = studyParams.getVersionInfo();
        if (json == null)
            return null;

        try
        {
            // A JSONException is only logged, so the JSON is still returned, just without "uc".
            json.put("uc", userCodeStore.getKey());
        }
        catch (JSONException e)
        {
            logger.info("CoordinatorTI", "error setting uc into videoConfig",
                e.getMessage());
        }

        return json;
    }

    final void endTracking()
    {
        if (studyParams.getTrialLimit() > 0)
        {
            // Marks the packet as END with empty text before the END event is tracked and the
            // queue disabled.
            eventQueue.getPacket().setType("END");
            eventQueue.getPacket().setText("");

            eventQueue.trackEvent("UZ", "TASK", "END");
            eventQueue.disable();

            if (studyParams.isAnswerTimeLimited())
                appTracker.pause();

        }

        VideoCapture scheduler = (VideoCapture)serviceProvider.get();
        // Recording is stopped even if reportStudyCompletion never started it.
        scheduler.stopRecording();
    }

    final CoordinatorState getState()
    {
        logger.info(
            "CoordinatorTI",
            "currentState got: " + currentState);
        return currentState;
    }

    // /////////////////// ACTIVITY CALLBACKS
    // ////////////////////////////////////////////////////////////////////////////////////

    @Override
    public final void onActivityStarted(Activity activity)
    {
        super.onActivityStarted(activity);
        this.appCloseDetector.onActivityShown(activity);
    }

    @Override
    public final void onActivityHidden(Activity activity)
    {
        super.onActivityHidden(activity);
        // Once backgrounded, hides are ignored; before APP_TRACKING they never reach the detector,
        // so background cannot be reported earlier.
        if (appBackgrounded) return;

        if (currentState == CoordinatorState.APP_TRACKING)
        {
            this.appCloseDetector.onActivityHidden(activity);

            if (this.studyParams.isAnswerTimeLimited())
                this.appTracker.unregister(activity);

        }
    }

    @Override
    public final void onActivityResumed(Activity activity)
    {
        super.onActivityResumed(activity);

        Intent mIntent = activity.getIntent();

        logger.info(
            "CoordinatorTI",
            "onActivityResumed intent:" + mIntent.toString());

        // The flag is cleared on the first resume even if the state has changed. The prompt shows
        // and the state switches to INNER_BROWSER only in NOTIFICATION.
        if (notificationPending == true)
        {
            notificationPending = false;

            if (getState() == CoordinatorState.NOTIFICATION)
            {
                this.closedAppNotifier.show(activity,
                    new CoordinatorCallback(this));
                setState(CoordinatorState.INNER_BROWSER);
            }
        }

        // Each resumed activity is registered with the touch tracker while answers are
        // time-limited, until the app is backgrounded.
        if (!appBackgrounded && studyParams.isAnswerTimeLimited())
            this.appTracker.register(activity, studyParams.isLvtEnabled());

    }

    // /////////////////// END ACTIVITY CALLBACKS
    // //////////////////////////////////////////////////////////////////////////////////

    @Override
    public final void onUrl(String url)
    {
        // The timeout message arrives as a url value and refreshes the browser. Any other value
        // only reports connectivity, and only when offline.
        if (url.equalsIgnoreCase("10 seconds timeout"))
        {
            BrowserController browser = this.webNavigator.getBrowser();
            if (browser != null)
                browser.refresh();
        }
        else if (!ConnectivityBroadcast.isConnected(context))
        {
            this.eventLogger.onStateChanged(ConnectivityBroadcast
                .isConnected(context));
        }
    }

    @Override
    public final void endStudy(boolean silently)
    {
        // The browser is closed first. The controller is released only after STARTING. Observer
        // and receiver are removed before tracking ends and the state becomes END.
        cancelTimeout();

        if (currentState != CoordinatorState.STARTING)
        {
            SurveyWebView browser = createBrowserController();
            browser.release();
        }

        this.eventLogger.deleteObserver(this);
        releaseConnectivityReceiver();

        // The complete cookie is set only for a non-silent end when getCpcEnabled is on.
        if (config.getCpcEnabled() && !silently)
            sessionManager2.setCompleteCookie();

        endTracking();

        setState(CoordinatorState.END);

        closeWindowPending = false;
        super.endStudy(silently);
    }

    /**
     * Handles commands sent by the browser page. It returns true only for the zalviria.aspx and
     * quitStudy commands.
     */
    @Override
    public final boolean matchesUrl(String event, String params)
    {
        boolean ret = false;
        logger.info("CoordinatorTI", "command " + event + " arg: " + params);

        if (event.equalsIgnoreCase("closewin")
            && this.studyParams.isFqEnabled())
        {
            // closewin acts only when isFqEnabled. It closes the browser and starts tracking, with
            // closeWindowPending set so a later background shows the notification.
            cancelTimeout();

            closeWindowPending = true;
            reportStudyCompletion();
            setState(CoordinatorState.APP_TRACKING);
            ret = false;
        }

        if (event.equalsIgnoreCase("s/zalviria.aspx"))
        {
            ret = true;

            String uc = ParamStore.matchGroup("uc=(.*?\\d+)(&.*)?$",
                params);
            userCodeStore.setKey(uc);

            eventQueue.setUserCode(uc);

            // "0.00" rounds to two places, so a speed of 12.3456 is sent as "12.35KB/s".
            DecimalFormat df = new DecimalFormat("0.00");

            this.videoStatsReporter.setCodeAndBandwidth(uc,
                df.format(this.resourceDownloader.getDownloadSpeed()) + "KB/s");
            this.uploader.enqueue(this.videoStatsReporter);

            boolean reportStudyCompletion = false;
            // Tracking starts here only when isFqEnabled is on and isIqEnabled is off; other
            // studies wait for closewin or quitStudy.
            if (!this.studyParams.isIqEnabled() && this.studyParams.isFqEnabled())
                reportStudyCompletion = true;

            if (reportStudyCompletion)
            {
                this.closeWindowPending = true;
                this.reportStudyCompletion();
                setState(CoordinatorState.APP_TRACKING);
            }

        }
        else if (event.equalsIgnoreCase("quitStudy"))
        {
            // An aborted study ends non-silently and returns true without reading params.
            if (studyAborted)
            {
                endStudy(false);
                return true;
            }

            // extractJsonParam
            JSONObject jsonParams = null;
            // Params of three characters or fewer are not parsed, so the study falls through to
            // the final non-silent end.
            if (params != null && params.length() > 3)
            {
                jsonParams = ParamStore.extractJsonParam(
                    "\\d+=(.*)(&.*)?$",
                    params);
            }

            boolean hasEnd = false;
            if (jsonParams != null && jsonParams.has("end"))
                hasEnd = true;

            // With end false, the study ends silently. With end true, tracking starts only while
            // isWaitingForStudy holds. A missing end key, or end true when not waiting, ends the
            // study non-silently.
            if (hasEnd && !jsonParams.optBoolean("end", false))
            {
                endStudy(true);
            }
            else if (isWaitingForStudy() && hasEnd
                && !jsonParams.optBoolean("end", false))
            {
                endStudy(true);
                endTracking();
            }
            else if (isWaitingForStudy() && hasEnd
                && jsonParams.optBoolean("end", false))
            {
                cancelTimeout();
                reportStudyCompletion();
                setState(CoordinatorState.APP_TRACKING);
            }
            else
                endStudy(false);

        }

        if (event.equalsIgnoreCase("setStudyFinished"))
        {
            // extractJsonParam
            JSONObject config = null;
            String postUrl = null;
            if (params != null && params.length() > 3)
            {
                config = ParamStore.extractJsonParam("\\d+=(.*)(&.*)?$",
                    params);
            }

            // Opens the JSON's url in an external viewer when it is non-empty; otherwise only the
            // connectivity receiver is dropped.
            if (config != null)
                postUrl = config.optString("url", null);

            if (postUrl != null && postUrl.length() > 0)
            {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(postUrl));
                context.startActivity(intent);
            }
            else
            {
                releaseConnectivityReceiver();
            }
        }

        if (event.equalsIgnoreCase("vq:show-queue"))
            startQueuePolling(params);

        return ret;
    }

    @Override
    protected final void startCoordinator()
    {
        // Connectivity, observer and background listener are registered before either start path
        // runs.
        connectivityReceiver = ConnectivityBroadcast.register(context,
            eventLogger);
        eventLogger.addObserver(this);
        this.appCloseDetector.setBackgroundListener(this.backgroundListener);

        // Without iq and without a quit request, the welcome URL is loaded into a web view and the
        // state stays STARTING. Otherwise the start page opens and the state becomes
        // INNER_BROWSER.
        if (!this.studyParams.isIqEnabled() && this.quitRequested == false)
        {
            if (config.getHardwareIntercept())
            {
                if (pendingActivity != null)
                    this.onActivityStarted(pendingActivity);
            }

            createBrowserController().obtainWebView(context);
            createBrowserController().loadUrl(buildWelcomeUrl());

        }
        else
        {
            super.openStartPage();
            setState(CoordinatorState.INNER_BROWSER);
        }

    }

    @Override
    protected final boolean shouldInterceptUrl(String url)
    {
        return false;
    }

    public final Timer2 getClosedAppListener()
    {
        return closedAppListener;
    }

    @Override
    public final void update(Observable observable, Object data)
    {
        // The cast throws ClassCastException if an observable passes anything but a DismissState;
        // null is ignored, and only lost connectivity ends the study.
        DismissState dismiss = (DismissState)data;

        if (dismiss != null && dismiss.isConnectivityLost())
            this.endWithError("Study finalized due to lack of connectivity.");
    }

}
