package privelix;

import java.util.HashMap;

/**
 * Codes run 0 to 2 while constants are sorted by name, so free has ordinal 0 but code 1.
 */
public enum simhotstart
  {
    
  
  free(1),
  
  none(0),
  
  status_keys(2)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private simhotstart (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 3; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static simhotstart fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, simhotstart> valuemap = new HashMap<Integer, simhotstart>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * valuemap is declared above this block, so it exists when the loop runs; fromValue returns null
   * for unknown codes.
   */
  static
  {
    for (simhotstart item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
