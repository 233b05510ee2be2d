package privelix;

import java.util.HashMap;

/** An enumerated type compresstype. */
public enum compresstype
{
  free  (1),
  gzip  (2),
  /**
   * Note that free is 1 and none is 0, matching the compress_* values in Val. The declaration
   * order is not the code order.
   */
  none  (0);

  public final int value;

  private static HashMap<Integer,compresstype> valuemap;

  /**
   * Built once, when the class loads. Codes must stay unique for fromValue to return the right
   * constant.
   */
  static
  {
    compresstype.valuemap = new HashMap<Integer,compresstype>(3);
    for (compresstype v : compresstype.values())
      compresstype.valuemap.put(v.value,v);
  }

  /**
   * Must equal the constant count.
   */
  protected static int size() { return 3; }

  /** Get the integer code of the enum value. @return Integer code of the enum value. */
  public int getValue() { return value;}

  /**
   * Converts an integer code into an enum value. 
   * @param value Integer code of the enum value. 
   * @return The enum value. */
  public static compresstype fromValue(int value) {return compresstype.valuemap.get(value);}

  private compresstype(int value)
  {
    this.value = value;
  }
}
