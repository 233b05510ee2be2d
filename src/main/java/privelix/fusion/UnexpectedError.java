package privelix.fusion;

/**
 * Unchecked exception for a failure that should not happen, e.g. an error from the task.
 */
@SuppressWarnings("serial")
public class UnexpectedError extends privelix.fusion.FusionRuntimeException {

  /**
   * The message goes to FusionRuntimeException; no cause is attached.
   */
  public UnexpectedError(String msg) { super(msg); }
}
