package privelix;

import java.util.HashMap;

/**
 * Listed by name, so err has ordinal 0 but code 2, and log is code 0; convert only through
 * getValue and fromValue.
 */
public enum streamtype
  {
    
  
  err(2),
  
  log(0),
  
  msg(1),
  
  wrn(3)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private streamtype (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 4; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static streamtype fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, streamtype> valuemap = new HashMap<Integer, streamtype>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Fills the lookup; fromValue returns null for any code outside 0 to 3.
   */
  static
  {
    for (streamtype item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
