/*
 * Starts studies from tags and routes activity lifecycle events to the running study. Construction
 * builds or reuses the static component and injects the dependency fields. activateTag either
 * starts a study or queues the tag while one is already running. startStudy and initStudyWithTag
 * set the config host and base URL and start the JSON interceptor with TagInterceptCallback, which
 * chooses currentStudy. StudyFinalizeCallback and finalizeStudy reset the state so that a new
 * study can begin.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONObject;

public final class StudyCoordinator implements
        Application.ActivityLifecycleCallbacks {

    /**
     * Static and shared by all instances. The Application constructor reuses it when it is set,
     * each create call and initStudyWithTag replace it, and finalizing sets it to null so the next
     * startStudy rebuilds it.
     */
    public static ComponentInjector component;
    StudySettings studySettings;
    JsonInterceptor jsonInterceptor;
    SurveyUrls urlBuilder;
    ParamStore paramMatcher;
    /**
     * Study coordinator providers. TagInterceptCallback calls get on one of them only after the
     * configuration reports the study type.
     */
    Provider type24CoordinatorProvider;
    Provider type21CoordinatorProvider;
    Provider invitationCoordinatorProvider;
    Logger2 logger;
    TrackingManager trackingManager;
    VideoCapture videoCapture;
    TaskData taskData;
    ExpiringCache cache;
    /**
     * Null until TagInterceptCallback picks a study; most lifecycle and tag methods branch on it.
     */
    BaseCoordinator currentStudy;
    CompletionListener completionListener;
    /**
     * A non-empty user id makes TagInterceptCallback set showWelcomePage and load the resources in
     * a background task.
     */
    String userId;
    /**
     * Set by startStudy or initStudyWithTag and cleared by an error or by finalization. While it
     * is true, activateTag queues tags instead of starting them.
     */
    boolean studyStarted = false;
    /**
     * When true, TagInterceptCallback picks the invitation coordinator before looking at the study
     * type.
     */
    boolean studyFromInvitation = false;
    boolean studyFinalized = false;
    /**
     * FIFO of (tag, use_preload) android.util.Pair entries; TagInterceptCallback.onError takes the
     * head. It is null on instances made by the no-argument constructor until create assigns it.
     */
    ArrayList tagQueue;
    /**
     * Holds the activity seen before a study exists; TagInterceptCallback passes it to the new
     * study.
     */
    Activity currentActivity = null;
    Application application;
    private Context context;
    private String privacyUrl = "";
    /**
     * When non-null, startStudy does not start the interceptor; initStudyWithTag passes it on
     * together with sessionId.
     */
    private JSONObject customJson;
    private String sessionId;
    private ViewListener studyListener =
            new StudyFinalizeCallback(this);
    private SdkNotifier interceptCallback =
            new TagInterceptCallback(this);

    /**
     * Leaves every field uninjected; the create factories use it and then build the component and
     * inject the new instance themselves.
     */
    public StudyCoordinator() {
    }

    /**
     * Hands the application context to AppInfo.checkApplicationContext before anything else, then
     * registers this object for lifecycle callbacks, which StudyFinalizeCallback later
     * unregisters.
     */
    public StudyCoordinator(final Application app) {
        AppInfo.checkApplicationContext(app.getApplicationContext());
        context = app.getApplicationContext();
        // A component left by an earlier instance is reused, but inject runs either way, so this
        // instance's fields are always filled.
        if (component == null) {
            component = SdkComponentImpl.builder()
                    .contextModule(new ContextModule(context))
                    .listenerModule(
                            new ListenerModule(studyListener))
                    .build();
        }
        component.inject(this);
        tagQueue = new ArrayList<>();
        application = app;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Builds an instance with all tracking filters disabled and a dismissable chat head, then
     * seeds the cache with two URL-to-resources pairs. It registers no lifecycle callbacks and
     * leaves application null, so StudyFinalizeCallback skips unregistering for it.
     */
    public static StudyCoordinator create(final Context context, String url2,
                                          String resources2, final String url,
                                          final String resources) {
        AppInfo.checkApplicationContext(context.getApplicationContext());

        final StudyCoordinator coordinator = new StudyCoordinator();
        coordinator.studyFromInvitation = false;
        coordinator.context = context.getApplicationContext();
        final Context parentContext = context.getApplicationContext();
        final ViewListener lis = coordinator.studyListener;
        final FiltersModule trackingFilter = new FiltersModule();
        trackingFilter.disableAll();
        final ChatHeadsBuilder chatHeadsBuilder = new ChatHeadsBuilder();
        chatHeadsBuilder.setDismissable();
        // Writing through the instance still sets the static field, replacing the component any
        // other instance uses.
        coordinator.component =
                SdkComponentImpl.builder()
                        .contextModule(new ContextModule(parentContext))
                        .listenerModule(new ListenerModule(lis))
                        .filtersModule(trackingFilter)
                        .chatHeadsBuilder(chatHeadsBuilder)
                        .build();
        coordinator.component.inject(coordinator);

        coordinator.tagQueue = new ArrayList<>();
        // Cache entries are keyed by URL.
        coordinator.cache.put(url2, resources2);
        coordinator.cache.put(url, resources);
        return coordinator;
    }

    /**
     * Same as the five-argument create, except the chat head gets the given title instead of being
     * made dismissable, and studyFromInvitation keeps its default of false.
     */
    public static StudyCoordinator create(final Context context, String url2,
                                          String resources2, final String url,
                                          final String resources,
                                          final String title) {
        AppInfo.checkApplicationContext(context.getApplicationContext());
        final StudyCoordinator coordinator = new StudyCoordinator();
        coordinator.context = context.getApplicationContext();
        final Context parentContext = context.getApplicationContext();
        final ViewListener lis = coordinator.studyListener;
        final FiltersModule trackingFilter = new FiltersModule();
        trackingFilter.disableAll();
        final ChatHeadsBuilder chatHeadsBuilder = new ChatHeadsBuilder();
        chatHeadsBuilder.setTitle(title);
        coordinator.component = SdkComponentImpl.builder()
                .contextModule(new ContextModule(parentContext))
                .listenerModule(new ListenerModule(lis))
                .filtersModule(trackingFilter)
                .chatHeadsBuilder(chatHeadsBuilder)
                .build();
        coordinator.component.inject(coordinator);

        coordinator.tagQueue = new ArrayList<>();
        coordinator.cache.put(url2, resources2);
        coordinator.cache.put(url, resources);
        return coordinator;
    }

    /**
     * A null or empty tag is logged and ignored without touching studyStarted. Otherwise the study
     * is marked started before configuration loading begins, so tags that arrive in the meantime
     * are queued by activateTag.
     */
    final void startStudy(String tag, final boolean usePreload) {
        if (tag == null || tag.equalsIgnoreCase("")) {
            logger.log("UZCoordinator",
                    "Can not initialize study with an empty tag");
            return;
        }
        logger.log("UZCoordinator",
                "tag: " + tag + " fromInit: " + (usePreload
                        ? "true" : "false"));
        studyStarted = true;
        // The component is null only after finalization. Rebuilding it also reinjects this
        // instance; when it already exists, the current fields are kept.
        if (component == null) {
            component = SdkComponentImpl.builder()
                    .contextModule(new ContextModule(context))
                    .listenerModule(
                            new ListenerModule(studyListener))
                    .build();
            component.inject(this);
        }
        urlBuilder.setConfigHost(tag);
        studySettings.setBaseUrl(tag);
        // With custom JSON set, no configuration load starts here; initStudyWithTag is the method
        // that passes customJson to the interceptor.
        if (customJson == null) {
            jsonInterceptor.startStudy(interceptCallback, usePreload);
        }
    }

    /**
     * Synchronized on this coordinator. The pair keeps the preload flag so onError can replay the
     * tag through startStudy as it was requested.
     */
    private synchronized void enqueueTag(final String tag,
                                         final boolean fromInit) {
        tagQueue.add(new Pair(tag, fromInit));
        logger.log("UZCoordinator", "added tag to the queue: " + tag);
    }

    /**
     * Null check needed because the no-argument constructor leaves tagQueue unset.
     */
    final void clearTagQueue() {
        if (tagQueue != null) {
            tagQueue.clear();
        }
    }

    public final Activity getCurrentActivity() {
        return currentActivity;
    }

    public final void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public final void setCompletionListener(
            final CompletionListener listener) {
        completionListener = listener;
    }

    public final void setLogHandler(LogHandler handler) {
        logger.addHandler(handler);
    }

    /**
     * Stored in taskData's progress slot, which ExitSurveyNotificationCallback reads as the
     * notification icon and replaces with the app icon when it holds -1.
     */
    public final void setIcon(final int resourceId) {
        taskData.setProgress(resourceId);
    }

    public final void setPrivacyUrl(String url) {
        privacyUrl = url;
    }

    /**
     * Three cases. If no study has started, it calls startStudy. If one has started but no study
     * is chosen yet, it queues the tag. If the current study returns false from
     * shouldInterceptUrl, it also queues the tag. ExitSurveyCoordinator always returns true, so
     * tags are never queued while it is current.
     */
    public final void activateTag(final String tag,
                                  final boolean use_preload) {
        boolean enqueue = false;
        if (studyStarted) {
            // a running study that does not take the tag leaves it queued
            if (currentStudy != null) {
                if (!currentStudy.shouldInterceptUrl(tag)) {
                    enqueue = true;
                }
            } else {
                enqueue = true;
            }
            if (enqueue) {
                enqueueTag(tag, use_preload);
            }
        } else {
            startStudy(tag, use_preload);
        }
    }

    public final void setCustomJson(final JSONObject json) {
        customJson = json;
    }

    public final void setStudyFromInvitation(final boolean fromInvitation) {
        studyFromInvitation = fromInvitation;
    }

    /**
     * Removes every key of the private preferences file one by one; apply writes the change
     * asynchronously.
     */
    public final void clearPreferences() {
        SharedPreferences prefs =
                context.getSharedPreferences("PREF_UZ", Context.MODE_PRIVATE);
        Set<String> keys = prefs.getAll().keySet();
        SharedPreferences.Editor edit = prefs.edit();

        for (String key : keys) {
            edit.remove(key);
        }
        edit.apply();
    }

    public final void setSessionId(final String id) {
        sessionId = id;
    }

    /**
     * Passes the flag straight through, so true pauses the video capture and false resumes it.
     */
    public final void setLogging(boolean doPause) {
        videoCapture.setPaused(doPause);
    }

    /**
     * Does nothing when no study is running. Otherwise it ends the study with false and resets the
     * same state as StudyFinalizeCallback.onStudyEnd, except that the lifecycle callbacks stay
     * registered.
     */
    public final void finalizeStudy() {
        if (currentStudy != null) {
            if (logger != null) {
                logger.log("UZCoordinator", "CoordinatorInit finalizeStudy");
            }
            currentStudy.endStudy(false);
            component = null;
            currentStudy = null;
            studyStarted = false;
            studyFinalized = true;
            clearTagQueue();
        }
    }

    public final void setUserId(final String id) {
        userId = id;
    }

    /**
     * Does not check the tag, and always rebuilds the component with only the tracker filter
     * disabled. It then starts the interceptor with the custom JSON and session id instead of the
     * preload flag.
     */
    public final void initStudyWithTag(String tag) {
        studyStarted = true;

        final Context parentContext = context;
        final ViewListener lis = studyListener;
        final FiltersModule trackingFilter = new FiltersModule();
        trackingFilter.disableTracker();
        component = SdkComponentImpl.builder()
                .contextModule(new ContextModule(parentContext))
                .listenerModule(new ListenerModule(lis))
                .filtersModule(trackingFilter)
                .build();
        component.inject(this);
        urlBuilder.setConfigHost(tag);
        studySettings.setBaseUrl(tag);
        jsonInterceptor.startWithTag(interceptCallback, customJson, sessionId);
    }

    public final boolean isStudyFinalized() {
        return studyFinalized;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (currentStudy != null) {
            BaseCoordinator study = currentStudy;
        }
    }

    /**
     * Before a study exists, the activity is only remembered. Once a study runs, the study
     * receives the event and currentActivity is no longer updated here.
     */
    @Override
    public final void onActivityStarted(Activity activity) {
        if (currentStudy != null) {
            currentStudy.onActivityStarted(activity);
        } else {
            currentActivity = activity;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (currentStudy != null) {
            currentStudy.onActivityResumed(activity);
        }
    }

    /**
     * Pause is forwarded as the study's onActivityStopped, and the next callback forwards stop as
     * onActivityHidden.
     */
    @Override
    public final void onActivityPaused(Activity activity) {
        if (currentStudy != null) {
            currentStudy.onActivityStopped(activity);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (currentStudy != null) {
            currentStudy.onActivityHidden(activity);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity,
                                                  Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (currentStudy != null) {
            BaseCoordinator study = currentStudy;
            if (study.activityTracker != null) {
                ActivityTracker tracker = study.activityTracker;
            }
        }
    }
}
