package unnamed;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Worker with its own thread and queue, used to dispatch hits.
 */
interface DispatchWorker {

	LinkedBlockingQueue<Runnable> getQueue();

	/**
	 * Adds a hit for the worker thread to send.
	 */
	void enqueue(Map<String, String> hit);

	Thread getThread();

	void startDispatch();

	void stopDispatch();
}
