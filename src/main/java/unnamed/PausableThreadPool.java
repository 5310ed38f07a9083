/*
 * ThreadPoolExecutor whose workers block before each task while paused. pause sets a flag under
 * the lock; resume clears it and wakes every waiting worker; beforeExecute waits on the condition
 * until the flag is clear. A task already running is not stopped.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

final class PausableThreadPool extends ThreadPoolExecutor {
    private boolean paused;
    private ReentrantLock lock = new ReentrantLock();
    private Condition unpaused = this.lock.newCondition();

    // The pool sizes and keep-alive passed in are ignored; fixed values are used instead.
    public PausableThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue,
                              ThreadFactory threadFactory) {
        super(2, 4, 10, timeUnit, blockingQueue, threadFactory);
    }

    public final void pause() {
        this.lock.lock();
        try {
            this.paused = true;
        } finally {
            this.lock.unlock();
        }
    }

    public final void resume() {
        this.lock.lock();
        try {
            this.paused = false;
            this.unpaused.signalAll();
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    protected final void beforeExecute(Thread thread, Runnable runnable) {
        super.beforeExecute(thread, runnable);
        this.lock.lock();
        try {
            // Looping rather than waiting once covers spurious wakeups and a pause set again
            // before the woken worker gets the lock back.
            while (this.paused) {
                this.unpaused.await();
            }
        } catch (InterruptedException e) {
            // Restoring the interrupt flag and returning lets the task run even though the pool
            // may still be paused.
            thread.interrupt();
        } finally {
            this.lock.unlock();
        }
    }
}
