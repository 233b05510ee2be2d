package privelix;

import java.util.HashMap;

/**
 * Codes 0 to 3 are not in listing order, for example constant has ordinal 0 but code 2; never
 * substitute ordinal().
 */
public enum startpointtype
  {
    
  
  constant(2),
  
  free(0),
  
  guess(1),
  
  satisfy_bounds(3)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private startpointtype (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 4; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static startpointtype fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, startpointtype> valuemap = new HashMap<Integer, startpointtype>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Populates valuemap once at class load; unmapped codes make fromValue return null.
   */
  static
  {
    for (startpointtype item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
