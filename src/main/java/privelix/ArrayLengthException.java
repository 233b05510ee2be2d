package privelix;

/** * Thrown if an array
 * is too small in a function or method.
 */
public class ArrayLengthException extends PrivelixException {

  public String _func_name;
  public String _parm_name;


    /** Construct a new ArrayLengthException
     *
     * @param func_name A string naming the function or method that required the array to be big enough
     * @param parm_name A string naming the argument that was too small
     */
    public ArrayLengthException (String func_name, String parm_name) {

    // Both names are kept exactly as passed; null is not rejected.
    _func_name = func_name;
    _parm_name = parm_name;

  }

  public String toString() {
    
    return "The array " + _parm_name + " is too short" +
      " in call to " + _func_name;

  }


    public String getMessage()  {

      // Delegates to toString, so getMessage and toString always return the same text.
      return toString();

    }



}
