package privelix;

/** 
 * The class of all PRIVELIX errors.
 */
@SuppressWarnings("serial")
public class PrivelixException extends RuntimeException
{
  /** 
   * Constructor. 
   * @param msg  The message.
   */
  public PrivelixException(String msg)
  {
    // The message is passed unchanged to RuntimeException.
    super(msg);
  }
  
  /** 
   * Constructor. 
   */
  public PrivelixException()
  {
    // Creates an exception with no message.
    super();
  }
}
