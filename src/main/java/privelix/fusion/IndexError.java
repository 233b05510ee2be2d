/*
 * Runtime error raised for a key or position outside its range or of the wrong arity.
 */
package privelix.fusion;

public class IndexError extends FusionRuntimeException
{
  public IndexError(String msg)
  {
    super (msg);
  }
}
