/*
 * Pairs each parameter type constant with an integer code, and fromValue rebuilds the constant
 * from a code through a lookup table filled at class load.
 */
package privelix;

import java.util.HashMap;

public enum parametertype {
  dou_type(1),
  int_type(2),
  invalid_type(0),
  str_type(3)  ;

  public final int value;
  private static HashMap<Integer,parametertype> valuemap;

  static {
    valuemap = new HashMap<Integer,parametertype>(4);
    // The codes do not follow declaration order, so invalid_type is keyed at 0 even though it is
    // declared third.
    for (parametertype v : values()) valuemap.put(v.value,v);
  }

  protected static int size() { return 4; }

  public int getValue() { return value; }

  parametertype(int value) {
    this.value = value;
  }

  public static parametertype fromValue(int value) {
    return valuemap.get(value);
  }
}
