/*
 * Pairs each of the twelve status constants with a distinct code from 0 to 11, and fromValue turns
 * a code back into its constant through a table filled at class load.
 */
package privelix;

import java.util.HashMap;

public enum prosta {
  dual_feas(3),
  dual_infeas(5),
  ill_posed(7),
  near_dual_feas(10),
  near_prim_and_dual_feas(8),
  near_prim_feas(9),
  prim_and_dual_feas(1),
  prim_and_dual_infeas(6),
  prim_feas(2),
  prim_infeas(4),
  prim_infeas_or_unbounded(11),
  unknown(0)  ;

  public final int value;
  private static HashMap<Integer,prosta> valuemap;

  static {
    valuemap = new HashMap<Integer,prosta>(12);
    // Keys are the codes, not ordinals, so 11 gives back prim_infeas_or_unbounded.
    for (prosta v : values()) valuemap.put(v.value,v);
  }

  protected static int size() { return 12; }

  public int getValue() { return value; }

  prosta(int value) {
    this.value = value;
  }

  public static prosta fromValue(int value) {
    return valuemap.get(value);
  }
}
