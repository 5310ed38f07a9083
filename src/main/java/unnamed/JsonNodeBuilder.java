package unnamed;

/**
 * A worker thread with its own task queue. start launches the thread, stop ends it after the
 * tasks already queued; getTaskRunner and newWorker give runners that queue tasks on it.
 */
public interface JsonNodeBuilder {
   void start();

   void stop();

   TaskRunner getTaskRunner();

   TaskRunner newWorker();
}
