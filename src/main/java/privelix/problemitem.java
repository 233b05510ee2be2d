/*
 * Pairs each problem item constant with an integer code, and fromValue turns a code back into its
 * constant through a table filled at class load.
 */
package privelix;

import java.util.HashMap;

public enum problemitem {
  con(1),
  cone(2),
  var(0)  ;

  public final int value;
  private static HashMap<Integer,problemitem> valuemap;

  static {
    valuemap = new HashMap<Integer,problemitem>(3);
    // Maps var, declared last, to 0.
    for (problemitem v : values()) valuemap.put(v.value,v);
  }

  protected static int size() { return 3; }

  public int getValue() { return value; }

  problemitem(int value) {
    this.value = value;
  }

  public static problemitem fromValue(int value) {
    return valuemap.get(value);
  }
}
