package privelix;

/** 
 * A PrivelixException raised by the SCopt interface.
 */
@SuppressWarnings("serial")
public class SCoptException extends PrivelixException
{
  /**
    *  The constructor of a new SCoptException instance.
    *  
    *  @param arg The exception message.
    */
  public SCoptException(String arg)
  {
    // The message is passed unchanged to PrivelixException.
    super(arg);
  }
}
