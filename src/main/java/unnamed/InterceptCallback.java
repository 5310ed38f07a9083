/*
 * Receives the intercept screen's answers. Yes starts the coordinator; no and cancel both end the
 * study silently. The privacy link opens the app path URL in an external viewer. Yes and no return
 * true, the privacy link returns false.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

final class InterceptCallback implements InterceptSession
{
    private BaseCoordinator coordinator;

    InterceptCallback(BaseCoordinator coordinator)
    {
        this.coordinator = coordinator;
    }

    @Override
    public final boolean onInterceptNo()
    {
        this.coordinator.logger.info("UZCoordinatorBase",
            "intercept callback no");
        this.coordinator.endStudy(true);
        return true;
    }

    @Override
    public final boolean onInterceptYes()
    {
        this.coordinator.logger.info("UZCoordinatorBase",
            "intercept callback yes");
        this.coordinator.startCoordinator();
        return true;
    }

    @Override
    public final boolean onInterceptCancel()
    {
        return this.onInterceptNo();
    }

    @Override
    public final boolean onOpenPrivacyPolicy()
    {
        this.coordinator.logger.info("UZCoordinatorBase",
            "intercept callback openPrivacyPolicy ");

        Uri app = Uri.parse(this.coordinator.urlBuilder.getAppPath());

        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse(app.toString()));

        // NEW_TASK is set because the coordinator's context may not be an Activity.
        intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        this.coordinator.context.startActivity(intent);
        return false;
    }

}
