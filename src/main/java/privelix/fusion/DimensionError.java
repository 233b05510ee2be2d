/*
 * Runtime exception type that only forwards its message to FusionRuntimeException.
 */
package privelix.fusion;

public class DimensionError extends FusionRuntimeException
{
  public DimensionError(String msg)
  {
    super(msg);
  }
}
