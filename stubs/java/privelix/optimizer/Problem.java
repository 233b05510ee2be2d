// Stand-in for the native optimizer that privelix.Task hands its models to (the real one can't be
// had here): the problem as the Task passes it on, in plain arrays.
package privelix.optimizer;

import privelix.boundkey;
import privelix.conetype;

public final class Problem
{
  public int numvar, numcon;
  /** Bounds of the variables and of the rows (row activity xc = A x + bar terms). */
  public boundkey[] bkx, bkc;
  public double[] blx, bux, blc, buc;
  /** Row i of A: columns asub[i], values aval[i]. */
  public int[][] asub;
  public double[][] aval;
  /** Objective c'x + sum_j <barc[j], X_j> + cfix, minimized unless maximize. */
  public double[] c;
  public double cfix;
  public boolean maximize;
  /** Cone k: its type and its member variables, first member first. */
  public conetype[] conetype;
  public int[][] conesub;
  /** Side length of each semidefinite variable X_j. */
  public int[] barvardim;
  /** Per X_j: the objective matrix, dense dim*dim and symmetric, element (r,s) at [s*dim+r]; null for zero. */
  public double[][] barc;
  /** Bar terms of the rows: <baramat[k], X_{baraj[k]}> is added to row baraj's row barai[k]; dense as barc. */
  public int[] barai, baraj;
  public double[][] baramat;
  /** Integer variables; all false gives a continuous problem. */
  public boolean[] integer;
  /** Initial primal values from putxxslice, or null. */
  public double[] xx0;
  /** Settings: interior-point iteration limit, tolerances, branch-and-bound limits. */
  public int maxIterations = 400;
  public double tolPfeas = 1e-8, tolDfeas = 1e-8, tolRelGap = 1e-8, tolInfeas = 1e-10;
  public int mioMaxNodes = 100000;
  public double mioTolRelGap = 1e-4, mioTolAbsGap = 0.0, mioTolIntegrality = 1e-5, maxTime = -1;
}
