/*
 * Handler that reacts to any message by running the batcher's flush task on a newly started thread
 * rather than on this handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class FlushHandler extends Handler
{
    private EventBatcher batcher;

    FlushHandler(EventBatcher batcher)
    {
        super();
        this.batcher = batcher;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        new Thread(batcher.flushTask).start();
    }
}
