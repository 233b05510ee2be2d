package privelix;

import java.util.HashMap;

/**
 * Codes 0 to 3 are spread across an alphabetical listing; two constants sharing a code would leave
 * only the later one in valuemap.
 */
public enum simreform
  {
    
  
  aggressive(3),
  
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
  private simreform (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 4; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static simreform fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, simreform> valuemap = new HashMap<Integer, simreform>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Populates the code lookup; any code other than 0 to 3 makes fromValue return null.
   */
  static
  {
    for (simreform item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
