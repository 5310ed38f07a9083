/*
 * Callback that receives an event name together with its label as two strings.
 */
package unnamed;

public interface EventListener {
	 void onEvent(String event, String label);
}
