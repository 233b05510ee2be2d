package privelix;

import java.util.HashMap;

/**
 * Alphabetical listing, so bas has ordinal 0 but code 1, and unk is code 0; use getValue for the
 * stored code.
 */
public enum stakey
  {
    
  
  bas(1),
  
  fix(5),
  
  inf(6),
  
  low(3),
  
  supbas(2),
  
  unk(0),
  
  upr(4)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private stakey (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 7; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static stakey fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, stakey> valuemap = new HashMap<Integer, stakey>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Builds the code lookup; fromValue returns null for codes other than 0 to 6.
   */
  static
  {
    for (stakey item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
