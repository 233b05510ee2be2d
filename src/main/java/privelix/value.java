package privelix;

import java.util.HashMap;

/**
 * Codes here are sizes, 20 and 1024, not a dense range, so fromValue(0) or fromValue(1) returns
 * null.
 */
public enum value
  {
    
  
  license_buffer_length(20),
  
  max_str_len(1024)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private value (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 2; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static value fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, value> valuemap = new HashMap<Integer, value>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Registers both constants under their sizes; only 20 and 1024 resolve through fromValue.
   */
  static
  {
    for (value item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
