package unnamed;

/**
 * Runs tasks one at a time on a single thread. execute runs the task at once when called on that
 * thread and queues it otherwise; post always queues it behind the tasks already waiting.
 */
public interface TaskRunner {
   void execute(Runnable task);

   void post(Runnable task);
}
