/*
 * Pairs each ordering constant with a fixed integer code, and fromValue reverses that through a
 * table filled once at class load, so the code 4 gives back force_graphpar.
 */
package privelix;

import java.util.HashMap;

public enum orderingtype {
  appminloc(1),
  experimental(2),
  force_graphpar(4),
  free(0),
  none(5),
  try_graphpar(3)  ;

  public final int value;
  private static HashMap<Integer,orderingtype> valuemap;

  static {
    valuemap = new HashMap<Integer,orderingtype>(6);
    for (orderingtype v : values()) valuemap.put(v.value,v);
  }

  protected static int size() { return 6; }

  public int getValue() { return value; }

  orderingtype(int value) {
    this.value = value;
  }

  public static orderingtype fromValue(int value) {
    // A code with no constant, such as 6, gives null.
    return valuemap.get(value);
  }
}
