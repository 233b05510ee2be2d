package privelix;

import java.util.HashMap;

/**
 * Codes 0 to 5 do not follow the listing order, for example ase has ordinal 0 but code 2, so never
 * use ordinal() as the code.
 */
public enum simseltype
  {
    
  
  ase(2),
  
  devex(3),
  
  free(0),
  
  full(1),
  
  partial(5),
  
  se(4)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private simseltype (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 6; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static simseltype fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, simseltype> valuemap = new HashMap<Integer, simseltype>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Fills valuemap in declaration order; fromValue returns null for codes outside 0 to 5.
   */
  static
  {
    for (simseltype item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
