package privelix;

import java.util.HashMap;

/**
 * Seventeen codes, 0 to 17 with 7 unused; fromValue(7) returns null, and size() must be kept equal
 * to the constant count, since it only sizes the map.
 */
public enum solsta
  {
    
  
  dual_feas(3),
  
  dual_illposed_cer(15),
  
  dual_infeas_cer(6),
  
  integer_optimal(16),
  
  near_dual_feas(10),
  
  near_dual_infeas_cer(13),
  
  near_integer_optimal(17),
  
  near_optimal(8),
  
  near_prim_and_dual_feas(11),
  
  near_prim_feas(9),
  
  near_prim_infeas_cer(12),
  
  optimal(1),
  
  prim_and_dual_feas(4),
  
  prim_feas(2),
  
  prim_illposed_cer(14),
  
  prim_infeas_cer(5),
  
  unknown(0)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private solsta (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 17; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static solsta fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, solsta> valuemap = new HashMap<Integer, solsta>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Loads all seventeen constants into valuemap; codes not listed, such as 7 or 18, yield null
   * from fromValue.
   */
  static
  {
    for (solsta item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
