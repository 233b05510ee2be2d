/*
 * FusionRuntimeException subtype whose constructor only forwards a message.
 */
package privelix.fusion;

@SuppressWarnings("serial")
public class NameError extends privelix.fusion.FusionRuntimeException {

  public NameError(String msg) { super(msg); }
}
