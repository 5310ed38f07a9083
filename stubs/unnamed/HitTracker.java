/*
 * Stand-in for the analytics SDK's tracker (an outside service the build cannot have): keeps
 * parameters set on it and adds them to every hit it sends.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class HitTracker {

    private final Map<String, String> params = new HashMap<String, String>();

    /** Sets a parameter (for instance "&cd", the screen name) for all later hits. */
    public void set(String key, String value) {
        params.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> full = new HashMap<String, String>(params);
        full.putAll(hit);
        deliver(full);
    }

    protected abstract void deliver(Map<String, String> hit);
}
