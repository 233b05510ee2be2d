package privelix;

import java.util.HashMap;

/**
 * Eight codes 0 to 7 in alphabetical order, so slc has ordinal 0 but code 3; always convert
 * through getValue and fromValue.
 */
public enum solitem
  {
    
  
  slc(3),
  
  slx(5),
  
  snx(7),
  
  suc(4),
  
  sux(6),
  
  xc(0),
  
  xx(1),
  
  y(2)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private solitem (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 8; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static solitem fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, solitem> valuemap = new HashMap<Integer, solitem>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Builds the code lookup once; fromValue gives null for any code not between 0 and 7.
   */
  static
  {
    for (solitem item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
