/*
 * Runs the shared study flow. startResourceDownload fetches resources, and on success its callback
 * calls startIntercept. startIntercept sets URL paths and cookies, then posts InterceptSpawnTask
 * after the configured delay. That task starts the subclass coordinator directly or through the
 * intercept screen's answer. Package-private fields are set from outside and read by the helper
 * tasks and callbacks in this package. Activity callbacks keep currentActivity and forward to the
 * ActivityTracker and VideoCapture. endStudy notifies the completion listener and the
 * ViewListener.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zalviria.sdk.browser.InnerBrowser;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseCoordinator
{
    private String welcomeUrlOverride;
    /**
     * Created once on first use, so the start packet and the welcome URL carry the same id.
     */
    private String sessionId;

    protected boolean showWelcomePage;
    protected boolean quitRequested;
    protected boolean dismissable;

    protected boolean studyAborted;

    /**
     * Stored by setActivity; the subclass's startCoordinator replays it as a started activity when
     * hardware intercept is on.
     */
    protected Activity pendingActivity;

    /**
     * Both this main-looper handler and delayedTask are set by startQueuePolling.
     * QueueProgressTask and cancelQueuePolling read them.
     */
    Handler handler;
    Runnable delayedTask;

    protected CompletionListener completionListener;

    SurveyResources studyParams;
    SystemInfoSender videoStatsReporter;
    StudySettings config;

    ParamStore userCodeStore;
    Context context;
    Provider browserProvider;

    SessionHolder interceptor;
    HttpPacketSender uploadRequest;
    PacketInfo resultRecord;
    PacketQueueManager uploader;

    Logger2 logger;
    ScreenInfo networkInfo;

    protected BroadcastReceiver connectivityReceiver;
    protected UrlCallback coordinatorCallbacks;
    ViewListener endListener;
    GestureManager unusedHelper;

    AppInfo contentPresenter;
    SurveyUrls urlBuilder;
    ResourceManager resourceDownloader;
    CookieFilter sessionManager;
    TrackingManager eventQueue;
    CoordinatorManager eventLogger;
    BrowserState webNavigator;
    ActivityTracker activityTracker;
    Provider serviceProvider;

    protected Activity currentActivity;

    BaseCoordinator()
    {
    }

    // A random capital letter, a random number, the current time in seconds
    // and another random number
    private String generateSessionId()
    {
        if (this.sessionId == null)
        {
            // Seeded with the current time, so ids made in the same millisecond get the same
            // random parts.
            Random random = new Random(System.currentTimeMillis());
            int letter = (int)(65.0 + Math.floor(random.nextDouble() * 26.0));
            double first = random.nextDouble();
            double second = random.nextDouble();
            double firstNumber = Math.floor(first * 9999.0);
            double secondNumber = Math.floor(second * 9999.0);
            // Example: 0.5 gives 65+13=78, which is 'N'. 0.1234 gives 1233, 555 seconds stays 555,
            // and 0.0042 gives 41, so the result is "N123355541". Parts are not padded or
            // separated.
            this.sessionId = (char)letter + String.valueOf((int)firstNumber)
                + String.valueOf(System.currentTimeMillis() / 1000L)
                + String.valueOf((int)secondNumber);
        }
        return this.sessionId;
    }

    static void sendStartPacket(BaseCoordinator coordinator)
    {
        // The packet is filled before setPacket and enqueue. Interview id is the resumed
        // activity's local class name, or the string "null" when none is current. The URL is
        // server plus result path.
        coordinator.resultRecord
            .setUserId(coordinator.generateSessionId());

        if (coordinator.currentActivity == null)
            coordinator.resultRecord.setInterviewId("null");
        else
            coordinator.resultRecord.setInterviewId(coordinator.currentActivity
                .getLocalClassName());

        coordinator.resultRecord.setSession(coordinator.config.getStudyCode());
        coordinator.resultRecord.setProduct(coordinator.studyParams.getPfText());
        coordinator.resultRecord.setSdkVersion("2.1.0.0");
        coordinator.uploadRequest.setUrl(coordinator.config.getServer()
            + coordinator.studyParams.getUrlResult());

        coordinator.uploadRequest.setPacket(coordinator.resultRecord);
        coordinator.uploader.enqueue(coordinator.uploadRequest);
    }

    @SuppressWarnings("unused")
    public void onActivityStarted(Activity activity)
    {
    }

    public final void setCompletionListener(
        CompletionListener completionListener)
    {
        this.completionListener = completionListener;
    }

    public void endStudy(boolean silently)
    {
        // silently changes only the debug message here; ComponentHolder's override uses it for the
        // complete cookie.
        if (silently)
            this.logger.debug("UZCoordinatorBase", "-- Acme study quit --");
        else
            this.logger.debug("UZCoordinatorBase", "-- Acme study finalized --");

        if (this.completionListener != null)
            this.completionListener.onFinish();

        // endListener is called without a null check, so it must be set before any study ends;
        // clearing currentActivity makes later start packets report "null".
        ViewListener endListener = this.endListener;
        this.config.getBaseUrl();
        endListener.onStudyEnd();
        this.currentActivity = null;
    }

    /** Whether the user may dismiss the study's chat head (ChatHeadsBuilder sets it). */
    public final void setDismissable(boolean dismissable)
    {
        this.dismissable = dismissable;
    }

    public final void configureQuit(boolean quit, String welcomeUrl)
    {
        this.quitRequested = quit;
        // A null welcomeUrl keeps any earlier override; a non-null one makes buildWelcomeUrl
        // return it verbatim.
        if (welcomeUrl != null) this.welcomeUrlOverride = welcomeUrl;
    }

    protected abstract void startCoordinator();

    public void onActivityResumed(Activity activity)
    {
        this.currentActivity = activity;

        if (this.activityTracker != null)
            this.activityTracker.onActivityStarted(activity);

        // VideoCapture is fetched from serviceProvider on every resume, and each resumed activity
        // is attached to it.
        VideoCapture scheduler = (VideoCapture)serviceProvider.get();
        scheduler.attachActivity(activity);

    }

    public final void setStudyAborted(boolean studyAborted)
    {
        this.studyAborted = studyAborted;
    }

    protected abstract boolean shouldInterceptUrl(String paramString);

    public void onActivityHidden(Activity activity)
    {
    }

    public final void endWithError(String message)
    {
        this.logger.info("UZCoordinatorBase", "EndByError", message);
        endStudy(false);
    }

    public final void startResourceDownload()
    {
        String uri;

        try
        {
            // A malformed resources URL ends the study with an error instead of downloading;
            // ResourceDownloadCallback handles the download's outcome.
            uri = this.urlBuilder.getResourcesUrl(config.getStartCode(),
                String.valueOf(this.config.getLastDownloaded()));
        }
        catch (IllegalArgumentException e)
        {
            endWithError("Resources URL malformed.");
            return;
        }

        ResourceRequest request = new ResourceRequest();
        request.url = uri;
        resourceDownloader.downloadResources(request,
            new ResourceDownloadCallback(this));
    }

    public void onActivityStopped(Activity activity)
    {
        if (this.activityTracker != null)
            this.activityTracker.onActivityStopped(activity);
    }

    public final void startQueuePolling(String args)
    {
        // The default interval is 1000 ms. matches() needs the whole args string to fit the
        // pattern. For example, 0={"interval"=2500 gives 2500. A digit run too long for int makes
        // parseInt throw.
        int totalInterval = 1000;
        Matcher intervalSettings = Pattern
            .compile("0=*.\"interval\"=([0-9]+)")
            .matcher(args);

        if (intervalSettings.matches())
            totalInterval = Integer.parseInt(intervalSettings.group(1));

        // QueueProgressTask reposts delayedTask through handler, so both fields are assigned
        // before the first post.
        this.delayedTask = new QueueProgressTask(this, totalInterval);
        this.handler = new Handler(context.getMainLooper());
        this.handler.postDelayed(this.delayedTask, totalInterval);
    }

    protected void startIntercept()
    {
        if (this.completionListener != null)
        {
            this.completionListener.onStart();
        }

        SurveyUrls urlBuilder = this.urlBuilder;
        SurveyResources studyParams = this.studyParams;
        studyParams.getUrlQ();
        urlBuilder.setStatusPath(studyParams.getUrlUi());
        urlBuilder.setResultPath(studyParams.getUrlInvite());
        studyParams.getUrlResult();
        urlBuilder.setAppPath(studyParams.getUrlPrivacy());
        studyParams.getUrlTerms();
        urlBuilder.setSurveyPath(studyParams.getRmUrl());
        // The completion listener's onStart runs first. The path setters then copy studyParams
        // values into urlBuilder before the cookies are set.
        this.sessionManager.setUzCookie();

        if (this.config.getCpsEnabled())
            this.sessionManager.setIncompleteCookie();

        if (this.config.getDelay() > 0)
            this.logger.debug("UZCoordinatorBase", "Delaying Intercept spawn "
                + (this.config.getDelay() / 1000) + " seconds.");

        new Handler(this.context.getMainLooper())
            .postDelayed(new InterceptSpawnTask(this), this.config.getDelay());
    }

    public final void setActivity(Activity activity)
    {
        this.pendingActivity = activity;
    }

    protected final void openStartPage()
    {
        String url = "";
        // Without a welcome page the SDK welcome URL is used. With one, the URL is
        // tagToken/page/1, with page 3 on tablets and 2 otherwise, for example "tok/3/1"; a null
        // tag token leaves the URL empty.
        if (!this.showWelcomePage)
            url = buildWelcomeUrl();
        else
        {
            String tagToken = this.config.getTagToken();

            if (tagToken != null)
            {
                int page = this.networkInfo.isTablet() ? 3 : 2;
                url = tagToken + "/" + page + "/" + 1;
            }
            logger.debug("UZCoordinatorBase", "Welcome URL: " + url);
        }

        this.webNavigator.setUrl(url);
        // Binds the browser bridge to coordinatorCallbacks before the inner browser activity
        // starts.
        SurveyWebView browser = createBrowserController();
        openInnerBrowser();
    }

    protected final String buildWelcomeUrl()
    {
        if (this.welcomeUrlOverride != null) return this.welcomeUrlOverride;

        // Device type is passed as "3" for tablets and "2" otherwise, matching openStartPage's
        // page numbers.
        String url = this.urlBuilder.getSdkUrl(
            this.config.getStartCode(),
            generateSessionId(),
            this.networkInfo.isTablet() ? "3" : "2");
        logger.debug("UZCoordinatorBase", "Welcome URL: " + url);

        return url;
    }

    protected final void openInnerBrowser()
    {
        Intent intent = new Intent(this.context, InnerBrowser.class);
        // Needed because the context may not be an Activity; Android refuses to start an activity
        // from such a context without FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    public final SurveyWebView createBrowserController()
    {
        // Asks browserProvider on every call and binds the bridge each time; callers rely on this
        // for each use.
        SurveyWebView browser = (SurveyWebView)this.browserProvider
            .get();
        browser.setBridge(this.coordinatorCallbacks);
        return browser;
    }

    public final void cancelQueuePolling()
    {
        // Does nothing if polling never started, since handler is then still null.
        if (handler != null)
            this.handler.removeCallbacks(delayedTask);
    }

}
