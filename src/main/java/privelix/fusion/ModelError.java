package privelix.fusion;

/**
 * Indicates a Model was used incorrectly. 
 */
@SuppressWarnings("serial")
public class ModelError extends FusionRuntimeException { 
  /**
   * Carries the message only.
   */
  public ModelError(String msg) { super(msg); } 
}
