package unnamed;

import java.util.LinkedList;

/**
 * A first-in first-out list of audio chunks.
 */
class ChunkQueue<T> extends LinkedList<T> {
   private static final long serialVersionUID = 1L;
}
