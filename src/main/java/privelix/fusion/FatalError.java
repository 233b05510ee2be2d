/*
 * Extends RuntimeException directly, so catching FusionRuntimeException does not catch it.
 */
package privelix.fusion;

public class FatalError extends RuntimeException {
  public FatalError(String msg) {super(msg);}
}
