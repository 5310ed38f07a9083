/*
 * Runs the encoder's prepare step on an AsyncTask background thread, so startRecording returns
 * without waiting for it. The task produces no result.
 */
package unnamed;

import android.os.AsyncTask;

final class PrepareTask extends AsyncTask {
    private VideoCapture recorder;

    PrepareTask(VideoCapture recorder) {
        this.recorder = recorder;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        this.recorder.encoder.prepare();
        return null;
    }
}
