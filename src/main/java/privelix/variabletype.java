package privelix;

import java.util.HashMap;

/**
 * type_cont is code 0 and type_int code 1; fromValue returns null for any other integer.
 */
public enum variabletype
  {
    
  
  type_cont(0),
  
  type_int(1)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private variabletype (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 2; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static variabletype fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, variabletype> valuemap = new HashMap<Integer, variabletype>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Fills the code lookup; unknown codes make fromValue return null.
   */
  static
  {
    for (variabletype item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
