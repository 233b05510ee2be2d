package privelix;

import java.util.HashMap;

/** An enumerated type basindtype. */
public enum basindtype
{
  always  (1),
  if_feasible  (3),
  never  (0),
  no_error  (2),
  /**
   * Declared in alphabetical order, not code order. The codes match the bi_* values in Val.
   */
  reservered  (4);

  public final int value;

  private static HashMap<Integer,basindtype> valuemap;

  /**
   * Maps each integer code to its constant. fromValue returns null for any code that is not mapped
   * here.
   */
  static
  {
    basindtype.valuemap = new HashMap<Integer,basindtype>(5);
    for (basindtype v : basindtype.values())
      basindtype.valuemap.put(v.value,v);
  }

  /**
   * Must stay equal to the number of constants, which is five.
   */
  protected static int size() { return 5; }

  /** Get the integer code of the enum value. @return Integer code of the enum value. */
  public int getValue() { return value;}

  /**
   * Converts an integer code into an enum value. 
   * @param value Integer code of the enum value. 
   * @return The enum value. */
  public static basindtype fromValue(int value) {return basindtype.valuemap.get(value);}

  private basindtype(int value)
  {
    this.value = value;
  }
}
