package unnamed;

import android.graphics.Rect;
import android.os.Build;

import java.net.URI;

/**
 * Sends system information once, with at most three attempts in total.
 */
public final class SystemInfoSender implements Packet
{
    SystemInfoParams params;
    private int retriesLeft = 3;
    private boolean sent = false;
    PacketQueueManager queue;
    HttpClient3 httpClient;
    Logger2 logger;
    ScreenInfo screen;
    AppInfo deviceInfo;
    CoordinatorManager productInfo;
    Provider packetProvider;

    /**
     * Waits one second, then requeues this packet while attempts remain. After three failures the
     * packet is dropped.
     */
    private void retry()
    {
        // Use up one retry
        this.retriesLeft--;

        try
        {
            try
            {
                // Sleep for 1000 ms (1 second)
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        finally
        {
            // If we still have retries left, enqueue packet for retry
            if (this.retriesLeft > 0)
            {
                queue.enqueue(this);
                logger.error("System Information Packet",
                        "SystemInformation: Packet (" + this.toString() + ") lost. Remaining retries: "
                                + this.retriesLeft);
            }
            else
            {
                // This packet is wasted
                logger.error("System Information Packet", "SystemInformation: Packet (" + this.toString() + ") wasted.");
            }
        }
    }

    @Override
    public final void send()
    {
        // Before sending the system information, check if we already have sent it
        if (!this.sent)
        {
            // Resolution
            Rect rect = this.screen.getDisplayRect();

            // Produces a value such as "1080x1920".
            this.params.setScreenResolution(rect.width() + "x" + rect.height());
            // OS and Version (ex. android 2.3.4)
            this.params.setOsName("android " + Build.VERSION.RELEASE);
            // Device type (android tablet or android mobile)
            this.params.setDevice(this.screen.isTablet() ? "android tablet" : "android mobile");
            // App Version
            this.params.setAppVersion(this.deviceInfo.getAppLabel() + ":" + this.deviceInfo.getAppVersion());
            // Connection Name
            this.params.setConnectionName(this.productInfo.getConnectionType());
            // SDK version
            this.params.setSdkVersion("2.1.0.0");

            try
            {
                // Build URL
                String url = ((SurveyUrls) this.packetProvider.get()).getStatusUrl();

                // Send System Information
                HttpResponse2 result = this.httpClient.postForm(new URI(url), this.params.toQueryString());

                // If there was an error, we should retry
                if (result.hasError())
                {
                    // A send error and an exception both use up one attempt.
                    retry();
                }
                else
                {
                    // No error, set sent property to true
                    logger.info("System Information Packet", "SystemInformation: packet (" + this.toString() + ") sent successfully.");
                    this.sent = true;
                }
            }
            catch (Exception e)
            {
                logger.error("System Information Packet", "Unknown exception in SystemInformation: " + e);

                // In any case, there was an exception so it must be retried
                retry();
            }
        }
    }

    /**
     * Both values must be set before send, or they go out as "null".
     */
    public final void setCodeAndBandwidth(String userCode, String bandwidth)
    {
        this.params.setUserCode(userCode);
        this.params.setBandwidth(bandwidth);
    }

    /**
     * The count is decremented before it is checked, so with 3 attempts this returns false after
     * the third failure.
     */
    @Override
    public final boolean canRetry()
    {
        return this.retriesLeft > 0;
    }
}
