/*
 * Runs after the intercept delay. The start packet is sent unless a welcome page is shown or quit
 * was requested. The coordinator then starts at once for hardware intercept or quit. Otherwise the
 * intercept HTML and an InterceptCallback go to the session holder before InterceptActivity starts
 * in a new task.
 */
package unnamed;

import android.content.Intent;

import com.zalviria.sdk.intercept.InterceptActivity;

final class InterceptSpawnTask implements Runnable
{
    private BaseCoordinator coordinator;

    InterceptSpawnTask(BaseCoordinator coordinator)
    {
        this.coordinator = coordinator;
    }

    public final void run()
    {
        if (!this.coordinator.showWelcomePage && !this.coordinator.quitRequested)
        {
            // Send start
            BaseCoordinator.sendStartPacket(this.coordinator);
        }

        if (coordinator.config.getHardwareIntercept() || coordinator.quitRequested)
        {
            coordinator.startCoordinator();
        }
        else
        {
            coordinator.interceptor.setHtml(coordinator.studyParams.getHtml());
            coordinator.interceptor
                .setSessionCallback(new InterceptCallback(coordinator));

            Intent intent = new Intent(coordinator.context,
                InterceptActivity.class);
            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
            coordinator.context.startActivity(intent);
        }

    }
}
