/*
 * Pairs two scaling methods with codes 0 and 1, and fromValue maps a code back through a lookup
 * table filled when the class loads.
 */
package privelix;

import java.util.HashMap;

public enum scalingmethod {
  free(1),
  pow2(0)  ;

  public final int value;
  private static HashMap<Integer,scalingmethod> valuemap;

  static {
    valuemap = new HashMap<Integer,scalingmethod>(2);
    for (scalingmethod v : values()) valuemap.put(v.value,v);
  }

  protected static int size() { return 2; }

  public int getValue() { return value; }

  scalingmethod(int value) {
    this.value = value;
  }

  public static scalingmethod fromValue(int value) {
    // Any code other than 0 or 1 gives null.
    return valuemap.get(value);
  }
}
