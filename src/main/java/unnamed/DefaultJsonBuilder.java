package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The default task runner: runs tasks on the looper of the thread that created it, or on the main
 * looper when that thread has none.
 */
public class DefaultJsonBuilder implements TaskRunner {
   private final Handler handler;

   public DefaultJsonBuilder() {
      this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
   }

   DefaultJsonBuilder(Looper looper) {
      this.handler = new Handler(looper);
   }

   @Override
   public void execute(Runnable task) {
      if (Looper.myLooper() == this.handler.getLooper()) {
         task.run();
      } else {
         this.handler.post(task);
      }
   }

   @Override
   public void post(Runnable task) {
      this.handler.post(task);
   }
}
