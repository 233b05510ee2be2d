package privelix;

import java.util.HashMap;

/** An enumerated type boundkey. */
public enum boundkey
{
  fr  (3),
  fx  (2),
  lo  (0),
  ra  (4),
  /**
   * Listed alphabetically, so ordinal() does not equal value. For example, fr is first but has
   * code 3.
   */
  up  (1);

  public final int value;

  private static HashMap<Integer,boundkey> valuemap;

  /**
   * Builds the lookup once, when the class loads. An unknown code makes fromValue return null.
   */
  static
  {
    boundkey.valuemap = new HashMap<Integer,boundkey>(5);
    for (boundkey v : boundkey.values())
      boundkey.valuemap.put(v.value,v);
  }

  /**
   * Must equal the constant count. Update it whenever a constant is added.
   */
  protected static int size() { return 5; }

  /** Get the integer code of the enum value. @return Integer code of the enum value. */
  public int getValue() { return value;}

  /**
   * Converts an integer code into an enum value. 
   * @param value Integer code of the enum value. 
   * @return The enum value. */
  public static boundkey fromValue(int value) {return boundkey.valuemap.get(value);}

  private boundkey(int value)
  {
    this.value = value;
  }
}
