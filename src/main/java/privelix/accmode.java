package privelix;

import java.util.HashMap;

/** An enumerated type accmode. */
public enum accmode
{
  con  (1),
  /**
   * Constants are not listed in code order, so look entries up by value and never by ordinal().
   */
  var  (0);

  public final int value;

  private static HashMap<Integer,accmode> valuemap;

  /**
   * Builds the code-to-constant map once, when the class loads. Each code must be unique, or a
   * later put replaces an earlier entry.
   */
  static
  {
    accmode.valuemap = new HashMap<Integer,accmode>(2);
    for (accmode v : accmode.values())
      accmode.valuemap.put(v.value,v);
  }

  /**
   * This count must be kept equal to the number of constants declared above.
   */
  protected static int size() { return 2; }

  /** Get the integer code of the enum value. @return Integer code of the enum value. */
  public int getValue() { return value;}

  /**
   * Converts an integer code into an enum value. 
   * @param value Integer code of the enum value. 
   * @return The enum value. */
  public static accmode fromValue(int value) {return accmode.valuemap.get(value);}

  private accmode(int value)
  {
    this.value = value;
  }
}
