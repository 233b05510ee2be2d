package privelix;

import java.util.HashMap;

/**
 * Here codes follow declaration order 0 to 23, so ordinal matches code; inserting a constant
 * mid-list still needs its explicit code kept unique, and size() raised to match.
 */
public enum sparam
  {
    
  
  bas_sol_file_name(0),
  
  data_file_name(1),
  
  debug_file_name(2),
  
  int_sol_file_name(3),
  
  itr_sol_file_name(4),
  
  mio_debug_string(5),
  
  param_comment_sign(6),
  
  param_read_file_name(7),
  
  param_write_file_name(8),
  
  read_mps_bou_name(9),
  
  read_mps_obj_name(10),
  
  read_mps_ran_name(11),
  
  read_mps_rhs_name(12),
  
  remote_access_token(13),
  
  sensitivity_file_name(14),
  
  sensitivity_res_file_name(15),
  
  sol_filter_xc_low(16),
  
  sol_filter_xc_upr(17),
  
  sol_filter_xx_low(18),
  
  sol_filter_xx_upr(19),
  
  stat_file_name(20),
  
  stat_key(21),
  
  stat_name(22),
  
  write_lp_gen_var_name(23)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private sparam (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 24; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static sparam fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, sparam> valuemap = new HashMap<Integer, sparam>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Registers all 24 constants; fromValue returns null for a code below 0 or above 23.
   */
  static
  {
    for (sparam item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
