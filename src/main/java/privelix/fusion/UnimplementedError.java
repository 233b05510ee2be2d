package privelix.fusion;

/**
 * Unchecked exception for an operation that is not implemented.
 */
@SuppressWarnings("serial")
public class UnimplementedError extends privelix.fusion.FusionRuntimeException {

  /**
   * The message goes to FusionRuntimeException; no cause is attached.
   */
  public UnimplementedError(String msg) { super(msg); }
}
