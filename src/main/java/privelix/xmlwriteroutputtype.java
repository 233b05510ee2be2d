package privelix;

import java.util.HashMap;

/**
 * Listed alphabetically, so col has ordinal 0 but code 1; use getValue, not ordinal(), for the
 * code.
 */
public enum xmlwriteroutputtype
  {
    
  
  col(1),
  
  row(0)
  ;
  
  /**
  * @return The integer value associated with this enum constant.
  */
  public int getValue() { return value; }
  
  /**
  * Constructs an enum from an integer value.
  * @param value The integer value of the enum constant to be constructed.
  */
  private xmlwriteroutputtype (int value)
  { this.value = value; }
  
  /**
  * @return The number of enum constants.
  */
  protected static int size() { return 2; }
  
  /** Returns the enum constant associated with an integer value.
    * @param value The given integer value.
    * @return The enum constant associated with the given integer value.
    */
  public static xmlwriteroutputtype fromValue(int value)
  { return valuemap.get(value); }
    
  /** Contains the enum instances indexed by its integer value. */
  private static HashMap<Integer, xmlwriteroutputtype> valuemap = new HashMap<Integer, xmlwriteroutputtype>(size());
  
  /** The integral value which represents this enum instance. */
  public final int value;

  /**
   * Builds valuemap after it is initialized; fromValue returns null for codes other than 0 and 1.
   */
  static
  {
    for (xmlwriteroutputtype item : values())
    { valuemap.put(item.getValue(),item); }
  }
}
