// Stand-in for the native optimizer that privelix.Task hands its models to (the real one can't be
// had here): one solution, with the Task's sign rules for duals.
package privelix.optimizer;

import privelix.prosta;
import privelix.solsta;

public final class Solution
{
  public prosta prosta = privelix.prosta.unknown;
  public solsta solsta = privelix.solsta.unknown;
  /** Lengths: numvar (xx, slx, sux, snx), numcon (xc, y, slc, suc). An integer solution fills xx, xc only. */
  public double[] xx, xc, y, slc, suc, slx, sux, snx;
  /** Per X_j: packed lower triangle, column by column: (r,s), r >= s, at s*dim + r - s*(s+1)/2. */
  public double[][] barx, bars;
  public double pobj, dobj;
}
