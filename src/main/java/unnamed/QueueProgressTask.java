/*
 * Runs one poll of upload progress. It pushes the uploader's percentage to the page as a
 * JavaScript call. Below exactly 100 it reschedules the coordinator's delayedTask after
 * intervalMs; at 100 it cancels polling.
 */
package unnamed;

final class QueueProgressTask implements Runnable
{
    private BaseCoordinator coordinator;
    private int intervalMs;

    QueueProgressTask(BaseCoordinator coordinator, int intervalMs)
    {
        this.coordinator = coordinator;
        this.intervalMs = intervalMs;
    }

    public final void run()
    {
        int percentage = this.coordinator.uploader.getProgressPercent();
        StringBuffer script = new StringBuffer();
        script.append("UZ.bridge.vq.on_queue({finished: ");
        if (percentage == 100)
        {
            script.append("true");
        }
        else
        {
            script.append("false");
        }
        script.append(", percent: ");
        script.append(percentage);
        script.append("});");

        SurveyWebView controller = this.coordinator
            .createBrowserController();
        // At 40 percent the loaded URL is javascript:UZ.bridge.vq.on_queue({finished: false,
        // percent: 40});.
        controller.loadUrl("javascript:" + script.toString());

        this.coordinator.logger.info("UZCoordinatorBase",
            "Uploading data to server. Completed " + percentage + "%");
        if (percentage == 100)
        {
            this.coordinator.logger.info("UZCoordinatorBase",
                "Uploading data to server. Finished");
            this.coordinator.cancelQueuePolling();
        }
        else
        {
            // Reposts the coordinator's delayedTask, not this object, so polling follows whichever
            // task startQueuePolling last stored.
            this.coordinator.handler.postDelayed(this.coordinator.delayedTask,
                this.intervalMs);
        }
    }
}
