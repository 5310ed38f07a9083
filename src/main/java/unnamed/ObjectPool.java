package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A pool of reusable objects; PoolResizeAction, run periodically, keeps its size between a
 * minimum and a maximum, making new objects with create.
 */
public abstract class ObjectPool {
    final Queue queue = new ConcurrentLinkedQueue();

    protected abstract Object create();
}
