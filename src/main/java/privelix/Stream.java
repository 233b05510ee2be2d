package privelix;

/** 
 *  PRIVELIX stream output callback.
 *  
 */
public abstract class Stream extends Callback
{
  // --------------------------------------------------
  // Fields
  // --------------------------------------------------
  
  private int wstream;

  // --------------------------------------------------
  // Public methods
  // --------------------------------------------------
  /** 
   *  Just call stream() on m.
   *  
   *  @param m The string to stream.
   */
  public void print(String m)
  {
    // print delegates to stream, so a subclass only has to implement stream().
    this.stream(m);
  }

  /** 
   *  PRIVELIX asks this function to stream a String.
   *  
   *  @param m The string to stream.
   */
  public abstract void stream(String m);
  
}
