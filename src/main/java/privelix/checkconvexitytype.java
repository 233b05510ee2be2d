package privelix;

import java.util.HashMap;

/** An enumerated type checkconvexitytype. */
public enum checkconvexitytype
{
  full  (2),
  none  (0),
  /**
   * Codes match the check_convexity_* values in Val. The listing is alphabetical, so the ordinal
   * differs from the code.
   */
  simple  (1);

  public final int value;

  private static HashMap<Integer,checkconvexitytype> valuemap;

  /**
   * Fills the map once, when the class loads. fromValue returns null for any code outside 0 to 2.
   */
  static
  {
    checkconvexitytype.valuemap = new HashMap<Integer,checkconvexitytype>(3);
    for (checkconvexitytype v : checkconvexitytype.values())
      checkconvexitytype.valuemap.put(v.value,v);
  }

  /**
   * Must stay equal to the three declared constants.
   */
  protected static int size() { return 3; }

  /** Get the integer code of the enum value. @return Integer code of the enum value. */
  public int getValue() { return value;}

  /**
   * Converts an integer code into an enum value. 
   * @param value Integer code of the enum value. 
   * @return The enum value. */
  public static checkconvexitytype fromValue(int value) {return checkconvexitytype.valuemap.get(value);}

  private checkconvexitytype(int value)
  {
    this.value = value;
  }
}
