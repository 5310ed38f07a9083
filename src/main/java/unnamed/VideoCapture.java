/*
 * Wraps a VideoManager to record the current activity's screen. startRecording configures the
 * encoder from a JSON parameter object, prepares it on a background PrepareTask and sets
 * recording. The configuration covers scale, frame rate, output folder and user code.
 * stopRecording, and the encoder update in attachActivity, act only while recording. It also
 * supplies the encoder with a name and description from TrackingPacket as its LabelProvider, and
 * GestureListener feeds it touch gestures.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

import org.json.JSONObject;

public final class VideoCapture implements LabelProvider {
    VideoManager encoder;
    ScreenInfo settings;
    ParamStore fileStore;
    Context context;
    TrackingPacket deviceIds;
    Activity activity;
    /**
     * Set true once the prepare task is launched, so later startRecording calls are ignored until
     * stopRecording clears it.
     */
    boolean recording;
    public TouchListener gestureListener = new GestureListener(this);

    public final void stopRecording() {
        if (this.recording) {
            this.recording = false;
            this.encoder.stopCapture();
        }
    }

    public final void attachActivity(Activity activity) {
        this.activity = activity;
        if (this.recording) {
            this.encoder.setActivity(this.activity);
        }
    }

    public final void startRecording(JSONObject param) {
        // Requires no recording in progress, an attached activity and non-null parameters;
        // otherwise nothing happens.
        if (!this.recording && this.activity != null && param != null) {
            // Without mounted external storage, video and storage are switched off and recording
            // stays unflagged.
            if (!Environment.getExternalStorageState().equals("mounted")) {
                this.encoder.setVideoEnabled(false);
                this.encoder.setStorageEnabled(false);
            } else {
                int maxWidth = param.optInt("maxWidth", 1024);
                this.encoder.setUserCodeStore(this.fileStore);
                this.encoder.setLabelProvider(this);
                this.encoder.setVideoEnabled(true);
                this.encoder.setStorageEnabled(true);
                VideoManager video = this.encoder;
                Context context = this.context;
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                int virtualSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                Float densityRatio = this.encoder.getDensity(context);
                int realSize = Math.round(virtualSize * densityRatio.floatValue());
                // For example, a longest side of 1280 with density 1.5 gives 1920. That exceeds
                // the default maxWidth of 1024, so the scale is 1024/1920, about 0.533. When the
                // size fits, the density itself becomes the scale.
                Float scaleFactor = realSize > maxWidth ? Float.valueOf((float) maxWidth / realSize) : densityRatio;
                video.setScale(scaleFactor.floatValue());
                this.encoder.setActivity(this.activity);
                this.encoder.setContext(this.context);
                this.encoder.setParams(param);
                VideoManager rateTarget = this.encoder;
                boolean tablet = this.settings.isTablet();
                int parsedQuality = param.optInt("ql", 0);
                int gzipPar = param.optInt("gzip", 0);
                // An explicit ql wins. When ql is 0 or absent, gzip 0 gives quality 1 and any
                // other gzip gives 2.
                if (parsedQuality == 0) {
                    parsedQuality = gzipPar == 0 ? 1 : 2;
                }
                // Quality 1 gives 30 fps on phones and 20 on tablets; any other quality gives 60
                // on phones and 40 on tablets.
                int fps = parsedQuality == 1 ? tablet ? 20 : 30 : !tablet ? 60 : 40;
                rateTarget.setFrameRate(fps);
                if (param.length() > 0) {
                    this.encoder.setUserCode(param.optString("uc", ""));
                }
                Context activityContext = this.activity;
                // Uses the external files directory, creating it if needed, and falls back to the
                // internal files directory when external returns null.
                File file = activityContext.getExternalFilesDir(null);
                if (file == null) {
                    file = activityContext.getFilesDir();
                    this.encoder.setOutputDir(file);
                } else {
                    file.mkdirs();
                    this.encoder.setOutputDir(file);
                }
                // Preparation runs in the background, and recording is flagged before it finishes.
                new PrepareTask(this).execute(new Void[0]);
                this.recording = true;
            }
        }
    }

    public final void setPaused(boolean paused) {
        this.encoder.setPaused(paused);
    }

    /**
     * Returns whatever was last stored through setLanguage on this TrackingPacket; ActivityTracker
     * stores the activity's local class name there.
     */
    @Override
    public final String getName() {
        return this.deviceIds.getLanguage();
    }

    public final void setEnabled(boolean enabled) {
        this.encoder.setEnabled(enabled);
    }

    /**
     * Returns the tracking label, which ActivityTracker updates from the activity or action-bar
     * title.
     */
    @Override
    public final String getDescription() {
        return this.deviceIds.getTrackingLabel();
    }
}
