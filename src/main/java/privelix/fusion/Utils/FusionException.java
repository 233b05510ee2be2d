package privelix.fusion.Utils;

/** A class for PRIVELIX Fusion exceptions. */
public class FusionException extends java.lang.Exception
{
  /**
   * The message is passed unchanged to Exception and is returned by getMessage.
   */
  public FusionException (String m)
  {
    super (m); 
  }
}
