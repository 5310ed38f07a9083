/*
 * Declares tracker controls for getting the hit transport, submitting a hit with its queue time,
 * collect URL and commands, clearing hits, and setting the dispatch interval in seconds.
 */
package unnamed;

import com.google.android.gms.analytics.internal.Command;

import java.util.Collection;
import java.util.Map;

/**
 * Controls how hits are sent.
 */
interface TrackerController {

	HitTransport getTransport();

	void sendHitCollection(Map<String, String> hit, long hitPostFullQueueTimeInMilliseconds, String collectURL, Collection<Command> commands);

	void clearHits();

	void setDispatchInterval(long dispatchIntervalInSeconds);
}
