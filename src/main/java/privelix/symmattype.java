package privelix;

import java.util.HashMap;

/**
 * A single constant with code 0; fromValue returns null for every other integer.
 */
public enum symmattype
  {
    
  
  sparse(0)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private symmattype (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 1; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static symmattype fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, symmattype> valuemap = new HashMap<Integer, symmattype>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Registers the one constant; valuemap lookups for codes other than 0 return null.
   */
  static
  {
    for (symmattype item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
