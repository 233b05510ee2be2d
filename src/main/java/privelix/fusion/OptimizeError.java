/*
 * FusionRuntimeException subtype whose constructor only forwards a message.
 */
package privelix.fusion;

@SuppressWarnings("serial")
public class OptimizeError extends privelix.fusion.FusionRuntimeException {

  public OptimizeError(String msg) { super(msg); }
}
