/*
 * Runs the current study's resource download on an AsyncTask worker thread, reaching the study
 * through the TagInterceptCallback that created the task. Cancellation is logged.
 */
package unnamed;

import android.os.AsyncTask;

final class ResourcesLoadTask extends AsyncTask<Void, Void, Void> {
    private TagInterceptCallback callback;

    ResourcesLoadTask(final TagInterceptCallback callback) {
        this.callback = callback;
    }


    private Void loadResources() {
        callback.coordinator.logger.log("UZCoordinator", "StartResources" +
                " InvLinkMode");
        callback.coordinator.currentStudy.startResourceDownload();
        return null;
    }

    @Override
    protected final Void doInBackground(final Void... voids) {
        return loadResources();
    }

    @Override
    protected final void onCancelled() {
        callback.coordinator.logger.log("UZCoordinator",
                "Cancelled invitation link study");
        super.onCancelled();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
