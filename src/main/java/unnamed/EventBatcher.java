/*
 * Collects JSON events and hands them to a TrackingManager in batches, either once 100 are pending
 * or when a 5-second timer fires. start must run before add or flush. It creates the synchronized
 * list, the flush task and the FlushHandler whose timer message later runs flush on a new thread.
 * Every flush ends by restarting that timer.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventBatcher
{
    private Handler handler;
    private List pendingEvents;
    Runnable flushTask;
    private TrackingManager sender;

    /**
     * Time in milliseconds to force flush each batch.
     *
     * Ex: 5 * 1000 = 5 seconds
     */
    private final int flushDelayMillis = 5000;
    private final int maxBatchSize = 100;

    public EventBatcher()
    {
    }

    /**
     * Removing the pending timer message first means a reschedule replaces the waiting flush
     * instead of adding a second one.
     */
    private void ensureHandler()
    {
        if (null == handler)
        {
            handler = new Handler();
        }
        else
        {
            handler.removeMessages(1);
        }
    }

    private void scheduleFlush()
    {
        ensureHandler();
        handler.sendEmptyMessageDelayed(1, flushDelayMillis);
    }

    public final void flush()
    {
        ensureHandler();

        JSONArray tempEvents = new JSONArray();

        // Copying and clearing under the list's lock keeps an event added in between from being
        // dropped by the clear.
        synchronized (pendingEvents)
        {
            // Copy events to JSONArray payload
            Iterator iterator = pendingEvents.iterator();
            while (iterator.hasNext())
            {
                JSONObject event = (JSONObject) iterator.next();
                tempEvents.put(event);
            }

            // Empty pendingEvents
            pendingEvents.clear();
        }

        // Send only if some event exists
        if (null != sender && tempEvents.length() > 0)
        {
            sender.dispatch(tempEvents);
        }

        // Set flush in future
        scheduleFlush();
    }

    public final void start(TrackingManager sender)
    {
        pendingEvents = Collections.synchronizedList(new ArrayList());
        flushTask = new FlushTask(this);
        handler = new FlushHandler(this);
        this.sender = sender;
        scheduleFlush();
    }

    public final void add(JSONObject e)
    {
        pendingEvents.add(e);

        // For example, 40 events wait for the timer, while the 100th add flushes at once and
        // restarts the 5000 ms delay.
        if (pendingEvents.size() == maxBatchSize)
        {
            flush();
        }
    }
}
