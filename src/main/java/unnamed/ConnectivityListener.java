package unnamed;

/**
 * Marks a screen that reports its start and stop to the ConnectivityMonitor, so that the hits it
 * sends in between are counted as one visit.
 */
public interface ConnectivityListener {
}
