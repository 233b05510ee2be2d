/*
 * Runtime error raised when a destination array is too short for the results.
 */
package privelix.fusion;

public class LengthError extends FusionRuntimeException
{
  public LengthError(String msg)
  {
    super (msg);
  }
}
