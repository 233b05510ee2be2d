/*
 * Unchecked base for DomainError and similar errors; toString gives only the message.
 */
package privelix.fusion;

public class FusionRuntimeException extends RuntimeException {
  private String msg;
  public FusionRuntimeException(String _msg) { 
    super(_msg);
    msg = _msg; 
  }
  @Override public String toString() { return msg; }
}
