package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The study's screen recording: its settings (frame rate, scale, quality, where the files go),
 * the screen being recorded, and the touches and gestures noted beside the frames. One for the
 * process; {@link VideoCapture} sets it up when a task asks for video, {@link ScreenCapture} and
 * its actions take the frames.
 */
public final class VideoManager {
    private static VideoManager instance;

    public Activity activity;
    private Context context;
    private JSONObject params;
    private LabelProvider labelProvider;
    private ParamStore userCodeStore;
    private String userCode = "";
    private File outputDir;
    private int frameRate = 30;
    private float scale = 1f;
    private boolean enabled;
    private boolean paused;
    private boolean videoEnabled;
    private boolean storageEnabled;
    private boolean prepared;
    private long startTime;
    private JSONArray events = new JSONArray();
    private final Map<String, SurveyOptions> surveyOptions = new HashMap<String, SurveyOptions>();

    private VideoManager() {
    }

    public static synchronized VideoManager getInstance() {
        if (instance == null) {
            instance = new VideoManager();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void setLabelProvider(LabelProvider labelProvider) {
        this.labelProvider = labelProvider;
    }

    public void setUserCodeStore(ParamStore userCodeStore) {
        this.userCodeStore = userCodeStore;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setOutputDir(File outputDir) {
        this.outputDir = outputDir;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public void setStorageEnabled(boolean storageEnabled) {
        this.storageEnabled = storageEnabled;
    }

    /** True while frames should be taken: prepared, video on, the app's screens showing, not paused. */
    public boolean isRecording() {
        return prepared && videoEnabled && enabled && !paused;
    }

    /** The device's density, by which the screen's dp size becomes its pixel size. */
    public Float getDensity(Context context) {
        return Float.valueOf(context.getResources().getDisplayMetrics().density);
    }

    /** JPEG quality of the frames: the task's "ql" parameter, 1 for small and 2 for fine frames. */
    public int getQuality() {
        int ql = params == null ? 0 : params.optInt("ql", 0);
        return ql == 2 ? 80 : 50;
    }

    /** Makes the recording's folder and starts its clock; run off the main thread. */
    public synchronized void prepare() {
        if (storageEnabled && outputDir != null) {
            new File(outputDir, "capture").mkdirs();
        }
        events = new JSONArray();
        startTime = System.currentTimeMillis();
        prepared = true;
    }

    public synchronized void addGesture(GestureType gesture) {
        if (!isRecording()) {
            return;
        }
        try {
            events.put(new JSONObject().put("t", System.currentTimeMillis() - startTime)
                    .put("gesture", gesture.name()));
        } catch (JSONException ignored) {
        }
    }

    public synchronized void onTouch(Activity activity, MotionEvent event) {
        if (!isRecording()) {
            return;
        }
        try {
            events.put(new JSONObject().put("t", System.currentTimeMillis() - startTime)
                    .put("action", event.getActionMasked())
                    .put("x", Math.round(event.getRawX() * scale))
                    .put("y", Math.round(event.getRawY() * scale))
                    .put("screen", activity.getClass().getName()));
        } catch (JSONException ignored) {
        }
    }

    /** The touches and gestures noted since {@link #prepare}. */
    public synchronized JSONArray getEvents() {
        return events;
    }

    /** Ends the recording; with storage on, its notes go to the recording's folder. */
    public synchronized void stopCapture() {
        if (prepared && storageEnabled && outputDir != null) {
            try {
                JSONObject out = new JSONObject().put("uc", userCode)
                        .put("fps", frameRate).put("events", events);
                if (labelProvider != null) {
                    out.put("name", labelProvider.getName()).put("description", labelProvider.getDescription());
                }
                File dir = new File(outputDir, "capture");
                dir.mkdirs();
                FileOutputStream stream = new FileOutputStream(new File(dir, "events.json"));
                try {
                    stream.write(out.toString().getBytes("UTF-8"));
                } finally {
                    stream.close();
                }
            } catch (JSONException | IOException ignored) {
            }
        }
        prepared = false;
    }

    /** The options noted for one key, made on first use. */
    public synchronized SurveyOptions getSurveyOptions(String key) {
        SurveyOptions options = surveyOptions.get(key);
        if (options == null) {
            options = new SurveyOptions(key, 0, 0);
            surveyOptions.put(key, options);
        }
        return options;
    }

    /** The first web view on the recorded screen, or null. */
    public WebView getWebView() {
        return activity == null ? null : findWebView(activity.getWindow().getDecorView());
    }

    /** The view that has the focus on the recorded screen, or null. */
    public View getHighlightedView() {
        return activity == null ? null : activity.getCurrentFocus();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
