/*
 * Pairs each result category with an integer code, and fromValue maps a code back through a static
 * table built once at class load.
 */
package privelix;

import java.util.HashMap;

public enum rescodetype {
  err(3),
  ok(0),
  trm(2),
  unk(4),
  wrn(1)  ;

  public final int value;
  private static HashMap<Integer,rescodetype> valuemap;

  static {
    valuemap = new HashMap<Integer,rescodetype>(5);
    for (rescodetype v : values()) valuemap.put(v.value,v);
  }

  protected static int size() { return 5; }

  public int getValue() { return value; }

  rescodetype(int value) {
    this.value = value;
  }

  public static rescodetype fromValue(int value) {
    // The code 3 gives err, and codes outside 0 to 4 give null.
    return valuemap.get(value);
  }
}
