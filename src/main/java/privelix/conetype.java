package privelix;

import java.util.HashMap;

/** An enumerated type conetype. */
public enum conetype
{
  quad  (0),
  /**
   * Two codes, 0 and 1. Any other value makes fromValue return null.
   */
  rquad  (1);

  public final int value;

  private static HashMap<Integer,conetype> valuemap;

  /**
   * Fills the lookup once, when the class loads.
   */
  static
  {
    conetype.valuemap = new HashMap<Integer,conetype>(2);
    for (conetype v : conetype.values())
      conetype.valuemap.put(v.value,v);
  }

  /**
   * Must stay equal to the two declared constants.
   */
  protected static int size() { return 2; }

  /** Get the integer code of the enum value. @return Integer code of the enum value. */
  public int getValue() { return value;}

  /**
   * Converts an integer code into an enum value. 
   * @param value Integer code of the enum value. 
   * @return The enum value. */
  public static conetype fromValue(int value) {return conetype.valuemap.get(value);}

  private conetype(int value)
  {
    this.value = value;
  }
}
