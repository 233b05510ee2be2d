package privelix;

import java.util.HashMap;

/**
 * Listed by name, so itr has ordinal 2 but code 0; exchange codes through getValue and fromValue.
 */
public enum soltype
  {
    
  
  bas(1),
  
  itg(2),
  
  itr(0)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private soltype (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 3; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static soltype fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, soltype> valuemap = new HashMap<Integer, soltype>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Registers each constant under its code; fromValue returns null for anything outside 0 to 2.
   */
  static
  {
    for (soltype item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
