package privelix;

/** * Thrown if an array
 * element contains an invalid index in a function or method.
 */
public class ArrayIndexException extends PrivelixException {

  public String _func_name;
  public String _parm_name;


    /** Construct a new ArrayIndexException
     *
     * @param func_name A string naming the function or method whose semantics requires legal array indexes
     * @param parm_name A string naming the parameter that contained one or more illegal indexes
     */
    public ArrayIndexException (String func_name, String parm_name) {

    // Both names are stored as given, so either may be null; the message then shows the text
    // "null".
    _func_name = func_name;
    _parm_name = parm_name;

  }

  public String toString() {
    
    return "The array " + _parm_name + " contained an " +
      "invalid index in call to " + _func_name;

  }

    public String getMessage()  {

      // The message is built from the two stored names on every call, so later changes to the
      // public fields show up here.
      return toString();

    }

}
