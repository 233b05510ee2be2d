package privelix;

import java.util.HashMap;

/**
 * Codes are 0 for no and 1 for yes; fromValue returns null for any other integer, not a default.
 */
public enum transpose
  {
    
  
  no(0),
  
  yes(1)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private transpose (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 2; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static transpose fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, transpose> valuemap = new HashMap<Integer, transpose>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Builds the code lookup after valuemap exists, as static initializers run in order.
   */
  static
  {
    for (transpose item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
