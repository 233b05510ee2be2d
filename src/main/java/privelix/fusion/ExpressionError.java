/*
 * Unchecked expression failure that passes its message to FusionRuntimeException.
 */
package privelix.fusion;

public class ExpressionError extends FusionRuntimeException { 
  public ExpressionError(String msg) { super(msg); }
}
