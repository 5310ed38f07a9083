package unnamed;

/**
 * Hook through which every lift passes; this one hands the operator on unchanged.
 */
public class LiftHook {
  public ResultTransform lift(ResultTransform operator) {
    return operator;
  }
}
