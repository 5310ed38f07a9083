package unnamed;

/**
 * An action with no argument, run by a scheduler.
 */
public interface Action0 {
  void run();
}
