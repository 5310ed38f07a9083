/*
 * Runs the delayed check for one hidden activity. It undoes that hide's pending count and list
 * entry. If no activity is visible and no other check is pending, it logs and calls the detector's
 * background listener, when one is set.
 */
package unnamed;

final class BackgroundCheckTask implements Runnable
{
    private AppCloseDetector detector;
    private String activityName;

    BackgroundCheckTask(AppCloseDetector detector, String activityName)
    {
        this.detector = detector;
        this.activityName = activityName;
    }

    @Override
    public final void run()
    {
        this.detector.pendingHideCount--;
        this.detector.visibleActivities.remove(this.activityName);

        if (this.detector.visibleActivities.isEmpty()
            && this.detector.pendingHideCount == 0)
        {
            this.detector.logger.info("AppCloseDetector", "onBackground!");
            if (this.detector.backgroundListener != null)
            {
                this.detector.backgroundListener.onBackground();
            }
        }
    }
}
