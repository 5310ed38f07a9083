/*
 * Declares a dispatcher that sends one hit with its time, collect URL and commands, plus dispatch,
 * start and stop controls.
 */
package unnamed;

import com.google.android.gms.analytics.internal.Command;

import java.util.List;
import java.util.Map;

/**
 * Hit dispatching interface.
 */
interface HitDispatcher {
	void dispatch();

	void sendHit(Map<String, String> params, long hitTimeInMilliseconds,
			String collectURL, List<Command> commands);

	void start();

	void stop();
}
