/*
 * Runs the task-bar form of a study on top of BaseCoordinator. displayMode switches the UI between
 * inner browser, chat heads, task bar, read-more and ending. Web commands reach matchesUrl through
 * CommandForwarder, which parses task data, starts or stops recording, changes mode and can end
 * the study. Commands that arrive while backgrounded are queued and replayed on the next resume.
 * Lifecycle callbacks show or remove chat heads and overlays for each activity. Broadcasts are
 * bound on start and released in endStudy, and helper listeners use package-visible fields and the
 * static bridges.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.zalviria.sdk.browser.InnerBrowser;
import com.zalviria.sdk.browser.ReadMoreActivity;
import com.zalviria.sdk.connectivity.ConnectivityBroadcast;
import com.zalviria.sdk.coordinator.OrientationBroadcast;
import com.zalviria.sdk.task.TaskBarActivity;
import com.zalviria.sdk.task.TooltipActivity;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskBarCoordinator extends BaseCoordinator implements UrlCallback, BackgroundObserver, Observer {
    ActionHolder tooltipHost;
    private OrientationBroadcast orientationReceiver;
    private JSONObject videoParams;
    /**
     * TooltipListener sets this after the tooltip is acted on. The next resume then rebinds the
     * broadcasts and clears it.
     */
    boolean tooltipShown;
    /**
     * True from onBackground until the next resume of a non-group activity. While true, matchesUrl
     * queues commands in pendingCommands instead of running them.
     */
    private boolean deferringCommands;
    BrowserState browserManager;
    AutoTouchInterceptManager overlayManager;
    TaskBarModel taskBarController;
    ChatHeadsManager chatHeadsController;
    CookieFilter studyEngine;
    ReadMoreComponents queueManager;
    AppCloseDetector lifecycleManager;
    /**
     * True until the first minimize, which shows the tooltip once and clears this flag.
     */
    private boolean tooltipPending = true;
    private ChatHeadListener taskBarListener = new TaskBarRequestListener(this);
    EventListener commandListener = new CommandForwarder(this);
    private CoordinatorModule orientationListener = new CoordinatorModule(this);
    protected SurveyStage displayMode = SurveyStage.INNER_BROWSER;
    private Queue pendingCommands = new LinkedList();
    /**
     * Set by the first minimize while the tooltip is pending. While true, chat heads are neither
     * shown nor removed on lifecycle events; TooltipListener clears it.
     */
    boolean minimizedSuppressed = false;

    public TaskBarCoordinator() {
        this.coordinatorCallbacks = this;
    }

    // Entry points for the listener classes, which cannot reach the private capture switch.
    static void openTaskBar(TaskBarCoordinator coordinator) {
        // Capture is switched on before the task bar activity launches.
        coordinator.setCapturing(true);
        // The callback is created once and then reused by later openings.
        if (coordinator.taskBarController.callbacks == null) {
            coordinator.taskBarController.callbacks = new TaskBarCallback(coordinator);
        }
        Intent intent = new Intent(coordinator.context, TaskBarActivity.class);
        intent.setFlags(268435456);
        coordinator.context.startActivity(intent);
    }

    // The flag is ignored; capturing is always switched off.
    static void stopCapturing(TaskBarCoordinator coordinator, boolean ignored) {
        coordinator.setCapturing(false);
    }

    /**
     * Does nothing unless the study enables recording. The VideoCapture is fetched from
     * serviceProvider on each call.
     */
    private void setCapturing(boolean capturing) {
        if (this.studyParams.isRecordingEnabled()) {
            ((VideoCapture) this.serviceProvider.get()).setEnabled(capturing);
        }
    }

    /**
     * This helper and the two below do nothing when their target is absent, so they can be called
     * in any display mode.
     */
    private void stopTaskBar() {
        TaskBarCloser closer = this.taskBarController.closer;
        if (closer != null) {
            closer.close();
        }
    }

    private void stopTooltip() {
        ReadMoreController readMore = this.queueManager.getSettings();
        if (readMore != null) {
            readMore.finishActivity();
        }
    }

    private void stopBrowserOverlay() {
        BrowserController browser = this.browserManager.getBrowser();
        if (browser != null) {
            browser.closeBrowser();
        }
    }

    /**
     * With a positive trial limit, enables the event queue, and when answer time is limited also
     * attaches the current activity to the overlay and resumes it. Recording then starts only if
     * the stored video parameters exist, hold more than one key, and have action r in either case.
     * The user code is written into those parameters first, so startRecording can read it as uc.
     */
    private void sendVideoInfo() {
        if (this.studyParams.getTrialLimit() > 0) {
            this.eventQueue.enable();
            if (this.studyParams.isAnswerTimeLimited()) {
                if (this.currentActivity != null) {
                    this.overlayManager.attachFirstActivity(this.currentActivity);
                }
                this.overlayManager.resume();
            }
        }
        // For example, parameters holding only action r have length 1 and are skipped.
        if (this.videoParams != null && this.videoParams.length() > 1 && this.videoParams.optString("action", "").equalsIgnoreCase("r")) {
            try {
                this.videoParams.put("uc", this.userCodeStore.getKey());
                ((VideoCapture) this.serviceProvider.get()).startRecording(this.videoParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With a positive trial limit, marks the packet type END with empty text, logs TASK END, and
     * only then disables the queue. When answer time is limited it also pauses the overlay.
     * Recording is stopped in every case.
     */
    private void endTask() {
        if (this.studyParams.getTrialLimit() > 0) {
            this.eventQueue.getPacket().setType("END");
            this.eventQueue.getPacket().setText("");
            this.eventQueue.trackEvent("UZ", "TASK", "END");
            this.eventQueue.disable();
            if (this.studyParams.isAnswerTimeLimited()) {
                this.overlayManager.pause();
            }
        }
        ((VideoCapture) this.serviceProvider.get()).stopRecording();
    }

    /**
     * Nulling the field means a second call finds nothing to unregister.
     */
    private void unbindConnectivity() {
        if (this.connectivityReceiver != null) {
            ConnectivityBroadcast.unregister(this.context, this.connectivityReceiver);
            this.connectivityReceiver = null;
        }
    }

    /**
     * Registers the connectivity receiver for eventLogger and observes eventLogger so that update
     * receives its notifications. When the device is offline it pushes the offline state at once,
     * and it then registers the orientation receiver.
     */
    private void bindBroadcasts() {
        this.connectivityReceiver = ConnectivityBroadcast.register(this.context, this.eventLogger);
        this.eventLogger.addObserver(this);
        boolean connected = ConnectivityBroadcast.isConnected(this.context);
        if (!connected) {
            this.eventLogger.onStateChanged(connected);
        }
        this.orientationReceiver = OrientationBroadcast.register(this.context, this.orientationListener);
    }

    /**
     * Defers commands and switches capture on; the next resume of a non-group activity reverses
     * both.
     */
    @Override
    public final void onBackground() {
        this.deferringCommands = true;
        ((VideoCapture) this.serviceProvider.get()).setEnabled(true);
    }

    @Override
    public final void onUrl(String url) {
        // When offline, the state goes to eventLogger; when online, the open browser is refreshed
        // if there is one.
        boolean connected = ConnectivityBroadcast.isConnected(this.context);
        if (!connected) {
            this.eventLogger.onStateChanged(connected);
        } else {
            BrowserController browser = this.browserManager.getBrowser();
            if (browser != null) {
                browser.refresh();
            }
        }
    }

    @Override
    public final void endStudy(boolean resume) {
        try {
            endTask();
            stopBrowserOverlay();
            stopTaskBar();
            stopTooltip();
            if (this.chatHeadsController != null) {
                this.chatHeadsController.destroy();
            }
            if (this.eventLogger != null) {
                this.eventLogger.deleteObserver(this);
            }
            this.chatHeadsController = null;
            this.taskBarController = null;
            this.overlayManager.unregister(this.currentActivity);
            this.overlayManager = null;
            unbindConnectivity();
            if (this.orientationReceiver != null) {
                OrientationBroadcast.unregister(this.context, this.orientationReceiver);
                this.orientationReceiver = null;
            }
            if (this.currentActivity != null) {
                ScreenInfo screenInfo = this.networkInfo;
                if (ScreenInfo.isZalviRiaActivity(this.currentActivity)) {
                    this.currentActivity.finish();
                }
            }
            // The cookie is set only when cpc is enabled, resume is false and no welcome page is
            // shown. For example, quitStudy with end true passes false and can set it, while the
            // task bar quit button passes true and never does.
            if (this.config.getCpcEnabled() && !resume && !this.showWelcomePage) {
                this.studyEngine.setCompleteCookie();
            }
            createBrowserController().destroy();
            this.displayMode = SurveyStage.ENDING;
        } catch (Exception e) {
            this.logger.log("UZCoordinatorTB", "Some error on finalize Study");
        }
        super.endStudy(resume);
    }

    @Override
    public final boolean matchesUrl(String command, String arg) {
        if (this.deferringCommands) {
            this.pendingCommands.add(new Pair<>(command, arg));
        } else {
            // Shows chat heads, switches to CHAT_HEADS and closes the tooltip.
            if (command.equalsIgnoreCase("sdkContNav")) {
                this.chatHeadsController.fadeIn();
                this.displayMode = SurveyStage.CHAT_HEADS;
                stopTooltip();
            }
            // Installs the task bar request listener. With an argument, it parses the JSON in arg,
            // stores the retry count (default 0), the task bar fields, task id and content, and
            // keeps the video object for sendVideoInfo. A missing key throws JSONException, which
            // skips the remaining assignments, but the page is still told to start the task.
            if (command.equalsIgnoreCase("sdkTaskInfo")) {
                this.chatHeadsController.setListener2(this.taskBarListener);
                if (arg != null) {
                    // For an argument such as 12={...}, the text after 12= is what gets parsed.
                    JSONObject object = ParamStore.extractJsonParam("\\d+=(.*)(&.*)?$", arg);
                    try {
                        this.studyParams.setRetryCount(object.optInt("srm", 0));
                        this.taskBarController.parse(object);
                        this.userCodeStore.setKind(object.getString("idtask"));
                        this.userCodeStore.setValue(object.getString("ctask"));
                        this.eventQueue.setContentType(object.getString("ctask"));
                        ParamStore audioStore = this.userCodeStore;
                        object.getInt("ft_audio");
                        ParamStore videoStore = this.userCodeStore;
                        object.getInt("ft_video");
                        this.videoParams = object.getJSONObject("video");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    createBrowserController().loadUrl("javascript:UZ.bridge.sdk.start_task({ftmic:true,ftcam:true});");
                }
            }
            // Opens arg as a URL in an external view. The study ends only if startActivity returns
            // normally; an exception skips to the log.
            if (command.equalsIgnoreCase("openExternal") && arg != null && !arg.isEmpty()) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(arg));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setFlags(268435456);
                    this.context.startActivity(intent);
                    endStudy(false);
                } catch (Exception e) {
                    this.logger.log("UZCoordinatorTB", e.getMessage());
                }
            }
            // The command itself is the path, so the browser URL becomes the base URL, a slash,
            // the command, a question mark and arg. The uc value from arg is stored as the key,
            // set on the event queue, and reported with the download speed. Finally, background
            // detection reports to this coordinator.
            if (command.equalsIgnoreCase("s/zalviria.aspx")) {
                this.browserManager.setUrl(this.config.getBaseUrl() + "/" + command + "?" + arg);
                ParamStore codeStore = this.userCodeStore;
                String uc = ParamStore.matchGroup("uc=(.*?\\d+)(&.*)?$", arg);
                this.userCodeStore.setKey(uc);
                this.eventQueue.setUserCode(uc);
                // The speed uses two decimals, so 153.456 becomes 153.46KB/s.
                this.videoStatsReporter.setCodeAndBandwidth(uc, new DecimalFormat("0.00").format(this.resourceDownloader.getDownloadSpeed()) + "KB/s");
                this.uploader.enqueue(this.videoStatsReporter);
                this.lifecycleManager.setBackgroundListener(this);
            }
            // Ignored when already in the inner browser. From chat heads or task bar it first
            // calls onMaximize. It then removes chat heads, closes the task bar and tooltip, ends
            // the task (which stops recording) and reopens the inner browser.
            if (command.equalsIgnoreCase("maximize") && this.displayMode != SurveyStage.INNER_BROWSER) {
                if ((this.displayMode == SurveyStage.CHAT_HEADS || this.displayMode == SurveyStage.TASK_BAR) && this.completionListener != null) {
                    this.completionListener.onMaximize();
                }
                this.displayMode = SurveyStage.INNER_BROWSER;
                this.chatHeadsController.remove(this.currentActivity);
                stopTaskBar();
                stopTooltip();
                endTask();
                openInnerBrowser();
            }
            // Ignored when already in chat heads. The first minimize hides chat heads while the
            // tooltip is up, unbinds connectivity, installs a TooltipListener, asks the page to
            // show the tooltip and launches TooltipActivity. Clearing tooltipPending lets later
            // minimizes show chat heads directly. Every minimize restarts tracking and recording
            // through sendVideoInfo.
            if (command.equalsIgnoreCase("minimize") && this.displayMode != SurveyStage.CHAT_HEADS) {
                if (this.tooltipPending) {
                    this.minimizedSuppressed = true;
                }
                if (this.completionListener != null) {
                    this.completionListener.onMinimize();
                }
                this.displayMode = SurveyStage.CHAT_HEADS;
                if (!this.minimizedSuppressed) {
                    this.chatHeadsController.fadeIn();
                    this.chatHeadsController.show(this.currentActivity, true);
                }
                sendVideoInfo();
                stopTaskBar();
                stopBrowserOverlay();
                if (this.tooltipPending) {
                    this.tooltipShown = false;
                    unbindConnectivity();
                    this.tooltipHost.listener = new TooltipListener(this);
                    createBrowserController().loadUrl("javascript:UZ.bridge.sdk.do_tooltip({show: 1});");
                    Intent tooltipIntent = new Intent(this.context, TooltipActivity.class);
                    tooltipIntent.setFlags(268435456);
                    this.context.startActivity(tooltipIntent);
                    this.tooltipPending = false;
                }
            }
            // With an argument whose JSON end is false, the browser loads the base URL plus
            // getUrlQ and ?uc= with the user code, and the study ends with resume true. With no
            // argument, or end true (the default), it ends with resume false.
            if (command.equalsIgnoreCase("quitStudy")) {
                if (arg != null) {
                    if (!ParamStore.extractJsonParam("\\d+=(.*)(&.*)?$", arg).optBoolean("end", true)) {
                        String url = this.config.getBaseUrl() + this.studyParams.getUrlQ() + "?uc=" + this.userCodeStore.getKey();
                        createBrowserController().loadUrl(url);
                        endStudy(true);
                    } else {
                        endStudy(false);
                    }
                } else {
                    endStudy(false);
                }
            }
            if (command.equalsIgnoreCase("vq:show-queue")) {
                startQueuePolling(arg);
            }
            // Removes all observers of eventLogger first, this coordinator included. The study
            // ends only when arg holds a non-empty url, which is then opened externally.
            if (command.equalsIgnoreCase("setStudyFinished")) {
                this.eventLogger.deleteObservers();
                if (arg != null) {
                    JSONObject finishParams = ParamStore.extractJsonParam("\\d+=(.*)(&.*)?$", arg);
                    if (finishParams != null) {
                        String finishUrl = finishParams.optString("url");
                        if (finishUrl != null && !"".equalsIgnoreCase(finishUrl)) {
                            Intent finishIntent = new Intent("android.intent.action.VIEW", Uri.parse(finishUrl));
                            finishIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            finishIntent.setFlags(268435456);
                            this.context.startActivity(finishIntent);
                            endStudy(false);
                        }
                    }
                }
            }
            // Only commands that run now are logged here; deferred ones are logged when they are
            // replayed.
            this.logger.log("UZCoordinatorTB", "command " + command + " arg: " + arg);
        }
        return false;
    }

    @Override
    protected final void startCoordinator() {
        // Opens the start page, then binds the broadcasts and registers chat heads.
        openStartPage();
        bindBroadcasts();
        this.chatHeadsController.register();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        if (!(activity instanceof ActivityGroup)) {
            if (this.tooltipShown) {
                bindBroadcasts();
                this.tooltipShown = false;
            }
            if (this.displayMode != SurveyStage.ENDING && this.studyParams.isAnswerTimeLimited()) {
                this.overlayManager.register(activity, this.studyParams.isLvtEnabled());
            }
            if (this.chatHeadsController != null && (this.displayMode == SurveyStage.CHAT_HEADS || this.displayMode == SurveyStage.TASK_BAR || this.displayMode == SurveyStage.READ_MORE)) {
                // For example, TASK_BAR gives expanded false, while READ_MORE gives true.
                boolean expanded = this.displayMode == SurveyStage.CHAT_HEADS || this.displayMode == SurveyStage.READ_MORE;
                if (!this.minimizedSuppressed) {
                    this.chatHeadsController.show(activity, expanded);
                }
            }
            this.lifecycleManager.onActivityShown(activity);
            if (this.deferringCommands) {
                // The flag must be cleared before the drain; otherwise each replayed command would
                // be queued again and the queue would never empty.
                this.deferringCommands = false;
                while (true) {
                    Pair pair = (Pair) this.pendingCommands.poll();
                    if (pair == null) {
                        break;
                    }
                    matchesUrl((String) pair.first, (String) pair.second);
                }
                ((VideoCapture) this.serviceProvider.get()).setEnabled(false);
            }
        }
    }

    @Override
    protected final boolean shouldInterceptUrl(String url) {
        return false;
    }

    public final void resumeTracking() {
        // Turns background detection back on and makes this coordinator its listener again.
        this.lifecycleManager.disableDetection(false);
        this.lifecycleManager.setBackgroundListener(this);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        if (!(activity instanceof ActivityGroup)) {
            if (this.displayMode != SurveyStage.ENDING && activity.getClass() != InnerBrowser.class) {
                if (this.chatHeadsController != null && !this.minimizedSuppressed) {
                    this.chatHeadsController.remove(activity);
                }
                if (this.studyParams.isAnswerTimeLimited()) {
                    this.overlayManager.unregister(activity);
                }
            }
            this.lifecycleManager.onActivityHidden(activity);
        }
    }

    protected final void openReadMore() {
        // Passes the content value, the user code, and an sdev of 3 for tablets or 2 otherwise as
        // extras. The task bar is closed after the launch.
        this.displayMode = SurveyStage.READ_MORE;
        Intent intent = new Intent(this.context, ReadMoreActivity.class);
        intent.setFlags(268435456);
        intent.putExtra("ct", this.userCodeStore.getValue());
        intent.putExtra("uc", this.userCodeStore.getKey());
        intent.putExtra("sdev", this.networkInfo.isTablet() ? "3" : "2");
        this.context.startActivity(intent);
        stopTaskBar();
    }

    @Override
    public final void update(Observable observable, Object data) {
        DismissState dismissState = (DismissState) data;
        if (dismissState != null) {
            if (dismissState.shouldEnd()) {
                endStudy(true);
            } else if (!dismissState.isConnected() && this.displayMode != SurveyStage.TASK_BAR) {
                this.eventLogger.showDialog(this.currentActivity);
            }
        }
    }
}
