/*
 * Posts a JSON payload to the result URL from SurveyUrls. TrackingPacketMembersInjector supplies
 * the collaborators, and setPayload must be called before sending. A failed response or any
 * exception calls retry, which sleeps one second on the pool thread and re-enqueues this packet
 * while retries remain.
 */
package unnamed;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class TrackingPacket2 implements Packet {
    SurveyUrls config;
    HttpClient3 httpClient;
    PacketQueueManager queueManager;
    Logger2 logger;
    private JSONObject payload;
    private int retriesLeft = 3;

    private void retry() {
        retriesLeft--;

        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Starting at 3, the first two failures leave 2 and 1 and re-enqueue; the third leaves
            // 0 and the packet is dropped, so it is sent at most three times.
            if (this.retriesLeft > 0) {
                this.queueManager.enqueue(this);
                logger.error("TrackingPacket", "TrackingPacket: Packet (" + this.toString() + ") lost. Remaining retries: " + this.retriesLeft);
            } else {
                logger.error("TrackingPacket", "TrackingPacket: Packet (" + this.toString() + ") wasted.");
            }

        }

    }

    @Override
    public final void send() {
        String url = this.config.getResultUrl();

        try {
            Map headers = new HashMap();
            headers.put("Accept", "application/json");
            // The length is the UTF-8 byte count, so non-ASCII text counts more than its
            // characters.
            headers.put("Content-Length", String.valueOf(this.payload.toString().getBytes("UTF-8").length));

            logger.info("TrackingPacket", "POST: " + this.payload.toString());

            HttpResponse2 response = this.httpClient.postJson(new URI(url), headers, this.payload.toString());
            if (response.hasError()) {
                this.retry();
            } else {
                logger.info("TrackingPacket", "TrackingPacket: packet (" + this.toString() + ") sent successfully.");
            }
        } catch (Exception e) {
            logger.error("TrackingPacket", "Unknown exception in TrackingPacket: " + e);
            this.retry();
        }

    }

    public final void setPayload(JSONObject jsonObject) {
        this.payload = jsonObject;
    }

    @Override
    public final boolean canRetry() {
        return this.retriesLeft > 0;
    }
}
