/*
 * Checked exception; toString yields the bare message without the class name.
 */
package privelix.fusion;

public class FusionException extends Exception {
  private String msg;
  public FusionException(String _msg) {
    super(_msg);
    msg = _msg; 
  }
  @Override public String toString() { return msg; }
}
