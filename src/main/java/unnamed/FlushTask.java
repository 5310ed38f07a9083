/*
 * Runnable that performs one EventBatcher flush when run, started by FlushHandler.
 */
package unnamed;

final class FlushTask implements Runnable
{
    private EventBatcher batcher;

    FlushTask(EventBatcher batcher)
    {
        this.batcher = batcher;
    }

    @Override
    public final void run()
    {
        batcher.flush();
    }
}
