package privelix.fusion;

import privelix.fusion.Utils.StringBuffer;

/** This class is a common partial domain class for domains based on positive semidefinite cones.
 */
public class PSDDomain {
  protected PSDKey key;
  protected Set shape;

  protected PSDDomain(PSDKey key, Set shape) {
    this.shape = shape;
    this.key = key;
  }

  /**
   * Appends the element description and returns the whole buffer contents, not just what was
   * appended.
   */
  protected  String domainToString(long idx, StringBuffer buf) {
    if (shape != null) {
      int[] r = shape.idxtokey(idx);
      buf.a(" : element (").a(r[0]); for (int i=1; i<r.length; ++i) buf.a(",").a(r[i]);
      buf.a(") in a semidefinite cone of size (").a(shape.dim(0)); for (int i=1; i<r.length; ++i) buf.a(",").a(shape.dim(i));
      buf.a(")");
    } else
      buf.a(" : element in a semidefinite cone");
   return buf.toString();
  }
}
