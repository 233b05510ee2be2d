package privelix;

import java.util.HashMap;

/**
 * Constants are alphabetical, so dual has ordinal 0 but code 2; do not rely on ordinal().
 */
public enum solveform
  {
    
  
  dual(2),
  
  free(0),
  
  primal(1)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private solveform (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 3; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static solveform fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, solveform> valuemap = new HashMap<Integer, solveform>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Fills the lookup after valuemap is created; fromValue gives null for unknown codes.
   */
  static
  {
    for (solveform item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
