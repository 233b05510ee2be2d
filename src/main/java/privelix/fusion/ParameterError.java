package privelix.fusion;

/**
 * This exception is thrown if an invalid parameter is used.
 */
public class ParameterError extends FusionRuntimeException {
  /**
   * err is the message passed through to the runtime exception.
   */
  public ParameterError(String err)
  {
    super(err);
  }
}
