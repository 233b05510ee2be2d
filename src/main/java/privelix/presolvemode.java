/*
 * Pairs each presolve mode with an integer code, and fromValue maps a code back through a static
 * table built when the class loads.
 */
package privelix;

import java.util.HashMap;

public enum presolvemode {
  free(2),
  off(0),
  on(1)  ;

  public final int value;
  private static HashMap<Integer,presolvemode> valuemap;

  static {
    valuemap = new HashMap<Integer,presolvemode>(3);
    for (presolvemode v : values()) valuemap.put(v.value,v);
  }

  protected static int size() { return 3; }

  public int getValue() { return value; }

  presolvemode(int value) {
    this.value = value;
  }

  public static presolvemode fromValue(int value) {
    // Codes outside 0 to 2 give null.
    return valuemap.get(value);
  }
}
