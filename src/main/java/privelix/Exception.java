/*
 * Builds an exception from a numeric response code and optional text, keeping the converted code,
 * the raw text and the code's label as fields.
 */
package privelix;

@SuppressWarnings("serial")
public class Exception extends PrivelixException {
  
  public final rescode code;
  public final String  msg;
  public final String  name;
  
  private static String buildmsg (int r,String m)
  { 
    System.out.println("code = "+r);
    String lbl = rescode.fromValue(r).toString();
    // For r = 5 and a null m, the message is the label followed by "(5)"; a non-null m is appended
    // right after the parenthesis with no separator.
    if (m != null) return lbl + "(" + r + ")" + m; else return lbl + "(" + r + ")";
  }
  
  public Exception(int r, String m) { super(buildmsg(r,m));  
    code = rescode.fromValue(r);
    msg  = m;
    name = code.toString();                                
     
  }

}
