package privelix;

/** 
 * A simple warning exception. 
 */
public class Warning extends Exception
{
  /** 
   * Constructor with integer argument. 
   * @param code  The response code.
   */
  public Warning(int code)
  {
    // Carries the response code with a null message.
    super(code, null);
  }

  /** 
   * Constructor with string argument.
   * @param code  The response code.
   * @param msg  The message.
   */
  public Warning(int code, String msg)
  {
    // Passes the code and message on together.
    super(code, msg);
  }
}
