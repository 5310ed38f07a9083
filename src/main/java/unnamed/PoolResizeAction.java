/*
 * Brings an ObjectPool's queue size back within its bounds.
 */
package unnamed;

/**
 * Pool resize action
 */
final class PoolResizeAction implements Action0 {

  private ObjectPool pool;
  private int minSize;
  private int maxSize;

  PoolResizeAction(ObjectPool pool, int minSize, int maxSize) {
    this.pool = pool;
    this.minSize = minSize;
    this.maxSize = maxSize;
  }

  @Override
  public final void run() {
    final int size = pool.queue.size();
    // Below minSize the queue is refilled up to maxSize, not minSize: size 2, min 5, max 10 adds
    // 8. Sizes between the bounds are left alone.
    if (size < minSize) {
      int sizeToBeAdded = maxSize - size;
      for (int i = 0; i < sizeToBeAdded; i++) {
        pool.queue.add(pool.create());
      }
    } else if (size > maxSize) {
      // Excess entries are polled away, so size 13 with max 10 removes 3.
      int sizeToBeRemoved = size - maxSize;
      for (int i = 0; i < sizeToBeRemoved; i++) {
        pool.queue.poll();
      }
    }
  }
}
