package privelix;

import java.util.HashMap;

/**
 * lo has code 0 and up code 1; other integers map to null through fromValue.
 */
public enum uplo
  {
    
  
  lo(0),
  
  up(1)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private uplo (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 2; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static uplo fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, uplo> valuemap = new HashMap<Integer, uplo>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Fills valuemap once; an unmapped code gives null, not an exception.
   */
  static
  {
    for (uplo item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
