/*
 * Records tracking events. While enabled, trackEvent stamps a shared TrackingPacket with
 * orientation, timestamp and three tags and hands a JSON snapshot to EventBatcher. The batcher
 * later calls dispatch, which wraps the batch and enqueues it as a TrackingPacket2. Context,
 * logger, packetFactory and queue come from TrackingManagerMembersInjector and must be set before
 * either method runs.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingManager
{
    private ScreenInfo screen;
    private boolean enabled = false;
    private TrackingPacket packet;

    public TrackingManager(TrackingPacket packet, ScreenInfo screen, EventBatcher batcher)
    {
        this.packet = packet;
        this.screen = screen;
        this.batcher = batcher;

        this.packet.setPageType("150");

        // Screen width
        this.packet.setScreenWidth(String.valueOf(this.screen.getDisplayRect().width()));

        // Screen height
        this.packet.setScreenHeight(String.valueOf(this.screen.getDisplayRect().height()));

        // Starting the batcher with this instance as sender is what makes it call dispatch.
        this.batcher.start(this);
    }

    Context context;
    EventBatcher batcher;
    Provider packetFactory;
    ParamStore config;
    /**
     * Field initializers run before the constructor body, so this listener already refers to this
     * manager when construction ends.
     */
    public TouchListener gestureListener = new GestureTrackingListener(this);
    Logger2 logger;
    PacketQueueManager queue;

    public TrackingPacket getPacket()
    {
        return this.packet;
    }

    public void setContentType(String contentType)
    {
        packet.setContentType(contentType);
    }

    public void trackEvent(String eventTag1, String eventTag2, String eventTag3)
    {
        String tag1 = eventTag1;
        String tag2 = eventTag2;
        String tag3 = eventTag3;

        // Tracking is off by default; nothing is logged or batched until enable is called.
        if (enabled)
        {
            logger.debug("TrackingManager", "Sending event with (tag1, tag2, tag3) = (" + tag1 + ", " + tag2 + ", " + tag3 + ")");

            // Orientation
            this.packet.setOrientation(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "1" : "0");
            // Timestamp
            ParamStore p4db = this.config;
            // Epoch time in milliseconds, which does not depend on the local zone.
            long currentTimestamp = System.currentTimeMillis();
            this.packet.setTimestamp(String.valueOf(currentTimestamp));
            this.packet.setTag1(tag1);
            this.packet.setTag2(tag2);
            this.packet.setTag3(tag3);

            // Batching a copy keeps later edits to the shared packet, such as the next event's
            // tags, out of events already queued.
            batcher.add(this.packet.copy().toJson());
        }
    }

    public void dispatch(JSONArray events)
    {
        JSONObject payload = new JSONObject();

        try
        {
            // If this put fails, the error is logged and a payload without "e" is still enqueued.
            payload.put("e", events);
        }
        catch (JSONException e)
        {
            logger.error("TrackingManager", "Exception building JSONObject to send: " + e.getMessage());
        }

        TrackingPacket2 trackingPacket = (TrackingPacket2) packetFactory.get();
        trackingPacket.setPayload(payload);
        queue.enqueue(trackingPacket);
    }

    public void enable()
    {
        this.enabled = true;
    }

    public void setUserCode(String userCode)
    {
        this.packet.setUserCode(userCode);
    }

    public void disable()
    {
        this.enabled = false;
    }
}
