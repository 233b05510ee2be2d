/*
 * Pairs each scaling type with an integer code, and fromValue looks a code up in a static table
 * built at class load, so 1 gives none.
 */
package privelix;

import java.util.HashMap;

public enum scalingtype {
  aggressive(3),
  free(0),
  moderate(2),
  none(1)  ;

  public final int value;
  private static HashMap<Integer,scalingtype> valuemap;

  static {
    valuemap = new HashMap<Integer,scalingtype>(4);
    for (scalingtype v : values()) valuemap.put(v.value,v);
  }

  protected static int size() { return 4; }

  public int getValue() { return value; }

  scalingtype(int value) {
    this.value = value;
  }

  public static scalingtype fromValue(int value) {
    // Codes outside 0 to 3 give null.
    return valuemap.get(value);
  }
}
