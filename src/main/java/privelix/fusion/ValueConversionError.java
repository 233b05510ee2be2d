package privelix.fusion;

/**
 * Unchecked exception for a string that cannot be converted to a number.
 */
@SuppressWarnings("serial")
public class ValueConversionError extends privelix.fusion.FusionRuntimeException {

  /**
   * The message goes to FusionRuntimeException; no cause is attached.
   */
  public ValueConversionError(String msg) { super(msg); }
}
