package unnamed;

import android.os.HandlerThread;

/**
 * A worker thread on an Android HandlerThread, named after the given source string.
 */
public class JsonNodeImpl implements JsonNodeBuilder {
   private final HandlerThread thread;
   private TaskRunner runner;

   public JsonNodeImpl() {
      this("worker");
   }

   public JsonNodeImpl(String name) {
      this.thread = new HandlerThread(name == null ? "worker" : name);
   }

   @Override
   public synchronized void start() {
      if (this.runner == null) {
         this.thread.start();
         this.runner = new DefaultJsonBuilder(this.thread.getLooper());
      }
   }

   @Override
   public void stop() {
      this.thread.quitSafely();
   }

   /**
    * Starts the thread if it is not running yet, so a runner taken before start still works.
    */
   @Override
   public TaskRunner getTaskRunner() {
      this.start();
      return this.runner;
   }

   @Override
   public TaskRunner newWorker() {
      return this.getTaskRunner();
   }
}
