/*
 * Calls the modelling layer's helper classes directly, with no model: set lookups that must raise
 * IndexError out of range, set slicing, index counters stepped and reset, two argument sorts,
 * triplet transposition in int and long form, and a sparse-format check.
 */
package privelix.fusion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The public helper classes of the modelling layer, called directly. */
public class HelpersTest {
  /**
   * Leaves the counter at its end, so a second count needs reset first.
   */
  static int positions(IndexCounter c) {
    int n = 0;
    for (; !c.atEnd(); c.next()) ++n;
    return n;
  }

  @Test
  public void setsCountersAndSorts() {
    try {
      new IntSet(3).getidx(3);
      fail("index 3 of a set of 3");
    } catch (IndexError e) { }
    try {
      Set.make(2, 3).getname(new int[] { 2, 0 });
      fail("key (2,0) of a 2x3 set");
    } catch (IndexError e) { }
    // Slice [1,3) keeps "b" and "c", so index 1 is "c".
    Set bc = new StringSet(new String[] { "a", "b", "c" }).slice(new int[] { 1 }, new int[] { 3 });
    assertEquals(2, bc.getSize());
    assertEquals("c", bc.getname(1));

    for (Set box : new Set[] { Set.make(2, 3), Set.make(3, 2) }) {
      IndexCounter c = new IndexCounter(box);
      assertEquals(6, positions(c));
      c.reset();
      assertEquals(6, positions(c));
    }

    long[] order = { 5, 4, 3, 2, 1, 0 };
    Sort.argTransposeSort(order, new long[3], 1, 3, 2, new long[] { 0, 1, 2, 3, 4, 5 });
    assertArrayEquals(new long[] { 4, 2, 0, 5, 3, 1 }, order);

    int[] idx = { 0, 1, 2, 3, 4 };
    // Keys ascend and ties keep their order: key 1 at 3, then 3 at 1 and 2, 4 at 4, 5 at 0.
    CommonTools.argMSort(idx, new int[] { 5, 3, 3, 1, 4 });
    assertArrayEquals(new int[] { 3, 1, 2, 4, 0 }, idx);

    // The 2x3 triplets (0,1)=1, (0,2)=2, (1,0)=3 transposed, sorted by the new rows.
    int[][] i2 = new int[1][], j2 = new int[1][];
    long[][] li2 = new long[1][], lj2 = new long[1][];
    double[][] v2 = new double[1][], lv2 = new double[1][];
    int[] i = { 0, 0, 1 }, j = { 1, 2, 0 };
    double[] v = { 1, 2, 3 };
    // Each overload fills element 0 of the one-slot output arrays; transposed, value 3 sits in row
    // 0 and comes first.
    CommonTools.transposeTriplets(i, j, v, i2, j2, v2, 3, 2, 3);
    CommonTools.transposeTriplets(i, j, v, li2, lj2, lv2, 3, 2, 3);
    assertArrayEquals(new int[] { 0, 1, 2 }, i2[0]);
    assertArrayEquals(new int[] { 1, 0, 0 }, j2[0]);
    assertArrayEquals(new double[] { 3, 1, 2 }, v2[0], 0.0);
    assertArrayEquals(new long[] { 0, 1, 2 }, li2[0]);
    assertArrayEquals(new long[] { 1, 0, 0 }, lj2[0]);
    assertArrayEquals(new double[] { 3, 1, 2 }, lv2[0], 0.0);

    // An empty last row is a valid layout.
    privelix.fusion.Utils.Tools.__checksparseformat(new int[] { 0, 2, 2 }, new int[] { 0, 1 }, new double[] { 1, 1 });
  }
}
