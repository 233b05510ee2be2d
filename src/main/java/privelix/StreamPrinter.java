package privelix;

/** 
 *  PRIVELIX stream output callback.
 *  
 */
class StreamPrinter extends Stream
{
  // --------------------------------------------------
  // Constructor
  // --------------------------------------------------
  /**
   * Constructor.
   * 
   */
  public StreamPrinter()
  {
  }

  // --------------------------------------------------
  // Public methods
  // --------------------------------------------------
  /* 
   *  Just print to standard out
   */
  public void stream(String m)
  {
    // Uses print rather than println, so no newline is added. Line breaks must come from the
    // streamed text itself.
    System.out.print(m);
  }
}
