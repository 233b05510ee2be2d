/*
 * Exception carrying a numeric response code and an optional message, both passed unchanged to the
 * parent constructor.
 */
package privelix;

public class Error extends Exception
{
  public Error(int r) { super(r,null); };
  public Error(int r,String m) { super(r,m); };
}
