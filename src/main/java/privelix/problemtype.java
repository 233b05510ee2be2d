/*
 * Pairs each problem type with an integer code, and fromValue looks a code up in a static table
 * built at class load, so 4 gives conic.
 */
package privelix;

import java.util.HashMap;

public enum problemtype {
  conic(4),
  geco(3),
  lo(0),
  mixed(5),
  qcqo(2),
  qo(1)  ;

  public final int value;
  private static HashMap<Integer,problemtype> valuemap;

  static {
    valuemap = new HashMap<Integer,problemtype>(6);
    for (problemtype v : values()) valuemap.put(v.value,v);
  }

  protected static int size() { return 6; }

  public int getValue() { return value; }

  problemtype(int value) {
    this.value = value;
  }

  public static problemtype fromValue(int value) {
    // Codes above 5 or below 0 give null.
    return valuemap.get(value);
  }
}
