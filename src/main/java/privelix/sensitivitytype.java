package privelix;

import java.util.HashMap;

/**
 * Each constant carries a fixed integer code; fromValue maps a code back to its constant, so a
 * code must not be reused or changed once values are stored elsewhere.
 */
public enum sensitivitytype
  {
    
  
  basis(0),
  
  optimal_partition(1)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private sensitivitytype (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 2; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static sensitivitytype fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, sensitivitytype> valuemap = new HashMap<Integer, sensitivitytype>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Runs after the constants and valuemap are initialized, since static initializers execute in
   * textual order; moving it above valuemap would give a NullPointerException.
   */
  static
  {
    for (sensitivitytype item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
