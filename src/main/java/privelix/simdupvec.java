package privelix;

import java.util.HashMap;

/**
 * Listing order differs from code order, so free has ordinal 0 but code 2; use getValue(), not
 * ordinal(), when exchanging codes.
 */
public enum simdupvec
  {
    
  
  free(2),
  
  off(0),
  
  on(1)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private simdupvec (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 3; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static simdupvec fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, simdupvec> valuemap = new HashMap<Integer, simdupvec>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Builds the code lookup; an unmapped integer such as 3 gives null from fromValue, not an
   * exception.
   */
  static
  {
    for (simdupvec item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
