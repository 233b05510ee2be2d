package privelix;

import java.util.HashMap;

/**
 * Constants are listed alphabetically, not by code; aggressive is 2 while none is 0, so ordinal()
 * never equals getValue() here.
 */
public enum simdegen
  {
    
  
  aggressive(2),
  
  free(1),
  
  minimum(4),
  
  moderate(3),
  
  none(0)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private simdegen (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 5; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static simdegen fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, simdegen> valuemap = new HashMap<Integer, simdegen>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Fills valuemap once at class load; fromValue returns null for any code outside 0 to 4.
   */
  static
  {
    for (simdegen item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
