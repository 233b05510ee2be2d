/*
 * Signals solution-level failures as a FusionException, with a fixed default message or a
 * caller-supplied one.
 */
package privelix.fusion;

/** 
 * Solution level errors.
 */

public class SolutionError extends privelix.fusion.FusionException {
  public SolutionError() {
    super("Solution is invalid or undefined");
  }

  public SolutionError(String msg) {
    super(msg);
  }

}
